/*
 * Feeds a ViewPager one CalendarSingleMonth page per month string, giving each page its date and
 * the measured width and height passed in at construction.
 */
package net.syvavia.automationapp.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import net.syvavia.automationapp.view.fragment.CalendarSingleMonth;

public class CalendarMonthViewPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "CalendarMonthViewPagerAdapter";
    private int measuredWidth;
    private int measuredHeight;
    ArrayList<String> months;

    public CalendarMonthViewPagerAdapter(FragmentManager fm, ArrayList<String> months, int measuredWidth, int measuredHeight) {
        super(fm);
        this.months = months;
        this.measuredWidth = measuredWidth;
        this.measuredHeight = measuredHeight;
    }


    /**
     * Builds a new page on every call and caches nothing here; FragmentStatePagerAdapter calls it
     * whenever it needs a page it has not kept or restored.
     */
    @Override
    public Fragment getItem(int position) {
        CalendarSingleMonth page = new CalendarSingleMonth();
        Bundle args = new Bundle();
        args.putString("Date", months.get(position));
        args.putInt("MeasuredHeight", measuredHeight);
        args.putInt("MeasuredWidth", measuredWidth);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return months.size();
    }
}
