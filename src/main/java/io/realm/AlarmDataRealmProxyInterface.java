/*
 * Declares paired setter and getter accessors for seven fields of an alarm record, each setter
 * taking the same type its getter returns.
 */
package io.realm;

public interface AlarmDataRealmProxyInterface {
    void realmSet$date(String value);
    String realmGet$date();

    void realmSet$done(int value);
    int realmGet$done();

    /**
     * The id is an int here, unlike the String id of the calendar event accessors.
     */
    void realmSet$id(int value);
    int realmGet$id();

    void realmSet$letterCode(String value);
    String realmGet$letterCode();

    void realmSet$name(String value);
    String realmGet$name();

    void realmSet$seen(int value);
    int realmGet$seen();

    void realmSet$sound(int value);
    int realmGet$sound();
}
