/*
 * Lays out one Persian calendar month as RecyclerView cells: a row of week-day initials, blank
 * cells up to the first weekday, then one clickable cell per day. Cells are built on a background
 * thread and published on the main thread, so the grid is empty until then. Tapping a day makes it
 * the only selected cell and reports its date string to the listener, and setSelectedDate moves
 * the selection from outside.
 */
package net.syvavia.automationapp.adapter;

import android.graphics.Paint;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.utility.calendar.PersianCalendar;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.listener.MonthPagerDateSelectedListener;

public class CalendarMonthDaysAdapter extends RecyclerView.Adapter<CalendarMonthDaysAdapter.MonthDayItemViewHolder> {
    /**
     * Computed once when the class loads and used only for the underline; the initial selection
     * instead compares against a date read inside the task.
     */
    private static final String TODAY = Utilities.getTodayPersianDate();
    private static final String TAG = "DaysAdapter";
    private JSONActivity activity;
    private int emptyDays;
    private PersianCalendar startDay;
    List<DatePickerObject> data;
    private MonthPagerDateSelectedListener dateSelectedListener;
    private int defaultTextColor;
    private int selectedTextColor;
    private int selectedItemBackgroundResource;

    public CalendarMonthDaysAdapter(JSONActivity activity, int year, final int month,
                                    final MonthPagerDateSelectedListener dateSelectedListener) {
        this.activity = activity;
        this.dateSelectedListener = dateSelectedListener;
        this.defaultTextColor = R.color.textBlack;
        this.selectedTextColor = android.R.color.white;
        this.selectedItemBackgroundResource = -1;
        startDay = new PersianCalendar();
        startDay.setIranianDate(year, month, 1);
        // The first day's weekday, counted from 1, minus one gives the leading blank cells: a
        // month starting on weekday 1 gets none, one starting on weekday 3 gets two.
        emptyDays = startDay.getIranianDayOfWeek() - 1;

        data = new ArrayList<>();

        new AsyncTask<Void, Void, Void>() {
            // Cells collect in a list owned by the task, and data changes only in onPostExecute on
            // the main thread, so the background thread never alters what the RecyclerView shows.
            private final List<DatePickerObject> cells = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... params) {
                String[] weekDaysInitials = activity.getResources().getStringArray(R.array.week_day_initials);
                for (String s : weekDaysInitials) {
                    cells.add(new DatePickerObject(false, null, s));
                }

                for (int i = 0; i < emptyDays; i++) {
                    cells.add(new DatePickerObject(false, null, ""));
                }

                // Advances startDay one day at a time until its month changes, leaving it on the
                // first day of the next month; today's cell starts out selected.
                while (startDay.getIranianMonth() == month) {
                    String todayPersianDate = Utilities.getTodayPersianDate();
                    DatePickerObject datePickerObject = new DatePickerObject(true,
                            Utilities.getPersianDateString(startDay), String.valueOf(startDay.getIranianDay()));
                    datePickerObject.selected = datePickerObject.date.equals(todayPersianDate);
                    cells.add(datePickerObject);
                    startDay.nextDay();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                data.addAll(cells);
                notifyDataSetChanged();
            }
        }.execute();

    }

    public CalendarMonthDaysAdapter(JSONActivity activity, int year, int month,
                                    final MonthPagerDateSelectedListener dateSelectedListener,
                                    final int defaultTextColor, final int selectedTextColor,
                                    final int selectedItemBackgroundResource) {
        // The background task is already running when this returns, but the colours set here are
        // read only when cells are bound.
        this(activity, year, month, dateSelectedListener);
        this.defaultTextColor = defaultTextColor;
        this.selectedTextColor = selectedTextColor;
        this.selectedItemBackgroundResource = selectedItemBackgroundResource;
    }

    @Override
    public MonthDayItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.calendar_month_day_item, null);
        return new MonthDayItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthDayItemViewHolder holder, final int position) {
        // Colours are reset first because holders are reused; without this a recycled holder would
        // keep another cell's selected look.
        holder.text.setTextColor(ContextCompat.getColor(activity, defaultTextColor));
        holder.back.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));

        if (data.get(position).selected) {
            holder.text.setTextColor(ContextCompat.getColor(activity, selectedTextColor));
            // -1 means no custom background was given, so the accent oval drawable is used.
            holder.back.setBackgroundResource(selectedItemBackgroundResource == -1 ? R.drawable.accent_oval_bg : selectedItemBackgroundResource);
        }
        holder.text.setText(Utilities.numbersToPersian(data.get(position).content));

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only day cells are clickable, since header and blank cells have a null date.
                // Every other selected cell is cleared and redrawn before the listener receives
                // the date.
                if (data.get(position).clickable) {
                    data.get(position).selected = true;
                    for (int i = 0; i < data.size(); i++) {
                        if (i != position && data.get(i).selected) {
                            data.get(i).selected = false;
                            notifyItemChanged(i);
                        }
                    }
                    notifyItemChanged(position);
                    dateSelectedListener.onMonthPagerDateSelected(data.get(position).date);
                }
            }
        });

        activity.setViewGroupFonts((ViewGroup) holder.itemView);
        // clickable is checked first because non-day cells have a null date; the else branch
        // removes an underline a recycled holder may still carry.
        if (data.get(position).clickable && data.get(position).date.equals(TODAY)) {
            holder.text.setPaintFlags(holder.text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            holder.text.setPaintFlags(holder.text.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Selects the cell whose date equals the given string and clears all others, so an unmatched
     * date leaves nothing selected; cells with a null date are never selected.
     */
    public void setSelectedDate(String date) {
        for (DatePickerObject datePickerObject : data) {
            datePickerObject.selected = (datePickerObject.date != null && datePickerObject.date.equals(date));
        }
        notifyDataSetChanged();
        Log.e(TAG, "setSelectedDate: notify Called " + Calendar.getInstance().getTimeInMillis());
    }

    class MonthDayItemViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView back;

        MonthDayItemViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.txt_calendar_month_day_item_number);
            back = (ImageView) itemView.findViewById(R.id.vw_calendar_month_day_item_background);
        }
    }

    private static class DatePickerObject {
        /**
         * True only for day cells, which are also the only cells with a date.
         */
        private boolean clickable;
        private boolean selected;
        private String date;
        private String content;

        private DatePickerObject(boolean clickable, String date, @NonNull String content) {
            this.clickable = clickable;
            this.date = date;
            this.content = content;
        }
    }
}
