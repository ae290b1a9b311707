/*
 * Robolectric tests of the calendar screen, signed in as ali and reached through Main's drawer.
 * The tests cover the month, schedule and day views, and adding, viewing, editing and deleting the
 * app's own events. They check the Realm store, the shadow AlarmManager and the texts on screen,
 * in Persian digits. Every user step goes through act: it parks a blocking task on AsyncTask's
 * serial executor, so the pages' background inflation waits until the step and the main looper are
 * idle, and it then waits for that queue to drain. Expected dates come from ICU's Persian calendar
 * through persian, firstOfMonth and date. The calendar field carries the activity from open to
 * every helper.
 */
package net.syvavia.automationapp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.icu.util.ULocale;
import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import net.syvavia.automationapp.AppTest;
import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.AlarmData;
import net.syvavia.automationapp.model.CalendarEvent;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.fragment.CalendarAddEvent;
import net.syvavia.automationapp.view.fragment.CalendarDayView;
import net.syvavia.automationapp.view.fragment.CalendarMonthView;
import net.syvavia.automationapp.view.fragment.CalendarSchedule;
import net.syvavia.automationapp.view.fragment.CalendarViewEvent;
import net.syvavia.automationapp.view.fragment.MonthPickerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The calendar as Main's drawer opens it, signed in as ali (whose server calendars hold an
 * appointment tomorrow, 10:00-12:00, and one in three days): the month, schedule and day views,
 * and the app's own events with their alarms. Dates are checked against ICU's Persian calendar.
 */
public class CalendarTest extends AppTest {
    /**
     * The title of the server appointment for tomorrow; tests find its month cell, its schedule
     * row, its day block and its event view by this exact text.
     */
    private static final String MEETING = "جلسه هیئت مدیره";
    /**
     * Assigned inside act by open; every helper reads it, so open must run first in each test.
     */
    private CalendarActivity calendar;

    // ---- the jobs

    @Test
    public void monthViewShowsThisMonthAlignedPagesAndJumps() {
        open();
        // The reference for today, in ICU's Persian calendar and the default time zone.
        android.icu.util.Calendar today = persian(System.currentTimeMillis());
        // ICU months are zero-based and PERSIAN_MONTHS is read with month + 1, so ICU month 0
        // picks index 1.
        assertEquals(Globals.Constants.PERSIAN_MONTHS[today.get(android.icu.util.Calendar.MONTH) + 1], calendar.getTitle().toString());
        // Saturday is the first column: the 1st sits after as many days of the previous month.
        int lead = firstOfMonth(today).get(android.icu.util.Calendar.DAY_OF_WEEK) % 7;
        // ICU's DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so % 7 gives Saturday 0 and Friday
        // 6, the count of earlier-month cells before the 1st. The meeting sits at 10:00 on the
        // device clock, so its gap from the 1st's midnight is whole days plus 10 hours; rounding
        // drops those hours, leaving the day offset added to lead.
        int meetingCell = lead + (int) Math.round((meetingDay() - firstOfMonth(today).getTimeInMillis()) / 86400000.0);
        ViewGroup grid = monthGrid();
        // The cell at index lead must show the Persian digit one.
        assertEquals("۱", text(grid.getChildAt(lead), R.id.txt_singleday_number));
        // The cell before the 1st belongs to the previous month and must show another number,
        // which proves the alignment.
        if (lead > 0) assertFalse("۱".equals(text(grid.getChildAt(lead - 1), R.id.txt_singleday_number)));
        // The server's appointment of tomorrow is written in its day's cell.
        waitFor("tomorrow's appointment", () -> MEETING.equals(text(monthGrid().getChildAt(meetingCell), R.id.txt_singleday_e2)));

        // Paging moves the title to the next month and back.
        ViewPager pager = calendar.getCurrentFragment().getView().findViewById(R.id.pgr_calendar_monthview_pager);
        // The month pages run backwards: current - 1 is the next month.
        int current = pager.getCurrentItem();
        // The next month's name wraps at the year's end: for Esfand (ICU month 11), (11 + 1) % 12
        // + 1 gives index 1.
        String next = Globals.Constants.PERSIAN_MONTHS[(today.get(android.icu.util.Calendar.MONTH) + 1) % 12 + 1];
        act(() -> pager.setCurrentItem(current - 1));
        // startsWith accepts a title that carries more than the month name.
        waitFor("the next month's title", () -> calendar.getTitle().toString().startsWith(next));
        act(() -> pager.setCurrentItem(current));
        waitFor("this month's title", () -> calendar.getTitle().toString().equals(
                Globals.Constants.PERSIAN_MONTHS[today.get(android.icu.util.Calendar.MONTH) + 1]));

        // The title drops down the month picker, today marked; a day picked there moves the view.
        click(calendar.findViewById(R.id.toolbar_calendar));
        // Tapping the toolbar drops down this picker.
        ViewPager picker = calendar.findViewById(R.id.pgr_calendar_month_picker);
        assertEquals(View.VISIBLE, picker.getVisibility());
        TextView todayInPicker = dayCell(pickerPage(calendar.getSupportFragmentManager()), today.get(android.icu.util.Calendar.DAY_OF_MONTH));
        // Today's day number in the picker is marked with an underline.
        assertTrue((todayInPicker.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        // Thirteen pages back on this backwards pager is thirteen months ahead: next month, a year
        // on.
        act(() -> picker.setCurrentItem(picker.getCurrentItem() - 13));
        // The click goes to the cell that holds the number text, so the number's parent is
        // clicked.
        click((View) dayCell(pickerPage(calendar.getSupportFragmentManager()), 10).getParent());
        // Picking a day closes the picker.
        assertEquals(View.GONE, picker.getVisibility());
        int year = today.get(android.icu.util.Calendar.YEAR) + 1;
        // Thirteen months ahead is next year, or the year after when today is in Esfand (ICU month
        // 11), because next month already falls in the following year. numbersToPersian turns the
        // year's digits into Persian ones to match the title.
        String title = Utilities.numbersToPersian(next + " " + (today.get(android.icu.util.Calendar.MONTH) == 11 ? year + 1 : year));
        waitFor("the picked month", () -> title.equals(calendar.getTitle().toString()));
    }

    @Test
    public void scheduleAndDayViewShowTheEventsOfTheirDays() {
        open();
        // A menu choice is made by calling onOptionsItemSelected with the toolbar's own menu item.
        select(R.id.itm_calendar_schedule);
        waitFor("the schedule", () -> calendar.getCurrentFragment() instanceof CalendarSchedule);
        // Built with date(), the same format dayPage builds from each page's date argument.
        String tomorrow = date(persian(meetingDay()));
        // Rows of the weeks, with their days: tomorrow's appointment with its time.
        waitFor("tomorrow's row", () -> rows().stream().anyMatch(r -> r.contains(MEETING + "|۱۰:۰۰ - ۱۲:۰۰")));
        // At least one row must be a single text that holds a Persian-digit day, a dash and
        // another day, the form of a week's heading.
        assertTrue(rows().stream().anyMatch(r -> r.matches("[^|]+ [۰-۹]+ - [^|]*[۰-۹]+")));

        select(R.id.itm_calendar_day);
        ViewPager days = waitForDayPager();
        // Unlike the month pager, the day pager runs forwards: +1 is tomorrow.
        act(() -> days.setCurrentItem(days.getCurrentItem() + 1));
        waitFor("tomorrow's page", () -> dayPage(tomorrow) != null && find(dayPage(tomorrow).getView(), MEETING) != null);
        // 72 dp an hour: the block of 10:00-12:00 is two hours high.
        View block = find(dayPage(tomorrow).getView(), MEETING);
        // Two hours at 72 dp an hour is 144 dp; dptoPx converts this with the activity's density,
        // as the layout height is in pixels.
        assertEquals(Utilities.ImageUtil.dptoPx(calendar, 144), block.getLayoutParams().height);
    }

    @Test
    public void addedEventIsStoredShownAndAlarmed() {
        open();
        // Reminder position 2 is half an hour before the start, so the alarm checks below expect
        // 1800000 ms.
        android.icu.util.Calendar day = addEvent("دیدار", 9, 30, 2);
        CalendarEvent event = ownEvents().findFirst();
        assertEquals("دیدار", event.getTitle());
        assertEquals("یادداشت", event.getNote());
        assertEquals(day.getTimeInMillis(), event.getStartDate());
        // addEvent sets the end one hour after the start, 3600000 ms.
        assertEquals(day.getTimeInMillis() + 3600000L, event.getEndDate());
        assertEquals("۳۰ دقیقه قبل", event.getAlarmDescriptions());
        // The alarm, half an hour before, is with the AlarmManager and in the store.
        assertEquals(day.getTimeInMillis() - 1800000L, alarms().getNextScheduledAlarm().triggerAtTime);
        // One AlarmData row stands for the single reminder.
        assertEquals(1, calendar.realm.where(AlarmData.class).findAll().size());

        // The month view shows it on its day (next month), and the schedule lists it.
        ViewPager pager = calendar.getCurrentFragment().getView().findViewById(R.id.pgr_calendar_monthview_pager);
        // The event is on the 10th of next month, one page back on this pager.
        act(() -> pager.setCurrentItem(pager.getCurrentItem() - 1));
        // lead for next month plus 9, because the 10th is nine days after the 1st; with the 1st on
        // a Tuesday (lead 3), the cell is 12.
        int cell = firstOfMonth(day).get(android.icu.util.Calendar.DAY_OF_WEEK) % 7 + 9;
        waitFor("the event in the month", () -> "دیدار".equals(text(monthGrid().getChildAt(cell), R.id.txt_singleday_e2)));
        select(R.id.itm_calendar_schedule);
        // moveToDate takes the yyyy/MM/dd text that date() builds, so the schedule shows the
        // event's day.
        act(() -> calendar.moveToDate(date(day)));
        // The schedule row joins title and time range, with the times in Persian digits.
        waitFor("the event in the schedule", () -> rows().stream().anyMatch(r -> r.contains("دیدار|۰۹:۳۰ - ۱۰:۳۰")));
    }

    @Test
    public void startAfterEndIsRefused() {
        open();
        CalendarAddEvent form = openForm();
        ((TextView) form.getView().findViewById(R.id.txt_calendar_event_add_subject)).setText("دیر");
        // The test relies on the form's end time being earlier than 14:00, so this start lands
        // after the end and the form refuses it at once with a toast.
        setTime(form, R.id.txt_event_startTime, "TimeStart", 14, 0);
        assertEquals("تاریخ شروع بعد از تاریخ پایان است", ShadowToast.getTextOfLatestToast());
        done(form);
        // Done with the bad times stores nothing, and the form stays added rather than closing.
        assertEquals(0, ownEvents().findAll().size());
        assertTrue(form.isAdded());
    }

    @Test
    public void eventIsViewedEditedAndDeletedWithItsAlarm() {
        open();
        android.icu.util.Calendar day = addEvent("دیدار", 9, 30, 2);
        // The id is kept because the title changes in the edit below.
        String id = ownEvents().findFirst().getId();
        select(R.id.itm_calendar_schedule);
        act(() -> calendar.moveToDate(date(day)));
        waitFor("the event in the schedule", () -> find(calendar.getCurrentFragment().getView(), "دیدار") != null);
        // As with the other lists, the row is the parent of the title text.
        click((View) find(calendar.getCurrentFragment().getView(), "دیدار").getParent());
        // The event view is added under the tag viewEvent.
        CalendarViewEvent view = waitForFragment("viewEvent");
        assertEquals("دیدار", text(view.getView(), R.id.txt_calendar_event_view_subject));
        assertTrue(text(view.getView(), R.id.txt_calendar_event_view_time).endsWith("۰۹:۳۰ - ۱۰:۳۰"));
        assertEquals("۳۰ دقیقه قبل", text(view.getView(), R.id.txt_calendar_event_view_alarms));

        // Edit: a new title, and the reminder an hour before instead.
        click(view.getView().findViewById(R.id.fab_calendar_edit_event));
        CalendarAddEvent form = waitForFragment(CalendarAddEvent.TAG);
        assertEquals("دیدار", ((TextView) form.getView().findViewById(R.id.txt_calendar_event_add_subject)).getText().toString());
        ((TextView) form.getView().findViewById(R.id.txt_calendar_event_add_subject)).setText("دیدار دوم");
        // Position 3 is an hour before the start.
        chooseReminder(form, 3);
        done(form);
        CalendarEvent event = calendar.realm.where(CalendarEvent.class).equalTo("id", id).findFirst();
        assertEquals("دیدار دوم", event.getTitle());
        // Editing updates the same event rather than adding one: there is still one own event and
        // one scheduled alarm, now 3600000 ms before.
        assertEquals(1, ownEvents().findAll().size());
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(day.getTimeInMillis() - 3600000L, alarms().getNextScheduledAlarm().triggerAtTime);

        // Delete, confirmed: the event, its alarm row and its alarm go.
        waitFor("the edited event in the schedule", () -> find(calendar.getCurrentFragment().getView(), "دیدار دوم") != null);
        click((View) find(calendar.getCurrentFragment().getView(), "دیدار دوم").getParent());
        view = waitForFragment("viewEvent");
        Toolbar bar = view.getView().findViewById(R.id.toolbarViewEvent);
        // The remove item asks first; the dialog's positive button confirms.
        act(() -> bar.getMenu().performIdentifierAction(R.id.itm_calendar_remove_event, 0));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(ownEvents().findFirst());
        assertEquals(0, calendar.realm.where(AlarmData.class).findAll().size());
        assertEquals(0, alarms().getScheduledAlarms().size());
        // Only the store and the alarms are gone at once; the schedule's list updates later, so it
        // is waited for.
        waitFor("the schedule without it", () -> find(calendar.getCurrentFragment().getView(), "دیدار دوم") == null);
    }

    @Test
    public void serverAppointmentOpensReadOnlyInTheEventView() {
        open();
        select(R.id.itm_calendar_schedule);
        waitFor("tomorrow's appointment", () -> find(calendar.getCurrentFragment().getView(), MEETING) != null);
        click((View) find(calendar.getCurrentFragment().getView(), MEETING).getParent());
        CalendarViewEvent view = waitForFragment("viewEvent");
        assertEquals(MEETING, text(view.getView(), R.id.txt_calendar_event_view_subject));
        assertTrue(text(view.getView(), R.id.txt_calendar_event_view_time).endsWith("۱۰:۰۰ - ۱۲:۰۰"));
        assertEquals("بررسی بودجه سال آینده", text(view.getView(), R.id.txt_calendar_event_view_notes));
        assertEquals("جلسات", text(view.getView(), R.id.txt_calendar_event_view_calendar));
        // A server appointment opens with an empty toolbar menu: no edit or remove.
        assertEquals(0, ((Toolbar) view.getView().findViewById(R.id.toolbarViewEvent)).getMenu().size());
    }

    // ---- the user's steps

    /** Signs in, picks تقویم from Main's drawer and builds the CalendarActivity it starts. */
    private void open() {
        // ali's account is the one the class's appointment texts and times belong to.
        Main main = signIn("ali", "ali123").get();
        ExpandableListView menu = main.findViewById(R.id.lst_menu_items);
        // Here each drawer group is a Map, and its "text" entry must equal the calendar's name
        // exactly.
        for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++)
            if ("تقویم".equals(((Map<?, ?>) menu.getExpandableListAdapter().getGroup(g)).get("text")))
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
        // waitForStarted yields the intent that Main started for CalendarActivity.
        Intent intent = waitForStarted(main, CalendarActivity.class);
        // Building the activity inside act keeps the first month pages from inflating in the
        // background while setup inflates on the main thread.
        act(() -> calendar = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get());
        waitFor("the month view", () -> calendar.getCurrentFragment() instanceof CalendarMonthView);
    }

    private void select(int itemId) {
        // The item is taken from the calendar toolbar's menu, so the view ids must be items of
        // that menu.
        act(() -> calendar.onOptionsItemSelected(((Toolbar) calendar.findViewById(R.id.toolbar_calendar)).getMenu().findItem(itemId)));
    }

    private CalendarAddEvent openForm() {
        // addEventButton is the activity's own field for the add button.
        click(calendar.addEventButton);
        return waitForFragment(CalendarAddEvent.TAG);
    }

    /**
     * Adds an event on the 10th of next month, picked in the form's MonthDialog, from the given
     * time for an hour, with the reminder at the given position; returns its start.
     */
    private android.icu.util.Calendar addEvent(String title, int hour, int minute, int reminder) {
        CalendarAddEvent form = openForm();
        ((TextView) form.getView().findViewById(R.id.txt_calendar_event_add_subject)).setText(title);
        ((TextView) form.getView().findViewById(R.id.txt_calendar_event_note)).setText("یادداشت");
        click(form.getView().findViewById(R.id.txt_calendar_event_startDate));
        // The date picker is a child dialog fragment of the form, tagged StartDatePicker.
        DialogFragment dialog = waitForChild(form, "StartDatePicker");
        ViewPager months = dialog.getView().findViewById(R.id.pgr_dialog_month_pager);
        // As in the month view, one page back is next month.
        act(() -> months.setCurrentItem(months.getCurrentItem() - 1));
        // The picker page is looked up among the dialog's child fragments, not the activity's.
        click((View) dayCell(pickerPage(dialog.getChildFragmentManager()), 10).getParent());
        click(dialog.getView().findViewById(R.id.txt_monthdialog_ok));
        // The expected start: midnight on the 1st of this Persian month, moved one month on (ICU
        // rolls the year when needed) and set to the 10th.
        android.icu.util.Calendar day = firstOfMonth(persian(System.currentTimeMillis()));
        day.add(android.icu.util.Calendar.MONTH, 1);
        day.set(android.icu.util.Calendar.DAY_OF_MONTH, 10);
        // The form shows the picked day as the Persian digits for 10 followed by the month name.
        assertTrue(text(form.getView(), R.id.txt_calendar_event_startDate).contains("۱۰ " + Globals.Constants.PERSIAN_MONTHS[day.get(android.icu.util.Calendar.MONTH) + 1]));
        setTime(form, R.id.txt_event_startTime, "TimeStart", hour, minute);
        // The end is one hour after the start with the same minutes; hour + 1 assumes the start is
        // before 23:00.
        setTime(form, R.id.txt_calendar_event_endTime, "TimeEnd", hour + 1, minute);
        chooseReminder(form, reminder);
        done(form);
        // The time is set only on the returned value; seconds and milliseconds are already zero
        // from firstOfMonth.
        day.set(android.icu.util.Calendar.HOUR_OF_DAY, hour);
        day.set(android.icu.util.Calendar.MINUTE, minute);
        return day;
    }

    private void setTime(CalendarAddEvent form, int field, String tag, int hour, int minute) {
        click(form.getView().findViewById(field));
        // The time picker is a child dialog fragment of the form, found under the given tag.
        DialogFragment picker = waitForChild(form, tag);
        // The TimePicker is found by type anywhere in the dialog window's views.
        TimePicker time = find(picker.getDialog().getWindow().getDecorView(), TimePicker.class);
        time.setHour(hour);
        time.setMinute(minute);
        // This dialog is the platform's AlertDialog, unlike the support AlertDialog cast in
        // chooseReminder.
        click(((android.app.AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Opens the first reminder row's list and picks the position (1 at the start, 2 half an hour before, 3 an hour before). */
    private void chooseReminder(CalendarAddEvent form, int position) {
        click(form.getView().findViewById(R.id.lay_calendar_event_notif_1));
        // The list dialog is the latest one shown, so it is the one the row click opened.
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        // performItemClick needs only the position and id here, so no view is passed.
        act(() -> list.getListView().performItemClick(null, position, position));
    }

    private void done(CalendarAddEvent form) {
        Toolbar bar = form.getView().findViewById(R.id.toolbarAddEvent);
        // Done is the action_done item on the form's own toolbar.
        act(() -> bar.getMenu().performIdentifierAction(R.id.action_done, 0));
    }

    private static void click(View view) {
        // The click goes through act like every other step.
        act(view::performClick);
    }

    /**
     * Does a step of the user's with the app's background tasks held back, then waits for them.
     * The month pages and pickers inflate their days on AsyncTask's serial queue with the
     * activity's inflater, which Calligraphy shares: inflating on both threads at once breaks.
     */
    private static void act(Runnable step) {
        // Waiting first ensures that no earlier task is mid-way through an inflation when the step
        // starts.
        settle();
        CountDownLatch release = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time, so any task the step queues waits behind this
        // blocked one.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
        });
        try {
            step.run();
            // idle runs the main looper's pending work while the background queue is still held.
            idle();
        } finally {
            // The release happens in finally, so a step that throws does not leave the serial
            // queue blocked for later steps.
            release.countDown();
        }
        // Waiting again lets the tasks the step queued finish before the caller looks at the
        // screen.
        settle();
    }

    /** Waits until the tasks queued so far have run. */
    private static void settle() {
        AtomicBoolean reached = new AtomicBoolean();
        // On the serial executor, this marker runs only after every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> reached.set(true));
        waitFor("the background tasks", reached::get);
    }

    // ---- what the screen shows

    /** The month grid of the page on screen, once its 42 days are laid out. */
    private ViewGroup monthGrid() {
        ViewGroup[] grid = new ViewGroup[1];
        waitFor("the month's 42 days", () -> {
            // Of the pager's pages, only the one whose menu is visible is taken as the page on
            // screen.
            for (Fragment page : calendar.getCurrentFragment().getChildFragmentManager().getFragments())
                if (page.isMenuVisible() && page.getView() != null)
                    grid[0] = page.getView().findViewById(R.id.lay_calendar_monthview_days);
            // 42 cells is six weeks of seven days, the full grid.
            return grid[0] != null && grid[0].getChildCount() == 42;
        });
        return grid[0];
    }

    /** The page on screen of a month picker (the title's drop-down, or a MonthDialog's). */
    private static ViewGroup pickerPage(android.support.v4.app.FragmentManager pages) {
        ViewGroup[] page = new ViewGroup[1];
        waitFor("the picker's days", () -> {
            for (Fragment f : pages.getFragments())
                if (f instanceof MonthPickerAdapter && f.isMenuVisible() && f.getView() != null)
                    page[0] = f.getView().findViewById(R.id.lst_calendar_month_days);
            // Every Persian month has at least 29 days, so a page showing 29 has built its days.
            return page[0] != null && find(page[0], "۲۹") != null;
        });
        return page[0];
    }

    private static TextView dayCell(ViewGroup page, int day) {
        // The picker shows day numbers in Persian digits, so the number is converted before the
        // search by exact text.
        return find(page, Utilities.numbersToPersian(String.valueOf(day)));
    }

    /** The texts of the schedule's rows on screen, each row's joined with "|". */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // The schedule rows are read from the list view's current children, so only rows on screen
        // count.
        ViewGroup list = calendar.getCurrentFragment().getView().findViewById(R.id.lst_calendar_schedule);
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            // texts joins each row's visible, non-empty texts in tree order.
            texts(list.getChildAt(i), row);
            rows.add(row.toString());
        }
        return rows;
    }

    private ViewPager waitForDayPager() {
        waitFor("the day view", () -> calendar.getCurrentFragment() != null && calendar.getCurrentFragment().getView() != null
                && calendar.getCurrentFragment().getView().findViewById(R.id.pgr_calendar_dayView_pager) != null);
        // Called only after the wait, so the day pager is present.
        return calendar.getCurrentFragment().getView().findViewById(R.id.pgr_calendar_dayView_pager);
    }

    private Fragment dayPage(String date) {
        // Each day page carries its date as millis in the "date" argument; a page matches when
        // that date, written by date() in Persian, equals the given text.
        for (Fragment f : calendar.getCurrentFragment().getChildFragmentManager().getFragments())
            if (f instanceof CalendarDayView && f.getView() != null
                    && date.equals(date(persian(f.getArguments().getLong("date")))))
                return f;
        // null means the page for that date is not built yet, which waitFor callers retry on.
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T waitForFragment(String tag) {
        // The fragment must be found and must also have its view, since callers read views from it
        // at once.
        waitFor(tag, () -> calendar.getSupportFragmentManager().findFragmentByTag(tag) != null
                && calendar.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (T) calendar.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static DialogFragment waitForChild(Fragment parent, String tag) {
        // getDialog() is non-null once the dialog fragment has made its dialog, so the caller can
        // reach its window and buttons.
        waitFor(tag, () -> parent.getChildFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) parent.getChildFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return (DialogFragment) parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The app's own events in the store, without the server's appointments kept beside them. */
    private io.realm.RealmQuery<CalendarEvent> ownEvents() {
        // Filters on the calendarId that the app gives its own events.
        return calendar.realm.where(CalendarEvent.class).equalTo("calendarId", "SYVAVIA");
    }

    private static ShadowAlarmManager alarms() {
        // Robolectric's shadow of the application's AlarmManager records each scheduled alarm.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    private static String text(View root, int id) {
        // Throws if the id is missing from root or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void texts(View view, StringBuilder into) {
        // A TextView is skipped unless it is visible and non-empty, and a "|" goes only between
        // texts; the walk then goes through children depth-first.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0)
            into.append(into.length() > 0 ? "|" : "").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), into);
    }

    /** The first TextView under root showing exactly the text. */
    private static TextView find(View root, String text) {
        // The match must be exact and in order, so "۲۹" does not match "۱۲۹".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                // The search returns at the first match in depth-first order.
                if (found != null) return found;
            }
        return null;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // The root itself is checked before its children.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    // ---- the reference calendar

    /**
     * The time the app shows for ali's appointment of tomorrow 10:00 in Tehran: CalendarAPI adds
     * 3:30 to the server's instants, which reads as Tehran's wall clock on a device set to UTC.
     */
    private static long meetingDay() {
        // Tomorrow's date and 10:00 are taken in Asia/Tehran, turned into an instant, and then
        // shifted by 12600000 ms, the 3:30 the doc comment names.
        return LocalDate.now(ZoneId.of("Asia/Tehran")).plusDays(1).atTime(10, 0).atZone(ZoneId.of("Asia/Tehran"))
                .toInstant().toEpochMilli() + 12600000L;
    }

    private static android.icu.util.Calendar persian(long millis) {
        // The calendar uses the default time zone, the same one the app shows its times in.
        android.icu.util.Calendar calendar = android.icu.util.Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    private static android.icu.util.Calendar firstOfMonth(android.icu.util.Calendar day) {
        // The clone leaves the caller's calendar unchanged.
        android.icu.util.Calendar first = (android.icu.util.Calendar) day.clone();
        first.set(android.icu.util.Calendar.DAY_OF_MONTH, 1);
        first.set(android.icu.util.Calendar.HOUR_OF_DAY, 0);
        first.set(android.icu.util.Calendar.MINUTE, 0);
        first.set(android.icu.util.Calendar.SECOND, 0);
        first.set(android.icu.util.Calendar.MILLISECOND, 0);
        return first;
    }

    private static String date(android.icu.util.Calendar day) {
        // Locale.US keeps ASCII digits, so these keys compare equal however the device locale
        // formats numbers.
        return String.format(Locale.US, "%04d/%02d/%02d", day.get(android.icu.util.Calendar.YEAR),
                day.get(android.icu.util.Calendar.MONTH) + 1, day.get(android.icu.util.Calendar.DAY_OF_MONTH));
    }
}
