/*
 * Declares paired setter and getter accessors for twelve fields of a calendar event, holding start
 * and end both as long values and as server day strings.
 */
package io.realm;

public interface CalendarEventRealmProxyInterface {
    void realmSet$alarmDescriptions(String value);
    String realmGet$alarmDescriptions();

    /**
     * Alarm ids travel as a single String rather than as a collection of ids.
     */
    void realmSet$alarmIdsStr(String value);
    String realmGet$alarmIdsStr();

    /**
     * allDay is an int rather than a boolean, so this setter accepts any integer value.
     */
    void realmSet$allDay(int value);
    int realmGet$allDay();

    void realmSet$calendarId(String value);
    String realmGet$calendarId();

    void realmSet$employeePositionId(String value);
    String realmGet$employeePositionId();

    void realmSet$endDate(long value);
    long realmGet$endDate();

    void realmSet$endServerDayString(String value);
    String realmGet$endServerDayString();

    void realmSet$id(String value);
    String realmGet$id();

    void realmSet$note(String value);
    String realmGet$note();

    void realmSet$startDate(long value);
    long realmGet$startDate();

    void realmSet$startServerDayString(String value);
    String realmGet$startServerDayString();

    void realmSet$title(String value);
    String realmGet$title();
}
