/*
 * Holds the Realm accessor pairs for a receiver contact, all String columns, with filePath and
 * imageUrl stored as independent text.
 */
package io.realm;

public interface ReceiverContactRealmProxyInterface {
    public String realmGet$filePath();
    public void realmSet$filePath(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$imageUrl();
    public void realmSet$imageUrl(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$personKind();
    public void realmSet$personKind(String value);
    public String realmGet$postCode();
    public void realmSet$postCode(String value);
}
