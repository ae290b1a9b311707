/*
 * Checks the signed-in main screen by tapping its side menu, the collapsed tablet pane, the
 * position list and the dashboard cards, then reading which fragment or activity followed. Menu
 * groups are found by the "text" value in each adapter map and clicked at their flat list
 * position. The main looper is then idled, so the fragment swap has happened before it is read. A
 * shown list is identified by the arguments Cartable receives (letter type, folder id, user) and
 * by the toolbar title. The last test plants an expired ticket and resumes, which forces a return
 * to Login.
 */
package net.syvavia.automationapp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import io.realm.RealmModel;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.syvavia.automationapp.AppTest;
import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.CartableAdapter;
import net.syvavia.automationapp.model.FolderStatistics;
import net.syvavia.automationapp.model.LetterReferrer;
import net.syvavia.automationapp.model.ReceiverContact;
import net.syvavia.automationapp.model.ReservedReferText;
import net.syvavia.automationapp.model.SecretariatData;
import net.syvavia.automationapp.model.Signature;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Globals.Constants.PreferencesTypes;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.fragment.Cartable;
import net.syvavia.automationapp.view.fragment.Dashboard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The main screen: its side menu, the position switch, the dashboard and an expired ticket. */
public class MainTest extends AppTest {

    @Test
    public void menuEntriesOpenTheirScreens() {
        // entries joins the group texts in adapter order, so this one comparison fixes both which
        // eleven entries exist and their order.
        Main main = signIn("ali", "ali123").get();
        assertEquals("[میز کار, کارتابل, پیشنویس, ارسال شده, بایگانی شخصی, بایگانی سازمانی, جستجو, تقویم, تنظیمات, درباره فراگستر, خروج]",
                entries(main));
        // Every list entry must show a Cartable with the matching LETTER_TYPE and toolbar title;
        // for drafts, the title is spelled differently from the menu text.
        assertList(main, "کارتابل", "INBOX", "کارتابل");
        assertList(main, "پیشنویس", "DRAFT", "پیش نویس");
        assertList(main, "ارسال شده", "SENT", "ارسال شده");
        assertList(main, "بایگانی شخصی", "PERSONAL_ARCHIVE", "بایگانی شخصی");
        assertList(main, "بایگانی سازمانی", "ORGANIZATIONAL_ARCHIVE", "بایگانی سازمانی");
        clickEntry(main, "میز کار");
        assertTrue(main.getCurrentFragment() instanceof Dashboard);
        clickEntry(main, "جستجو");
        waitForStarted(main, AdvancedSearch.class);
        clickEntry(main, "تقویم");
        waitForStarted(main, CalendarActivity.class);
        clickEntry(main, "درباره فراگستر");
        waitForStarted(main, AboutUs.class);
        // Settings comes last because opening it finishes Main, which the final assertion checks.
        clickEntry(main, "تنظیمات");
        waitForStarted(main, Setting.class);
        assertTrue(main.isFinishing());
    }

    /**
     * The qualifiers give a landscape screen of 1024 by 768 dp with a smallest width of 600dp, so
     * Main takes its tablet layout with the collapsed icon list.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void tabletPaneOpensDraftsAndSent() {
        Main main = signIn("ali", "ali123").get();
        assertTrue(main.isTablet);
        ListView icons = main.findViewById(R.id.lst_menu_collapsed_items);
        String[] types = {"INBOX", "DRAFT", "SENT"};
        // Icons 1 to 3 map to INBOX, DRAFT and SENT, hence types[i - 1]; index 0 is not clicked.
        for (int i = 1; i <= 3; i++) {
            icons.performItemClick(icons.getAdapter().getView(i, null, icons), i, i);
            // Idling the main looper lets the fragment replacement run before getCurrentFragment
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(types[i - 1], main.getCurrentFragment().getArguments().getString(Cartable.Args.LETTER_TYPE.toString()));
            // The clicked icon's map is marked by the string "true" under "selected", not a
            // boolean.
            assertEquals("true", ((Map<?, ?>) icons.getAdapter().getItem(i)).get("selected"));
        }
        // On a tablet the full side menu must still open the same lists as the icon pane.
        clickEntry(main, "پیشنویس");
        assertEquals("DRAFT", main.getCurrentFragment().getArguments().getString(Cartable.Args.LETTER_TYPE.toString()));
    }

    @Test
    public void resumeRefreshesTheReferenceData() {
        Main main = signIn("ali", "ali123").get();
        // These are the six Realm tables filled after sign-in; the wait ends only when every one
        // of them has at least one row.
        List<Class<? extends RealmModel>> kinds = Arrays.asList(LetterReferrer.class, FolderStatistics.class,
                ReservedReferText.class, SecretariatData.class, Signature.class, ReceiverContact.class);
        waitFor("the reference data", () -> kinds.stream().allMatch(k -> main.realm.where(k).findAll().size() > 0));
    }

    @Test
    public void subFoldersOpenTheirOwnLists() {
        Main main = signIn("ali", "ali123").get();
        ExpandableListView menu = main.findViewById(R.id.lst_menu_items);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        // Sub-folders arrive after sign-in, so the wait is for groups 1, 2 and 3 to hold 2, 1 and
        // 1 children.
        waitFor("the sub-folders", () -> adapter.getChildrenCount(1) == 2 && adapter.getChildrenCount(2) == 1 && adapter.getChildrenCount(3) == 1);
        assertEquals("قراردادها", ((Map<?, ?>) adapter.getChild(1, 1)).get("text"));
        assertEquals("در دست تهیه", ((Map<?, ?>) adapter.getChild(2, 0)).get("text"));
        assertEquals("ارسالی‌های مهم", ((Map<?, ?>) adapter.getChild(3, 0)).get("text"));
        // Each pick is a group and child pair, matched by index with the expected type and folder
        // id: group 1, child 1 must open INBOX folder "2".
        int[][] picks = {{1, 1}, {2, 0}, {3, 0}};
        String[][] opened = {{"INBOX", "2"}, {"DRAFT", "4"}, {"SENT", "3"}};
        for (int i = 0; i < picks.length; i++) {
            // The group must be expanded so its child rows exist in the list before the click.
            main.expandMenuGroup(picks[i][0]);
            idle();
            // The packed child position becomes a flat position, and subtracting the first visible
            // position turns it into a child view index: flat 5 with the first visible at 0 clicks
            // child view 5.
            int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(picks[i][0], picks[i][1]));
            menu.performItemClick(menu.getChildAt(flat - menu.getFirstVisiblePosition()), flat, 0);
            idle();
            Fragment shown = main.getCurrentFragment();
            assertEquals(opened[i][0], shown.getArguments().getString(Cartable.Args.LETTER_TYPE.toString()));
            assertEquals(opened[i][1], shown.getArguments().getString(Cartable.Args.FOLDER_ID.toString()));
            // The toolbar shows the sub-folder's own text, not the parent entry's.
            assertEquals(((Map<?, ?>) adapter.getChild(picks[i][0], picks[i][1])).get("text"), main.toolbar.getTitle().toString());
        }
    }

    @Test
    public void exitClearsTheTicketAndShowsLogin() {
        Main main = signIn("ali", "ali123").get();
        clickEntry(main, "خروج");
        // Exit finishes Main and starts Login; the returned Intent then builds that Login.
        Intent next = waitForStarted(main, Login.class);
        assertTrue(main.isFinishing());
        // Exit removes both the ticket and the password from preferences.
        assertNull(Utilities.readFromPreferences(main, PreferencesTypes.USER_TICKET));
        assertNull(Utilities.readFromPreferences(main, PreferencesTypes.PASSWORD));
        Login login = Robolectric.buildActivity(Login.class, next).setup().get();
        idle();
        // With no ticket left, Login starts empty and does not move on by itself.
        assertEquals("", ((TextView) login.findViewById(R.id.edt_login_password)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void switchingPositionReloadsForIt() {
        Main main = signIn("ali", "ali123").get();
        ListView posts = main.findViewById(R.id.lst_additional_posts);
        // The list holds one row although the user has two positions, so the current one, 11, is
        // not in it.
        assertEquals(1, posts.getAdapter().getCount());
        posts.performItemClick(posts.getAdapter().getView(0, null, posts), 0, 0);
        // Switching restarts Main through a new Intent and finishes the old one; the new Main is
        // built from that Intent.
        Intent again = waitForStarted(main, Main.class);
        assertTrue(main.isFinishing());
        Main switched = Robolectric.buildActivity(Main.class, again).setup().get();
        idle();
        // The current position is now 12, and the header text names it.
        assertEquals("12", Globals.getInstance().getCurrentUserPostId());
        assertTrue(((TextView) switched.findViewById(R.id.txtNavPersonTitle)).getText().toString().contains("هلدینگ نمونه"));
        clickEntry(switched, "کارتابل");
        // The inbox opened after the switch is asked for user 12.
        assertEquals("12", switched.getCurrentFragment().getArguments().getString(Cartable.Args.USER.toString()));
        RecyclerView rows = switched.findViewById(R.id.listCartableItems);
        // One letter and the list's footer row.
        waitFor("position 12's inbox", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Row 0 is the only letter of position 12.
        assertEquals("دعوت به جلسه هیئت مدیره", ((CartableAdapter) rows.getAdapter()).getItem(0).getSubject());
    }

    @Test
    public void dashboardShowsCountsAndNews() {
        Main main = signIn("ali", "ali123").get();
        ViewGroup cards = main.findViewById(R.id.lay_dashboard_reportContainer);
        ViewGroup news = main.findViewById(R.id.lay_dashboard_newsLayout);
        // One card per position of the user, and two news rows.
        waitFor("a card per position and the news", () -> cards.getChildCount() == 2 && news.getChildCount() == 2);
        View first = cards.getChildAt(0);
        assertTrue(text(first, R.id.txt_report_title).contains("مدیر عامل"));
        // The counts of position 11 are shown in Persian digits: 2 letters in all, 1 of them
        // unread.
        assertEquals("۲", text(first, R.id.txt_report_allLetterCount));
        assertEquals("۱", text(first, R.id.txt_report_unreadCount));
        assertEquals("افتتاح شعبه جدید", text(news.getChildAt(0), R.id.txt_news_title));

        news.getChildAt(1).performClick();
        // The second news row opens NewsDetail with the id as the string "2".
        assertEquals("2", waitForStarted(main, NewsDetail.class).getStringExtra("id"));
        main.findViewById(R.id.txt_dashboard_moreNews).performClick();
        waitForStarted(main, NewsList.class);
        // The unread area of the first card opens the inbox for position 11.
        first.findViewById(R.id.lay_report_unread).performClick();
        idle();
        Fragment shown = main.getCurrentFragment();
        assertEquals("INBOX", shown.getArguments().getString(Cartable.Args.LETTER_TYPE.toString()));
        assertEquals("11", shown.getArguments().getString(Cartable.Args.USER.toString()));
    }

    @Test
    public void expiredTicketBringsLoginBack() {
        ActivityController<Main> controller = signIn("ali", "ali123");
        Main main = controller.get();
        // The stored ticket is replaced by an encrypted "expired", which the server refuses on the
        // next request.
        Utilities.addToPreferences(main, PreferencesTypes.USER_TICKET, Utilities.encryptText("expired"));
        // Pausing and resuming runs Main's resume path again, so a request goes out with the bad
        // ticket.
        controller.pause().resume();
        Intent next = waitForStarted(main, Login.class);
        assertEquals("قطع ارتباط با سرور\nلطفا دوباره وارد شوید", ShadowToast.getTextOfLatestToast());
        // CLEAR_TASK drops the back stack, so Back from Login cannot return to the rejected Main.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(Utilities.readFromPreferences(main, PreferencesTypes.USER_TICKET));
    }

    /**
     * Reads the text of the TextView with the given id under parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Builds "[first, second, ...]" from the group texts in the same form as List.toString, so the
     * whole menu compares as one string.
     */
    private static String entries(Main main) {
        ExpandableListAdapter adapter = ((ExpandableListView) main.findViewById(R.id.lst_menu_items)).getExpandableListAdapter();
        StringBuilder all = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++)
            all.append(g == 0 ? "[" : ", ").append(((Map<?, ?>) adapter.getGroup(g)).get("text"));
        return all.append("]").toString();
    }

    /** Taps a group row of the side menu, as the user does in the open drawer. */
    private static void clickEntry(Main main, String entry) {
        ExpandableListView menu = main.findViewById(R.id.lst_menu_items);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (entry.equals(((Map<?, ?>) adapter.getGroup(g)).get("text"))) {
                // Converts the group index to its flat list position, which is what
                // performItemClick expects.
                int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                // The group view is built fresh from the adapter, and the group index serves as
                // the row id.
                menu.performItemClick(adapter.getGroupView(g, false, null, menu), flat, g);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Only reached when no group text equals entry exactly.
        fail(entry + " is not in the menu");
    }

    /**
     * Opens entry and checks that a Cartable with the given letter type is shown under the given
     * toolbar title.
     */
    private static void assertList(Main main, String entry, String letterType, String title) {
        clickEntry(main, entry);
        Fragment shown = main.getCurrentFragment();
        assertTrue(entry, shown instanceof Cartable);
        assertEquals(letterType, shown.getArguments().getString(Cartable.Args.LETTER_TYPE.toString()));
        assertEquals(title, main.toolbar.getTitle().toString());
    }
}
