/*
 * One page of a month grid. It takes its "year/month/..." date and its pixel size from saved state
 * or arguments. A background task builds a 6 by 7 grid of day cells and passes each finished cell
 * to the UI thread to be added. Each cell shows its day number, greys out days outside the month,
 * lists event titles and opens the day view on click. When the page becomes visible, it sends its
 * year, month and month name to the activity. The activity's monthDisplayed flag is true from view
 * creation until onDestroyView.
 */
package net.syvavia.automationapp.view.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.UUID;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.CalendarEvent;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.utility.calendar.PersianCalendar;
import net.syvavia.automationapp.view.activity.CalendarActivity;

public class CalendarSingleMonth extends Fragment {

    private static final String TAG = "CalendarSingleMonth";

    private CalendarActivity activity;
    private String date;
    private int measuredHeight;
    private int measuredWidth;
    private Integer year;
    private Integer month;
    private String[][] dates;
    private View viewParent;
    private RelativeLayout daysGrid;
    private DaysTask daysTask;
    boolean filledMonthDays = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without saved state, the arguments bundle must supply the same three keys that
        // onSaveInstanceState writes.
        if (savedInstanceState == null)
            savedInstanceState = getArguments();

        date = savedInstanceState.getString("Date");
        measuredHeight = savedInstanceState.getInt("MeasuredHeight");
        measuredWidth = savedInstanceState.getInt("MeasuredWidth");

        // The first call inflates the view and parses the date. Later calls on the same instance
        // reuse the view and grid.
        if (viewParent == null)
            initiateView();
        else {
            // an AsyncTask runs only once, so lay out again with a fresh one
            daysTask = new DaysTask();
            // The argument order must match the params layout documented in
            // DaysTask.doInBackground.
            daysTask.execute(year, month, measuredWidth, measuredHeight, daysGrid, activity, dates);
        }
        return viewParent;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only once a date is known. For example, "1399/5/10" gives year 1399 and month 5,
        // and the month name is looked up from day 1 of that month.
        if (isVisibleToUser && !Utilities.isNullOrEmpty(date)) {
            int tYear, tMonth;
            tMonth = Integer.valueOf(date.split("/")[1]);
            tYear = Integer.valueOf(date.split("/")[0]);
            PersianCalendar pc = PersianCalendar.newInstance(tYear, tMonth, 1);
            activity.setMonthViewDataWithTitle(tYear, tMonth, Globals.Constants.PERSIAN_MONTHS[pc.getIranianMonth()]);
        }
    }

    private void initiateView() {
        activity = (CalendarActivity) getActivity();
        // Reset to false in onDestroyView.
        activity.monthDisplayed = true;
        viewParent = activity.getLayoutInflater().inflate(R.layout.calendar_month_view_singlemonth, null);
        // year, month, dates and daysGrid are assigned only when a date was given.
        if (date != null) {
            year = Integer.valueOf(date.split("/")[0]);
            month = Integer.valueOf(date.split("/")[1]);
            // Six rows of seven cover any month of up to 31 days. The worst case is a start in the
            // seventh column: 6 leading cells plus 31 days is 37, which is within 42.
            dates = new String[6][7];
            daysGrid = (RelativeLayout) viewParent.findViewById(R.id.lay_calendar_monthview_days);
        }

        // A plain execute runs tasks one after another on AsyncTask's serial executor, so pages
        // lay out in turn.
        daysTask = new DaysTask();
        daysTask.execute(year, month, measuredWidth, measuredHeight, daysGrid, activity, dates);

        activity.setViewGroupFonts((ViewGroup) viewParent.findViewById(R.id.lay_calendar_monthview_weekdaytitles));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("Date", date);
        outState.putInt("MeasuredHeight", measuredHeight);
        outState.putInt("MeasuredWidth", measuredWidth);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.monthDisplayed = false;
        Runtime.getRuntime().gc();
        try {
            // Cancels with interruption and ignores any exception raised while doing so.
            daysTask.cancel(true);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    /**
     * Static, so it holds no reference to the fragment; every input arrives through params.
     */
    static class DaysTask extends AsyncTask<Object, Object, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            /*
                params[0] : monthYear
                params[1] : monthNumber
                params[2] : totalWidth
                params[3] : totalHeight
                params[4] : grid
                params[5] : activity
                params[6] : dates
             */

            try {

                int monthYear = (Integer) params[0];
                int monthNumber = (Integer) params[1];
                Log.e(TAG, "doInBackground: starting to lay out for " + monthYear + "/" + monthNumber);
                int totalWidth = (Integer) params[2];
                int totalHeight = (Integer) params[3];
                final ViewGroup grid = (ViewGroup) params[4];
                final CalendarActivity activity = (CalendarActivity) params[5];
                final String[][] dates = (String[][]) params[6];

                PersianCalendar pc = new PersianCalendar();
                pc.setIranianDate(monthYear, monthNumber, 1);
                int firstDay = pc.getIranianDayOfWeek();
                pc = pc.clone();
                // Steps back to the start of the week. If day 1 falls on weekday 3, the calendar
                // goes back 2 days, so the first two cells show the previous month.
                pc.nextDay(-(firstDay - 1));
                int[] dayNumber = new int[1];
                int[] monthNumber2 = new int[1];

                // Posted before any cell is published. Both posts go to the main thread's queue in
                // order, so old cells are cleared before new ones are added.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        grid.removeAllViews();
                    }
                });

                int[][] viewIds = new int[6][7];

                for (int i = 0; i < 6; i++) {
                    for (int j = 0; j < 7; j++) {
                        View addedView = activity.getLayoutInflater().inflate(R.layout.calendar_month_view_singleday, null);
                        // The ids only need to differ within this grid so the RelativeLayout rules
                        // below can refer to neighbouring cells.
                        int viewId = Math.abs(UUID.randomUUID().hashCode());
                        addedView.setId(viewId);
                        viewIds[i][j] = viewId;
                        // Integer division gives each cell a seventh of the width and a sixth of
                        // the height. For example, 700 by 600 gives 100 by 100 cells, and any
                        // remainder pixels are left unused.
                        RelativeLayout.LayoutParams addedLayout = new RelativeLayout.LayoutParams(totalWidth / 7, totalHeight / 6);
                        // The layout runs right to left. The first cell is pinned top-right, each
                        // later cell in row 0 sits left of the one before, and each later row sits
                        // below the cell above it, right-aligned with it.
                        if (i == 0) {
                            if (j == 0) {
                                addedLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                                addedLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            } else {
                                addedLayout.addRule(RelativeLayout.ALIGN_TOP, viewIds[i][j - 1]);
                                addedLayout.addRule(RelativeLayout.LEFT_OF, viewIds[i][j - 1]);
                            }
                        } else {
                            addedLayout.addRule(RelativeLayout.BELOW, viewIds[i - 1][j]);
                            addedLayout.addRule(RelativeLayout.ALIGN_RIGHT, viewIds[i - 1][j]);
                        }
                        addedView.setLayoutParams(addedLayout);
                        TextView tvDay = (TextView) addedView.findViewById(R.id.txt_singleday_number);
                        // The date is read before the calendar is advanced. Its third "/" field
                        // gives the number shown, and its second field marks days outside the
                        // month.
                        dates[i][j] = Utilities.getPersianDateString(pc);
                        dayNumber[0] = Integer.valueOf(dates[i][j].split("/")[2]);
                        monthNumber2[0] = Integer.valueOf(dates[i][j].split("/")[1]);
                        tvDay.setText(Utilities.numbersToPersian(String.valueOf(dayNumber[0])));
                        if (monthNumber2[0] != monthNumber) {
                            tvDay.setTextColor(Color.parseColor("#e1e1e1"));
                        }
                        pc.nextDay();

                        activity.setViewGroupFonts((ViewGroup) addedView);

                        addedView.setClickable(true);
                        final int index_i = i;
                        final int index_j = j;
                        final View tempView = addedView;
                        addedView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reads the shared dates array at click time; this loop fills it.
                                String newDate = dates[index_i][index_j];
                                activity.moveToDayView(newDate);
                            }
                        });

                        String newDate = dates[i][j];
                        List<CalendarEvent> eventsList = activity.getCalendarEvents(newDate);

                        if (eventsList.size() > 0) {
                            TextView[] eventViews = {
                                    (TextView) tempView.findViewById(R.id.txt_singleday_e2),
                                    (TextView) tempView.findViewById(R.id.txt_singleday_e3),
                                    (TextView) tempView.findViewById(R.id.txt_singleday_e4),
                            };
                            // Up to three titles fill the first three slots; two events, for
                            // example, show only e2 and e3.
                            for (int a = 0; a < Math.min(eventsList.size(), 3); a++) {
                                eventViews[a].setVisibility(View.VISIBLE);
                                eventViews[a].setText(eventsList.get(a).getTitle());
                            }
                            // With exactly four events, the fourth title goes in the last slot and
                            // the more icon is hidden. With five or more, the last slot shows only
                            // the more icon.
                            if (eventsList.size() >= 4) {
                                FrameLayout where = (FrameLayout) tempView.findViewById(R.id.lay_singleday_last);
                                where.setVisibility(View.VISIBLE);
                                TextView eventView = (TextView) tempView.findViewById(R.id.txt_singleday_e5);
                                ImageView moreView = (ImageView) tempView.findViewById(R.id.img_singleday_event_more);
                                if (eventsList.size() == 4) {
                                    moreView.setVisibility(View.INVISIBLE);
                                    eventView.setText(eventsList.get(3).getTitle());
                                } else eventView.setVisibility(View.INVISIBLE);
                            }
                        }

                        // Passes the finished cell and its grid to onProgressUpdate, which adds
                        // the cell on the UI thread.
                        publishProgress(tempView, grid);
                    }
                }
            } catch (ClassCastException e) {
                // A wrong type in params ends the layout early, and cells already published stay
                // in the grid.
                Log.e(TAG, "doInBackground: ", e);
            }
            System.gc();
            return null;
        }

        /**
         * Runs on the UI thread: values[0] is a cell and values[1] is the grid it joins.
         */
        @Override
        protected void onProgressUpdate(Object... values) {
            ((ViewGroup) values[1]).addView((View) values[0]);
        }
    }

}
