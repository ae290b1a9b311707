/*
 * Shows one month of the Iranian calendar as a grid of weekday initials, blank lead-in cells and
 * day numbers, and reports a tapped day's date to a listener. The year and month come from the
 * fragment arguments, while the colors and the header flag come from newInstance and travel
 * through saved state. onCreateView starts an AsyncTask that builds the DatePickerObject list and
 * one inflated view and holder per entry in the background, then adds each view to the grid on the
 * main thread as it is published. bindItemToHolder draws a cell from its data object, and both
 * taps and setSelectedDate change the selected flags and rebind the cells affected.
 */
package net.syvavia.automationapp.view.fragment;

import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.CalendarMonthDaysAdapter;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.utility.calendar.PersianCalendar;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.listener.MonthPagerDateSelectedListener;

public class MonthPickerAdapter extends Fragment
{
    private static final String TAG = "MonthPicker";
    /**
     * Computed once, when the class loads, and used only to underline today's cell.
     */
    private static final String TODAY = Utilities.getTodayPersianDate();
    private int year, month;
    /**
     * Number of blank cells placed before day 1.
     */
    private int emptyDays;
    GridLayout daysList;
    /**
     * views and itemHolders run parallel to data: entry i is drawn by views[i] through
     * itemHolders[i].
     */
    private View[] views;
    private ArrayList<DatePickerObject> data;
    private CustomActivity activity;
    /**
     * Walks day by day through the month while the cells are built.
     */
    private PersianCalendar startDay;
    private MonthPagerDateSelectedListener monthPagerDateSelectedListener;
    private boolean headerVisible;
    private boolean hasColors;
    /**
     * The two text colors are color resource IDs resolved with ContextCompat.getColor; the
     * background is a drawable ID, with -1 meaning the default oval.
     */
    private int defaultTextColor;
    private int selectedTextColor;
    private int selectedItemBackgroundResource;
    private MonthDayItemViewHolder[] itemHolders;
    private AsyncTask<Void,View,Void> showDays;
    CalendarMonthDaysAdapter monthDaysAdapter;

    /**
     * The listener lives only in a field. The colors and the header flag are the values written
     * to saved state.
     */
    public static MonthPickerAdapter newInstance(MonthPagerDateSelectedListener monthPagerDateSelectedListener)
    {
        MonthPickerAdapter fragment = new MonthPickerAdapter();
        fragment.monthPagerDateSelectedListener = monthPagerDateSelectedListener;
        fragment.headerVisible = true;
        /**
         * Showing default or custom text colors and background resource ID
         */
        fragment.hasColors = false;
        return fragment;
    }

    public static MonthPickerAdapter newInstance(MonthPagerDateSelectedListener monthPagerDateSelectedListener, int defaultTextColor, int selectedTextColor, int selectedItemBackgroundResource, boolean headerVisible)
    {
        // Starts from the plain factory, so the listener is set, then switches to the given colors
        // and header flag.
        MonthPickerAdapter fragment = newInstance(monthPagerDateSelectedListener);
        fragment.defaultTextColor = defaultTextColor;
        fragment.selectedTextColor = selectedTextColor;
        fragment.selectedItemBackgroundResource = selectedItemBackgroundResource;
        fragment.hasColors = true;
        fragment.headerVisible = headerVisible;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.calendar_month_day_list, null);
        // The arguments must hold Year and Month.
        year = getArguments().getInt("Year");
        month = getArguments().getInt("Month");
        // On first creation the factory's fields are packed into a new bundle, so the reading code
        // below serves both first creation and restore.
        if (savedInstanceState == null)
        {
            savedInstanceState = new Bundle();
            savedInstanceState.putBoolean("hasColors", hasColors);
            savedInstanceState.putBoolean("headerVisible", headerVisible);
            if (hasColors)
            {
                savedInstanceState.putInt("defaultTextColor", defaultTextColor);
                savedInstanceState.putInt("selectedTextColor", selectedTextColor);
                savedInstanceState.putInt("selectedItemBackgroundResource", selectedItemBackgroundResource);
            }
        }
        hasColors = savedInstanceState.getBoolean("hasColors");
        headerVisible = savedInstanceState.getBoolean("headerVisible");
        if (hasColors)
        {
            defaultTextColor = savedInstanceState.getInt("defaultTextColor");
            selectedTextColor = savedInstanceState.getInt("selectedTextColor");
            selectedItemBackgroundResource = savedInstanceState.getInt("selectedItemBackgroundResource");
        }
        activity = (CustomActivity) getActivity();
        // Without custom colors the defaults replace whatever the bundle held.
        if (!hasColors)
        {
            defaultTextColor = R.color.textBlack;
            selectedTextColor = android.R.color.white;
            selectedItemBackgroundResource = -1;
        }
        daysList = (GridLayout) v.findViewById(R.id.lst_calendar_month_days);
        showDays = new AsyncTask<Void, View, Void>()
        {
            @Override
            protected void onPreExecute()
            {
                // Clears cells from any earlier run before new ones are published.
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        daysList.removeAllViews();
                    }
                });
            }

            @Override
            protected Void doInBackground(Void... params)
            {
                try
                {
                    String[] weekDays = getActivity().getResources().getStringArray(R.array.week_day_initials);
                    startDay = PersianCalendar.newInstance(year, month, 1);

                    data = new ArrayList<>();
                    // Example: a first day whose getIranianDayOfWeek is 3 gets two blank cells in
                    // front of it.
                    emptyDays = startDay.getIranianDayOfWeek() - 1;

                    // One header cell per string in the resource array; header cells have no date
                    // and cannot be clicked.
                    for (String wDay : weekDays)
                        data.add(new DatePickerObject(false, null, wDay));

                    for (int i = 0; i < emptyDays; i++)
                        data.add(new DatePickerObject(false, null, ""));

                    // Stops once nextDay moves into the following month, so each day of the month
                    // gets one cell.
                    while (startDay.getIranianMonth() == month)
                    {
                        String todayPersianDate = Utilities.getTodayPersianDate();
                        DatePickerObject datePickerObject = new DatePickerObject(true, Utilities.getPersianDateString(startDay), String.valueOf(startDay.getIranianDay()));
                        // Today starts selected, found by exact string match against
                        // getPersianDateString output.
                        datePickerObject.selected = datePickerObject.date.equals(todayPersianDate);
                        data.add(datePickerObject);
                        startDay.nextDay();
                    }
                    itemHolders = new MonthDayItemViewHolder[data.size()];
                    views = new View[data.size()];
                    for (int index = 0; index < data.size(); index++)
                    {
                        views[index] = getActivity().getLayoutInflater().inflate(R.layout.calendar_month_day_item, null);
                        if (itemHolders[index] == null)
                        {
                            itemHolders[index] = new MonthDayItemViewHolder(views[index]);
                            bindItemToHolder(itemHolders[index], index);
                        }
                        // Each view is handed to the main thread as soon as it is bound, so the
                        // grid fills cell by cell in data order.
                        publishProgress(views[index]);
                    }
                }
                catch (Exception e)
                {
                    // A failure leaves the grid with whichever cells were already published.
                    Log.e(TAG, "Building month days failed", e);
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(final View... values)
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        for (View view : values)
                        {
                            daysList.addView(view);
                        }
                    }
                });
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
            }
        };
        showDays.execute();
        TextView title = (TextView) v.findViewById(R.id.txt_monthpicker_name);
        // Title is the month name and year, with Persian numerals.
        title.setText(Utilities.numbersToPersian(String.format(Locale.getDefault(), "%s %d", Globals.Constants.PERSIAN_MONTHS[month], year)));
        v.findViewById(R.id.lay_monthpicker_header).setVisibility(headerVisible ? View.VISIBLE : View.GONE);
        ((JSONActivity) getActivity()).setViewGroupFonts((ViewGroup) v);
        return v;
    }

    private void bindItemToHolder(MonthDayItemViewHolder holder, final int index)
    {
        // Both colors are reset first, so a cell that loses its selection drops its highlight when
        // rebound.
        holder.text.setTextColor(ContextCompat.getColor(activity, defaultTextColor));
        holder.back.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
        if (data.get(index).selected)
        {
            holder.text.setTextColor(ContextCompat.getColor(activity, selectedTextColor));
            // -1 selects the default accent oval; any other value is used as the drawable ID.
            holder.back.setBackgroundResource(selectedItemBackgroundResource == -1 ? R.drawable.accent_oval_bg : selectedItemBackgroundResource);
        }
        holder.text.setText(Utilities.numbersToPersian(data.get(index).content));
        // The listener is replaced on every rebind, and only day cells react to it.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (data.get(index).clickable)
                {
                    data.get(index).selected = true;
                    // Clears and rebinds every other selected cell, so at most one day in this
                    // month stays selected.
                    for (int i = 0; i < data.size(); i++)
                        if (i != index && data.get(i).selected)
                        {
                            data.get(i).selected = false;
                            bindItemToHolder(itemHolders[i], i);
                        }
                    bindItemToHolder(itemHolders[index], index);
                    // Only newInstance sets the listener, so a fragment the system recreates has
                    // none and just updates its own cells.
                    if (monthPagerDateSelectedListener != null)
                        monthPagerDateSelectedListener.onMonthPagerDateSelected(data.get(index).date);
                }
            }
        });
        activity.setViewGroupFonts((ViewGroup) holder.itemView);
        // Today's underline is only ever added, so it stays through later rebinds.
        if (data.get(index).clickable && data.get(index).date.equals(TODAY))
            holder.text.setPaintFlags(holder.text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // All five values are written, including the defaults when hasColors is false.
        outState.putBoolean("hasColors", hasColors);
        outState.putBoolean("headerVisible", headerVisible);
        outState.putInt("selectedItemBackgroundResource", selectedItemBackgroundResource);
        outState.putInt("selectedTextColor", selectedTextColor);
        outState.putInt("defaultTextColor", defaultTextColor);
    }

    /**
     * Ignores dates outside this month. Matching uses exact string equality, so the format must
     * match Utilities.getPersianDateString. The data flags change and built cells are rebound.
     */
    public void setSelectedDate(String selectedDate)
    {
        int[] dateArray = Utilities.stringSplitter(selectedDate, "/");
        // Both year and month must match this page.
        if (dateArray != null && dateArray[0] == this.year && dateArray[1] == this.month)
        {
            for (int i = 0; i < data.size(); i++)
            {
                DatePickerObject object = data.get(i);
                // Header and blank cells have a null date and are always cleared.
                object.selected = object.date == null ? false : object.date.equals(selectedDate);
                // Holders may not exist yet while the background task is still building, so only
                // built cells are rebound.
                if (itemHolders != null && i < itemHolders.length && itemHolders[i] != null)
                    bindItemToHolder(itemHolders[i], i);
            }
            Log.e(TAG, "setSelectedDate: notify Called " + Calendar.getInstance().getTimeInMillis());
        }
    }

    /**
     * Used here only to hold the day-number text and background image of a cell; no RecyclerView
     * appears in this class.
     */
    class MonthDayItemViewHolder extends RecyclerView.ViewHolder
    {
        TextView text;
        ImageView back;

        MonthDayItemViewHolder(View itemView)
        {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.txt_calendar_month_day_item_number);
            back = (ImageView) itemView.findViewById(R.id.vw_calendar_month_day_item_background);
        }
    }

    /**
     * Only day cells are clickable and have a date; header and blank cells just show their content
     * text.
     */
    private static class DatePickerObject
    {
        private boolean clickable;
        private String date;
        private String content;
        private boolean selected;

        private DatePickerObject(boolean clickable, String date, @NonNull String content)
        {
            this.clickable = clickable;
            this.date = date;
            this.content = content;
        }
    }
}
