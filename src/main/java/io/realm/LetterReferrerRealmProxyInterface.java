/*
 * Lists the Realm accessor pairs for a referrer entry with four String columns and one boxed
 * Integer.
 */
package io.realm;

public interface LetterReferrerRealmProxyInterface {
    public String realmGet$Code();
    public void realmSet$Code(String value);
    public String realmGet$InboxType();
    public void realmSet$InboxType(String value);
    /**
     * LetterReferTypeId is a boxed Integer, so the getter can return null, and unboxing that into
     * an int throws NullPointerException.
     */
    public Integer realmGet$LetterReferTypeId();
    public void realmSet$LetterReferTypeId(Integer value);
    public String realmGet$Name();
    public void realmSet$Name(String value);
    /**
     * Order is text, so sorting on it is lexicographic and "10" comes before "9".
     */
    public String realmGet$Order();
    public void realmSet$Order(String value);
}
