/*
 * Gives the Realm accessor pairs for a follow-up record, with an int id and done value plus String
 * letter, sender and receiver columns.
 */
package io.realm;

public interface LetterFollowUpRealmProxyInterface {
    /**
     * done and id are primitive ints, so they read 0 when never set and cannot hold null.
     */
    public int realmGet$done();
    public void realmSet$done(int value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$letterCode();
    public void realmSet$letterCode(String value);
    public String realmGet$letterType();
    public void realmSet$letterType(String value);
    public String realmGet$receiverAvatarUrl();
    public void realmSet$receiverAvatarUrl(String value);
    public String realmGet$receiverName();
    public void realmSet$receiverName(String value);
    public String realmGet$senderAvatarUrl();
    public void realmSet$senderAvatarUrl(String value);
    public String realmGet$senderName();
    public void realmSet$senderName(String value);
}
