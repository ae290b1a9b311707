/*
 * Shows a form for creating or editing a calendar event: subject, note, Persian start and end
 * dates and times, an all-day flag and up to five reminder rows. onCreateView loads the stored
 * event from Realm when an id is passed in, wires the date and time pickers that write the
 * startDate, endDate, startTime and endTime strings, and builds the reminder rows through
 * matchNotificationListViews. The reminder rows and the save path share selectedNotifs and
 * notifMessages: each row's choice is kept as its label text, and on save that label's index in
 * notifMessages decides how the alarm time is worked out. Saving schedules alarms through
 * AlarmUtil, cancels an edited event's old alarms, and writes the event with copyToRealmOrUpdate.
 */
package net.syvavia.automationapp.view.fragment;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mohamadamin.pmtimepicker.time.RadialPickerLayout;
import com.mohamadamin.pmtimepicker.time.TimePickerDialog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.UUID;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.AlertListViewAdapter;
import net.syvavia.automationapp.model.AlarmData;
import net.syvavia.automationapp.model.AlertListItem;
import net.syvavia.automationapp.model.CalendarEvent;
import net.syvavia.automationapp.utility.AlarmUtil;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.utility.calendar.PersianCalendar;
import net.syvavia.automationapp.view.CalendarDayOnDismiss;
import net.syvavia.automationapp.view.activity.CalendarActivity;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.app;
import net.syvavia.automationapp.view.listener.MonthPagerDateSelectedListener;

/**
 * Must be hosted by CalendarActivity, because onCreateView casts getActivity() to it and every
 * listener reaches the host through that field.
 */
public class CalendarAddEvent extends CustomDialogFragment {

    public static final String TAG = "AddEventFragment";

    /**
     * Set in onCreateView and used by every listener, onDismiss and onDestroyView, so those
     * members rely on onCreateView having run first.
     */
    CalendarActivity activity;

    /**
     * The month picker currently open. Each date picker replaces it, and closeMonthDialogFragment
     * dismisses whichever one was opened last.
     */
    private MonthDialog mdf;
    /**
     * Rebuilt on every click in a reminder dialog, but handed to the activity only when the custom
     * option (index 4) is chosen.
     */
    MonthPagerDateSelectedListener lastMonthFragmentListener;

    /**
     * Editable mode
     */
    private boolean editMode;
    /**
     * Set only in edit mode. editEvent is the stored Realm object; its fields fill the form, and
     * its alarm id string is read on save so the old alarms can be cancelled.
     */
    private String editId;
    private CalendarEvent editEvent;

    /**
     * Views
     */
    private Toolbar toolbar;
    private EditText editTextSubject;
    private EditText editTextNote;

    private SwitchCompat allDaySwitch;
    private RelativeLayout allDayLayout;

    private TextView startDateText;
    private TextView endDateText;
    private TextView startTimeText;
    private TextView endTimeText;

    /**
     * Five reminder rows. Index i of notifViews, notifTexts and listViewAdapter all belong to the
     * same row, and matchNotificationListViews replaces all three arrays together.
     */
    private RelativeLayout[] notifViews;
    private TextView[] notifTexts;
    private AlertListViewAdapter[] listViewAdapter;
    /**
     * Always holds exactly five labels. Index 0 removes a reminder, indexes 1 to 3 are fixed
     * offsets from the event, and index 4 asks for a custom date and time. The all-day switch
     * swaps in a different list, but the indexes keep these roles.
     */
    private ArrayList<String> notifMessages;
    private ArrayList<AlertListItem> notifsAdapterList;
    private ArrayList<Object> notifDayMessages;

    /**
     * Entry i is the choice shown in visible row i. It is either an exact string from
     * notifMessages or a custom "date HH:MM" string. Save matches entries with indexOf, so stored
     * text must equal the label exactly.
     */
    final ArrayList<String> selectedNotifs = new ArrayList<>();

    /**
     * Selected Persian Date
     */
    private String startDate;
    /**
     * Dates are Persian "year/month/day" strings that the code splits on "/", and times are
     * "HH:MM" strings split on ":". checkEventTimes compares each date joined with its time.
     */
    private String endDate;
    private String startTime;
    private String endTime;

    /**
     * Starting hour and minute of the custom-reminder time picker. No code here assigns them, so
     * that picker opens at their int default of 0.
     */
    private int currentHour;
    private int currentMinute;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the layout's views are found by id below.
        final View mainView = inflater.inflate(R.layout.fragment_calendar_add_event, null);

        activity = (CalendarActivity) getActivity();

        // On phones the form covers the activity, so its app bar and add button are hidden;
        // onDestroyView shows them again.
        if (!activity.isTablet()) {
            activity.appBarLayout.setVisibility(View.GONE);
            activity.addEventButton.setVisibility(View.GONE);
        }

        Bundle args;
        // On first creation the arguments decide edit mode, by whether they carry an "id" key.
        // After recreation the id saved by onSaveInstanceState is read instead, and edit mode
        // holds only when that id is non-null.
        if (savedInstanceState == null) {
            args = getArguments();
            if (getArguments() != null)
                editMode = args.containsKey("id");
        } else {
            args = savedInstanceState;
            editMode = args.getString("id") != null;
        }

        if (editMode) {
            editId = args.getString("id");
            // Looks up the event by id. Its fields fill the form near the end of this method.
            editEvent = activity.realm.where(CalendarEvent.class).equalTo("id", editId).findFirst();
        }

        editTextSubject = (EditText) mainView.findViewById(R.id.txt_calendar_event_add_subject);
        editTextSubject.setGravity(Gravity.RIGHT); //force gravity right
        editTextNote = (EditText) mainView.findViewById(R.id.txt_calendar_event_note);
        editTextNote.setGravity(Gravity.RIGHT); //force gravity right
        allDaySwitch = (SwitchCompat) mainView.findViewById(R.id.swt_event_allDay);
        allDayLayout = (RelativeLayout) mainView.findViewById(R.id.lay_event_allDay);

        startDateText = (TextView) mainView.findViewById(R.id.txt_calendar_event_startDate);
        endDateText = (TextView) mainView.findViewById(R.id.txt_calendar_event_endDate);
        startTimeText = (TextView) mainView.findViewById(R.id.txt_event_startTime);
        endTimeText = (TextView) mainView.findViewById(R.id.txt_calendar_event_endTime);


        // Labels for timed events. Their order matters: the save switch and the reminder dialog's
        // switch both act on the index, not the text.
        notifMessages = new ArrayList<>();
        notifMessages.add("بدون یادآوری");
        notifMessages.add("همزمان با رویداد");
        notifMessages.add("۳۰ دقیقه قبل");
        notifMessages.add("یک ساعت قبل");
        notifMessages.add("زمان دلخواه");

        // Builds the rows now so that the edit-mode restore further down finds its views, arrays
        // and adapters in place.
        matchNotificationListViews(mainView);

        /**
         * Initialize Toolbar
         */
        toolbar = (Toolbar) mainView.findViewById(R.id.toolbarAddEvent);
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        toolbar.inflateMenu(R.menu.menu_reminder);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On phones the form is closed through the activity's back handling; on tablets it
                // is shown as a dialog and dismissed directly.
                if (!activity.isTablet())
                    activity.onBackPressed();
                else dismiss();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Done validates the range first. Returning true while the range is invalid keeps
                // the form open, with the error toast and colour flash showing.
                if (item.getItemId() == R.id.action_done) {

                    if (!checkEventTimes())
                        return true;

                    // Converts the Persian date strings to calendars. getGregorianMonth is passed
                    // minus one below because GregorianCalendar counts months from 0, and the
                    // calendar's month plus one is passed to setLocalAlarm.
                    PersianCalendar calendarStartDate = PersianCalendar.newInstance(startDate);
                    PersianCalendar calendarEndDate = PersianCalendar.newInstance(endDate);
                    int[] startTimes = Utilities.stringSplitter(startTime, ":");
                    int[] endTimes = Utilities.stringSplitter(endTime, ":");

                    // If either time string fails to parse, nothing is scheduled or saved, yet the
                    // form still closes and eventAdded still runs below.
                    if (null != startTimes && null != endTimes) {

                        // end is built from the start date and start time, and start from the end
                        // date and end time. The CalendarEvent constructor receives end's millis
                        // first and start's millis second.
                        GregorianCalendar end = new GregorianCalendar(calendarStartDate.getGregorianYear(), calendarStartDate.getGregorianMonth() - 1,
                                calendarStartDate.getGregorianDay(), startTimes[0], startTimes[1]);

                        GregorianCalendar start = new GregorianCalendar(calendarEndDate.getGregorianYear(), calendarEndDate.getGregorianMonth() - 1,
                                calendarEndDate.getGregorianDay(), endTimes[0], endTimes[1]);

                        // One slot per selected reminder, in the same order as selectedNotifs. A
                        // slot stays 0 when its label reaches the default branch without parsing
                        // as a custom time.
                        long[] alarmTimes = new long[selectedNotifs.size()];

                        for (int i = 0; i < selectedNotifs.size(); i++) {
                            String notif = selectedNotifs.get(i);
                            // Position in the current list. A custom "date HH:MM" string is not in
                            // the list, so it gets -1 and falls to the default branch; the index 0
                            // label also falls there.
                            int type = notifMessages.indexOf(notif);
                            switch (type) {
                                // Index 1: a timed event alarms at its start time, and an all-day
                                // event alarms at 8:00 on the start day. The 1-based Gregorian
                                // month is passed unchanged.
                                case 1: {
                                    if (!allDaySwitch.isChecked()) {
                                        alarmTimes[i] = AlarmUtil.setLocalAlarm(activity, activity, editTextSubject.getText().toString(),
                                                calendarStartDate.getGregorianYear(), calendarStartDate.getGregorianMonth(),
                                                calendarStartDate.getGregorianDay(), startTimes[0], startTimes[1]);
                                    } else
                                        alarmTimes[i] = AlarmUtil.setLocalAlarm(activity, activity, editTextSubject.getText().toString(),
                                                calendarStartDate.getGregorianYear(), calendarStartDate.getGregorianMonth(),
                                                calendarStartDate.getGregorianDay(), 8, 0);
                                }
                                break;
                                // Index 2 for a timed event: 30 minutes before the start.
                                // GregorianCalendar carries the change across days, so a start of
                                // 00:15 gives 23:45 on the previous day; MONTH plus one turns the
                                // month back to 1-based.
                                case 2: {
                                    if (!allDaySwitch.isChecked()) {
                                        GregorianCalendar calendar = new GregorianCalendar(calendarStartDate.getGregorianYear(), calendarStartDate.getGregorianMonth() - 1,
                                                calendarStartDate.getGregorianDay(), startTimes[0], startTimes[1]);

                                        calendar.add(Calendar.MINUTE, -30);

                                        alarmTimes[i] = AlarmUtil.setLocalAlarm(activity, activity, editTextSubject.getText().toString(),
                                                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                                                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                                    } else {

                                        GregorianCalendar calendar = new GregorianCalendar(calendarStartDate.getGregorianYear(), calendarStartDate.getGregorianMonth() - 1,
                                                calendarStartDate.getGregorianDay(), startTimes[0], startTimes[1]);
                                        // Index 2 for an all-day event: 19:00 on the previous day.
                                        // Subtracting one day also crosses month and year bounds,
                                        // so the first day of a month becomes the last day of the
                                        // month before.
                                        calendar.add(Calendar.DAY_OF_MONTH, -1);

                                        alarmTimes[i] = AlarmUtil.setLocalAlarm(activity, activity, editTextSubject.getText().toString(),
                                                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                                                calendar.get(Calendar.DAY_OF_MONTH), 19, 0);


                                    }
                                }
                                break;
                                // Index 3: a timed event alarms 60 minutes before the start, with
                                // the same date carry as index 2. An all-day event alarms at 8:00
                                // on the previous day.
                                case 3: {
                                    if (!allDaySwitch.isChecked()) {
                                        GregorianCalendar calendar = new GregorianCalendar(calendarStartDate.getGregorianYear(), calendarStartDate.getGregorianMonth() - 1,
                                                calendarStartDate.getGregorianDay(), startTimes[0], startTimes[1]);

                                        calendar.add(Calendar.MINUTE, -60);

                                        alarmTimes[i] = AlarmUtil.setLocalAlarm(activity, activity, editTextSubject.getText().toString(),
                                                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                                                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                                    } else {
                                        GregorianCalendar calendar = new GregorianCalendar(calendarStartDate.getGregorianYear(), calendarStartDate.getGregorianMonth() - 1,
                                                calendarStartDate.getGregorianDay(), startTimes[0], startTimes[1]);
                                        calendar.add(Calendar.DAY_OF_MONTH, -1);

                                        alarmTimes[i] = AlarmUtil.setLocalAlarm(activity, activity, editTextSubject.getText().toString(),
                                                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                                                calendar.get(Calendar.DAY_OF_MONTH), 8, 0);
                                    }
                                }
                                break;
                                default: {

                                    // A custom label is "Y/M/D HH:MM": splitting on the space,
                                    // then on "/" and ":", must give three date parts and two time
                                    // parts. For example, "09:05" gives [9, 5]. The date parts are
                                    // read as a Persian date and converted to Gregorian for the
                                    // alarm.
                                    String[] notif_split = notif.split(" ");
                                    if (notif_split.length == 2) {
                                        int[] detailDate = Utilities.stringSplitter(notif_split[0], "/");
                                        int[] detailTime = Utilities.stringSplitter(notif_split[1], ":");

                                        if (detailDate != null && detailDate.length == 3 && detailTime != null && detailTime.length == 2) {
                                            PersianCalendar calendarDay = PersianCalendar.newInstance(detailDate[0], detailDate[1], detailDate[2]);

                                            alarmTimes[i] = AlarmUtil.setLocalAlarm(activity, activity, editTextSubject.getText().toString(),
                                                    calendarDay.getGregorianYear(), calendarDay.getGregorianMonth(),
                                                    calendarDay.getGregorianDay(), detailTime[0], detailTime[1]);
                                        }
                                    }
                                }
                            }
                        }

                        // Joins the values returned by setLocalAlarm with commas; for example,
                        // {101, 205} becomes "101,205," and then "101,205". With no reminders the
                        // result is "". Editing the event later splits this string and reads each
                        // value as an AlarmData id.
                        String sepratedNotif = "";
                        for (long notif : alarmTimes)
                            sepratedNotif += notif + ",";

                        if (sepratedNotif.length() > 0)
                            sepratedNotif = sepratedNotif.substring(0, sepratedNotif.length() - 1);

                        // Stores the labels one per line, in alarm order. onCreateView splits this
                        // text on "\n" to restore the rows, so each line matches one row.
                        String alarmDescriptions = "";
                        for (int i = 0; i < selectedNotifs.size(); i++)
                            alarmDescriptions += selectedNotifs.get(i) + "\n";
                        if (!alarmDescriptions.isEmpty())
                            alarmDescriptions = alarmDescriptions.substring(0, alarmDescriptions.length() - 1);


                        /**
                         * Prepare object to store
                         */
                        final CalendarEvent calendarEvent = new CalendarEvent(editMode ? editId : UUID.randomUUID().toString(),
                                editTextSubject.getText().toString(), end.getTimeInMillis(), start.getTimeInMillis(),
                                "SYVAVIA", sepratedNotif, allDaySwitch.isChecked() ? 1 : 0,
                                editTextNote.getText().toString(), alarmDescriptions, calendarStartDate.getIranianYear() + "-" +
                                app.addZeroBefore(calendarStartDate.getIranianMonth(), 10) + "-" + app.addZeroBefore(calendarStartDate.getIranianDay(), 10) +
                                " " + startTimeText.getText().toString(), calendarEndDate.getIranianYear() + "-" + app.addZeroBefore(calendarEndDate.getIranianMonth(), 10) +
                                "-" + app.addZeroBefore(calendarEndDate.getIranianDay(), 10) + " " + endTimeText.getText().toString());

                        if (editMode) {

                            /**
                             * Delete Old Alarms
                             */
                            int[] androidAlarmIds = Utilities.stringSplitter(editEvent.getAlarmIdsStr(), ",");
                            if (androidAlarmIds != null) {
                                for (int androidAlarmId : androidAlarmIds) {
                                    AlarmData dbAlarmData = activity.realm.where(AlarmData.class).equalTo("id", androidAlarmId).findFirst();
                                    if (dbAlarmData != null) {
                                        AlarmUtil.cancelAlarm(activity, androidAlarmId, dbAlarmData.getName());
                                        activity.realm.beginTransaction();
                                        dbAlarmData.deleteFromRealm();
                                        activity.realm.commitTransaction();
                                    }
                                }
                            }

                        }

                        // copyToRealmOrUpdate inserts a new event, or replaces the fields of the
                        // one with the same id.
                        activity.realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                realm.copyToRealmOrUpdate(calendarEvent);
                            }
                        });
                    }

                }

                // Runs for any menu item, including a Done whose times failed to parse. The
                // keyboard is hidden and the form closed before eventAdded lets the activity react
                // to the change.
                app.hideKeyboard(getActivity(), editTextNote);
                if (activity.isTablet()) dismiss();
                else activity.onBackPressed();

                activity.eventAdded();
                return true;
            }
        });

        Utilities.fixToolbarToastMessages(activity, toolbar, this);

        activity.setViewFonts();

        editTextSubject.clearFocus();


        /**
         * Listeners
         */
        allDaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // All-day hides the time fields and switches to day-based labels. On save, index 1
                // becomes 8:00 on the same day, index 2 19:00 on the previous day and index 3 8:00
                // on the previous day.
                if (isChecked) {
                    startTimeText.setVisibility(View.GONE);
                    endTimeText.setVisibility(View.GONE);
                    notifMessages = new ArrayList<>();
                    notifMessages.add("بدون یادآوری");
                    notifMessages.add("همان روز ساعت ۸:۰۰");
                    notifMessages.add("روز قبل ساعت ۱۹:۰۰");
                    notifMessages.add("روز قبل ساعت ۸:۰۰");
                    notifMessages.add("زمان دلخواه");
                } else {
                    startTimeText.setVisibility(View.VISIBLE);
                    endTimeText.setVisibility(View.VISIBLE);

                    notifMessages = new ArrayList<>();
                    notifMessages.add("بدون یادآوری");
                    notifMessages.add("همزمان با رویداد");
                    notifMessages.add("۳۰ دقیقه قبل");
                    notifMessages.add("یک ساعت قبل");
                    notifMessages.add("زمان دلخواه");
                }


                // This rebuilds the rows, dialogs and adapters for the new labels. selectedNotifs
                // is cleared first, since its labels belong to the old list.
                selectedNotifs.clear();
                matchNotificationListViews(mainView);
            }
        });

        allDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row toggles the switch, which runs the listener above.
                if (allDaySwitch.isChecked())
                    allDaySwitch.setChecked(false);
                else
                    allDaySwitch.setChecked(true);
            }
        });

        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker reports "year/month/day". The parts are parsed again here only to
                // find the weekday for the label.
                final MonthPagerDateSelectedListener monthFragmentListener = new MonthPagerDateSelectedListener() {
                    @Override
                    public void onMonthPagerDateSelected(String persianDate) {

                        startDate = persianDate;

                        PersianCalendar persianCalendar = new PersianCalendar();
                        int year = Integer.valueOf(persianDate.split("/")[0]);
                        int month = Integer.valueOf(persianDate.split("/")[1]);
                        int day = Integer.valueOf(persianDate.split("/")[2]);
                        persianCalendar.setIranianDate(year, month, day);


                        startDateText.setText(Utilities.numbersToPersian(String.format(Locale.getDefault(), "%s %d %s %d",
                                Globals.Constants.PERSIAN_WEEK_DAYS[persianCalendar.getIranianDayOfWeek()],
                                day,
                                Globals.Constants.PERSIAN_MONTHS[month],
                                year)));

                        closeMonthDialogFragment();

                        // Choosing a start date resets the end date to the same day, so the range
                        // cannot start after it ends; checkEventTimes is therefore not called
                        // here.
                        endDate = persianDate; //Set end date as start date
                        endDateText.setText(Utilities.numbersToPersian(String.format(Locale.getDefault(), "%s %d %s %d",
                                Globals.Constants.PERSIAN_WEEK_DAYS[persianCalendar.getIranianDayOfWeek()],
                                day,
                                Globals.Constants.PERSIAN_MONTHS[month],
                                year)));

                    }
                };

                Log.e(TAG, "onClickStart: " + Calendar.getInstance().getTimeInMillis());

                // Each date picker replaces the activity's listener, so only the closure of the
                // most recently opened picker is registered.
                activity.setMonthFragmentListener(monthFragmentListener);
                mdf = new MonthDialog();

                Bundle bundle = new Bundle();
                // Opens on the chosen start date, or on the activity's event date while none is
                // set.
                bundle.putString("SpecificDate", startDate != null ? startDate : activity.getEventDate());
                mdf.setArguments(bundle);
                mdf.show(getChildFragmentManager(), "StartDatePicker");
            }
        });

        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final MonthPagerDateSelectedListener monthFragmentListener = new MonthPagerDateSelectedListener() {
                    @Override
                    public void onMonthPagerDateSelected(String persianDate) {

                        endDate = persianDate;

                        PersianCalendar persianCalendar = new PersianCalendar();
                        int year = Integer.valueOf(persianDate.split("/")[0]);
                        int month = Integer.valueOf(persianDate.split("/")[1]);
                        int day = Integer.valueOf(persianDate.split("/")[2]);
                        persianCalendar.setIranianDate(year, month, day);

                        endDateText.setText(Utilities.numbersToPersian(String.format(Locale.getDefault(), "%s %d %s %d",
                                Globals.Constants.PERSIAN_WEEK_DAYS[persianCalendar.getIranianDayOfWeek()],
                                day,
                                Globals.Constants.PERSIAN_MONTHS[month],
                                year)));

                        closeMonthDialogFragment();
                        // Validates after an end-date change. An invalid range only warns; the
                        // chosen date is kept.
                        checkEventTimes();
                    }
                };

                activity.setMonthFragmentListener(monthFragmentListener);
                mdf = new MonthDialog();

                Bundle bundle = new Bundle();
                bundle.putString("SpecificDate", endDate != null ? endDate : activity.getEventDate());
                mdf.setArguments(bundle);
                mdf.show(getChildFragmentManager(), "EndDatePicker");
            }
        });

        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A 24-hour picker opened at the current start time, which must be in "HH:MM" form
                // for the split and parse. The result is stored as zero-padded "HH:MM" and shown
                // with Persian digits.
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int newHour, int newMinute) {
                        startTime = String.format(Locale.getDefault(), "%02d:%02d", newHour, newMinute);
                        startTimeText.setText(Utilities.numbersToPersian(startTime));

                        checkEventTimes();
                    }
                }, Integer.valueOf(startTime.split(":")[0]),
                        Integer.valueOf(startTime.split(":")[1]), true);

                timePickerDialog.show(getChildFragmentManager(), "TimeStart");
            }
        });

        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the start picker, for the end time. Each change is checked against the
                // start, but an invalid result is still kept.
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int newHour, int newMinute) {
                        endTime = String.format(Locale.getDefault(), "%02d:%02d", newHour, newMinute);
                        endTimeText.setText(Utilities.numbersToPersian(endTime));

                        checkEventTimes();
                    }
                }, Integer.valueOf(endTime.split(":")[0]),
                        Integer.valueOf(endTime.split(":")[1]), true);

                timePickerDialog.show(getChildFragmentManager(), "TimeEnd");
            }
        });


        activity.setViewGroupFonts((ViewGroup) mainView);


        /**
         * Fill Views
         */
        startDate = editMode ? editEvent.getStartDayString() : activity.getEventDate();
        endDate = editMode ? editEvent.getEndDayString() : activity.getEventDate();
        startTime = editMode ? editEvent.getStartTimeString() : activity.getEventStartTime();
        endTime = editMode ? editEvent.getEndTimeString() : activity.getEventEndTime();

        // Order matters: setChecked(true) fires the all-day listener, which swaps the labels and
        // clears selectedNotifs before the restore below refills them. Setting it false while
        // already false fires nothing.
        allDaySwitch.setChecked(editMode && editEvent.getAllDay() == 1);

        if (editMode) {
            editTextSubject.setText(editEvent.getTitle());
            editTextNote.setText(editEvent.getNote());

            // Restores one row per stored line and marks that row's adapter: a list label keeps
            // its index, and anything else (index 0 or a custom string) marks 4. The length check
            // skips an empty description, since splitting "" still yields one empty element.
            // Afterwards the next empty row is shown so another reminder can be added.
            String sepratedNotif = editEvent.getAlarmDescriptions();
            String[] sepOfString = sepratedNotif.split("\n");

            if (sepratedNotif.length() > 0) {
                for (int i = 0; i < sepOfString.length; i++) {
                    notifViews[i].setVisibility(View.VISIBLE);
                    notifTexts[i].setText(Utilities.numbersToPersian(sepOfString[i]));
                    int type = notifMessages.indexOf(sepOfString[i]);
                    listViewAdapter[i].setSelectedItem(type > 0 ? type : 4);
                    selectedNotifs.add(sepOfString[i]);
                }

                if (sepOfString.length < notifViews.length)
                    notifViews[sepOfString.length].setVisibility(View.VISIBLE);
            }
        }

        // Shows each date as weekday, day, month name and year, then converts the digits to
        // Persian.
        PersianCalendar calendar = PersianCalendar.newInstance(startDate);
        startDateText.setText(Utilities.numbersToPersian(String.format(Locale.getDefault(), "%s %d %s %d",
                Globals.Constants.PERSIAN_WEEK_DAYS[calendar.getIranianDayOfWeek()],
                calendar.getIranianDay(),
                Globals.Constants.PERSIAN_MONTHS[calendar.getIranianMonth()],
                calendar.getIranianYear())));

        PersianCalendar calendar1 = PersianCalendar.newInstance(endDate);
        endDateText.setText(Utilities.numbersToPersian(String.format(Locale.getDefault(), "%s %d %s %d",
                Globals.Constants.PERSIAN_WEEK_DAYS[calendar1.getIranianDayOfWeek()],
                calendar1.getIranianDay(),
                Globals.Constants.PERSIAN_MONTHS[calendar1.getIranianMonth()],
                calendar1.getIranianYear())));

        startTimeText.setText(Utilities.numbersToPersian(startTime));
        endTimeText.setText(Utilities.numbersToPersian(endTime));

        return mainView;
    }

    /**
     * Compares start date plus time with end date plus time as plain strings. With equal dates, a
     * start of "10:00" against an end of "09:30" is an error because '1' sorts after '0', and
     * equal values pass. The order is chronological only while both strings use the same
     * fixed-width layout.
     */
    private boolean checkEventTimes() {

        boolean isError = false;
        if ((startDate + startTime).compareTo(endDate + endTime) > 0)
            isError = true;

        if (isError) {

            Toast.makeText(activity, "تاریخ شروع بعد از تاریخ پایان است", Toast.LENGTH_LONG).show();

            // Both colours are converted to HSV so the animation can blend hue, saturation and
            // value separately.
            final float startHSV[] = new float[3], endHSV[] = new float[3];
            Color.colorToHSV(ContextCompat.getColor(CalendarAddEvent.this.activity, R.color.textBlack),
                    startHSV);
            Color.colorToHSV(ContextCompat.getColor(CalendarAddEvent.this.activity, R.color.md_red_500), endHSV);
            final float[] currentColorHsv = new float[3];

            // Transition color
            ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
            // One-second passes, repeated five times with reversal, give six passes of about six
            // seconds in all. The last pass runs backwards, so the text ends in its normal colour.
            anim.setDuration(1000);
            anim.setRepeatMode(ValueAnimator.REVERSE);
            anim.setRepeatCount(5);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Transition along each axis of HSV (hue, saturation, value)
                    currentColorHsv[0] = startHSV[0] + (endHSV[0] - startHSV[0]) * animation.getAnimatedFraction();
                    currentColorHsv[1] = startHSV[1] + (endHSV[1] - startHSV[1]) * animation.getAnimatedFraction();
                    currentColorHsv[2] = startHSV[2] + (endHSV[2] - startHSV[2]) * animation.getAnimatedFraction();
                    // All four date and time fields share the same animated colour.
                    startDateText.setTextColor(Color.HSVToColor(currentColorHsv));
                    startTimeText.setTextColor(Color.HSVToColor(currentColorHsv));
                    endDateText.setTextColor(Color.HSVToColor(currentColorHsv));
                    endTimeText.setTextColor(Color.HSVToColor(currentColorHsv));
                }
            });
            anim.start();
        }

        return !isError;
    }

    /**
     * Rebuilds the five rows for the current notifMessages: new adapters, default labels, only the
     * first row visible, and a dialog for each row. It is called again whenever the all-day switch
     * flips.
     */
    private void matchNotificationListViews(View mainView) {

        notifViews = new RelativeLayout[5];
        notifTexts = new TextView[5];
        initializeNotifListAdapters();


        for (int i = 0; i < notifViews.length; i++) {
            // Row and text ids are found by name, "lay_calendar_event_notif_" and
            // "txt_calendar_event_notif_" followed by 1 to 5, so the layout must define all ten.
            notifViews[i] = (RelativeLayout) mainView.findViewById(getResources().getIdentifier
                    ("lay_calendar_event_notif_" + (i + 1), "id", activity.getPackageName()));
            notifTexts[i] = (TextView) notifViews[i].findViewById(getResources().getIdentifier
                    ("txt_calendar_event_notif_" + (i + 1), "id", activity.getPackageName()));
            // The format fills %s with a word only for rows after the first; the first row gets an
            // empty string.
            notifTexts[i].setText(String.format(Locale.getDefault(), "یادآوری %s", i > 0 ? "مجدد" : ""));
            if (i > 0)
                notifViews[i].setVisibility(View.GONE);

            // Each row gets five builders, and builder d is bound to adapter d. A row only ever
            // shows its own builder, so in practice row i uses adapter i and adapterIndex equals
            // notifIndex.
            final AlertDialog.Builder[] notifDialogBuilder = new AlertDialog.Builder[]{
                    new AlertDialog.Builder(activity),
                    new AlertDialog.Builder(activity),
                    new AlertDialog.Builder(activity),
                    new AlertDialog.Builder(activity),
                    new AlertDialog.Builder(activity)};

            final TextView textView = (TextView) notifViews[i].findViewById(getResources().getIdentifier
                    ("txt_calendar_event_notif_" + (i + 1), "id", activity.getPackageName()));

            for (int d = 0; d < notifDialogBuilder.length; d++) {

                final int notifIndex = i;
                final int adapterIndex = d;

                notifDialogBuilder[d].setAdapter(listViewAdapter[d], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int id) {

                        lastMonthFragmentListener = new MonthPagerDateSelectedListener() {
                            @Override
                            public void onMonthPagerDateSelected(final String date) {

                                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(RadialPickerLayout view, int newHour, int newMinute) {

                                        // The custom label is the picked date, a space, then
                                        // zero-padded time. selectedNotifs keeps this form for the
                                        // save parser, while the row shows it with Persian digits.
                                        String notifDate = String.format(Locale.getDefault(), "%s %02d:%02d", date, newHour, newMinute);
                                        textView.setText(Utilities.numbersToPersian(notifDate));

                                        // Choosing a reminder reveals the next row so another can
                                        // be added; the fifth row has no next row.
                                        if (notifIndex < notifViews.length - 1)
                                            notifViews[notifIndex + 1].setVisibility(View.VISIBLE);
                                        listViewAdapter[adapterIndex].setSelectedItem(id);


                                        // A row that already has an entry is overwritten;
                                        // otherwise the choice is appended.
                                        if (notifIndex < selectedNotifs.size())
                                            selectedNotifs.set(notifIndex, notifDate);
                                        else selectedNotifs.add(notifDate);

                                        closeMonthDialogFragment();

                                    }
                                }, currentHour, currentMinute, true);

                                timePickerDialog.show(getChildFragmentManager(), "TimeForCustomNotif");

                            }
                        };

                        switch (id) {
                            // Index 0 removes this row's entry, then redraws all rows from what is
                            // left. For example, [A, B, C] with row 1 cleared becomes [A, C]: rows
                            // 0 and 1 show A and C, row 2 is shown empty, and rows 3 and 4 are
                            // hidden.
                            case 0: {
                                if (selectedNotifs.size() > 0 && notifIndex < selectedNotifs.size())
                                    selectedNotifs.remove(notifIndex);

                                for (int i = 0; i < notifViews.length; i++) {
                                    listViewAdapter[i].setSelectedItem(-1);
                                    notifViews[i].setVisibility(View.GONE);
                                    TextView textView = (TextView) notifViews[i].findViewById(getResources().getIdentifier
                                            ("txt_calendar_event_notif_" + (i + 1), "id", activity.getPackageName()));
                                    textView.setText(String.format(Locale.getDefault(), "یادآوری %s", i > 0 ? "مجدد" : ""));

                                    if (i < selectedNotifs.size()) {
                                        notifViews[i].setVisibility(View.VISIBLE);
                                        TextView setText = (TextView) notifViews[i].findViewById(getResources().getIdentifier
                                                ("txt_calendar_event_notif_" + (i + 1), "id", activity.getPackageName()));
                                        setText.setText(selectedNotifs.get(i));
                                        int type = notifMessages.indexOf(selectedNotifs.get(i));
                                        listViewAdapter[i].setSelectedItem(type > 0 ? type : 4); // 4 means (Custom)
                                    }
                                    if (selectedNotifs.size() < notifViews.length)
                                        notifViews[selectedNotifs.size()].setVisibility(View.VISIBLE);
                                }

                            }
                            break;
                            case 1:
                            case 2:
                            case 3: {
                                // Indexes 1 to 3 take their text from the adapter items, which
                                // hold the same strings as notifMessages, so save can find them
                                // with indexOf.
                                textView.setText(notifsAdapterList.get(id).getText());

                                if (notifIndex < notifViews.length - 1)
                                    notifViews[notifIndex + 1].setVisibility(View.VISIBLE);
                                listViewAdapter[adapterIndex].setSelectedItem(id);

                                if (notifIndex < selectedNotifs.size())
                                    selectedNotifs.set(notifIndex, notifsAdapterList.get(id).getText());
                                else
                                    selectedNotifs.add(notifsAdapterList.get(id).getText());

                            }
                            break;
                            case 4: {

                                // The custom option first opens a month picker on the activity's
                                // event date. The listener built above then opens a time picker,
                                // and that writes the custom label.
                                activity.setMonthFragmentListener(lastMonthFragmentListener);
                                mdf = new MonthDialog();

                                Bundle bundle = new Bundle();
                                bundle.putString("SpecificDate", activity.getEventDate());
                                mdf.setArguments(bundle);
                                mdf.show(getChildFragmentManager(), "MonthForCustomNotif");

                            }
                            break;
                        }

                        // The list dialog closes after every choice; the custom pickers carry on
                        // independently.
                        dialog.dismiss();

                    }

                });

            }


            final int finalI = i;
            // A tap shows this row's own builder. Each show creates a new dialog, so the adapter's
            // current selection is displayed.
            notifViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifDialogBuilder[finalI].show();
                }
            });


        }
    }

    /**
     * Needs notifMessages to hold at least five labels. All five adapters share one item list but
     * keep their own selection, which starts at index 0.
     */
    private void initializeNotifListAdapters() {

        notifsAdapterList = new ArrayList<>();
        notifsAdapterList.add(new AlertListItem(0, notifMessages.get(0), false));
        notifsAdapterList.add(new AlertListItem(1, notifMessages.get(1), false));
        notifsAdapterList.add(new AlertListItem(2, notifMessages.get(2), false));
        notifsAdapterList.add(new AlertListItem(3, notifMessages.get(3), false));
        notifsAdapterList.add(new AlertListItem(4, notifMessages.get(4), false));

        listViewAdapter = new AlertListViewAdapter[]{
                new AlertListViewAdapter(activity, activity, R.layout.forward_dialog_item, notifsAdapterList),
                new AlertListViewAdapter(activity, activity, R.layout.forward_dialog_item, notifsAdapterList),
                new AlertListViewAdapter(activity, activity, R.layout.forward_dialog_item, notifsAdapterList),
                new AlertListViewAdapter(activity, activity, R.layout.forward_dialog_item, notifsAdapterList),
                new AlertListViewAdapter(activity, activity, R.layout.forward_dialog_item, notifsAdapterList)};

        for (AlertListViewAdapter alertListViewAdapter : listViewAdapter)
            alertListViewAdapter.setSelectedItem(0);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // After the dialog closes, the current page is told the Persian year, month and day of the
        // start date, if it implements CalendarDayOnDismiss.
        super.onDismiss(dialog);
        Fragment fragment = activity.getCurrentFragment();
        if (fragment instanceof CalendarDayOnDismiss) {
            PersianCalendar pcc = PersianCalendar.newInstance(startDate);
            ((CalendarDayOnDismiss) fragment).onDismissListener(pcc.getIranianYear(),
                    pcc.getIranianMonth(), pcc.getIranianDay());
        }
    }

    private void closeMonthDialogFragment() {
        // mdf is null until a picker has been opened, and it may already be gone when this runs
        // again; any exception from dismissing is ignored.
        try {
            mdf.dismiss();
        } catch (Exception e) {
            //Suppress Any Exception
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Carries the id into the saved state so a recreated fragment re-enters edit mode. With no
        // id argument, null is stored and the restore sees create mode.
        if (getArguments() != null)
            outState.putString("id", getArguments().getString("id"));
    }

    @Override
    public @NonNull
    CustomActivity getCustomActivity() {
        // Returns the host that onCreateView cached.
        return activity;
    }

    @Override
    public void onDestroyView() {

        // Undoes onCreateView's hiding: the app bar is always shown again, and the add button only
        // on phones, where it was hidden.
        activity.appBarLayout.setVisibility(View.VISIBLE);

        if (!activity.isTablet())
            activity.addEventButton.setVisibility(View.VISIBLE);

        super.onDestroyView();
    }
}
