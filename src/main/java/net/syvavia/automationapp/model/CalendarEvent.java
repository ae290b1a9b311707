/*
 * Models a calendar event that can be stored in Realm or built on the fly from a device calendar.
 * The 11-argument constructor fills every field except employeePositionId through the realmSet$
 * methods. The 9-argument one delegates to it with null day strings and then rebuilds them from
 * the millisecond times. The day and time getters turn startDate and endDate into Persian date and
 * "HH:mm" text in the device's time zone, while the stored server day strings are kept as given.
 */
package net.syvavia.automationapp.model;

import io.realm.CalendarEventRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Calendar;
import java.util.Locale;

import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.utility.calendar.PersianCalendar;

/**
 * An event of the calendar screens: one of the app's own (calendarId "SYVAVIA", kept in Realm),
 * of a server calendar (ids like "SERVER@12") or of a device calendar. allDay is 0 or 1. The
 * server day strings read "year-month-day hour:minute" in the Persian calendar; alarmIdsStr holds
 * the ids of the event's AlarmData rows separated by commas, alarmDescriptions their labels
 * separated by new lines.
 */
public class CalendarEvent extends RealmObject implements CalendarEventRealmProxyInterface {

    /**
     * Primary key, so Realm keeps a single row per id and events from different sources cannot
     * share one.
     */
    @PrimaryKey
    private String id;
    private String title;
    /**
     * Epoch milliseconds, which the day and time getters read in the device's default time zone.
     */
    private long startDate;
    private long endDate;
    private String calendarId;
    private String alarmIdsStr;
    private int allDay;
    private String note;
    private String alarmDescriptions;
    private String startServerDayString;
    private String endServerDayString;
    private String employeePositionId;

    public CalendarEvent() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Calls this() first so that the proxy check runs before any field is set; employeePositionId
     * stays null here and is set only through realmSet$employeePositionId.
     */
    public CalendarEvent(String id, String title, long startDate, long endDate, String calendarId, String alarmIdsStr,
                         int allDay, String note, String alarmDescriptions, String startServerDayString, String endServerDayString) {
        this();
        realmSet$id(id);
        realmSet$title(title);
        realmSet$startDate(startDate);
        realmSet$endDate(endDate);
        realmSet$calendarId(calendarId);
        realmSet$alarmIdsStr(alarmIdsStr);
        realmSet$allDay(allDay);
        realmSet$note(note);
        realmSet$alarmDescriptions(alarmDescriptions);
        realmSet$startServerDayString(startServerDayString);
        realmSet$endServerDayString(endServerDayString);
    }

    /**
     * For events read from a device calendar: the server day strings are made from the times.
     */
    public CalendarEvent(String id, String title, long startDate, long endDate, String calendarId, String alarmIdsStr,
                         int allDay, String note, String alarmDescriptions) {
        // The delegated call stores null day strings only for a moment, because they are
        // overwritten at once from startDate and endDate. For a Persian date of year 1402, month
        // 3, day 9 at 14:05, the result is "1402-03-09 14:05".
        this(id, title, startDate, endDate, calendarId, alarmIdsStr, allDay, note, alarmDescriptions, null, null);
        realmSet$startServerDayString(serverDayString(startDate));
        realmSet$endServerDayString(serverDayString(endDate));
    }

    public String getId() {
        return realmGet$id();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public long getStartDate() {
        return realmGet$startDate();
    }

    public long getEndDate() {
        return realmGet$endDate();
    }

    public String getCalendarId() {
        return realmGet$calendarId();
    }

    public String getAlarmIdsStr() {
        return realmGet$alarmIdsStr();
    }

    public int getAllDay() {
        return realmGet$allDay();
    }

    public String getNote() {
        return realmGet$note();
    }

    public String getAlarmDescriptions() {
        return realmGet$alarmDescriptions();
    }

    public String getStartServerDayString() {
        return realmGet$startServerDayString();
    }

    public String getEndServerDayString() {
        return realmGet$endServerDayString();
    }

    public boolean isAppInternalCalendar() {
        // Comparing from the constant side makes a null calendarId give false instead of throwing.
        return "SYVAVIA".equals(realmGet$calendarId());
    }

    /**
     * The day strings are Persian dates as Utilities.getPersianDateString writes them.
     */
    public String getStartDayString() {
        // Built from the millisecond start time rather than from startServerDayString, so it
        // follows the device clock even when the stored server string differs.
        return Utilities.getPersianDateString(PersianCalendar.newInstance(wallClock(realmGet$startDate())));
    }

    public String getEndDayString() {
        return Utilities.getPersianDateString(PersianCalendar.newInstance(wallClock(realmGet$endDate())));
    }

    /**
     * The times read "HH:mm".
     */
    public String getStartTimeString() {
        return timeString(wallClock(realmGet$startDate()));
    }

    public String getEndTimeString() {
        return timeString(wallClock(realmGet$endDate()));
    }

    private static Calendar wallClock(long time) {
        // Calendar.getInstance() uses the default time zone, so the same millisecond value can
        // fall on a different day or hour on devices set to other zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    private static String timeString(Calendar calendar) {
        // Locale.US keeps the digits ASCII under any device locale. %02d pads single digits, so 9
        // hours and 5 minutes become "09:05", and HOUR_OF_DAY runs from 0 to 23.
        return String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    private String serverDayString(long time) {
        Calendar calendar = wallClock(time);
        PersianCalendar persianCalendar = PersianCalendar.newInstance(calendar);
        // The year is unpadded and the month and day are padded to two digits and joined with
        // dashes, then a space and the timeString of the same Calendar follow, so date and time
        // come from one instant.
        return String.format(Locale.US, "%d-%02d-%02d %s", persianCalendar.getIranianYear(), persianCalendar.getIranianMonth(),
                persianCalendar.getIranianDay(), timeString(calendar));
    }

    @Override
    public String realmGet$alarmDescriptions() {
        return alarmDescriptions;
    }

    @Override
    public String realmGet$alarmIdsStr() {
        return alarmIdsStr;
    }

    @Override
    public int realmGet$allDay() {
        return allDay;
    }

    @Override
    public String realmGet$calendarId() {
        return calendarId;
    }

    /**
     * employeePositionId has no public getter or setter; it is read and written only through this
     * pair.
     */
    @Override
    public String realmGet$employeePositionId() {
        return employeePositionId;
    }

    @Override
    public long realmGet$endDate() {
        return endDate;
    }

    @Override
    public String realmGet$endServerDayString() {
        return endServerDayString;
    }

    /**
     * On a plain object these accessors use the fields directly, while a Realm-managed proxy
     * overrides them to read and write the stored row.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public long realmGet$startDate() {
        return startDate;
    }

    @Override
    public String realmGet$startServerDayString() {
        return startServerDayString;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$alarmDescriptions(String alarmDescriptions) {
        this.alarmDescriptions = alarmDescriptions;
    }

    @Override
    public void realmSet$alarmIdsStr(String alarmIdsStr) {
        this.alarmIdsStr = alarmIdsStr;
    }

    @Override
    public void realmSet$allDay(int allDay) {
        this.allDay = allDay;
    }

    @Override
    public void realmSet$calendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    @Override
    public void realmSet$employeePositionId(String employeePositionId) {
        this.employeePositionId = employeePositionId;
    }

    @Override
    public void realmSet$endDate(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public void realmSet$endServerDayString(String endServerDayString) {
        this.endServerDayString = endServerDayString;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$note(String note) {
        this.note = note;
    }

    @Override
    public void realmSet$startDate(long startDate) {
        this.startDate = startDate;
    }

    @Override
    public void realmSet$startServerDayString(String startServerDayString) {
        this.startServerDayString = startServerDayString;
    }

    /**
     * On a managed object the proxy's override writes to the database, so calling it there has to
     * happen inside a Realm write transaction.
     */
    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
