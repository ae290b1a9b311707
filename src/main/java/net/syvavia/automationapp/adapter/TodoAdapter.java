/*
 * Binds alarm records from a Realm collection to to-do rows, showing a title and, only for alarms
 * due today, the time. Each row's click passes the alarm's name, id, done flag and parsed date and
 * time numbers to a LetterReminder edit dialog. Rows refresh on their own as the Realm data
 * changes.
 */
package net.syvavia.automationapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.Calendar;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.AlarmData;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.Todo;
import net.syvavia.automationapp.view.fragment.LetterReminder;

public class TodoAdapter extends RealmRecyclerViewAdapter<AlarmData, RecyclerView.ViewHolder> {
    private final Context context;
    private final Todo activity;
    private LayoutInflater inflater;

    public TodoAdapter(OrderedRealmCollection<AlarmData> data, Context context, Todo activity) {
        // true turns on automatic updates, so changes to the live collection refresh the list
        // without manual notify calls.
        super(data, true);
        this.context = context;
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public TodoItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = inflater.inflate(R.layout.todo_list_item, parent, false);
        // Fonts are applied once when a row is created, and recycled rows keep them.
        activity.setViewGroupFonts((ViewGroup) v);
        return new TodoItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TodoItemViewHolder todoItemViewHolder = (TodoItemViewHolder) holder;
        final AlarmData alarmData = getItem(position);
        // getItem can return null, and then the row keeps whatever text and listener it last had.
        if (alarmData != null) {
            if (!alarmData.getName().equals("")) {
                todoItemViewHolder.todoTitle.setText(Utilities.numbersToPersian(alarmData.getName()));
            } else {
                // An empty name falls back to a fixed title, passed through the same digit
                // conversion.
                todoItemViewHolder.todoTitle.setText(Utilities.numbersToPersian("یادآوری"));
            }
            todoItemViewHolder.alarmId = alarmData.getId();
            // Expects year/month/day, one space, then hour:minute. A value with no space fails on
            // the index below, and a non-numeric part makes Integer.valueOf throw.
            String[] dateTime = alarmData.getDate().split(" ");
            final String[] date = dateTime[0].split("/");
            String[] time = dateTime[1].split(":");

            Calendar c = Calendar.getInstance();
            String year = String.valueOf(c.get(Calendar.YEAR));
            String month = String.valueOf(c.get(Calendar.MONTH) + 1);
            String day = String.valueOf(c.get(Calendar.DATE));
            // Compares text against unpadded Calendar values, so stored parts must also be
            // unpadded to match: a month stored as 03 never equals 3.
            if (date[0].equalsIgnoreCase(year) &&
                    date[1].equalsIgnoreCase(month) &&
                    date[2].equalsIgnoreCase(day)
                    ) {
                todoItemViewHolder.todoTime.setText(Utilities.numbersToPersian(dateTime[1]));
                todoItemViewHolder.todoTime.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the time's space in the layout.
                todoItemViewHolder.todoTime.setVisibility(View.INVISIBLE);
            }
            // Parsed at bind time, outside the listener, so a malformed date fails while the list
            // draws rather than on click.
            final int alarmYear = Integer.valueOf(date[0]);
            final int alarmMonth = Integer.valueOf(date[1]);
            final int alarmDay = Integer.valueOf(date[2]);
            final int alarmHour = Integer.valueOf(time[0]);
            final int alarmMinute = Integer.valueOf(time[1]);
            todoItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name goes through the same digit conversion as the title, and the tag
                    // names the dialog in the fragment manager.
                    LetterReminder.newEditInstance(false, Utilities.numbersToPersian(alarmData.getName()), alarmData.getId(), alarmData.isDone(), alarmYear, alarmMonth, alarmDay, alarmHour, alarmMinute).show(activity.getSupportFragmentManager(), "remind");
                }
            });
        }
    }

    public class TodoItemViewHolder extends RecyclerView.ViewHolder {
        public int alarmId;
        TextView todoTitle;
        TextView todoTime;

        TodoItemViewHolder(View itemView) {
            super(itemView);
            todoTime = (TextView) itemView.findViewById(R.id.txt_todoItem_time);
            todoTitle = (TextView) itemView.findViewById(R.id.txt_todoItem_title);
        }
    }
}
