/*
 * Shows a pager of Persian months for a window from ten years before to ten years after the
 * current Persian year. Each entry is a "yyyy/mm" key, and the keys are stored newest first. The
 * adapter is built only at the first global layout, once the pager has a measured size.
 * `moveToDate` moves to the month whose key matches the start of a date string.
 */
package net.syvavia.automationapp.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Locale;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.CalendarMonthViewPagerAdapter;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.utility.calendar.PersianCalendar;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.listener.CalendarDateListener;

public class CalendarMonthView extends Fragment implements CalendarDateListener {
    CustomActivity activity;

    private static final String TAG = "CalendarMonthView";
    boolean layedOut = false;
    private CalendarMonthViewPagerAdapter pagerAdapter;
    private ViewPager monthPager;
    private ArrayList<String> monthsList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        activity = (CustomActivity) getActivity();
        View inf = inflater.inflate(R.layout.fragment_calendar_month_view, null);
        monthPager = (ViewPager) inf.findViewById(R.id.pgr_calendar_monthview_pager);
        monthsList = new ArrayList<>();
        final PersianCalendar pc = new PersianCalendar();

        // 21 years times 12 months gives 252 keys. Each key is inserted at index 0, so index 0
        // holds month 12 of the latest year and the last index holds month 1 of the earliest year.
        for (int i = -10; i <= 10; i++) {
            for (int j = 1; j <= 12; j++) {
                monthsList.add(0, String.format(Locale.getDefault(), "%04d/%02d", pc.getIranianYear() + i, j));
            }
        }

        // The pager's measured size is zero before layout, so the adapter waits for this callback.
        // The listener stays registered and fires on every layout, and `layedOut` keeps it to one
        // run.
        monthPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!layedOut) {
                    layedOut = true;
                    pagerAdapter =
                            new CalendarMonthViewPagerAdapter(CalendarMonthView.this.getChildFragmentManager(), monthsList,
                                    monthPager.getMeasuredWidth(),
                                    monthPager.getMeasuredHeight() - (Utilities.ImageUtil.dptoPx(activity, 24)));
                    monthPager.setOffscreenPageLimit(0);
                    monthPager.setAdapter(pagerAdapter);
                    // The key uses the same format as the list. A missing key gives -1, which
                    // `ViewPager` clamps to the first item.
                    int index = monthsList.indexOf(String.format(Locale.getDefault(), "%04d/%02d", pc.getIranianYear(), pc.getIranianMonth()));
                    monthPager.setCurrentItem(index);
                }
            }
        });


        activity.setViewGroupFonts((ViewGroup) inf);

        return inf;
    }

    @Override
    public void moveToDate(String date) {
        // just change the viewpager position
        int index = monthsList.indexOf(date.substring(0, 7));
        // The first seven characters must match a "yyyy/mm" key; a shorter string throws, and no
        // match gives -1.
        monthPager.setCurrentItem(index, true);
    }
}
