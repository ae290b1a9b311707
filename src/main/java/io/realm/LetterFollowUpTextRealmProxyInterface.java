/*
 * Gives the Realm accessor pairs for a follow-up text entry, with int followUpId and id and three
 * String columns.
 */
package io.realm;

public interface LetterFollowUpTextRealmProxyInterface {
    public String realmGet$date();
    public void realmSet$date(String value);
    /**
     * followUpId is a plain int, not a Realm link, so no lookup or cascade happens through it.
     */
    public int realmGet$followUpId();
    public void realmSet$followUpId(int value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$senderNameAndPost();
    public void realmSet$senderNameAndPost(String value);
    public String realmGet$text();
    public void realmSet$text(String value);
}
