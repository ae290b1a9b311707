/*
 * Shows one calendar day as a fragment: a header with the day's Persian number and weekday, an
 * optional strip of all-day events, and a scrollable 24-hour grid on which timed events are placed
 * by their start and end times. The day arrives as epoch milliseconds in the arguments set by
 * newInstance. onCreateView turns it into a PersianCalendar and Gregorian fields, and
 * onViewCreated relies on those fields to fetch the day's events from the host CalendarActivity,
 * sort them, split off all-day ones, group overlapping ones and build a view for each. Each hour
 * row has a hidden label: tapping the row reveals it, tapping the label hands the date and a
 * one-hour range to the activity and opens its add-event screen, and any scroll hides the labels
 * again. When the page becomes visible, the activity's month title is updated from the stored
 * Gregorian date.
 */
package net.syvavia.automationapp.view.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.CalendarEvent;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.utility.calendar.PersianCalendar;
import net.syvavia.automationapp.view.activity.CalendarActivity;

/**
 * The host must be a CalendarActivity, because onCreateView casts getActivity() to it and every
 * event lookup, font call and navigation step goes through that reference.
 */
public class CalendarDayView extends Fragment {
    private static final String TAG = "CalendarDayView";
    /**
     * Bundle key under which newInstance stores the day as epoch milliseconds and onCreateView
     * reads it back.
     */
    private static final String KEY_DATE = "date";
    /**
     * Assigned in onCreateView and null before it runs, which is why setUserVisibleHint waits
     * until gregorianDay is set before using it.
     */
    CalendarActivity activity;
    /**
     * The fragment's own day, built in onCreateView and used for the header, the events query and
     * the date sent to the add-event screen. onViewCreated declares a local variable of the same
     * name for today, so it reaches this field through this.
     */
    private PersianCalendar persianCalendar;
    private TextView dayName, dayNumber;
    /**
     * These hold -1 until onCreateView fills them from persianCalendar; setUserVisibleHint checks
     * gregorianDay against -1 to tell whether the view has been built yet.
     */
    private int gregorianYear = -1, gregorianMonth = -1, gregorianDay = -1;
    private boolean mUserVisibleHint;
    private ScrollView scrollView;
    /**
     * Timed event groups are added to eventContainer, while the current-time marker goes into
     * currentContainer.
     */
    private RelativeLayout eventContainer;
    private RelativeLayout currentContainer;
    /**
     * The separator and the all-day container are shown together only when the day has all-day
     * events. Otherwise both are GONE, and the scroll view is pushed down by the action bar height
     * instead.
     */
    private View allDaySep;
    private LinearLayout allDayEventContainer;
    /**
     * Twenty-four pairs, one per hour. Each newEventLayN is a tappable row, and each newEventN is
     * the hidden label paired with it, which starts adding an event at hour N, as mapped in
     * newEventClickListener.
     */
    private RelativeLayout newEventLay0;
    private TextView newEvent0;
    private RelativeLayout newEventLay1;
    private TextView newEvent1;
    private RelativeLayout newEventLay2;
    private TextView newEvent2;
    private RelativeLayout newEventLay3;
    private TextView newEvent3;
    private RelativeLayout newEventLay4;
    private TextView newEvent4;
    private RelativeLayout newEventLay5;
    private TextView newEvent5;
    private RelativeLayout newEventLay6;
    private TextView newEvent6;
    private RelativeLayout newEventLay7;
    private TextView newEvent7;
    private RelativeLayout newEventLay8;
    private TextView newEvent8;
    private RelativeLayout newEventLay9;
    private TextView newEvent9;
    private RelativeLayout newEventLay10;
    private TextView newEvent10;
    private RelativeLayout newEventLay11;
    private TextView newEvent11;
    private RelativeLayout newEventLay12;
    private TextView newEvent12;
    private RelativeLayout newEventLay13;
    private TextView newEvent13;
    private RelativeLayout newEventLay14;
    private TextView newEvent14;
    private RelativeLayout newEventLay15;
    private TextView newEvent15;
    private RelativeLayout newEventLay16;
    private TextView newEvent16;
    private RelativeLayout newEventLay17;
    private TextView newEvent17;
    private RelativeLayout newEventLay18;
    private TextView newEvent18;
    private RelativeLayout newEventLay19;
    private TextView newEvent19;
    private RelativeLayout newEventLay20;
    private TextView newEvent20;
    private RelativeLayout newEventLay21;
    private TextView newEvent21;
    private RelativeLayout newEventLay22;
    private TextView newEvent22;
    private RelativeLayout newEventLay23;
    private TextView newEvent23;
    /**
     * Any scroll of the day grid hides every open add-event label, so a label opened for one row
     * does not stay visible while the grid moves. It is registered in onViewCreated and removed in
     * onDestroyView.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener = () -> hideAllNewEvents();
    /**
     * Row tap: it first hides every label, so at most one is visible, then flips the label paired
     * with the tapped row, found by comparing view ids. Because hideAllNewEvents has just set that
     * label to GONE, the check below finds it GONE and shows it.
     */
    private View.OnClickListener newEventLayClickListener = view -> {
        hideAllNewEvents();
        // Matching by id requires each of the 24 rows in the layout to have a distinct id. A view
        // that matches none of them leaves all labels hidden.
        if (view.getId() == newEventLay0.getId()) {
            if (newEvent0.getVisibility() == View.GONE) {
                newEvent0.setVisibility(View.VISIBLE);
            } else {
                newEvent0.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay1.getId()) {
            if (newEvent1.getVisibility() == View.GONE) {
                newEvent1.setVisibility(View.VISIBLE);
            } else {
                newEvent1.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay2.getId()) {
            if (newEvent2.getVisibility() == View.GONE) {
                newEvent2.setVisibility(View.VISIBLE);
            } else {
                newEvent2.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay3.getId()) {
            if (newEvent3.getVisibility() == View.GONE) {
                newEvent3.setVisibility(View.VISIBLE);
            } else {
                newEvent3.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay4.getId()) {
            if (newEvent4.getVisibility() == View.GONE) {
                newEvent4.setVisibility(View.VISIBLE);
            } else {
                newEvent4.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay5.getId()) {
            if (newEvent5.getVisibility() == View.GONE) {
                newEvent5.setVisibility(View.VISIBLE);
            } else {
                newEvent5.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay6.getId()) {
            if (newEvent6.getVisibility() == View.GONE) {
                newEvent6.setVisibility(View.VISIBLE);
            } else {
                newEvent6.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay7.getId()) {
            if (newEvent7.getVisibility() == View.GONE) {
                newEvent7.setVisibility(View.VISIBLE);
            } else {
                newEvent7.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay8.getId()) {
            if (newEvent8.getVisibility() == View.GONE) {
                newEvent8.setVisibility(View.VISIBLE);
            } else {
                newEvent8.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay9.getId()) {
            if (newEvent9.getVisibility() == View.GONE) {
                newEvent9.setVisibility(View.VISIBLE);
            } else {
                newEvent9.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay10.getId()) {
            if (newEvent10.getVisibility() == View.GONE) {
                newEvent10.setVisibility(View.VISIBLE);
            } else {
                newEvent10.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay11.getId()) {
            if (newEvent11.getVisibility() == View.GONE) {
                newEvent11.setVisibility(View.VISIBLE);
            } else {
                newEvent11.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay12.getId()) {
            if (newEvent12.getVisibility() == View.GONE) {
                newEvent12.setVisibility(View.VISIBLE);
            } else {
                newEvent12.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay13.getId()) {
            if (newEvent13.getVisibility() == View.GONE) {
                newEvent13.setVisibility(View.VISIBLE);
            } else {
                newEvent13.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay14.getId()) {
            if (newEvent14.getVisibility() == View.GONE) {
                newEvent14.setVisibility(View.VISIBLE);
            } else {
                newEvent14.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay15.getId()) {
            if (newEvent15.getVisibility() == View.GONE) {
                newEvent15.setVisibility(View.VISIBLE);
            } else {
                newEvent15.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay16.getId()) {
            if (newEvent16.getVisibility() == View.GONE) {
                newEvent16.setVisibility(View.VISIBLE);
            } else {
                newEvent16.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay17.getId()) {
            if (newEvent17.getVisibility() == View.GONE) {
                newEvent17.setVisibility(View.VISIBLE);
            } else {
                newEvent17.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay18.getId()) {
            if (newEvent18.getVisibility() == View.GONE) {
                newEvent18.setVisibility(View.VISIBLE);
            } else {
                newEvent18.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay19.getId()) {
            if (newEvent19.getVisibility() == View.GONE) {
                newEvent19.setVisibility(View.VISIBLE);
            } else {
                newEvent19.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay20.getId()) {
            if (newEvent20.getVisibility() == View.GONE) {
                newEvent20.setVisibility(View.VISIBLE);
            } else {
                newEvent20.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay21.getId()) {
            if (newEvent21.getVisibility() == View.GONE) {
                newEvent21.setVisibility(View.VISIBLE);
            } else {
                newEvent21.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay22.getId()) {
            if (newEvent22.getVisibility() == View.GONE) {
                newEvent22.setVisibility(View.VISIBLE);
            } else {
                newEvent22.setVisibility(View.GONE);
            }
        } else if (view.getId() == newEventLay23.getId()) {
            if (newEvent23.getVisibility() == View.GONE) {
                newEvent23.setVisibility(View.VISIBLE);
            } else {
                newEvent23.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Label tap: hides the tapped label, maps it to its hour by view id, then passes the
     * fragment's date and zero-padded start and end times to the activity before asking it to show
     * the add-event screen.
     */
    private View.OnClickListener newEventClickListener = view -> {
        view.setVisibility(View.GONE);
        // The initial 8 is overwritten by every branch below. newEvent0, like any view that
        // matches none of the listed labels, falls through to the final else and gets hour 0.
        int startHour = 8;
        if (newEvent1.getId() == view.getId()) {
            startHour = 1;
        } else if (newEvent2.getId() == view.getId()) {
            startHour = 2;
        } else if (newEvent3.getId() == view.getId()) {
            startHour = 3;
        } else if (newEvent4.getId() == view.getId()) {
            startHour = 4;
        } else if (newEvent5.getId() == view.getId()) {
            startHour = 5;
        } else if (newEvent6.getId() == view.getId()) {
            startHour = 6;
        } else if (newEvent7.getId() == view.getId()) {
            startHour = 7;
        } else if (newEvent8.getId() == view.getId()) {
            startHour = 8;
        } else if (newEvent9.getId() == view.getId()) {
            startHour = 9;
        } else if (newEvent10.getId() == view.getId()) {
            startHour = 10;
        } else if (newEvent11.getId() == view.getId()) {
            startHour = 11;
        } else if (newEvent12.getId() == view.getId()) {
            startHour = 12;
        } else if (newEvent13.getId() == view.getId()) {
            startHour = 13;
        } else if (newEvent14.getId() == view.getId()) {
            startHour = 14;
        } else if (newEvent15.getId() == view.getId()) {
            startHour = 15;
        } else if (newEvent16.getId() == view.getId()) {
            startHour = 16;
        } else if (newEvent17.getId() == view.getId()) {
            startHour = 17;
        } else if (newEvent18.getId() == view.getId()) {
            startHour = 18;
        } else if (newEvent19.getId() == view.getId()) {
            startHour = 19;
        } else if (newEvent20.getId() == view.getId()) {
            startHour = 20;
        } else if (newEvent21.getId() == view.getId()) {
            startHour = 21;
        } else if (newEvent22.getId() == view.getId()) {
            startHour = 22;
        } else if (newEvent23.getId() == view.getId()) {
            startHour = 23;
        } else {
            startHour = 0;
        }
        // Inside this lambda, persianCalendar is the field, so the date sent is the day shown on
        // this page, not today.
        activity.setEventDate(Utilities.getPersianDateString(persianCalendar));
        // The end defaults to one hour after the start, but for starts of 22 or later it is
        // clamped to 23:59 so the range ends within the same day. For example, 9 gives 09:00 to
        // 10:00, 21 gives 21:00 to 22:00, and both 22 and 23 end at 23:59.
        String endMin = ":00";
        int endHour = startHour + 1;
        if (endHour > 22) {
            endHour = 23;
            endMin = ":59";
        }
        String endHourString = String.valueOf(endHour);
        String startHourString = String.valueOf(startHour);
        // Hours below 10 get a leading zero, so the strings keep the two-digit HH form; for
        // example, 5 becomes 05 and the end hour 6 becomes 06.
        if (startHour < 10) {
            startHourString = "0" + startHourString;
        }
        if (endHour < 10) {
            endHourString = "0" + endHourString;
        }
        activity.setEventStartTime(startHourString + ":00");
        activity.setEventEndTime(endHourString + endMin);
        // This is called after the three setters, so the activity already holds the date and both
        // times when it is asked to show the add screen.
        activity.showDayEventAddFragment();
    };

    /**
     * Factory method: stores the day as epoch milliseconds in the arguments bundle, which the
     * framework keeps across fragment re-creation, for onCreateView to read back under KEY_DATE.
     */
    public static CalendarDayView newInstance(long date) {
        CalendarDayView fragment = new CalendarDayView();
        Bundle args = new Bundle();
        args.putLong(KEY_DATE, date);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets pixel margins on v and requests a new layout, but only when its current layout params
     * support margins. With any other params type, or with none at all, it does nothing.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the page as not visible to the user, which takes the else branch of
        // setUserVisibleHint below.
        setUserVisibleHint(false);
    }

    /**
     * When this page becomes visible and its date has been loaded, rebuilds the Gregorian date at
     * midnight, converts it to Persian, and tells the activity to show that Persian year and month
     * with the matching name from PERSIAN_MONTHS.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // gregorianDay stays -1 until onCreateView runs, and activity is assigned in that same
            // method, so this test keeps the activity call from running before either is set.
            if (gregorianDay != -1) {
                Calendar calendar = Calendar.getInstance();
                // Calendar.set takes a zero-based month, so one is subtracted from the stored
                // month. Hour and minute are set to zero, while seconds keep the value
                // Calendar.getInstance gave them.
                calendar.set(gregorianYear, gregorianMonth - 1, gregorianDay, 0, 0);
                PersianCalendar persianCalendar = PersianCalendar.newInstance(calendar);
                String currentDay = persianCalendar.getIranianDate();
                int currentYear = persianCalendar.getIranianYear();
                Log.e(TAG, "setUserVisibleHint: " + currentDay);
                activity.setMonthViewDataWithTitle(currentYear, persianCalendar.getIranianMonth(), Globals.Constants.PERSIAN_MONTHS[persianCalendar.getIranianMonth()]);
            }
        } else {
            mUserVisibleHint = false;
        }
    }

    @Override
    public void onDestroyView() {
        // ViewTreeObserver methods throw IllegalStateException once the observer is no longer
        // alive, so removal is attempted only on a live one. This undoes the registration made in
        // onViewCreated.
        if (scrollView != null && scrollView.getViewTreeObserver().isAlive()) {
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        }
        super.onDestroyView();
    }

    /**
     * Binds every view and applies the activity's fonts to the whole inflated tree, then decodes
     * the date argument into persianCalendar and the Gregorian fields and fills the header.
     * onViewCreated reads these fields, so they must be set here first.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calendar_dayview, null);
        // This cast throws ClassCastException if the fragment is attached to any activity other
        // than CalendarActivity.
        activity = (CalendarActivity) getActivity();
        activity.setViewGroupFonts((ViewGroup) v);
        dayNumber = (TextView) v.findViewById(R.id.txt_dayview_day_currentDay);
        dayName = (TextView) v.findViewById(R.id.txt_dayview_day_currentName);
        scrollView = (ScrollView) v.findViewById(R.id.scroll_calendar_day);
        currentContainer = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_currentDayContainer);
        eventContainer = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_eventContainer);
        allDayEventContainer = (LinearLayout) v.findViewById(R.id.lay_calendar_day_allDay);
        allDaySep = v.findViewById(R.id.lay_calendar_day_allDaySep);
        newEventLay0 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent0);
        newEvent0 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent0);
        newEventLay1 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent1);
        newEvent1 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent1);
        newEventLay2 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent2);
        newEvent2 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent2);
        newEventLay3 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent3);
        newEvent3 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent3);
        newEventLay4 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent4);
        newEvent4 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent4);
        newEventLay5 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent5);
        newEvent5 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent5);
        newEventLay6 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent6);
        newEvent6 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent6);
        newEventLay7 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent7);
        newEvent7 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent7);
        newEventLay8 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent8);
        newEvent8 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent8);
        newEventLay9 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent9);
        newEvent9 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent9);
        newEventLay10 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent10);
        newEvent10 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent10);
        newEventLay11 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent11);
        newEvent11 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent11);
        newEventLay12 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent12);
        newEvent12 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent12);
        newEventLay13 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent13);
        newEvent13 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent13);
        newEventLay14 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent14);
        newEvent14 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent14);
        newEventLay15 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent15);
        newEvent15 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent15);
        newEventLay16 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent16);
        newEvent16 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent16);
        newEventLay17 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent17);
        newEvent17 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent17);
        newEventLay18 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent18);
        newEvent18 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent18);
        newEventLay19 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent19);
        newEvent19 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent19);
        newEventLay20 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent20);
        newEvent20 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent20);
        newEventLay21 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent21);
        newEvent21 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent21);
        newEventLay22 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent22);
        newEvent22 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent22);
        newEventLay23 = (RelativeLayout) v.findViewById(R.id.lay_calendar_day_newEvent23);
        newEvent23 = (TextView) v.findViewById(R.id.txt_calendar_day_newEvent23);

        // getArguments() is set only when the fragment is created through newInstance; a fragment
        // made with the plain constructor has no arguments, and this call then fails.
        long date = getArguments().getLong(KEY_DATE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        persianCalendar = PersianCalendar.newInstance(calendar);
        // The Gregorian parts are copied out so the today check in onViewCreated and the rebuild
        // in setUserVisibleHint can use them directly.
        gregorianYear = persianCalendar.getGregorianYear();
        gregorianMonth = persianCalendar.getGregorianMonth();
        gregorianDay = persianCalendar.getGregorianDay();
        // The day of the month is shown in Persian digits, and the weekday name is looked up by
        // the Persian day-of-week index.
        dayNumber.setText(Utilities.numbersToPersian(String.valueOf(persianCalendar.getIranianDay())));
        dayName.setText(Globals.Constants.PERSIAN_WEEK_DAYS[persianCalendar.getIranianDayOfWeek()]);
        return v;
    }

    /**
     * Wires the 48 tap listeners and the scroll listener, then highlights the header and draws the
     * current-time marker when this page is today. After that it loads, sorts, splits and groups
     * the day's events and builds their views.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Today's date and time: its Gregorian fields decide whether this page shows today, and
        // its hour and minute place the current-time marker.
        Calendar calendar = Calendar.getInstance();
        PersianCalendar persianCalendar = PersianCalendar.newInstance(calendar);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = persianCalendar.getGregorianYear();
        int currentMonth = persianCalendar.getGregorianMonth();
        int currentDay = persianCalendar.getGregorianDay();
        // One listener instance serves all 24 labels, and another serves all 24 rows; each tells
        // the hours apart by view id.
        newEvent0.setOnClickListener(newEventClickListener);
        newEvent1.setOnClickListener(newEventClickListener);
        newEvent2.setOnClickListener(newEventClickListener);
        newEvent3.setOnClickListener(newEventClickListener);
        newEvent4.setOnClickListener(newEventClickListener);
        newEvent5.setOnClickListener(newEventClickListener);
        newEvent6.setOnClickListener(newEventClickListener);
        newEvent7.setOnClickListener(newEventClickListener);
        newEvent8.setOnClickListener(newEventClickListener);
        newEvent9.setOnClickListener(newEventClickListener);
        newEvent10.setOnClickListener(newEventClickListener);
        newEvent11.setOnClickListener(newEventClickListener);
        newEvent12.setOnClickListener(newEventClickListener);
        newEvent13.setOnClickListener(newEventClickListener);
        newEvent14.setOnClickListener(newEventClickListener);
        newEvent15.setOnClickListener(newEventClickListener);
        newEvent16.setOnClickListener(newEventClickListener);
        newEvent17.setOnClickListener(newEventClickListener);
        newEvent18.setOnClickListener(newEventClickListener);
        newEvent19.setOnClickListener(newEventClickListener);
        newEvent20.setOnClickListener(newEventClickListener);
        newEvent21.setOnClickListener(newEventClickListener);
        newEvent22.setOnClickListener(newEventClickListener);
        newEvent23.setOnClickListener(newEventClickListener);
        newEventLay0.setOnClickListener(newEventLayClickListener);
        newEventLay1.setOnClickListener(newEventLayClickListener);
        newEventLay2.setOnClickListener(newEventLayClickListener);
        newEventLay3.setOnClickListener(newEventLayClickListener);
        newEventLay4.setOnClickListener(newEventLayClickListener);
        newEventLay5.setOnClickListener(newEventLayClickListener);
        newEventLay6.setOnClickListener(newEventLayClickListener);
        newEventLay7.setOnClickListener(newEventLayClickListener);
        newEventLay8.setOnClickListener(newEventLayClickListener);
        newEventLay9.setOnClickListener(newEventLayClickListener);
        newEventLay10.setOnClickListener(newEventLayClickListener);
        newEventLay11.setOnClickListener(newEventLayClickListener);
        newEventLay12.setOnClickListener(newEventLayClickListener);
        newEventLay13.setOnClickListener(newEventLayClickListener);
        newEventLay14.setOnClickListener(newEventLayClickListener);
        newEventLay15.setOnClickListener(newEventLayClickListener);
        newEventLay16.setOnClickListener(newEventLayClickListener);
        newEventLay17.setOnClickListener(newEventLayClickListener);
        newEventLay18.setOnClickListener(newEventLayClickListener);
        newEventLay19.setOnClickListener(newEventLayClickListener);
        newEventLay20.setOnClickListener(newEventLayClickListener);
        newEventLay21.setOnClickListener(newEventLayClickListener);
        newEventLay22.setOnClickListener(newEventLayClickListener);
        newEventLay23.setOnClickListener(newEventLayClickListener);
        // Registered here and removed again in onDestroyView, since the listener touches this
        // fragment's views.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        // True when today's Gregorian year, month and day equal the fragment's. Both sides come
        // from PersianCalendar getters, so they use the same month numbering.
        if (currentYear == gregorianYear && currentMonth == gregorianMonth && currentDay == gregorianDay) {
            dayNumber.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
            dayName.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            int minutes = calendar.get(Calendar.MINUTE);
            // Hour rows are 72 dp tall, and the marker sits 16 dp above the hour line plus 68 dp
            // per 60 minutes. For example, at 09:30, top = 9*72-16 = 632, scrollTop = 632-64 =
            // 568, and then top = 632 + 30*68/60 = 666 dp.
            int top = (hours * 72) - 16;
            // Scroll target is based on the hour only, before the minute offset is applied
            int scrollTop = top - 64;
            top = top + ((minutes * 68) / 60);
            // Early hours go negative and are clamped. At 00:10, top is -16 + 11 = -5 and
            // scrollTop is -80, so both become 0.
            if (top < 0) {
                top = 0;
            }
            if (scrollTop < 0) {
                scrollTop = 0;
            }
            final int finalScrollTop = scrollTop;
            // Posted to run on the UI thread after onViewCreated returns, instead of scrolling
            // during view creation. The dp target is converted to pixels; it jumps there, pages up
            // once, then smooth-scrolls back to the same target.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, Utilities.ImageUtil.dptoPx(activity, finalScrollTop));
                    scrollView.pageScroll(View.FOCUS_UP);
                    scrollView.smoothScrollTo(0, Utilities.ImageUtil.dptoPx(activity, finalScrollTop));
                }
            });
            // The marker view goes into currentContainer with a top margin of top dp, converted to
            // pixels.
            View currentDayView = activity.getLayoutInflater().inflate(R.layout.calendar_day_view_current_day, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, Utilities.ImageUtil.dptoPx(activity, top), 0, 0);
            currentDayView.setLayoutParams(params);
            currentContainer.addView(currentDayView);
        }
        calendar = Calendar.getInstance();
        calendar.set(gregorianYear, gregorianMonth, gregorianDay, 0, 0);
        long persianDateStartTime = calendar.getTime().getTime();
        // Events are fetched by the Persian date string of the persianCalendar field, which is
        // this page's day, not the local calendar for today above.
        List<CalendarEvent> dayCalendarEvents = activity.getCalendarEvents(Utilities.getPersianDateString(this.persianCalendar));
        List<CalendarEvent> allDayEvents = new ArrayList<>();
        // Sorts by the start hour text, then the minute text, using string comparison. This
        // matches time order only when both parts are zero-padded to two digits; for example, 09
        // sorts before 10, but 9 would sort after 10. Start strings need a colon, or indexing the
        // minute part fails when two hours tie.
        Collections.sort(dayCalendarEvents, new Comparator<CalendarEvent>() {
            @Override
            public int compare(CalendarEvent a, CalendarEvent b) {
                String aStart = a.getStartTimeString();
                String bStart = b.getStartTimeString();
                String aStartHour = aStart.split(":")[0];
                String bStartHour = bStart.split(":")[0];
                if (aStartHour.equals(bStartHour)) {
                    String aStartMinute = aStart.split(":")[1];
                    String bStartMinute = bStart.split(":")[1];
                    return aStartMinute.compareTo(bStartMinute);
                } else {
                    return aStartHour.compareTo(bStartHour);
                }
            }
        });
        // Moves events whose getAllDay() is 1 into allDayEvents. Removing through the iterator
        // avoids ConcurrentModificationException, and the remaining timed events keep their sorted
        // order.
        Iterator<CalendarEvent> iterator = dayCalendarEvents.iterator();
        while (iterator.hasNext()) {
            CalendarEvent event = iterator.next();
            if (event.getAllDay() == 1) {
                allDayEvents.add(event);
                iterator.remove();
            }
        }

        // eventGroups holds one entry per group. groupIds maps each event id to the id of its
        // group, and a group's id is the id of the event that started it.
        ArrayList<CalendarEventGroup> eventGroups = new ArrayList<>();
        HashMap<String, String> groupIds = new HashMap<>();

        // Events starting within an earlier event's hour range share its group
        for (int i = 0; i < dayCalendarEvents.size(); i++) {

            // Each pass either reopens the group that already claimed this event or starts a new
            // group headed by it. It then claims later unclaimed events whose start hour lies
            // between this event's start hour and end hour, inclusive.
            ArrayList<CalendarEvent> groupedEvents = null;
            String groupId = null;
            CalendarEvent current = dayCalendarEvents.get(i);
            // groupIds has an entry for every event that already heads a group or has been claimed
            // by one.
            if (groupIds.containsKey(current.getId())) {
                //Found in another group
                String foundId = groupIds.get(current.getId());
                groupId = foundId;
                // Finds the group by id, takes its list and removes the group. The group is
                // appended again at the bottom of the loop, so eventGroups never holds it twice.
                for (int j = 0; j < eventGroups.size(); j++) {
                    CalendarEventGroup group = eventGroups.get(j);
                    if (group.getId().equals(foundId)) {
                        groupedEvents = group.getEvents();
                        eventGroups.remove(j);
                        break;
                    }
                }
            } else {
                //New Group to add
                groupId = current.getId();
                groupedEvents = new ArrayList<>();
                groupedEvents.add(current);
                // The new group's head maps to its own id, so later passes treat it as already
                // claimed.
                groupIds.put(current.getId(), current.getId());
            }

            String startTime = current.getStartTimeString();
            String endTime = current.getEndTimeString();
            // Only hours are compared and minutes are ignored. An event from 09:00 to 10:00
            // therefore still claims one starting at 10:45, because hour 10 lies in the range 9 to
            // 10.
            int currentEventStartHour = Integer.valueOf(startTime.split(":")[0]);
            int currentEventEndHour = Integer.valueOf(endTime.split(":")[0]);
            // Example with A at 09:00-10:30, B at 10:00-11:00 and C at 11:15-12:00. Pass A claims
            // B (10 is in 9..10) but not C. Pass B reopens A's group and claims C (11 is in
            // 10..11). Pass C adds nothing, leaving one group [A, B, C].
            for (int j = i + 1; j < dayCalendarEvents.size(); j++) {
                CalendarEvent inner = dayCalendarEvents.get(j);
                int innerEventStartHour = Integer.valueOf(inner.getStartTimeString().split(":")[0]);
                // An event already in groupIds is skipped, so no event lands in two groups.
                if (innerEventStartHour >= currentEventStartHour && innerEventStartHour <= currentEventEndHour && !groupIds.containsKey(inner.getId())) {
                    groupIds.put(inner.getId(), groupId);
                    if (groupedEvents != null) {
                        groupedEvents.add(inner);
                    }
                }
            }

            // The group is appended at the end. A reopened group therefore moves behind groups
            // created after it, and this order decides the order in which their rows are added to
            // eventContainer.
            CalendarEventGroup group = new CalendarEventGroup(groupId, groupedEvents);
            eventGroups.add(group);
        }


        // When there are all-day events, the strip and separator are shown and the scroll view's
        // margins are zeroed. Each event becomes a TextView with zero width and weight 1, so all
        // of them share the strip's width equally.
        if (allDayEvents.size() > 0) {
            setMargins(scrollView, 0, 0, 0, 0);
            allDayEventContainer.setVisibility(View.VISIBLE);
            allDaySep.setVisibility(View.VISIBLE);
            for (int j = 0; j < allDayEvents.size(); j++) {
                CalendarEvent event = allDayEvents.get(j);
                TextView eventTxt = new TextView(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                // App-internal events use the shared event drawable. Others get a solid rectangle
                // in their calendar's color with 2 dp corners, built as a two-stop gradient of
                // that one color. The result of getCalendarById is used directly, so the activity
                // must know the event's calendar.
                if (event.isAppInternalCalendar()) {
                    eventTxt.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_calendar_schedule_event_item));
                } else {
                    int color = activity.getCalendarById(event.getCalendarId()).getColor();
                    GradientDrawable backgroundGradient = new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[]{color, color});
                    backgroundGradient.setShape(GradientDrawable.RECTANGLE);
                    backgroundGradient.setCornerRadius(Utilities.ImageUtil.dptoPx(activity, 2));
                    eventTxt.setBackground(backgroundGradient);
                }
                params.setMargins(Utilities.ImageUtil.dptoPx(activity, 4), Utilities.ImageUtil.dptoPx(activity, 4), Utilities.ImageUtil.dptoPx(activity, 4), 0);
                eventTxt.setPadding(0, 0, Utilities.ImageUtil.dptoPx(activity, 8), 0);
                eventTxt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                eventTxt.setTextColor(ContextCompat.getColor(activity, R.color.pure_white));
                eventTxt.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/IS0R.ttf"));
                // A non-empty title is passed through numbersToPersian before display; a null or
                // empty title shows the fixed placeholder text instead.
                String title = "(بدون عنوان)";
                if (!Utilities.isNullOrEmpty(event.getTitle())) {
                    title = event.getTitle();
                    eventTxt.setText(Utilities.numbersToPersian(title));
                } else {
                    eventTxt.setText("(بدون عنوان)");
                }
                // Tapping the view opens the event's detail screen in the activity by event id.
                // The listener captures this iteration's event.
                eventTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showEventViewFragment(event.getId());
                    }
                });
                eventTxt.setLayoutParams(params);
                // Inserted at index j, so the strip keeps the sorted order of the all-day events.
                allDayEventContainer.addView(eventTxt, j);
            }
        } else {
            // With no all-day events, the strip is hidden and the scroll view's top margin is set
            // to the theme's action bar height in pixels. If the theme does not resolve
            // actionBarSize, that margin is 0.
            int mActionBarHeight = 0;
            TypedValue tv = new TypedValue();
            if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                mActionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
            setMargins(scrollView, 0, mActionBarHeight, 0, 0);
            allDayEventContainer.setVisibility(View.GONE);
            allDaySep.setVisibility(View.GONE);
        }

        // Each group becomes one horizontal row added to eventContainer. The row has no position
        // rules, so it starts at the container's top, and each event's own top margin places it on
        // the hour grid.
        for (int j = 0; j < eventGroups.size(); j++) {
            ArrayList<CalendarEvent> events = eventGroups.get(j).getEvents();

            LinearLayout groupContainer = new LinearLayout(activity);
            // RelativeLayout params are used because the row's parent, eventContainer, is a
            // RelativeLayout.
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            groupContainer.setLayoutParams(params);
            groupContainer.setOrientation(LinearLayout.HORIZONTAL);

            for (int i = 0; i < events.size(); i++) {

                CalendarEvent event = (CalendarEvent) events.get(i);
                String startTime = event.getStartTimeString();
                String endTime = event.getEndTimeString();
                // Both time strings must have numeric hour and minute parts separated by a colon;
                // otherwise Integer.valueOf throws NumberFormatException.
                int startTimeHour = Integer.valueOf(startTime.split(":")[0]);
                int startTimeMin = Integer.valueOf(startTime.split(":")[1]);
                int endTimeHour = Integer.valueOf(endTime.split(":")[0]);
                int endTimeMin = Integer.valueOf(endTime.split(":")[1]);
                // Uses the same 72 dp per hour and 68 dp per 60 minutes as the marker, but starts
                // 10 dp above the hour line. For example, 09:30-11:15 gives top = 9*72-10 +
                // 30*68/60 = 638 + 34 = 672 dp, and height = 2*72 + (-15*68)/60 = 144 - 17 = 127
                // dp, because integer division truncates toward zero.
                int top = (startTimeHour * 72) - 10;
                top += (startTimeMin * 68) / 60;
                if (top < 0) top = 0;
                int height = (endTimeHour - startTimeHour) * 72;
                height += ((endTimeMin - startTimeMin) * 68) / 60;
                // An end time earlier than the start gives a negative height, which is clamped to
                // 0.
                if (height < 0) height = 0;
                TextView eventTxt = new TextView(activity);
                // Every event in a group gets weight 1, so the events of a group sit side by side
                // in their row.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utilities.ImageUtil.dptoPx(activity, height), 1);
                if (event.isAppInternalCalendar()) {
                    eventTxt.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_calendar_schedule_event_item));
                } else {
                    int color = activity.getCalendarById(event.getCalendarId()).getColor();
                    GradientDrawable backgroundGradient = new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[]{color, color});
                    backgroundGradient.setShape(GradientDrawable.RECTANGLE);
                    backgroundGradient.setCornerRadius(Utilities.ImageUtil.dptoPx(activity, 2));
                    eventTxt.setBackground(backgroundGradient);
                }
                // The top margin carries each event's vertical position in the row, and the 4 dp
                // side margins keep neighbouring events apart.
                layoutParams.setMargins(Utilities.ImageUtil.dptoPx(activity, 4), Utilities.ImageUtil.dptoPx(activity, top), Utilities.ImageUtil.dptoPx(activity, 4), 0);
                eventTxt.setPadding(0, Utilities.ImageUtil.dptoPx(activity, 8), Utilities.ImageUtil.dptoPx(activity, 8), 0);
                eventTxt.setGravity(Gravity.RIGHT);
                eventTxt.setTextColor(ContextCompat.getColor(activity, R.color.pure_white));
                eventTxt.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/IS0R.ttf"));
                String title = "(بدون عنوان)";
                if (!Utilities.isNullOrEmpty(event.getTitle())) {
                    title = event.getTitle();
                    eventTxt.setText(Utilities.numbersToPersian(title));
                } else {
                    eventTxt.setText("(بدون عنوان)");
                }
                eventTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showEventViewFragment(event.getId());
                    }
                });
                eventTxt.setLayoutParams(layoutParams);
                // Inserted at index i, keeping the order of the group's event list.
                groupContainer.addView(eventTxt, i);
            }
            eventContainer.addView(groupContainer);
        }


    }

    /**
     * Sets all 24 hour labels to GONE. The scroll listener and the row-tap listener both call it,
     * so it needs the labels bound in onCreateView.
     */
    private void hideAllNewEvents() {
        newEvent0.setVisibility(View.GONE);
        newEvent1.setVisibility(View.GONE);
        newEvent2.setVisibility(View.GONE);
        newEvent3.setVisibility(View.GONE);
        newEvent4.setVisibility(View.GONE);
        newEvent5.setVisibility(View.GONE);
        newEvent6.setVisibility(View.GONE);
        newEvent7.setVisibility(View.GONE);
        newEvent8.setVisibility(View.GONE);
        newEvent9.setVisibility(View.GONE);
        newEvent10.setVisibility(View.GONE);
        newEvent11.setVisibility(View.GONE);
        newEvent12.setVisibility(View.GONE);
        newEvent13.setVisibility(View.GONE);
        newEvent14.setVisibility(View.GONE);
        newEvent15.setVisibility(View.GONE);
        newEvent16.setVisibility(View.GONE);
        newEvent17.setVisibility(View.GONE);
        newEvent18.setVisibility(View.GONE);
        newEvent19.setVisibility(View.GONE);
        newEvent20.setVisibility(View.GONE);
        newEvent21.setVisibility(View.GONE);
        newEvent22.setVisibility(View.GONE);
        newEvent23.setVisibility(View.GONE);
    }

    /**
     * Pairs a group id, which is the id of the event that started the group, with the list of
     * events in it. The constructor stores the list it receives, not a copy, so onViewCreated can
     * reopen a group and keep adding to the same list.
     */
    private class CalendarEventGroup {

        private String id;
        private ArrayList<CalendarEvent> events;

        public CalendarEventGroup(String id, ArrayList<CalendarEvent> events) {
            this.id = id;
            this.events = events;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public ArrayList<CalendarEvent> getEvents() {
            return events;
        }

        public void setEvents(ArrayList<CalendarEvent> events) {
            this.events = events;
        }
    }
}
