/*
 * Supplies one month-picker page per CalendarMonth to a ViewPager and passes a chosen date to the
 * page for its month. Each public constructor starts a background task that builds every page up
 * front, while getItem builds any still-missing page on demand. Both write into the shared
 * fragments array under the adapter's lock and only fill empty slots, so whichever creates a page
 * first keeps it. Pages learn their month from "Year" and "Month" arguments, and hasColor picks
 * whether they get custom colours and header visibility.
 */
package net.syvavia.automationapp.adapter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import net.syvavia.automationapp.model.CalendarMonth;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.fragment.MonthPickerAdapter;
import net.syvavia.automationapp.view.listener.MonthPagerDateSelectedListener;

public class CalendarDatePickerPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * One slot per month, index-aligned with months; a slot stays null until its page is built.
     */
    private MonthPickerAdapter[] fragments;
    private ArrayList<CalendarMonth> months;
    private MonthPagerDateSelectedListener dateSelectedListener;
    private int defaultTextColor;
    private int selectedTextColor;
    private int selectedItemBackgroundResource;
    private boolean headerVisible;
    private boolean hasColor;

    public CalendarDatePickerPagerAdapter(FragmentManager fm, ArrayList<CalendarMonth> months,
                                          final MonthPagerDateSelectedListener dateSelectedListener,
                                          final int defaultTextColor, final int selectedTextColor,
                                          final int selectedItemBackgroundResource, boolean headerVisible) {
        // Passing true makes getItem use the coloured newInstance overload; the colour fields are
        // assigned right after this call, before the background task starts.
        this(fm, months, dateSelectedListener, true);
        this.defaultTextColor = defaultTextColor;
        this.selectedTextColor = selectedTextColor;
        this.selectedItemBackgroundResource = selectedItemBackgroundResource;
        this.headerVisible = headerVisible;

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                for (int i = 0; i < fragments.length; i++) {
                    MonthPickerAdapter fragment = MonthPickerAdapter.newInstance(dateSelectedListener, defaultTextColor,
                            selectedTextColor, selectedItemBackgroundResource, headerVisible);
                    Bundle args = new Bundle();
                    args.putInt("Year", months.get(i).getYear());
                    args.putInt("Month", months.get(i).getNumber());
                    fragment.setArguments(args);
                    // Locks the same monitor as the synchronized getItem, so a page getItem
                    // already built is not replaced by the one made here.
                    synchronized (CalendarDatePickerPagerAdapter.this) {
                        if (fragments[i] == null) {
                            fragments[i] = fragment;
                        }
                    }
                }
                return null;
            }
        }.execute();

    }

    /**
     * Shared setup that sizes the fragments array to the month count; pages are looked up by the
     * same index in both, so the two must keep the same length.
     */
    private CalendarDatePickerPagerAdapter(FragmentManager fm, ArrayList<CalendarMonth> months,
                                           final MonthPagerDateSelectedListener dateSelectedListener, boolean hasColor) {
        super(fm);
        this.months = months;
        this.dateSelectedListener = dateSelectedListener;
        this.fragments = new MonthPickerAdapter[months.size()];
        this.hasColor = hasColor;
    }

    public CalendarDatePickerPagerAdapter(FragmentManager fm, ArrayList<CalendarMonth> months,
                                          final MonthPagerDateSelectedListener dateSelectedListener) {
        this(fm, months, dateSelectedListener, false);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (int i = 0; i < fragments.length; i++) {
                    MonthPickerAdapter fragment = MonthPickerAdapter.newInstance(dateSelectedListener);
                    Bundle args = new Bundle();
                    args.putInt("Year", months.get(i).getYear());
                    args.putInt("Month", months.get(i).getNumber());
                    fragment.setArguments(args);
                    synchronized (CalendarDatePickerPagerAdapter.this) {
                        if (fragments[i] == null) {
                            fragments[i] = fragment;
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    @Override
    public synchronized Fragment getItem(int position) {
        // Builds the page on first request when the background task has not filled this slot yet.
        if (fragments[position] == null) {
            if (hasColor) {
                fragments[position] = MonthPickerAdapter.newInstance(dateSelectedListener, defaultTextColor,
                        selectedTextColor, selectedItemBackgroundResource, headerVisible);
            } else {
                fragments[position] = MonthPickerAdapter.newInstance(dateSelectedListener);
            }

            Bundle args = new Bundle();
            args.putInt("Year", months.get(position).getYear());
            args.putInt("Month", months.get(position).getNumber());
            fragments[position].setArguments(args);

        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return months.size();
    }

    /**
     * Expects "/"-separated parts read as year then month; year 1399 and month 5 give the key
     * 1399*100+5 = 139905, which orders months across years because a month number fits in two
     * digits. The search treats the list as ordered latest first: a smaller middle key moves end
     * down to middle, a larger one moves start up to middle. A null split selects nothing.
     */
    public void setSelectedDate(String date) {
        int[] dateSplit = Utilities.stringSplitter(date, "/");
        if (dateSplit != null) {
            CalendarMonth[] m = new CalendarMonth[months.size()];
            months.toArray(m);
            int start = 0, end = m.length;
            // binary search for the page holding the given year/month
            while (true) {
                int middle = (start + end) / 2;
                int middleNumber = m[middle].getYear() * 100 + m[middle].getNumber();
                int toFindNumber = dateSplit[0] * 100 + dateSplit[1];
                if (middleNumber < toFindNumber) {
                    end = middle;
                } else if (middleNumber > toFindNumber) {
                    start = middle;
                } else {
                    ((MonthPickerAdapter) getItem(middle)).setSelectedDate(date);
                    break;
                }
            }
        }
    }
}
