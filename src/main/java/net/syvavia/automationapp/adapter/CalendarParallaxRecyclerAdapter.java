/*
 * Feeds a RecyclerView a flat, mixed list of CalendarMonth, CalendarWeek and CalendarDay objects
 * and picks one of three parallax row layouts for each item from its runtime type. Month rows show
 * a name and year over an image loaded with Glide. Week rows show a day range. Day rows rebuild
 * their event views on every bind, sorted with all-day events first, or show a placeholder that
 * starts event creation. Clicks call back into the CalendarActivity for navigation and editing.
 * The list is refilled by removeAllNoNotify followed by addAll, and addAll sends the one change
 * notification.
 */
package net.syvavia.automationapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yayandroid.parallaxrecyclerview.ParallaxViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.CalendarDay;
import net.syvavia.automationapp.model.CalendarEvent;
import net.syvavia.automationapp.model.CalendarMonth;
import net.syvavia.automationapp.model.CalendarWeek;
import net.syvavia.automationapp.model.DeviceCalendar;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.CalendarActivity;
import net.syvavia.automationapp.view.app;

public class CalendarParallaxRecyclerAdapter extends RecyclerView.Adapter {
    private static final String TAG = "CalendarAdapter";

    private CalendarActivity activity;
    /**
     * View type codes. Items must be one of the three model types: anything that is not a month or
     * a week is classed as DAY and cast to CalendarDay when bound.
     */
    private static final int MONTH = 1, WEEK = 2, DAY = 3;

    Context ctx;
    /**
     * Holds the caller's list by reference, so removeAllNoNotify and addAll change that same list
     * in place.
     */
    ArrayList<Object> items;

    public CalendarParallaxRecyclerAdapter(Context ctx, CalendarActivity activity, @NonNull ArrayList<Object> items) {
        this.activity = activity;
        this.items = items;
        this.ctx = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case MONTH:
                view = activity.getLayoutInflater().inflate(R.layout.calendar_item_month_header, null);
                return new MonthHeaderViewHolder(view);
            case WEEK:
                view = activity.getLayoutInflater().inflate(R.layout.calendar_item_week_header, null);
                return new WeekHeaderViewHolder(view);
            case DAY:
                view = activity.getLayoutInflater().inflate(R.layout.calendar_item_day_details, null);
                return new DayViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        return item instanceof CalendarMonth ? MONTH : (item instanceof CalendarWeek ? WEEK : DAY);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MonthHeaderViewHolder) {
            CalendarMonth month = (CalendarMonth) items.get(position);
            MonthHeaderViewHolder tmpHolder = (MonthHeaderViewHolder) holder;
            tmpHolder.txtName.setText(Utilities.numbersToPersian(String.format(Locale.getDefault(), "%s %d", month.getName(), month.getYear())));
            Glide.with(ctx).load(month.getImageResId()).into(tmpHolder.getBackgroundImage());
            tmpHolder.getBackgroundImage().centerCrop(true);
            tmpHolder.getBackgroundImage().reuse();
        } else if (holder instanceof WeekHeaderViewHolder) {
            CalendarWeek week = (CalendarWeek) items.get(position);
            WeekHeaderViewHolder tmpHolder = (WeekHeaderViewHolder) holder;
            // Dates are split on "/" and part 2 is read as the day number, so each date needs
            // three slash-separated parts with the day last. For example "a/b/07" gives 7. A
            // non-numeric part throws NumberFormatException.
            int startDateDay = Integer.parseInt(week.getStartDate().split("/")[2]);
            int endDateDay = Integer.parseInt(week.getEndDate().split("/")[2]);
            String startMonthName = week.getStartMonthName();
            // The end month name is printed only when it differs from the start month, with a
            // trailing space. A range inside one month formats as "M 3 - 9", and a range across
            // two months as "M 28 - N 4".
            String endMonthName = week.getEndMonthName().equals(startMonthName) ? "" : week.getEndMonthName() + " ";
            tmpHolder.text.setText(Utilities.numbersToPersian(String.format(Locale.getDefault(), "%s %d - %s%d", startMonthName, startDateDay, endMonthName, endDateDay)));
        } else if (holder instanceof DayViewHolder) {
            final CalendarDay day = (CalendarDay) items.get(position);
            final DayViewHolder tmpHolder = (DayViewHolder) holder;
            tmpHolder.number.setText(Utilities.numbersToPersian(String.valueOf(day.getDayOfMonthNumber())));
            tmpHolder.name.setText(Utilities.numbersToPersian(day.getDayOfWeekName()));
            // The listener is set again on every bind so that it captures the day now shown by
            // this recycled holder.
            tmpHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.setEventDate(day.getDate());
                    activity.moveToDayView(day.getDate());
                }
            });


            final List<CalendarEvent> events = day.getEvents();

            // A recycled holder still holds the event views of the day it showed before. Without
            // this clear, events from earlier binds would pile up.
            if (tmpHolder.events.getChildCount() > 0) {
                tmpHolder.events.removeAllViews();
            }
            if (events != null && events.size() > 0) {
                // Sorts the day's own event list in place. A higher getAllDay value comes first,
                // and equal values are ordered by title, so an event with allDay 1 comes before
                // one with 0, and two timed events are ordered alphabetically.
                Collections.sort(events, new Comparator<CalendarEvent>() {
                    @Override
                    public int compare(CalendarEvent o1, CalendarEvent o2) {
                        if (o1.getAllDay() > o2.getAllDay()) {
                            return -1;
                        } else if (o1.getAllDay() < o2.getAllDay()) {
                            return 1;
                        } else {
                            return o1.getTitle().compareTo(o2.getTitle());
                        }
                    }
                });
                for (int i = 0; i < events.size(); i++) {
                    View eventView = activity.getLayoutInflater().inflate(R.layout.calendar_schedule_day_event_item, null);
                    final CalendarEvent event = events.get(i);
                    // Only events from device calendars get a tinted background. The colour comes
                    // from the matching DeviceCalendar, and grey is used when the activity finds
                    // no calendar for the id.
                    if (!event.isAppInternalCalendar()) {
                        DeviceCalendar calendar = activity.getCalendarById(event.getCalendarId());
                        int calendarColor = Color.parseColor("#555555");
                        if (calendar != null)
                            calendarColor = calendar.getColor();

                        eventView.setBackgroundResource(R.drawable.bg_calendar_event_device);
                        // The background's drawable class depends on the resource, so each of the
                        // three tintable kinds is handled. Any other kind keeps its own colour.
                        Drawable drawable = eventView.getBackground();
                        if (drawable instanceof ShapeDrawable) ((ShapeDrawable) drawable).getPaint().setColor(calendarColor);
                        else if (drawable instanceof GradientDrawable) ((GradientDrawable) drawable).setColor(calendarColor);
                        else if (drawable instanceof ColorDrawable) ((ColorDrawable) drawable).setColor(calendarColor);
                    }
                    TextView txtTitle = eventView.findViewById(R.id.txt_calendar_schedule_event_title);
                    TextView txtTime = eventView.findViewById(R.id.txt_calendar_schedule_event_time);
                    String title = event.getTitle();
                    // An empty title is shown as fixed placeholder text.
                    txtTitle.setText(title.length() == 0 ? "(بدون عنوان)" : title);

                    app.l("yyyyy "+title+" --- allDay : "+event.getAllDay()+"startDay: "+ event.getStartDayString()+" -date : "+day.getDate()+" -- endDay : "+ event.getEndDayString()+"  --- -- dtae: "+day.getDate() +"(!event.getStartDayString().equals(day.getDate())  !event.getEndDayString().equals(day.getDate()))"+(!event.getStartDayString().equals(day.getDate()) && !event.getEndDayString().equals(day.getDate())));
                    // The time line is hidden for all-day events and for days that fall strictly
                    // inside a multi-day event, where the day equals neither the start day nor the
                    // end day.
                    if (event.getAllDay() == 1 || (!event.getStartDayString().equals(day.getDate()) && !event.getEndDayString().equals(day.getDate()))) {
                        app.l("yyyy fucking if is here");
                        txtTime.setVisibility(View.GONE);
                    } else {
                        // For a multi-day event, the start day shows only the start time with a
                        // prefix and the end day shows only the end time. A single-day event shows
                        // "start - end". The time is the second space-separated token of the
                        // server string, so "x 09:30" gives "09:30".
                        if (!event.getStartDayString().equals(event.getEndDayString())) {
                            if (event.getStartDayString().equals(day.getDate())) {
                                txtTime.setText(Utilities.numbersToPersian(String.format(Locale.getDefault(), "از %s", event.getStartServerDayString().split(" ")[1])));
                            } else if (event.getEndDayString().equals(day.getDate())) {
                                txtTime.setText(Utilities.numbersToPersian(String.format(Locale.getDefault(), "تا %s", event.getEndServerDayString().split(" ")[1])));
                            }
                        } else {
                            txtTime.setText(Utilities.numbersToPersian(String.format(Locale.getDefault(), "%s - %s",
                                    event.getStartServerDayString().split(" ")[1], event.getEndServerDayString().split(" ")[1])));
                        }
                        txtTime.setVisibility(View.VISIBLE);
                    }
                    tmpHolder.events.addView(eventView);
                    // Tapping an event opens its view fragment, and records it as the event being
                    // edited, only while the month view is hidden.
                    eventView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!activity.isMonthViewVisible()) {
                                activity.setEditEventId(event.getId());
                                activity.showEventViewFragment(event.getId());
                            }
                        }
                    });
                    // The params are read only after addView. A view inflated with a null parent
                    // has no layout params until the LinearLayout gives it default ones, so
                    // reading them earlier would give null.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) eventView.getLayoutParams();
                    params.topMargin = Utilities.ImageUtil.dptoPx(activity, 8);
                    eventView.setLayoutParams(params);
                }
            } else {
                // With no events, a tappable text is shown instead. While the month view is
                // hidden, tapping it presets the day's date and a 12:00–13:00 slot, then opens the
                // add-event fragment.
                TextView txtNoEvent = new TextView(ctx);
                txtNoEvent.setTextColor(ContextCompat.getColor(ctx, R.color.swipe_menu_item_4));
                txtNoEvent.setText(R.string.calendar_no_event_text);
                txtNoEvent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!activity.isMonthViewVisible()) {
                            activity.setEventDate(day.getDate());
                            activity.setEventStartTime("12:00");
                            activity.setEventEndTime("13:00");
                            activity.showEventAddFragment();
                        }
                    }
                });
                tmpHolder.events.addView(txtNoEvent);
            }

        }
        // Fonts are applied to the whole row, including the event views added above, so this call
        // must stay after all binding.
        activity.setViewGroupFonts((ViewGroup) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Each holder tells the parallax base class which image view in its layout to move, through
     * getParallaxImageId.
     */
    private static class MonthHeaderViewHolder extends ParallaxViewHolder {

        TextView txtName;

        MonthHeaderViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_month_header_name);
        }

        @Override
        public int getParallaxImageId() {
            return R.id.img_month_header_image;
        }

    }

    private static class WeekHeaderViewHolder extends ParallaxViewHolder {

        TextView text;

        WeekHeaderViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.txt_calendar_item_week_header);
        }

        @Override
        public int getParallaxImageId() {
            return R.id.img_week_header_image;
        }

    }

    private static class DayViewHolder extends ParallaxViewHolder {

        TextView number, name;
        LinearLayout events;

        DayViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.txt_calendar_day_number);
            name = itemView.findViewById(R.id.txt_calendar_day_name);
            events = itemView.findViewById(R.id.lay_calendar_day_events);
        }

        @Override
        public int getParallaxImageId() {
            return R.id.img_day_header_image;
        }
    }

    /**
     * Clears the list without notifying the RecyclerView. The caller should follow this with
     * addAll, whose notifyDataSetChanged covers both changes, so the view does not keep a stale
     * item count.
     */
    public void removeAllNoNotify() {
        items.clear();
    }

    /**
     * Appends to the shared list and redraws every row.
     */
    public void addAll(ArrayList<Object> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
