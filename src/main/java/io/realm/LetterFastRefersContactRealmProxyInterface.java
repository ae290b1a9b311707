/*
 * Defines the Realm accessor pairs for a quick-refer contact, all String columns, so each getter
 * may return null and each setter stores the given text as is.
 */
package io.realm;

public interface LetterFastRefersContactRealmProxyInterface {
    public String realmGet$contactEmployeePositionId();
    public void realmSet$contactEmployeePositionId(String value);
    public String realmGet$hotKey();
    public void realmSet$hotKey(String value);
    /**
     * id is text like the other columns, so compare ids with String.equals, not ==.
     */
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$postCode();
    public void realmSet$postCode(String value);
    public String realmGet$referText();
    public void realmSet$referText(String value);
    public String realmGet$secretariatId();
    public void realmSet$secretariatId(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
}
