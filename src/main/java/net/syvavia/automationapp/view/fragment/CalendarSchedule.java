/*
 * Shows the calendar's flat list of month headers, week rows and day entries as a vertical
 * scrolling list, and keeps the host activity in step with what is at the top. The list is the
 * activity's own calendar data, which the adapter also receives, so moveToDate edits it in place
 * and reports each removal or insertion to the adapter before scrolling. While the user scrolls,
 * the first visible entry sets the activity's proposed event date and times, and the nearest month
 * header at or above it drives the month pager and the title. eventAdded reloads the adapter from
 * that same list.
 */
package net.syvavia.automationapp.view.fragment;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yayandroid.parallaxrecyclerview.ParallaxRecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.CalendarParallaxRecyclerAdapter;
import net.syvavia.automationapp.model.CalendarDay;
import net.syvavia.automationapp.model.CalendarEvent;
import net.syvavia.automationapp.model.CalendarMonth;
import net.syvavia.automationapp.model.CalendarWeek;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.utility.calendar.PersianCalendar;
import net.syvavia.automationapp.view.activity.CalendarActivity;
import net.syvavia.automationapp.view.listener.CalendarDateListener;

public class CalendarSchedule extends Fragment implements CalendarDateListener {

    ParallaxRecyclerView calendarList;
    CalendarActivity activity;
    private LinearLayoutManager calendarListLayoutManager;
    private CalendarParallaxRecyclerAdapter calendarListAdapter;
    /**
     * Held false only for the length of the setMonthViewData call in the scroll listener, and set
     * true again right after it.
     */
    private boolean monthPagerShouldScrollList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendar_schedule, null);

        activity = (CalendarActivity) getActivity();
        calendarList = (ParallaxRecyclerView) rootView.findViewById(R.id.lst_calendar_schedule);

        // The custom manager makes smooth scrolls finish with the target row at the top of the
        // list rather than at the nearest edge.
        calendarListLayoutManager = new LinearLayoutManagerWithSmoothScroller(activity, LinearLayoutManager.VERTICAL, false);
        calendarListAdapter = new CalendarParallaxRecyclerAdapter(activity, activity, activity.getCalendarData());

        calendarList.setHasFixedSize(true);
        // Keeps up to 100 off-screen rows built, trading memory for fewer rebinds while scrolling.
        calendarList.setItemViewCacheSize(100);
        calendarList.setDrawingCacheEnabled(true);
        calendarList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        calendarList.setLayoutManager(calendarListLayoutManager);
        calendarList.setAdapter(calendarListAdapter);

        calendarList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Returns -1 when no item is laid out, which the range check below turns into an
                // early return.
                int newPosition = calendarListLayoutManager.findFirstVisibleItemPosition();
                ArrayList<Object> localCalendarData = activity.getCalendarData();
                if (newPosition > localCalendarData.size() || newPosition < 0)
                    return;

                Object currentEntry = localCalendarData.get(newPosition);
                if (currentEntry instanceof CalendarMonth) {
                    CalendarMonth calendarMonth = (CalendarMonth) currentEntry;
                    // A month header proposes day 1 of that month as the new event's date.
                    PersianCalendar displayDate = PersianCalendar.newInstance(calendarMonth.getYear(), calendarMonth.getNumber(), 1);
                    activity.setEventDate(Utilities.getPersianDateString(displayDate));
                    // Each entry kind resets the proposed event to the same one-hour slot, 12:00
                    // to 13:00.
                    activity.setEventStartTime("12:00");
                    activity.setEventEndTime("13:00");
                } else if (currentEntry instanceof CalendarWeek) {
                    activity.setEventDate(((CalendarWeek) currentEntry).getStartDate());
                    activity.setEventStartTime("12:00");
                    activity.setEventEndTime("13:00");
                } else if (currentEntry instanceof CalendarDay) {
                    activity.setEventDate(((CalendarDay) currentEntry).getDate());
                    activity.setEventStartTime("12:00");
                    activity.setEventEndTime("13:00");
                }

                // walk back to the month header that owns the first visible item
                currentEntry = localCalendarData.get(newPosition);
                // Walks backwards to the owning header. For example, with [Month, Week, Day, Day]
                // and index 3 on top, it stops at index 0. If index 0 is not a month, the walk
                // ends there without finding one.
                while (newPosition > 0 && !(currentEntry instanceof CalendarMonth))
                    currentEntry = localCalendarData.get(--newPosition);

                // Only a month header found by the walk updates the pager and title.
                if (currentEntry instanceof CalendarMonth) {
                    CalendarMonth calendarMonth = (CalendarMonth) currentEntry;
                    monthPagerShouldScrollList = false;
                    activity.setMonthViewData(calendarMonth.getYear(), calendarMonth.getNumber());
                    monthPagerShouldScrollList = true;
                    // The year is added to the title only for months outside today's Iranian year,
                    // and digits are turned into Persian numerals.
                    if (calendarMonth.getYear() != activity.getTodayDateObject().getIranianYear())
                        activity.setTitleText(
                                Utilities.numbersToPersian(
                                        String.format(
                                                Locale.getDefault(), "%s %d",
                                                calendarMonth.getName(), calendarMonth.getYear()
                                        )
                                )
                        );
                    else activity.setTitleText(Utilities.numbersToPersian(String.format(Locale.getDefault(), "%s", calendarMonth.getName())));
                }
            }
        });

        // The first display jumps to today, which also prunes empty days through moveToDate.
        moveToDate(activity.getTodayDateString());

        return rootView;
    }

    @Override
    public void moveToDate(String date) {
        // The first pass removes each day that has no events and is not today, whatever the target
        // date. The i-- re-checks the index that the removal shifted down.
        for (int i = 0; i < activity.getCalendarData().size(); i++) {
            if (activity.getCalendarData().get(i) instanceof CalendarDay) {
                CalendarDay day = (CalendarDay) activity.getCalendarData().get(i);
                if (!day.getDate().equals(activity.getTodayDateString()) && (day.getEvents() == null || day.getEvents().isEmpty())) {
                    activity.getCalendarData().remove(i);
                    calendarListAdapter.notifyItemRemoved(i);
                    i--;
                }
            }
        }

        ArrayList<Object> localCalendarData;
        int e = 0;
        // This finds the first week whose start and end strings bound the date. The comparison is
        // by text, so it holds only for date strings whose text order matches calendar order.
        for (; e < activity.getCalendarData().size(); e++) {
            if (activity.getCalendarData().get(e) instanceof CalendarWeek) {
                CalendarWeek currentWeek = (CalendarWeek) activity.getCalendarData().get(e);
                if (currentWeek.getStartDate().compareTo(date) <= 0 && currentWeek.getEndDate().compareTo(date) >= 0) {
                    // If the matching week is the last entry, a new empty day is appended after it
                    // and becomes the scroll target.
                    if (e == activity.getCalendarData().size() - 1) {
                        activity.getCalendarData().add(new CalendarDay(date, new ArrayList<CalendarEvent>()));
                        calendarListAdapter.notifyItemInserted(activity.getCalendarData().size() - 1);
                        e++;
                        break;
                    } else {
                        // Scans forward from the entry after the week. It stops at the first later
                        // day, at the next week, or at a month header whose number is above the
                        // date's month, which is its second "/" field. A day with exactly this
                        // date is scrolled to directly and nothing is inserted.
                        int d = e + 1;
                        while (d < activity.getCalendarData().size()) {
                            Object thisEntry = activity.getCalendarData().get(d);
                            if (thisEntry instanceof CalendarDay) {
                                if (((CalendarDay) thisEntry).getDate().compareTo(date) > 0)
                                    break;
                                else if (((CalendarDay) thisEntry).getDate().equals(date)) {
                                    e = d;
                                    calendarList.stopScroll();
                                    calendarListLayoutManager.scrollToPositionWithOffset(e, 0);
                                    return;
                                }
                            } else if (thisEntry instanceof CalendarWeek) {
                                break;
                            } else if (thisEntry instanceof CalendarMonth && ((CalendarMonth) thisEntry).getNumber() > Integer.parseInt(date.split("/")[1]))
                                break;
                            d++;
                        }
                        localCalendarData = activity.getCalendarData();
                        // The empty day goes in at the stop index, so it lands before whatever
                        // ended the scan or at the end of the list. For example, with the week at
                        // 4, an earlier day at 5 and a later day at 6, it is inserted at 6.
                        localCalendarData.add(d, new CalendarDay(date, new ArrayList<CalendarEvent>()));
                        calendarListAdapter.notifyItemInserted(d);
                        e = d;
                        break;
                    }
                }

            }
        }
        // no week contains the date: scroll to the top
        if (e >= activity.getCalendarData().size())
            e = 0;
        // Stopping any fling first keeps it from carrying the list away after the jump, and offset
        // 0 puts the target entry at the top.
        calendarList.stopScroll();
        calendarListLayoutManager.scrollToPositionWithOffset(e, 0);

    }

    /**
     * Rebuilds the adapter's contents from the activity's current calendar list, clearing it first
     * without a change notification.
     */
    public void eventAdded() {
        calendarListAdapter.removeAllNoNotify();
        calendarListAdapter.addAll(activity.getCalendarData());
    }

    /**
     * A vertical layout manager whose smooth scrolls always snap the target to the start.
     */
    private static class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

        Context context;

        LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
            this.context = context;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(context);
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private class TopSnappedSmoothScroller extends LinearSmoothScroller {

            TopSnappedSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the outer manager so the scroller knows which direction to move
                // when the target row is not laid out yet.
                return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the target's top with the list's top.
                return SNAP_TO_START;
            }
        }
    }
}
