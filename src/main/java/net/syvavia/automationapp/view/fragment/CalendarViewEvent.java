/*
 * Shows one calendar event inside CalendarActivity, found by the id given to newInstance.
 * onCreateView first looks the id up in the activity's Realm; if no app event matches, it asks for
 * READ_CALENDAR and reads the event from the device calendar provider. Both paths end in
 * setLayout, which binds the title, Persian-calendar date text, alarms, note and colours. Only app
 * events get the delete menu and the edit button. On phones the fragment hides the activity's app
 * bar and add button while shown, and onDestroyView restores them and moves the activity to the
 * event's start day.
 */
package net.syvavia.automationapp.view.fragment;

import android.Manifest;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.AlarmData;
import net.syvavia.automationapp.model.CalendarEvent;
import net.syvavia.automationapp.model.DeviceCalendar;
import net.syvavia.automationapp.utility.AlarmUtil;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.utility.calendar.PersianCalendar;
import net.syvavia.automationapp.view.activity.CalendarActivity;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.listener.AlertResultListener;
import net.syvavia.automationapp.view.listener.PermissionAsker;

public class CalendarViewEvent extends CustomDialogFragment {

    private CalendarActivity activity;
    private View mainView;

    /**
     * Either the Realm object found by id or, for a device event, one built from the provider row;
     * onDestroyView reads it to choose the day to return to.
     */
    private CalendarEvent event;

    private Toolbar toolbar;
    private TextView txtCalendarEventViewSubject, txtCalendarEventViewTime, txtCalendarEventViewAlarms, txtCalendarEventViewNotes, txtCalendarEventViewCalendar;
    private RelativeLayout layCalendarEventViewAlarms, layCalendarEventViewNote, layCalendarEventViewCalendar;
    private FloatingActionButton fabEditEvent;

    /**
     * Kept apart from event because the delete and edit handlers use the id again, and the delete
     * handler looks the event up afresh by it.
     */
    private String eventId;

    /**
     * The id goes under the "id" key, which onCreateView and onSaveInstanceState both read.
     */
    public static CalendarViewEvent newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);

        CalendarViewEvent fragment = new CalendarViewEvent();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_calendar_view_event, container, false);

        // With any other host, the inflated layout is returned unbound and activity stays null.
        if (!(getActivity() instanceof CalendarActivity))
            return mainView;

        activity = (CalendarActivity) getActivity();

        // On phones the fragment covers the activity's content, so its app bar and add button are
        // hidden until onDestroyView.
        if (!activity.isTablet()) {

            activity.appBarLayout.setVisibility(View.GONE);
            activity.addEventButton.setVisibility(View.GONE);
        }

        // On a fresh start the id is copied from the arguments into a new bundle, so both cases
        // read it from the same key below.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
            savedInstanceState.putString("id", getArguments().getString("id"));
        }

        eventId = savedInstanceState.getString("id");

        // A null result means the id is not one of the app's own events, so the device calendars
        // are tried instead.
        event = activity.realm.where(CalendarEvent.class).equalTo("id", eventId).findFirst();

        if (event == null) {

            // Not an app event: look it up in the device calendars instead
            PermissionAsker calendarAsker = new PermissionAsker() {
                @Override
                public int getRequestPermissionCode() {
                    return 1771;
                }

                @Override
                public String[] getRequestedPermissions() {
                    return new String[]{Manifest.permission.READ_CALENDAR};
                }

                // Runs the device read when permission is granted after the prompt; the other
                // callbacks are empty, so a denial leaves the layout unbound.
                @Override
                public void allPermissionsGranted() {
                    readEventFromDeviceCalendars(mainView, eventId);
                }

                @Override
                public void onPermissionsGranted(String[] permissions) {

                }

                @Override
                public void onPermissionsDeniedForever(String[] permissions) {

                }

                @Override
                public String getPermissionRequestExplanation() {
                    return null;
                }
            };

            // A true result leads to an immediate read; otherwise the read waits for
            // allPermissionsGranted.
            if (activity.requestPermissions(calendarAsker))
                readEventFromDeviceCalendars(mainView, eventId);
        } else
            setLayout(mainView, event);


        // Fonts are applied to the whole view tree after binding.
        activity.setViewGroupFonts((ViewGroup) mainView);

        return mainView;
    }

    /**
     * Matches the id against both the sync id and the local row id, and uses only the first row.
     * If no row matches, the layout is left unbound.
     */
    private void readEventFromDeviceCalendars(View view, String EventId) {
        try {

            String[] projection = new String[]{
                    CalendarContract.Events._SYNC_ID,
                    CalendarContract.Events.TITLE,
                    CalendarContract.Events.DTSTART,
                    CalendarContract.Events.DTEND,
                    CalendarContract.Events.ALL_DAY,
                    CalendarContract.Events.DESCRIPTION,
                    CalendarContract.Events.CALENDAR_ID
            };

            // The same id is bound to both placeholders, so "42" matches a row whose _SYNC_ID is
            // "42" or whose _ID is 42.
            String selection = String.format("%s = ? OR %s = ?", CalendarContract.Events._SYNC_ID, CalendarContract.Events._ID);
            String[] selectionArgs = new String[]{String.valueOf(EventId), String.valueOf(EventId)};

            Cursor cursor = activity.getContentResolver().
                    query(CalendarContract.Events.CONTENT_URI,
                            projection,
                            selection,
                            selectionArgs,
                            null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Column indexes follow the order of the projection above.
                    String syncId = cursor.getString(0);
                    String title = cursor.getString(1);
                    long start = cursor.getLong(2);
                    long end = cursor.getLong(3);
                    int allDay = cursor.getInt(4);
                    String description = cursor.getString(5);
                    String calendarId = cursor.getString(6);

                    // The calendar id from the row is kept so setLayout can look up that
                    // calendar's name and colour.
                    event = new CalendarEvent(syncId, title, start, end, calendarId, null, allDay, description, "");
                }

                cursor.close();
            }

            // event is still null if no row matched, and then nothing is bound.
            if (event != null)
                setLayout(view, event);

        } catch (SecurityException ignored) {

        }
    }

    /**
     * isAppInternalCalendar decides each branch: app events get the delete menu, edit button and
     * the app's primary colour, and device events show their calendar's name and colour.
     */
    private void setLayout(View view, final CalendarEvent event) {

        toolbar = view.findViewById(R.id.toolbarViewEvent);
        // The toolbar is always laid out right to left.
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        if (event.isAppInternalCalendar())
            toolbar.inflateMenu(R.menu.calendar_view_event_menu);

        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a tablet the fragment closes itself; on a phone the back press leaves the
                // full-screen view.
                if (activity.isTablet())
                    CalendarViewEvent.this.dismiss();
                else
                    activity.onBackPressed();
            }
        });

        if (event.isAppInternalCalendar())
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.itm_calendar_remove_event:
                            Utilities.confirmAlert(activity, "حذف رویداد", "آیا از حذف این رویداد اطمینان دارید؟", new AlertResultListener() {
                                @Override
                                public void alertConfirmed(int code) {
                                    // The event is fetched again by eventId; if it is already
                                    // gone, nothing is deleted but the view still closes.
                                    CalendarEvent event = activity.realm.where(CalendarEvent.class).equalTo("id", eventId).findFirst();
                                    if (event != null) {

                                        // Alarm ids are stored as one comma-separated string, so
                                        // "3,7" gives {3, 7}; a null result skips the alarm loop.
                                        int[] Ids = Utilities.stringSplitter(event.getAlarmIdsStr(), ",");

                                        if (Ids != null) {

                                            // Cancel and delete the alarms attached to the event
                                            for (int Id : Ids) {
                                                AlarmData alarm = activity.realm.where(AlarmData.class).equalTo("id", Id).findFirst();
                                                if (alarm != null) {
                                                    // The scheduled alarm is cancelled by id and name
                                                    // before its Realm record is deleted.
                                                    AlarmUtil.cancelAlarm(activity, Id, alarm.getName());

                                                    // Each alarm is deleted in its own transaction,
                                                    // before the event's transaction below.
                                                    activity.realm.beginTransaction();
                                                    alarm.deleteFromRealm();
                                                    activity.realm.commitTransaction();
                                                }
                                            }
                                        }

                                        activity.realm.beginTransaction();
                                        event.deleteFromRealm();
                                        activity.realm.commitTransaction();
                                    }

                                    if (activity.isTablet())
                                        CalendarViewEvent.this.dismiss();
                                    else
                                        activity.onBackPressed();

                                    // Runs after the delete and close, so the activity hears of
                                    // the change either way.
                                    activity.eventAdded();
                                }

                                @Override
                                public void alertNotConfirmed(int code) {

                                }
                            });
                            break;
                    }

                    // Every menu click is reported as handled, including ids with no case.
                    return true;
                }
            });

        Utilities.fixToolbarToastMessages(activity, toolbar, this);

        txtCalendarEventViewSubject = view.findViewById(R.id.txt_calendar_event_view_subject);
        txtCalendarEventViewTime = view.findViewById(R.id.txt_calendar_event_view_time);
        layCalendarEventViewAlarms = view.findViewById(R.id.lay_calendar_event_view_alarms);
        layCalendarEventViewNote = view.findViewById(R.id.lay_calendar_event_view_note);
        layCalendarEventViewCalendar = view.findViewById(R.id.lay_calendar_event_view_calendar);
        txtCalendarEventViewAlarms = view.findViewById(R.id.txt_calendar_event_view_alarms);
        txtCalendarEventViewNotes = view.findViewById(R.id.txt_calendar_event_view_notes);
        txtCalendarEventViewCalendar = view.findViewById(R.id.txt_calendar_event_view_calendar);
        fabEditEvent = view.findViewById(R.id.fab_calendar_edit_event);

        // An empty title is replaced by placeholder text.
        txtCalendarEventViewSubject.setText(event.getTitle().isEmpty() ? "(بدون عنوان)" : event.getTitle());

        // Both dates are rebuilt from the event's day strings; the weekday index picks the name
        // from PERSIAN_WEEK_DAYS.
        PersianCalendar start = PersianCalendar.newInstance(event.getStartDayString()), end = PersianCalendar.newInstance(event.getEndDayString());

        String startDow = Globals.Constants.PERSIAN_WEEK_DAYS[start.getIranianDayOfWeek()], endtDow = Globals.Constants.PERSIAN_WEEK_DAYS[end.getIranianDayOfWeek()];

        // Four formats are chosen by all-day flag and by whether start and end fall on the same
        // day string: one day line, a start and end day pair, one day line plus time, or day and
        // time on each of two lines. All digits are then converted to Persian.
        if (event.getAllDay() == 1) {
            if (event.getStartDayString().equals(event.getEndDayString()))
                txtCalendarEventViewTime.setText(Utilities.numbersToPersian(String.format(Locale.getDefault(), "%s %d %s", startDow, start.getIranianDay(), Globals.Constants.PERSIAN_MONTHS[start.getIranianMonth()])));
            else
                txtCalendarEventViewTime.setText(Utilities.numbersToPersian(String.format(Locale.getDefault(), "%s %d %s -\n%s %d %s", startDow, start.getIranianDay(), Globals.Constants.PERSIAN_MONTHS[start.getIranianMonth()],
                        endtDow, end.getIranianDay(), Globals.Constants.PERSIAN_MONTHS[end.getIranianMonth()])));
        } else {
            // For a one-day timed event the end time is appended only when the start and end dates
            // differ; if they are equal, only the start time is shown.
            if (event.getStartDayString().equals(event.getEndDayString()))
                txtCalendarEventViewTime.setText(Utilities.numbersToPersian(String.format(Locale.getDefault(), "%s %d %s\n%s", startDow, start.getIranianDay(), Globals.Constants.PERSIAN_MONTHS[start.getIranianMonth()],
                        event.getStartTimeString() + (event.getStartDate() == event.getEndDate() ? "" : (" - " + event.getEndTimeString())))));
            else
                txtCalendarEventViewTime.setText(Utilities.numbersToPersian(String.format(Locale.getDefault(), "%s %d %s, %s -\n%s %d %s, %s", startDow, start.getIranianDay(), Globals.Constants.PERSIAN_MONTHS[start.getIranianMonth()], event.getStartTimeString(),
                        endtDow, end.getIranianDay(), Globals.Constants.PERSIAN_MONTHS[end.getIranianMonth()], event.getEndTimeString())));
        }

        // A section with no content is hidden rather than left blank.
        if (Utilities.isNullOrEmpty(event.getAlarmDescriptions()))
            layCalendarEventViewAlarms.setVisibility(View.GONE);
        else
            txtCalendarEventViewAlarms.setText(Utilities.numbersToPersian(event.getAlarmDescriptions()));

        if (Utilities.isNullOrEmpty(event.getNote()))
            layCalendarEventViewNote.setVisibility(View.GONE);
        else
            txtCalendarEventViewNotes.setText(event.getNote());

        int color;

        // App events hide the calendar-name row and show the edit button.
        if (event.isAppInternalCalendar()) {
            layCalendarEventViewCalendar.setVisibility(View.GONE);
            fabEditEvent.setVisibility(View.VISIBLE);

            color = ContextCompat.getColor(activity, R.color.colorPrimary);
            txtCalendarEventViewSubject.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            // INVISIBLE keeps the button's space in the layout while hiding it.
            fabEditEvent.setVisibility(View.INVISIBLE);

            // The device calendar found by id supplies both the shown name and the header colour.
            DeviceCalendar calendar = activity.getCalendarById(event.getCalendarId());
            txtCalendarEventViewCalendar.setText(calendar.getName());
            color = calendar.getColor();
            txtCalendarEventViewSubject.setBackgroundColor(calendar.getColor());
        }

        // The toolbar takes the same colour as the title background.
        toolbar.setBackgroundColor(color);

        // The status bar is painted to match, looking the device calendar up again by id.
        if (event.isAppInternalCalendar())
            activity.paintStatusBar(ContextCompat.getColor(activity, R.color.colorPrimary), false);
        else
            activity.paintStatusBar(activity.getCalendarById(event.getCalendarId()).getColor(), false);

        // The listener is set for both kinds of event, but the button is only visible for app
        // events.
        fabEditEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showEventEditEvent(eventId);
            }
        });
    }

    @Override
    public void onDestroyView() {

        // The app bar is always made visible again, while the add button is shown again only on
        // phones.
        activity.appBarLayout.setVisibility(View.VISIBLE);
        if (!activity.isTablet())
            activity.addEventButton.setVisibility(View.VISIBLE);

        // Resets the status bar from the event's colour back to the primary colour.
        activity.paintStatusBar(ContextCompat.getColor(activity, R.color.colorPrimary), false);

        // After a delete the Realm object is no longer valid, so the calendar only moves to the
        // day of an event that still exists.
        if (event != null && event.isValid())
            activity.moveToDate(event.getStartDayString());

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The id is always taken from the arguments, which survive recreation alongside this
        // bundle.
        outState.putString("id", getArguments().getString("id"));
    }

    /**
     * Returns the host activity, which is null if the host was not a CalendarActivity.
     */
    @Override
    public CustomActivity getCustomActivity() {
        return activity;
    }
}
