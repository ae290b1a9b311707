package net.syvavia.automationapp.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.CalendarDatePickerPagerAdapter;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.CalendarAPI;
import net.syvavia.automationapp.model.CalendarDay;
import net.syvavia.automationapp.model.CalendarEvent;
import net.syvavia.automationapp.model.CalendarMonth;
import net.syvavia.automationapp.model.CalendarWeek;
import net.syvavia.automationapp.model.DeviceCalendar;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.utility.calendar.PersianCalendar;
import net.syvavia.automationapp.view.CalendarDayOnDismiss;
import net.syvavia.automationapp.view.fragment.CalendarAddEvent;
import net.syvavia.automationapp.view.fragment.CalendarDayViewHolder;
import net.syvavia.automationapp.view.fragment.CalendarMonthView;
import net.syvavia.automationapp.view.fragment.CalendarSchedule;
import net.syvavia.automationapp.view.fragment.CalendarViewEvent;
import net.syvavia.automationapp.view.listener.CalendarDateListener;
import net.syvavia.automationapp.view.listener.MonthPagerDateSelectedListener;
import net.syvavia.automationapp.view.listener.PermissionAsker;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The calendar. Its content is one of three views, chosen from the menu: the month view (shown
 * first), the schedule (months, weeks and the days that have events) and the day view. The events
 * are the app's own (Realm), those of the server's appointment calendars and, with READ_CALENDAR,
 * those of the device's calendars. Tapping the title drops down a month picker that moves the view
 * to the picked day. Event forms open over the view on phones (back closes them) and as dialogs on
 * tablets. Dates are Persian "yyyy/MM/dd" strings; the views span ten years either side of today.
 */
public class CalendarActivity extends JSONActivity {

    private static final String VIEW_TAG = "calendarView";
    private static final int YEARS_AROUND = 10;

    public AppBarLayout appBarLayout;
    public FloatingActionButton addEventButton;
    /**
     * Set by the month view's pages while they have a view.
     */
    public boolean monthDisplayed;

    private Toolbar toolbar;
    private ViewPager monthPicker;
    private int firstYear, lastYear;

    /**
     * The date and times a new event starts with; the views set them as the user moves.
     */
    private String eventDate, eventStartTime = "12:00", eventEndTime = "13:00";
    private String editEventId;

    /**
     * Read by the month pages from their worker threads, so it is replaced, never changed.
     */
    private volatile List<EventDays> events = new ArrayList<>();
    private final Map<String, DeviceCalendar> calendars = new HashMap<>();
    private ArrayList<Object> calendarData;

    private final PermissionAsker calendarAsker = new PermissionAsker() {
        @Override
        public void onPermissionsGranted(String[] permissions) {
        }

        @Override
        public void onPermissionsDeniedForever(String[] permission) {
        }

        @Override
        public int getRequestPermissionCode() {
            return 1772;
        }

        @Override
        public String[] getRequestedPermissions() {
            return new String[]{Manifest.permission.READ_CALENDAR};
        }

        @Override
        public void allPermissionsGranted() {
            eventAdded();
        }

        @Override
        public String getPermissionRequestExplanation() {
            return "برای نمایش رویدادهای تقویم دستگاه، برنامه به دسترسی تقویم نیاز دارد";
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        appBarLayout = findViewById(R.id.appbar_calendar);
        addEventButton = findViewById(R.id.fab_calendar_add_event);
        monthPicker = findViewById(R.id.pgr_calendar_month_picker);
        toolbar = findViewById(R.id.toolbar_calendar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthPicker.setVisibility(isMonthViewVisible() ? View.GONE : View.VISIBLE);
            }
        });
        addEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEventAddFragment();
            }
        });

        PersianCalendar today = getTodayDateObject();
        eventDate = getTodayDateString();
        firstYear = today.getIranianYear() - YEARS_AROUND;
        lastYear = today.getIranianYear() + YEARS_AROUND;

        // The picker's months run newest first, as its adapter requires.
        ArrayList<CalendarMonth> months = new ArrayList<>();
        for (int year = lastYear; year >= firstYear; year--)
            for (int month = 12; month >= 1; month--)
                months.add(new CalendarMonth(Globals.Constants.PERSIAN_MONTHS[month], year, 0, month));
        monthPicker.setAdapter(new CalendarDatePickerPagerAdapter(getSupportFragmentManager(), months, new MonthPagerDateSelectedListener() {
            @Override
            public void onMonthPagerDateSelected(String date) {
                monthPicker.setVisibility(View.GONE);
                moveToDate(date);
            }
        }, R.color.textBlack, android.R.color.white, -1, false));
        setMonthViewDataWithTitle(today.getIranianYear(), today.getIranianMonth(), Globals.Constants.PERSIAN_MONTHS[today.getIranianMonth()]);

        loadEvents();
        if (savedInstanceState == null)
            showView(new CalendarMonthView());
        // The device's events are read once the permission is given.
        requestPermissions(calendarAsker);
        loadServerEvents();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calendar, menu);
        setMenuFonts(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.itm_calendar_today)
            moveToDate(getTodayDateString());
        else if (id == R.id.itm_calendar_month)
            showView(new CalendarMonthView());
        else if (id == R.id.itm_calendar_schedule)
            showView(new CalendarSchedule());
        else if (id == R.id.itm_calendar_day)
            moveToDayView(eventDate);
        else if (id == R.id.itm_calendar_todo)
            startActivity(new Intent(this, Todo.class));
        else
            return super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (isMonthViewVisible())
            monthPicker.setVisibility(View.GONE);
        else
            super.onBackPressed();
    }

    /**
     * Replaces the calendar view. A replaced view is not kept: the month view cannot be laid out
     * again once its view is gone.
     */
    private void showView(Fragment view) {
        monthPicker.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.lay_calendar_content, view, VIEW_TAG).commit();
    }

    /**
     * The calendar view on screen (month, schedule or day), under any event form.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(VIEW_TAG);
    }

    /**
     * Phones lay the form over the calendar view and back closes it; tablets show it as a dialog.
     */
    private void showForm(DialogFragment form, String tag) {
        if (isTablet())
            form.show(getSupportFragmentManager(), tag);
        else
            getSupportFragmentManager().beginTransaction().add(R.id.lay_calendar_content, form, tag).addToBackStack(tag).commit();
    }

    /**
     * A new event on the event date and times.
     */
    public void showEventAddFragment() {
        showForm(new CalendarAddEvent(), CalendarAddEvent.TAG);
    }

    /**
     * A new event from an hour of the day view, which has set the date and times.
     */
    public void showDayEventAddFragment() {
        showEventAddFragment();
    }

    public void showEventEditEvent(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        CalendarAddEvent form = new CalendarAddEvent();
        form.setArguments(args);
        showForm(form, CalendarAddEvent.TAG);
    }

    public void showEventViewFragment(String id) {
        showForm(CalendarViewEvent.newInstance(id), "viewEvent");
    }

    /**
     * The event last opened from the schedule.
     */
    public void setEditEventId(String id) {
        editEventId = id;
    }

    /**
     * Moves the calendar view (and the title) to the date, which new events then start on.
     */
    public void moveToDate(String date) {
        eventDate = date;
        PersianCalendar day = PersianCalendar.newInstance(date);
        setMonthViewDataWithTitle(day.getIranianYear(), day.getIranianMonth(), Globals.Constants.PERSIAN_MONTHS[day.getIranianMonth()]);
        Fragment view = getCurrentFragment();
        if (view instanceof CalendarDateListener)
            ((CalendarDateListener) view).moveToDate(date);
    }

    public void moveToDayView(String date) {
        eventDate = date;
        showView(CalendarDayViewHolder.newInstance(date));
    }

    /**
     * True while the month picker is dropped down.
     */
    public boolean isMonthViewVisible() {
        return monthPicker.getVisibility() == View.VISIBLE;
    }

    /**
     * Turns the month picker to the month the view shows.
     */
    public void setMonthViewData(int year, int month) {
        int index = (lastYear - year) * 12 + 12 - month;
        if (index >= 0 && index < monthPicker.getAdapter().getCount())
            monthPicker.setCurrentItem(index, false);
    }

    /**
     * As setMonthViewData, and titles the screen with the month's name, with its year when that is
     * not this year.
     */
    public void setMonthViewDataWithTitle(int year, int month, String title) {
        setMonthViewData(year, month);
        setTitleText(Utilities.numbersToPersian(year == getTodayDateObject().getIranianYear() ? title : title + " " + year));
    }

    /**
     * Through the activity's title, which the action bar shows and keeps.
     */
    public void setTitleText(String title) {
        setTitle(title);
    }

    public PersianCalendar getTodayDateObject() {
        return new PersianCalendar();
    }

    public String getTodayDateString() {
        return Utilities.getPersianDateString(getTodayDateObject());
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventStartTime() {
        return eventStartTime;
    }

    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public String getEventEndTime() {
        return eventEndTime;
    }

    public void setEventEndTime(String eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    /**
     * The device or server calendar with this id, null when unknown.
     */
    public DeviceCalendar getCalendarById(String id) {
        return calendars.get(id);
    }

    /**
     * The events that take place on the day (a new list each call).
     */
    public ArrayList<CalendarEvent> getCalendarEvents(String day) {
        ArrayList<CalendarEvent> dayEvents = new ArrayList<>();
        for (EventDays event : events)
            if (event.first.compareTo(day) <= 0 && event.last.compareTo(day) >= 0)
                dayEvents.add(event.event);
        return dayEvents;
    }

    /**
     * The schedule's rows, in date order: a CalendarMonth at each month's first day, a
     * CalendarWeek at each Saturday (and at the first day), and a CalendarDay for each day with
     * events and for today. The schedule changes this list in place.
     */
    public ArrayList<Object> getCalendarData() {
        if (calendarData == null)
            calendarData = buildCalendarData();
        return calendarData;
    }

    private ArrayList<Object> buildCalendarData() {
        ArrayList<Object> data = new ArrayList<>();
        String today = getTodayDateString();
        PersianCalendar day = PersianCalendar.newInstance(firstYear, 1, 1);
        while (day.getIranianYear() <= lastYear) {
            if (day.getIranianDay() == 1)
                data.add(new CalendarMonth(Globals.Constants.PERSIAN_MONTHS[day.getIranianMonth()], day.getIranianYear(),
                        R.drawable.default_image, day.getIranianMonth()));
            if (day.getIranianDayOfWeek() == 1 || data.size() == 1) {
                PersianCalendar weekStart = day.clone();
                weekStart.nextDay(1 - day.getIranianDayOfWeek());
                PersianCalendar weekEnd = weekStart.clone();
                weekEnd.nextDay(6);
                data.add(new CalendarWeek(Utilities.getPersianDateString(weekStart), Utilities.getPersianDateString(weekEnd)));
            }
            String date = Utilities.getPersianDateString(day);
            ArrayList<CalendarEvent> dayEvents = getCalendarEvents(date);
            if (!dayEvents.isEmpty() || date.equals(today))
                data.add(new CalendarDay(date, dayEvents));
            day.nextDay();
        }
        return data;
    }

    /**
     * The events changed (added, edited, deleted or newly read): reads them again and refreshes
     * the calendar view.
     */
    public void eventAdded() {
        loadEvents();
        Fragment view = getCurrentFragment();
        if (view instanceof CalendarSchedule) {
            // The schedule's adapter holds the list it was given: it is refilled from a fresh
            // list, then stays the activity's list.
            ArrayList<Object> shown = calendarData;
            calendarData = buildCalendarData();
            ((CalendarSchedule) view).eventAdded();
            calendarData = shown;
            return;
        }
        calendarData = null;
        if (view instanceof CalendarMonthView) {
            // Month pages lay their days out again when their view is made again.
            FragmentManager pages = view.getChildFragmentManager();
            FragmentTransaction relayout = pages.beginTransaction();
            for (Fragment page : pages.getFragments())
                relayout.detach(page).attach(page);
            relayout.commit();
        } else if (view instanceof CalendarDayOnDismiss) {
            PersianCalendar date = PersianCalendar.newInstance(eventDate);
            ((CalendarDayOnDismiss) view).onDismissListener(date.getIranianYear(), date.getIranianMonth(), date.getIranianDay());
        }
    }

    private long spanStart() {
        return PersianCalendar.newInstance(firstYear, 1, 1).getTimeInMillis();
    }

    private long spanEnd() {
        return PersianCalendar.newInstance(lastYear + 1, 1, 1).getTimeInMillis();
    }

    private void loadEvents() {
        List<EventDays> loaded = new ArrayList<>();
        for (CalendarEvent event : realm.copyFromRealm(realm.where(CalendarEvent.class).findAll()))
            loaded.add(new EventDays(event));
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED)
            readDeviceEvents(loaded);
        events = loaded;
    }

    private void readDeviceEvents(List<EventDays> into) {
        Cursor cursor = getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.CALENDAR_COLOR}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext())
                calendars.put(cursor.getString(0), new DeviceCalendar(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
            cursor.close();
        }
        // Instances, so that each occurrence of a repeating event is listed; the event id is the
        // one CalendarViewEvent looks up.
        cursor = CalendarContract.Instances.query(getContentResolver(), new String[]{CalendarContract.Instances.EVENT_ID,
                CalendarContract.Instances.TITLE, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END,
                CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.DESCRIPTION, CalendarContract.Instances.CALENDAR_ID}, spanStart(), spanEnd());
        if (cursor != null) {
            while (cursor.moveToNext())
                into.add(new EventDays(new CalendarEvent(cursor.getString(0), cursor.isNull(1) ? "" : cursor.getString(1),
                        cursor.getLong(2), cursor.getLong(3), cursor.getString(6), null, cursor.getInt(4), cursor.getString(5), "")));
            cursor.close();
        }
    }

    /**
     * Reads the user's appointment calendars from the server, then their appointments in the
     * span of the views.
     */
    private void loadServerEvents() {
        final String postId = getCurrentUserPostId();
        final CalendarAPI api = new CalendarAPI(this, this);
        api.getAppointmentCalendars(postId, new AsyncResponseListener<DeviceCalendar[]>() {
            @Override
            public void onAsyncResponse(DeviceCalendar[] result, boolean success) {
                if (!success)
                    return;
                long[] ids = new long[result.length];
                for (int i = 0; i < result.length; i++) {
                    calendars.put(result[i].getId(), result[i]);
                    ids[i] = Long.parseLong(result[i].getId().substring(result[i].getId().indexOf('@') + 1));
                }
                api.getAppointments(postId, "/Date(" + spanStart() + ")/", "/Date(" + spanEnd() + ")/", ids, false,
                        new AsyncResponseListener<CalendarEvent[]>() {
                            @Override
                            public void onAsyncResponse(CalendarEvent[] result, boolean success) {
                                if (!success)
                                    return;
                                final List<CalendarEvent> appointments = Arrays.asList(result);
                                // Kept in Realm beside the app's own events, where CalendarViewEvent looks them up;
                                // each load replaces the server's rows of the one before.
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.where(CalendarEvent.class).contains("calendarId", "SERVER@").findAll().deleteAllFromRealm();
                                        realm.copyToRealmOrUpdate(appointments);
                                    }
                                });
                                eventAdded();
                            }
                        });
            }
        });
    }

    /**
     * An event with its first and last day, worked out once.
     */
    private static class EventDays {
        final CalendarEvent event;
        final String first, last;

        EventDays(CalendarEvent event) {
            this.event = event;
            first = event.getStartDayString();
            last = event.getEndDayString();
        }
    }
}
