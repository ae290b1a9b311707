/*
 * Walks a letter reminder from its creation on the letter page, through the calendar's task list
 * where it is moved and then closed, to a local reminder whose alarm posts a notification. The
 * helpers search view and fragment trees by hand: text flattens the TextViews of a view, find
 * returns the first view of a class, rows lays out a RecyclerView and returns its children, and
 * shown finds a visible fragment at any depth. Steps are checked against three places: the Realm
 * AlarmData of the screen, the server's reminders map read by reflection, and the alarms
 * Robolectric records in AlarmManager. setTimeAndSave needs an open reminder form, because it taps
 * that form's time row and then its toolbar's done action.
 */
package net.syvavia.automationapp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import net.syvavia.automationapp.AppTest;
import net.syvavia.automationapp.R;
import net.syvavia.automationapp.core.AlarmAPI;
import net.syvavia.automationapp.model.AlarmData;
import net.syvavia.automationapp.view.fragment.LetterDetail;
import net.syvavia.automationapp.view.fragment.LetterReminder;
import net.syvavia.automationapp.view.fragment.TabDone;
import net.syvavia.automationapp.view.fragment.TabTodo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The task list from the calendar's menu: a letter's reminder is moved to another time, then closed. */
public class TodoTest extends AppTest {

    /** Taps the side menu's group with the text, as in the open drawer. */
    private static void drawer(Main main, String entry) {
        // Clicks every group whose text equals entry; when none matches, nothing fails here and
        // the looper is idled once at the end.
        ExpandableListView menu = main.findViewById(R.id.lst_menu_items);
        for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++)
            if (entry.equals(((Map<?, ?>) menu.getExpandableListAdapter().getGroup(g)).get("text")))
                menu.performItemClick(menu.getExpandableListAdapter().getGroupView(g, false, null, menu),
                        menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
        idle();
    }

    /** All the texts under a view, joined. */
    private static String text(View v) {
        // A TextView gives its own text; a ViewGroup gives each child's text followed by '|', so
        // two TextViews "a" and "b" give "a|b|"; any other view gives "".
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder out = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.append(text(((ViewGroup) v).getChildAt(i))).append('|');
        return out.toString();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Searches depth-first, children in index order, and returns the first match.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        // Null when no view of the class exists under v.
        return null;
    }

    /** The rows of a list, laid out. */
    private static List<View> rows(RecyclerView list) {
        // Measures exactly 1080 wide and at most 4000 tall, then lays out; only rows attached in
        // that height are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    /** Sets the reminder form's time through its picker and saves the form. */
    private static void setTimeAndSave(View form, int hour, int minute) {
        form.findViewById(R.id.lay_reminder_time).performClick();
        idle();
        // The time row opens a time picker dialog, the latest dialog shown; its TimePicker is
        // found inside the dialog's decor view.
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker time = find(picker.getWindow().getDecorView(), TimePicker.class);
        time.setHour(hour);
        time.setMinute(minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((Toolbar) form.findViewById(R.id.toolbarRemind)).getMenu().performIdentifierAction(R.id.action_done, 0);
    }

    /**
     * Returns today at the given hour and minute with seconds and milliseconds zeroed, to compare
     * exactly with triggerAtTime: today(17, 30) is today at 17:30:00.000 local time.
     */
    private static long today(int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at.getTimeInMillis();
    }

    /**
     * Looks only at fields declared on the object's own class, not on its superclasses.
     */
    private static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of being a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The server's reminders by id. */
    private Map<?, ?> reminders() {
        // The server's reminders map lives in its private store field, read in two reflective
        // steps.
        return (Map<?, ?>) field(field(server, "store"), "reminders");
    }

    /** The visible fragment of the class, searched through the fragment tree. */
    private static <T extends Fragment> T shown(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            // A fragment counts only when it is of the type, visible and has its user-visible
            // hint, so pager tabs that are off screen are skipped.
            if (type.isInstance(f) && f.isVisible() && f.getUserVisibleHint()) return type.cast(f);
            // Only added fragments are searched for children.
            T child = f.isAdded() ? shown(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The list of the task list's tab: done, or remaining. */
    private static RecyclerView tab(Todo todo, boolean done) {
        // For done, the fragment must be both a TabTodo and a TabDone; otherwise a TabTodo that is
        // not a TabDone; get() throws if none is attached.
        return (RecyclerView) todo.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TabTodo && done == f instanceof TabDone).findFirst().get().getView();
    }

    /** Taps the remaining tab's only row and gives the reminder form it opens. */
    private static View openRow(Todo todo, String shows) {
        // The remaining tab must hold exactly one row, showing the expected text, before it is
        // tapped.
        List<View> rows = rows(tab(todo, false));
        assertEquals(1, rows.size());
        assertTrue(text(rows.get(0)), text(rows.get(0)).contains(shows));
        rows.get(0).performClick();
        idle();
        // The row opens the reminder form as the fragment tagged "remind".
        return ((LetterReminder) todo.getSupportFragmentManager().findFragmentByTag("remind")).getView();
    }

    @Test
    public void reminderMovedThenClosedFromTheTaskList() {
        ActivityController<Main> controller = signIn("ali", "ali123");
        Main main = controller.get();
        drawer(main, "کارتابل");
        // A one-element array lets the lambda keep the row it found across polls.
        View[] letter = new View[1];
        waitFor("the letter's row", () -> (letter[0] = rows(main.findViewById(R.id.listCartableItems)).stream()
                .filter(r -> text(r).contains("گزارش عملکرد ماهانه")).findFirst().orElse(null)) != null);
        // Opening the letter shows LetterDetail inside Main's fragment tree, so shown must search
        // nested fragments.
        letter[0].performClick();
        waitFor("the letter page", () -> shown(main.getSupportFragmentManager().getFragments(), LetterDetail.class) != null);
        // The remind action is called as the options menu would, without opening the menu.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, main.getMenu().findItem(R.id.action_remind));
        idle();
        setTimeAndSave(shown(main.getSupportFragmentManager().getFragments(), LetterReminder.class).getView(), 17, 30);
        waitFor("the alarm", () -> main.realm.where(AlarmData.class).findFirst() != null);
        // The first alarm's id is kept so the moved one can be told apart later.
        int first = main.realm.where(AlarmData.class).findFirst().getId();
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // Saving the form schedules an alarm for today at 17:30.
        assertEquals(today(17, 30), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        controller.pause().resume(); // Main asks ReminderEmployeePosition again: the answer lists the reminder
        // Waits for the AlarmAPI log line ending in "result yet 1", the sign that the answer was
        // handled.
        waitFor("the position's reminders", () -> ShadowLog.getLogsForTag(AlarmAPI.TAG).stream().anyMatch(l -> l.msg.endsWith("result yet 1")));

        // The task list is reached through the calendar's menu.
        drawer(main, "تقویم");
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, waitForStarted(main, CalendarActivity.class)).setup().get();
        shadowOf(calendar).clickMenuItem(R.id.itm_calendar_todo);
        Todo todo = Robolectric.buildActivity(Todo.class, waitForStarted(calendar, Todo.class)).setup().get();
        idle();
        // Nothing is done yet, so the done tab is empty.
        assertEquals(0, rows(tab(todo, true)).size());
        // Moving the only remaining reminder to 9:15.
        setTimeAndSave(openRow(todo, "یادآوری نامه - گزارش عملکرد ماهانه"), 9, 15);
        // The move replaces the AlarmData with one under a new id.
        waitFor("the moved reminder", () -> todo.realm.where(AlarmData.class).findFirst() != null
                && todo.realm.where(AlarmData.class).findFirst().getId() != first);
        int moved = todo.realm.where(AlarmData.class).findFirst().getId();
        // The server now holds the moved id only, so the old reminder was removed there too.
        assertEquals(List.of(moved), new ArrayList<>(reminders().keySet()));
        // The 17:30 alarm is gone; only the 9:15 one is scheduled.
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(today(9, 15), scheduled.get(0).triggerAtTime);

        View form = openRow(todo, "یادآوری نامه - گزارش عملکرد ماهانه");
        // Reopening the row shows the moved time, written in Persian digits.
        assertEquals("۰۹:۱۵", ((TextView) form.findViewById(R.id.txt_reminder_time)).getText().toString());
        // Marking done, then saving through the toolbar, closes the reminder.
        form.findViewById(R.id.lay_reminder_done).performClick();
        ((Toolbar) form.findViewById(R.id.toolbarRemind)).getMenu().performIdentifierAction(R.id.action_done, 0);
        // A closed reminder stays in Realm with done set to 1.
        waitFor("the closed reminder", () -> todo.realm.where(AlarmData.class).equalTo("done", 1).findFirst() != null);
        // The server keeps its one reminder, now flagged isFinal.
        assertEquals(1, reminders().size());
        Object closed = reminders().values().iterator().next();
        assertTrue((boolean) field(closed, "isFinal"));
        // Closing cancels the reminder's alarm, and the row moves from the remaining tab to the
        // done tab.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(0, rows(tab(todo, false)).size());
        assertFalse(rows(tab(todo, true)).isEmpty());
        assertTrue(text(rows(tab(todo, true)).get(0)).contains("یادآوری نامه - گزارش عملکرد ماهانه"));

        // The add button opens a local reminder, which lands among the remaining ones with its alarm.
        todo.findViewById(R.id.fab_todo_addReminder).performClick();
        idle();
        setTimeAndSave(shown(todo.getSupportFragmentManager().getFragments(), LetterReminder.class).getView(), 18, 45);
        // The new reminder is the only remaining row, since the letter's reminder is now done.
        waitFor("the local reminder", () -> rows(tab(todo, false)).size() == 1);
        // Its alarm is the next scheduled one, at 18:45 today.
        assertEquals(today(18, 45), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);

        // When it goes off, the reminder's notification is posted, and a tap on it opens Main.
        String name = todo.realm.where(AlarmData.class).equalTo("done", 0).findFirst().getName();
        // The name is read before firing, because the posted notification's title must equal it.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        idle();
        // Firing the alarm posts one notification.
        List<Notification> posted = shadowOf((NotificationManager) todo.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(name, posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The notification's tap intent, saved by its PendingIntent, targets Main.
        assertEquals(Main.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
