/*
 * Drives the letter page's menu actions end to end against the test server and checks both what
 * the server records and what the app stores locally. Each test opens one letter from the
 * signed-in user's inbox with open, picks a menu item with menu, then works the screen that
 * appears through its views and toolbar. Helpers read the server's private store by reflection
 * (field), and flatten a letter's hand-overs into strings such as "11>21 text" so a whole history
 * can be compared in one assertion. Views are found through the visible fragment (shown) and
 * searched by the text they display (text, clickRow, clickItem).
 */
package net.syvavia.automationapp.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import net.syvavia.automationapp.AppTest;
import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.AlarmData;
import net.syvavia.automationapp.model.LetterBody;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.view.activity.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The actions of LetterDetail's menu, run on a letter opened from ali's inbox. */
public class LetterActionsTest extends AppTest {
    private Main main;

    /** Spinners tell their listener of a selection later, as on a device, not inside setSelection. */
    @Before
    public void spinnersAsOnADevice() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * Cleared after each test so the real-selection setting does not carry over into other test
     * classes run in the same JVM.
     */
    @After
    public void spinnersBack() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Signs in as ali, opens the inbox from the drawer and taps the row with the subject; gives the shown page. */
    private LetterDetail open(String subject) {
        main = signIn("ali", "ali123").get();
        ExpandableListView drawer = main.findViewById(R.id.lst_menu_items);
        // Each drawer item is a Map whose "text" entry is the label; only the entry with the
        // matching label is clicked.
        for (int i = 0; i < drawer.getCount(); i++)
            if ("کارتابل".equals(((java.util.Map<?, ?>) drawer.getItemAtPosition(i)).get("text"))) drawer.performItemClick(drawer.getChildAt(i), i, i);
        idle();
        clickRow(main.findViewById(R.id.listCartableItems), subject);
        // A one-slot array because the lambda cannot assign a local variable; it carries the found
        // page out of waitFor.
        LetterDetail[] page = new LetterDetail[1];
        waitFor("the letter page", () -> {
            page[0] = shown(LetterDetail.class);
            // The subject check stops an earlier letter page, or one whose view is not yet
            // created, from being taken as the requested one.
            return page[0] != null && page[0].getView() != null
                    && subject.equals(((TextView) page[0].getView().findViewById(R.id.txt_letter_subject)).getText().toString());
        });
        return page[0];
    }

    /** Selects the item of the letter's menu in the toolbar, as a tap on it does. */
    private void menu(int id) {
        // Fails the test when the item is disabled, since onMenuItemSelected would otherwise run
        // the action regardless.
        assertTrue(main.getMenu().findItem(id).isEnabled());
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, main.getMenu().findItem(id));
        idle();
    }

    /** The visible fragment of the class, searched through the fragment tree. */
    private <T extends Fragment> T shown(Class<T> type) {
        return find(main.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * Depth-first over the fragment tree, returning the first match; a fragment counts only if it
     * is visible and has a true user-visible hint, which skips hidden or off-screen pager pages.
     */
    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isVisible() && f.getUserVisibleHint()) return type.cast(f);
            // Only added fragments are searched into.
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** All the texts under a view, joined. */
    static String text(View v) {
        // EditText is a TextView too, so typed input is included.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder out = new StringBuilder();
        // Children are joined with a trailing '|' each, so a row of two TextViews "a" and "b"
        // gives "a|b|"; a view that is neither a TextView nor a group gives "".
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.append(text(((android.view.ViewGroup) v).getChildAt(i))).append('|');
        return out.toString();
    }

    /** Lays the list out and clicks its row that shows the text. */
    static void clickRow(RecyclerView list, String shows) {
        View[] row = new View[1];
        waitFor("a row showing " + shows, () -> {
            // A RecyclerView makes child views only during layout, so each check measures it 1080
            // wide and at most 4000 tall and lays it out; only rows that fit in that area are
            // searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 4000);
            // The loop does not break, so when several rows match, the last one is clicked.
            for (int i = 0; i < list.getChildCount(); i++)
                if (text(list.getChildAt(i)).contains(shows)) row[0] = list.getChildAt(i);
            return row[0] != null;
        });
        row[0].performClick();
        idle();
    }

    /** The server's hand-overs of a letter, as "from>to text". */
    private List<String> refers(String letterCode) {
        List<String> out = new ArrayList<>();
        Object store = field(server, "store");
        // Holds the store's monitor for the whole walk, so code that also locks the store cannot
        // change the list mid-iteration.
        synchronized (store) {
            for (Object r : (List<?>) field(store, "refers"))
                if (letterCode.equals(field(field(r, "letter"), "code")) && !(boolean) field(r, "deleted"))
                    out.add(field(r, "from") + ">" + field(r, "to") + " " + field(r, "text"));
        }
        return out;
    }

    /**
     * Reads a private field declared on the object's own class; inherited fields are not found by
     * getDeclaredField, and any reflection failure fails the test as an AssertionError.
     */
    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The letters of ali's inbox as the server lists them. */
    private List<String> inbox() {
        List<String> out = new ArrayList<>();
        // Codes of refers addressed to user 11 that are still in the inbox and not deleted.
        for (Object r : (List<?>) field(field(server, "store"), "refers"))
            if ((int) field(r, "to") == 11 && (boolean) field(r, "inInbox") && !(boolean) field(r, "deleted")) out.add((String) field(field(r, "letter"), "code"));
        return out;
    }

    @Test
    public void forwardToAChosenReceiver() {
        open("گزارش عملکرد ماهانه");
        menu(R.id.action_forward);
        LetterForward forward = shown(LetterForward.class);
        View screen = forward.getView();
        Toolbar bar = screen.findViewById(R.id.toolbarForward);
        bar.getMenu().performIdentifierAction(R.id.action_done, 0);
        idle();
        assertEquals("لطفا گیرندگان را انتخاب کنید", ShadowToast.getTextOfLatestToast());
        // The history is unchanged, so the empty first attempt sent nothing.
        assertEquals(List.of("21>11 ", "11>31 جهت ثبت"), refers("LTR1002"));

        screen.findViewById(R.id.openAddDialog).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.searchBox)).setText("سارا ");
        clickRow(dialog.findViewById(R.id.receivers), "سارا احمدی");
        assertTrue(text(screen.findViewById(R.id.receivers)).contains("سارا احمدی"));
        ((EditText) screen.findViewById(R.id.edt_forward_text)).setText("برای بررسی");
        // The server fails the first try; done again sends the chosen receiver once.
        @SuppressWarnings("unchecked") Map<String, Object> api = (Map<String, Object>) field(server, "api");
        // The removed handler is kept so the same one can be put back for the retry.
        Object send = api.remove("SendLetterRefer");
        bar.getMenu().performIdentifierAction(R.id.action_done, 0);
        waitFor("the failure", () -> ShadowToast.showedToast("خطا در ارجاع نامه"));
        api.put("SendLetterRefer", send);
        bar.getMenu().performIdentifierAction(R.id.action_done, 0);
        waitFor("the inbox without the letter", () -> !inbox().contains("LTR1002"));
        // Exactly one new hand-over to 21, so the failed attempt left nothing behind.
        assertEquals(List.of("21>11 ", "11>31 جهت ثبت", "11>21 برای بررسی"), refers("LTR1002"));
    }

    @Test
    public void fastForward() {
        open("گزارش عملکرد ماهانه");
        menu(R.id.action_fast_forward);
        LetterFastForward fast = shown(LetterFastForward.class);
        clickRow(fast.getView().findViewById(R.id.rcl_cartableDialog_list), "ارجاع به امور مالی");
        waitFor("the fast forward", () -> refers("LTR1002").contains("11>21 لطفاً بررسی شود"));
        assertEquals("ارجاع سریع با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the item of a list that shows the text, through the view its adapter makes. */
    static void clickItem(ListView list, String shows) {
        waitFor("an item showing " + shows, () -> {
            // Item views are built fresh from the adapter, so no layout is needed; a null adapter
            // just returns false for this check.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View item = list.getAdapter().getView(i, null, list);
                if (text(item).contains(shows)) {
                    // The click goes to the item view's own listener, not the ListView's
                    // item-click listener.
                    item.performClick();
                    return true;
                }
            }
            return false;
        });
        idle();
    }

    /** The server's refer by which ali holds the letter, as "inbox/personal archive/archive". */
    private String aliRefer(String letterCode) {
        // Takes the first refer to user 11 for the letter, deleted or not; "false/2/null" means
        // out of the inbox, personal folder 2, no organisational archive.
        for (Object r : (List<?>) field(field(server, "store"), "refers"))
            if (letterCode.equals(field(field(r, "letter"), "code")) && (int) field(r, "to") == 11)
                return field(r, "inInbox") + "/" + field(r, "personalArchiveId") + "/" + field(r, "archiveId");
        return null;
    }

    private String localType(String letterCode) {
        // Looks up the app's local Realm copy; null when the letter is not stored.
        LetterData l = main.realm.where(LetterData.class).equalTo("LetterCode", letterCode).findFirst();
        return l == null ? null : l.getLetterType();
    }

    @Test
    public void archivePersonal() {
        open("گزارش عملکرد ماهانه");
        menu(R.id.action_archive);
        View screen = shown(LetterArchive.class).getView();
        screen.findViewById(R.id.lay_archive_move).performClick();
        ((Toolbar) screen.findViewById(R.id.toolbarArchive)).getMenu().performIdentifierAction(0, 0);
        idle();
        clickItem(shown(LetterArchiveFolderSelect.class).getView().findViewById(R.id.list_cartableDialog_list), "پیگیری");
        // The server side and the local letter type are both checked, since each is updated
        // separately.
        waitFor("the personal archive", () -> "false/2/null".equals(aliRefer("LTR1002")));
        assertEquals("PERSONAL_ARCHIVE", localType("LTR1002"));
    }

    @Test
    public void archiveOrganisational() {
        open("دعوت به جلسه هیئت مدیره");
        menu(R.id.action_archive);
        View screen = shown(LetterArchive.class).getView();
        // The organisational option is chosen before the move so the folder list and the stored
        // archive are the organisational ones.
        screen.findViewById(R.id.lay_archive_organizational).performClick();
        screen.findViewById(R.id.lay_archive_move).performClick();
        ((Toolbar) screen.findViewById(R.id.toolbarArchive)).getMenu().performIdentifierAction(0, 0);
        idle();
        clickItem(shown(LetterArchiveFolderSelect.class).getView().findViewById(R.id.list_cartableDialog_list), "بایگانی مالی");
        // Organisational folder 2 is set and the personal folder stays null.
        waitFor("the organisational archive", () -> "false/null/2".equals(aliRefer("LTR1003")));
        assertEquals("ORGANIZATIONAL_ARCHIVE", localType("LTR1003"));
    }

    @Test
    public void fastArchive() {
        open("گزارش عملکرد ماهانه");
        menu(R.id.action_fast_archive);
        clickItem(shown(LetterArchiveFolderSelect.class).getView().findViewById(R.id.list_cartableDialog_list), "بایگانی مرکزی");
        // The fast path skips the archive screen and goes straight to the folder chooser.
        waitFor("the fast archive", () -> "false/null/1".equals(aliRefer("LTR1002")));
        assertEquals("بایگانی نامه با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signWithAFastSignature() {
        open("گزارش عملکرد ماهانه");
        menu(R.id.action_sign);
        clickItem(shown(LetterFastSignSelect.class).getView().findViewById(R.id.list_cartableDialog_list), "امضا و ارسال به دبیرخانه");
        // The letter is signed once the server records user 11 as its signer; the chosen fast
        // signature also hands the letter over to 31 with its text.
        waitFor("the signature", () -> (int) field(letter("LTR1002"), "signer") == 11);
        assertTrue(refers("LTR1002").contains("11>31 امضا و ارسال به دبیرخانه"));
    }

    @Test
    public void signAndConfirm() {
        open("گزارش عملکرد ماهانه");
        menu(R.id.action_sign_confirm);
        waitFor("the signature", () -> (int) field(letter("LTR1002"), "signer") == 11);
        // The toast is awaited separately because it can appear after the server change.
        waitFor("the toast", () -> "نامه با موفقیت امضا شد".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void saveAndSend() {
        open("گزارش عملکرد ماهانه");
        menu(R.id.action_store_send);
        View screen = shown(LetterSaveSend.class).getView();
        // The screen shows this text before the save.
        assertTrue(text(screen).contains("ندارد"));
        ((Toolbar) screen.findViewById(R.id.toolbarInfo)).getMenu().performIdentifierAction(0, 0);
        // Saving is done when the server has given the letter a number.
        waitFor("the number", () -> field(letter("LTR1002"), "number") != null);
        waitFor("the toast", () -> "ذخیره و ارسال با موفقیت انجام شد".equals(ShadowToast.getTextOfLatestToast()));
    }

    private Object letter(String code) {
        // Linear search of the server's letters by code; null when none matches.
        for (Object l : (List<?>) field(field(server, "store"), "letters")) if (code.equals(field(l, "code"))) return l;
        return null;
    }

    /** Answers yes to the latest confirmation. */
    private static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first and includes the root itself; returns the first view of the type or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void notesAndResponse() {
        open("گزارش عملکرد ماهانه");
        menu(R.id.action_note);
        View screen = shown(LetterNote.class).getView();
        waitFor("no response yet", () -> "نامه بدون جوابیه".equals(((TextView) screen.findViewById(R.id.txt_note_response)).getText().toString()));
        ((EditText) screen.findViewById(R.id.edt_note_add_text)).setText("پیگیری شود");
        screen.findViewById(R.id.img_note_add).performClick();
        clickRow(screen.findViewById(R.id.rcl_note_list), "پیگیری شود");
        // The first server note carries the typed text, checked after the new row shows in the
        // list.
        assertEquals("پیگیری شود", field(((List<?>) field(letter("LTR1002"), "notes")).get(0), "text"));

        ((Spinner) screen.findViewById(R.id.spr_note_noteType)).setSelection(1);
        // Lets the deferred spinner callback run, so the next note is added with the new type and
        // not the old one.
        idle();
        ((EditText) screen.findViewById(R.id.edt_note_add_text)).setText("پاسخ داده شد");
        screen.findViewById(R.id.img_note_add).performClick();
        waitFor("the response", () -> "پاسخ داده شد".equals(((TextView) screen.findViewById(R.id.txt_note_response)).getText().toString()));
        assertEquals("پاسخ داده شد", field(letter("LTR1002"), "response"));
        // Once a response exists, its layout is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_note_response).getVisibility());
    }

    @Test
    public void sendByMailAndByFax() {
        open("گزارش عملکرد ماهانه");
        // Waits for the local letter body so the mail action has it when it runs.
        waitFor("the body", () -> main.realm.where(LetterBody.class).equalTo("letterCode", "LTR1002").findFirst() != null);
        menu(R.id.action_send);
        shown(LetterSend.class).getView().findViewById(R.id.lay_letterDialog_mail).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual mail intent sits inside the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", mail.getType());
        assertEquals("گزارش عملکرد ماهانه", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));

        menu(R.id.action_send);
        shown(LetterSend.class).getView().findViewById(R.id.lay_letterDialog_fax).performClick();
        idle();
        View fax = shown(LetterFax.class).getView();
        Toolbar bar = fax.findViewById(R.id.my_toolbar);
        bar.getMenu().performIdentifierAction(0, 0);
        // An empty fax number is rejected with a toast before anything is sent.
        assertEquals("شماره فکس نمی تواند خالی باشد", ShadowToast.getTextOfLatestToast());
        ((EditText) fax.findViewById(R.id.edt_fax_faxNumber)).setText("02188776655");
        bar.getMenu().performIdentifierAction(0, 0);
        // The fax is recorded on the server as a hand-over to 0.
        waitFor("the fax", () -> refers("LTR1002").contains("11>0 ارسال بدون پیوست"));
    }

    @Test
    public void reminderSchedulesTheAlarm() {
        open("گزارش عملکرد ماهانه");
        menu(R.id.action_remind);
        View screen = shown(LetterReminder.class).getView();
        screen.findViewById(R.id.lay_reminder_time).performClick();
        idle();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The TimePicker is found inside the dialog's window rather than by id.
        TimePicker time = find(picker.getWindow().getDecorView(), TimePicker.class);
        time.setHour(17);
        time.setMinute(30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The label shows the picked time in Persian digits.
        assertEquals("۱۷:۳۰", ((TextView) screen.findViewById(R.id.txt_reminder_time)).getText().toString());
        ((Toolbar) screen.findViewById(R.id.toolbarRemind)).getMenu().performIdentifierAction(R.id.action_done, 0);
        waitFor("the alarm", () -> main.realm.where(AlarmData.class).equalTo("letterCode", "LTR1002").findFirst() != null);
        Map<?, ?> reminders = (Map<?, ?>) field(field(server, "store"), "reminders");
        // Exactly one reminder reached the server.
        assertEquals(1, reminders.size());
        // The expected trigger is today at 17:30 with seconds and milliseconds zeroed, in the
        // default time zone, compared with the next alarm scheduled through AlarmManager.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 17);
        at.set(Calendar.MINUTE, 30);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        assertEquals(at.getTimeInMillis(), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void delete() {
        open("گزارش عملکرد ماهانه");
        menu(R.id.action_delete);
        confirm();
        // refers skips deleted rows, so the incoming hand-over disappearing means the server
        // deleted it.
        waitFor("the delete", () -> !refers("LTR1002").contains("21>11 "));
        waitFor("the local copy gone", () -> main.realm.where(LetterData.class).equalTo("LetterCode", "LTR1002").findFirst() == null);
    }

    @Test
    public void followUps() {
        open("گزارش عملکرد ماهانه");
        menu(R.id.action_follow_up);
        View list = shown(LetterFollowUp.class).getView();
        // No follow-ups yet, so the empty label is visible.
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_followUp_empty).getVisibility());
        ((Toolbar) list.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(0, 0);
        idle();
        View add = shown(LetterAddFollowUp.class).getView();
        ((EditText) add.findViewById(R.id.edt_followUp_text)).setText("پاسخ تا فردا");
        ((Toolbar) add.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(0, 0);
        idle();
        clickRow(shown(LetterFollowUp.class).getView().findViewById(R.id.rcl_followUp_list), "کاربر اول");

        View show = shown(LetterShowFollowUp.class).getView();
        RecyclerView texts = show.findViewById(R.id.rcl_followUp_followTextList);
        // A new follow-up starts with one text, and adding one more makes two.
        assertEquals(1, texts.getAdapter().getItemCount());
        ((EditText) show.findViewById(R.id.edt_followUp_addFollowText)).setText("پیگیری شد");
        show.findViewById(R.id.img_followUp_addFollowText).performClick();
        idle();
        assertEquals(2, texts.getAdapter().getItemCount());
        ((Toolbar) show.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(R.id.action_remove, 0);
        confirm();
        // Removal also clears the local Realm copies of follow-ups.
        assertEquals(0, main.realm.where(net.syvavia.automationapp.model.LetterFollowUp.class).findAll().size());
        // shown is called twice: the list page may not be back yet when the first call runs.
        waitFor("the empty list", () -> shown(LetterFollowUp.class) != null
                && shown(LetterFollowUp.class).getView().findViewById(R.id.txt_followUp_empty).getVisibility() == View.VISIBLE);
    }
}
