/*
 * Hosts a day-by-day pager for a `CalendarActivity`, each page a `CalendarDayView` for the day
 * that `TimeUtils` maps to that position. The stored Persian date string chooses the first page,
 * or today when it is empty. The date comes from the arguments on first creation and from saved
 * state afterwards. `moveToDate` parses a Persian "year/month/day" string, converts it to
 * Gregorian, updates the activity's month title and moves the pager. `onDismissListener` stores a
 * new date and rebuilds the pager.
 */
package net.syvavia.automationapp.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.TimeUtils;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.utility.calendar.PersianCalendar;
import net.syvavia.automationapp.view.CalendarDayOnDismiss;
import net.syvavia.automationapp.view.activity.CalendarActivity;
import net.syvavia.automationapp.view.listener.CalendarDateListener;

public class CalendarDayViewHolder extends Fragment implements CalendarDateListener, CalendarDayOnDismiss {
    ViewPager letterPager;
    private FragmentStatePagerAdapter adapterViewPager;
    CalendarActivity activity;
    /**
     * Persian date string that chooses the starting page; null or empty means today.
     */
    private String date;

    public static CalendarDayViewHolder newInstance(String date) {
        Bundle args = new Bundle();
        args.putString("date", date);

        CalendarDayViewHolder fragment = new CalendarDayViewHolder();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_calendar_day_view, null);


        // On first creation the argument is copied into a fresh bundle, so both paths read "date"
        // from one bundle.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
            savedInstanceState.putString("date", getArguments().getString("date"));
        }
        date = savedInstanceState.getString("date");
        // The host must be a `CalendarActivity`; later calls depend on its font, status bar and
        // month-title methods.
        activity = (CalendarActivity) getActivity();

        activity.setViewGroupFonts((ViewGroup) inflate);

        letterPager = (ViewPager) inflate.findViewById(R.id.pgr_calendar_dayView_pager);

        return inflate;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


        // Saves the date field, so a date chosen through
        // onDismissListener is kept on recreation.
        outState.putString("date", date);
    }

    @Override
    public void onDestroyView() {
        activity.paintStatusBar(ContextCompat.getColor(activity, R.color.colorPrimary), false);

        super.onDestroyView();
    }

    /**
     * Builds a new adapter on every call, so a date picked through `onDismissListener` gets fresh
     * pages. Saving from parent is turned off so restored view state does not replace the position
     * chosen below.
     */
    private void setViewPager() {

        adapterViewPager = new MyPagerAdapter(getChildFragmentManager());
        letterPager.setAdapter(adapterViewPager);
        letterPager.setSaveFromParentEnabled(false);
        if (!Utilities.isNullOrEmpty(date)) {
            PersianCalendar pc = PersianCalendar.newInstance(date);
            int gYear = pc.getGregorianYear();
            int gMonth = pc.getGregorianMonth();
            int gDay = pc.getGregorianDay();

            Calendar calendar = Calendar.getInstance();
            // `Calendar` months count from zero, so subtracting one treats `getGregorianMonth` as
            // one-based: month 3 becomes index 2, which is March.
            calendar.set(gYear, gMonth - 1, gDay);
            // Uses the same +1 offset on the `TimeUtils` position as `moveToDate`.
            letterPager.setCurrentItem(TimeUtils.getPositionForDay(calendar) + 1);

        } else {
            letterPager.setCurrentItem(TimeUtils.getPositionForDay(Calendar.getInstance()) + 1);
        }


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after `onCreateView`, so `letterPager` and `date` are already set when
        // `setViewPager` reads them.
        setViewPager();
    }

    @Override
    public void moveToDate(String date) {
        // The date must have at least three slash-separated numeric parts; fewer parts throw an
        // index exception and non-numeric parts throw `NumberFormatException`.
        String[] splited = date.split("/");

        int iYear = Integer.valueOf(splited[0]);
        int iMonth = Integer.valueOf(splited[1]);
        int iDay = Integer.valueOf(splited[2]);

        PersianCalendar pc = new PersianCalendar();
        pc.setIranianDate(iYear, iMonth, iDay);
        int gYear = pc.getGregorianYear();
        int gMonth = pc.getGregorianMonth();
        int gDay = pc.getGregorianDay();

        Calendar calendar = Calendar.getInstance();
        calendar.set(gYear, gMonth - 1, gDay);
        // Keeps the activity's month title in step with the day the pager moves to.
        activity.setMonthViewDataWithTitle(iYear, iMonth, Globals.Constants.PERSIAN_MONTHS[pc.getIranianMonth()]);
        letterPager.setCurrentItem(TimeUtils.getPositionForDay(calendar) + 1);

    }

    @Override
    public void onDismissListener(int syear, int smonth, int sday) {
        PersianCalendar pc = new PersianCalendar();
        pc.setIranianDate(syear, smonth, sday);

        date = Utilities.getPersianDateString(pc);
        // Rebuilds the whole pager, not just its position, from the new date.
        this.setViewPager();

    }

    /**
     * Non-static inner class, because page titles are formatted with the outer fragment's
     * activity. Each position maps to one day through `TimeUtils`, and the page count is
     * `DAYS_OF_TIME`.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return TimeUtils.DAYS_OF_TIME;
        }

        @Override
        public Fragment getItem(int position) {
            return CalendarDayView.newInstance(TimeUtils.getDayForPosition(position).getTimeInMillis());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Calendar time = TimeUtils.getDayForPosition(position);
            return TimeUtils.getFormattedDate(CalendarDayViewHolder.this.activity, time.getTimeInMillis());
        }

    }
}
