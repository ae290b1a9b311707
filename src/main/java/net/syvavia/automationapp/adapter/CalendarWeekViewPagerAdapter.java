/*
 * Gives a ViewPager one new week fragment per CalendarWeek and passes the week's start and end
 * dates as the "StartDate" and "EndDate" string arguments. The page count is the size of the list.
 */
package net.syvavia.automationapp.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import net.syvavia.automationapp.model.CalendarWeek;

public class CalendarWeekViewPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<CalendarWeek> weeks;

    public CalendarWeekViewPagerAdapter(FragmentManager fm, ArrayList<CalendarWeek> weeks) {
        super(fm);
        this.weeks = weeks;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment class has the same simple name as the model class, so it is written with
        // its full package name.
        net.syvavia.automationapp.view.fragment.CalendarWeek calendarWeek = new net.syvavia.automationapp.view.fragment.CalendarWeek();
        Bundle args = new Bundle();
        args.putString("StartDate", weeks.get(position).getStartDate());
        args.putString("EndDate", weeks.get(position).getEndDate());
        calendarWeek.setArguments(args);
        return calendarWeek;
    }

    @Override
    public int getCount() {
        return weeks.size();
    }
}
