/*
 * Realm accessor pairs for a reserved refer text entry, with three String columns.
 */
package io.realm;

public interface ReservedReferTextRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$postCode();
    public void realmSet$postCode(String value);
    public String realmGet$text();
    public void realmSet$text(String value);
}
