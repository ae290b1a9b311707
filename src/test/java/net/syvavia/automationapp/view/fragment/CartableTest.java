/*
 * Drives Main's drawer and the Cartable list it shows under Robolectric, signing in against the
 * AppTest server and checking the rows on screen, the toolbar title and the screens that list
 * actions open. Each test calls open, which signs in and taps a drawer group by its text. It then
 * waits until the list's SwipeRefreshLayout stops refreshing, and the helpers read rows by adapter
 * position from the RecyclerView. Row checks go through assertRows, which polls because the list
 * fills asynchronously from the server. Cartable keeps the picked archive folder in static fields,
 * so those are cleared before and after every test.
 */
package net.syvavia.automationapp.view.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.syvavia.automationapp.AppTest;
import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.FileData;
import net.syvavia.automationapp.view.activity.Camera2Activity;
import net.syvavia.automationapp.view.activity.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** The letter lists that Main's drawer opens (Cartable with CartableAdapter), against the replacement server. */
public class CartableTest extends AppTest {
    /**
     * The activity from the latest open; every helper reaches the fragment, toolbar and drawer
     * through it.
     */
    private Main main;

    /** The picked archive folder lives in Cartable's static fields, as long as the process: each test is a new one. */
    @Before
    @After
    public void noFolderPicked() {
        // All three are cleared in one chained assignment. Otherwise a folder picked here, as the
        // archive tests do, would still narrow the first list of the next test run in the same
        // process.
        Cartable.folderId = Cartable.ArchiveId = Cartable.PersonalArchiveId = null;
    }

    @Test
    public void inboxListsTheLettersOfThePosition() {
        open("ali", "ali123", "کارتابل");
        assertRows("دعوت به جلسه هیئت مدیره", "گزارش عملکرد ماهانه");
        assertEquals("کارتابل", main.toolbar.getTitle());
        // Row 0 is the newest letter; the sender line joins name and position with a dash.
        assertEquals("رضا کریمی-مسئول دبیرخانه", text(0, R.id.txtCartableItemNameAndPosition));
        assertEquals("کد پیگیری: 1003", text(0, R.id.txtCartableItemLetterID));
        // Unread letters are told apart only by a bold title typeface, which bold reads.
        assertTrue(bold(0)); // not read yet
        assertFalse(bold(1));
        assertEquals(View.GONE, row(0).findViewById(R.id.imgCartableItemHasAttachment).getVisibility());
        // The sender picture is fetched by URL, and the download is stored in realm as a FileData
        // keyed by that URL.
        String avatar = server.address() + "/Files/EmployeeImage?empId=31";
        // The download finishes later than the rows, so this polls until the row exists and its
        // file is filled.
        waitFor("the sender picture", () -> {
            FileData f = main.realm.where(FileData.class).equalTo("urlCode", avatar).findFirst();
            return f != null && f.getFile() != null;
        });
    }

    @Test
    public void inboxNarrowsToALetterTypeAndToAFolder() {
        open("ali", "ali123", "کارتابل");
        // A Cartable built by hand with the INBOX type narrowed to UNREAD, bypassing the drawer;
        // only the one unread letter should remain.
        Cartable unread = new Cartable();
        Bundle args = new Bundle();
        args.putString(Cartable.Args.LETTER_TYPE.toString(), "INBOX");
        args.putString(Cartable.Args.INBOX_LETTER_TYPE.toString(), Cartable.InboxLetterTypes.UNREAD.toString());
        unread.setArguments(args);
        main.showCartableFragment(unread);
        assertRows("دعوت به جلسه هیئت مدیره");

        // The drawer's inbox group holds the position's folders; پروژه‌ها holds one letter.
        ExpandableListView menu = main.findViewById(R.id.lst_menu_items);
        // The folder children of group 1 arrive from the server later, and expanding earlier would
        // leave no child row to click.
        waitFor("the inbox folders", () -> menu.getExpandableListAdapter().getChildrenCount(1) > 0);
        menu.expandGroup(1);
        // The packed (group 1, child 0) position is turned into a flat list position, so the click
        // lands on the first folder.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        assertRows("گزارش عملکرد ماهانه");
        assertEquals("پروژه‌ها", main.toolbar.getTitle());
    }

    @Test
    public void draftsAndSentItemsListOutgoingLetters() {
        open("ali", "ali123", "پیشنویس");
        assertRows("پیش‌نویس قرارداد همکاری");
        assertEquals("پیش نویس", main.toolbar.getTitle());
        assertEquals("سارا احمدی", text(0, R.id.txtCartableItemNameAndPosition));
        // A right swipe on a draft must not open the fast-forward screen, unlike the inbox swipe
        // further down.
        swipe(0, true); // drafts have no swipe actions
        assertFalse(current() instanceof LetterFastForward);

        // Switching groups in the same Main replaces the list rather than stacking it.
        openGroup("ارسال شده");
        assertRows("گزارش عملکرد ماهانه", "درخواست گزارش مالی فصل سوم");
        assertEquals("ارسال شده", main.toolbar.getTitle());
        assertEquals("رضا کریمی", text(0, R.id.txtCartableItemNameAndPosition));
    }

    @Test
    public void archivesNarrowToTheFolderPicked() {
        open("sara", "sara123", "بایگانی شخصی");
        assertRows("ابلاغ مصوبات هیئت مدیره");
        // Narrowing to the personal folder keeps the one letter, and leaving it through the home
        // item shows it again.
        pickFolder("بایگانی من");
        assertRows("ابلاغ مصوبات هیئت مدیره");
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)); // the toolbar's back leaves the folder
        assertRows("ابلاغ مصوبات هیئت مدیره");

        openGroup("بایگانی سازمانی");
        assertRows("صورت‌حساب خرید تجهیزات");
        // A folder with no letters gives assertRows with no subjects, which waits for a list
        // holding only its footer.
        pickFolder("بایگانی مالی");
        assertRows();
        pickFolder("بایگانی مرکزی");
        assertRows("صورت‌حساب خرید تجهیزات");
    }

    @Test
    public void positionWithoutLettersShowsAnEmptyList() {
        open("reza", "reza123", "پیشنویس");
        assertEquals(1, list().getAdapter().getItemCount()); // the footer alone
        assertRows();
    }

    @Test
    public void endOfTheListLoadsTheNextPageAndPullingReloads() {
        open("nima", "nima123", "کارتابل");
        assertEquals(16, list().getAdapter().getItemCount()); // a page of 15 and the footer
        // Scrolling far past the end brings the footer into view, which loads the next page: 16
        // letters plus the footer give 17 items.
        list().scrollBy(0, 100000);
        waitFor("the next page", () -> list().getAdapter().getItemCount() == 17);
        // A second scroll lays out the new row so that position 15 has a view holder to read.
        list().scrollBy(0, 100000);
        idle();
        assertEquals("بخشنامه شماره 16", text(15, R.id.txtCartableItemTitle));

        // The refresh listener is called directly, as a pull would; the list must drop back to one
        // page plus footer.
        cartable().onRefreshListener.onRefresh();
        waitFor("the first page again", () -> list().getAdapter().getItemCount() == 16);
    }

    @Test
    public void searchNarrowsTheList() {
        open("ali", "ali123", "کارتابل");
        assertRows("دعوت به جلسه هیئت مدیره", "گزارش عملکرد ماهانه");
        // The search box is the action view of the toolbar's first menu item.
        SearchView search = (SearchView) main.toolbar.getMenu().getItem(0).getActionView();
        search.setQuery("گزارش", false);
        assertRows("گزارش عملکرد ماهانه");
        search.setQuery("جلسه", false); // asks the server: the list held only the last answer
        assertRows("دعوت به جلسه هیئت مدیره");

        openGroup("ارسال شده"); // a search among the letters the position sent
        // Read again after the group change, so the query goes to the search box of the toolbar as
        // it is now.
        search = (SearchView) main.toolbar.getMenu().getItem(0).getActionView();
        search.setQuery("فصل", false);
        assertRows("درخواست گزارش مالی فصل سوم");
    }

    @Test
    public void selectedLettersGoToEachActionAndLeaveTheInboxWhenArchived() {
        open("ali", "ali123", "کارتابل");
        assertRows("دعوت به جلسه هیئت مدیره", "گزارش عملکرد ماهانه");
        // The codes of the two inbox rows, in row order, as each screen must receive them.
        String[] both = {"LTR1003", "LTR1002"};
        // actions[i] must open screens[i]; archive comes last so its folder picker is still
        // current when pickFolder runs after the loop.
        int[] actions = {R.id.fast_forward, R.id.sign, R.id.forward, R.id.archive};
        Class<?>[] screens = {LetterFastForward.class, LetterFastSignSelect.class, LetterForward.class, LetterArchiveFolderSelect.class};
        for (int a = 0; a < actions.length; a++) {
            // Each action replaced the list with another screen, so from the second round on the
            // inbox is opened again.
            if (a > 0) openGroup("کارتابل");
            // A long click starts selection on row 0 and a tap adds row 1; the action mode title
            // is the count in Persian digits.
            row(0).performLongClick();
            row(1).performClick();
            assertEquals("۲", main.activeMode.getTitle());
            main.activeMode.getMenu().performIdentifierAction(actions[a], 0);
            idle();
            assertEquals(screens[a], current().getClass());
            Bundle args = current().getArguments();
            // The forward screen (index 2) takes the codes under "selectedCodes"; the others take
            // them under "selectedList".
            assertArrayEquals(both, args.getStringArray(a == 2 ? "selectedCodes" : "selectedList"));
        }
        // The folder picker is already current, so pickFolder taps the folder without the toolbar;
        // the pick archives both letters and returns to the inbox.
        pickFolder("بایگانی مرکزی");
        waitFor("the inbox again", () -> cartable() != null);
        assertRows();
        openGroup("بایگانی سازمانی");
        // Both archived letters now join the one the organizational archive already held.
        assertRows("دعوت به جلسه هیئت مدیره", "گزارش عملکرد ماهانه", "صورت‌حساب خرید تجهیزات");
    }

    @Test
    public void floatingMenuOpensComposeInEachMode() {
        open("ali", "ali123", "کارتابل");
        cartable().getView().findViewById(R.id.fab_text).performClick();
        idle();
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.edt_compose_text).getVisibility());

        openGroup("کارتابل");
        cartable().getView().findViewById(R.id.fab_draw).performClick();
        idle();
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.lay_compose_drawContainer).getVisibility());

        openGroup("کارتابل");
        cartable().getView().findViewById(R.id.fab_photo).performClick();
        // The photo button first asks for the camera permission; the grant is then fed back to
        // Main as the system would.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Camera2Activity.class.getName(), camera.intent.getComponent().getClassName());
        // The camera is answered with a path extra, which Compose keeps as its imagePath argument
        // and shows in the photo container.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("path", "/tmp/picture.jpg"));
        idle();
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.lay_compose_photoContainer).getVisibility());
        assertEquals("/tmp/picture.jpg", current().getArguments().getString("imagePath"));
    }

    @Test
    public void swipingRightFastForwardsAndLeftFastArchives() {
        open("ali", "ali123", "کارتابل");
        assertRows("دعوت به جلسه هیئت مدیره", "گزارش عملکرد ماهانه");
        // A right swipe on row 1 sends only that letter's code to fast forward.
        swipe(1, true);
        waitFor("fast forward", () -> current() instanceof LetterFastForward);
        assertArrayEquals(new String[]{"LTR1002"}, current().getArguments().getStringArray("selectedList"));

        openGroup("کارتابل");
        // A left swipe on row 0 opens the archive folder picker with only that letter.
        swipe(0, false);
        waitFor("fast archive", () -> current() instanceof LetterArchiveFolderSelect);
        assertArrayEquals(new String[]{"LTR1003"}, current().getArguments().getStringArray("selectedList"));
    }

    @Test
    public void tappingALetterOpensThatLetter() {
        open("ali", "ali123", "کارتابل");
        assertRows("دعوت به جلسه هیئت مدیره", "گزارش عملکرد ماهانه");
        row(1).performClick();
        idle();
        LetterDetailHolder holder = (LetterDetailHolder) current();
        // The holder pages through letters, and the page it opens on must be the tapped row's
        // letter.
        assertEquals("LTR1002", holder.frags.get(holder.letterPager.getCurrentItem()).getFrag().getArguments().getString("letterCode"));
    }

    // ---- the screen

    private void open(String user, String password, String group) {
        main = signIn(user, password).get();
        openGroup(group);
    }

    /** Clicks the drawer's group with that text and waits for the list it opens to get its answer. */
    private void openGroup(String group) {
        // Scans the groups by their "text" value until one matches, then taps its flat position.
        ExpandableListView menu = main.findViewById(R.id.lst_menu_items);
        int g = 0;
        while (!group.equals(((Map<?, ?>) menu.getExpandableListAdapter().getGroup(g)).get("text"))) g++;
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
        // The spinner turning off marks the server's answer; without that check rows could be read
        // from a list still loading.
        waitFor("the list", () -> cartable() != null && cartable().getView() != null && list().getAdapter() != null
                && !((SwipeRefreshLayout) cartable().getView().findViewById(R.id.swp_introList_refresh)).isRefreshing());
        idle();
    }

    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.lay_main_contentFrame);
    }

    private Cartable cartable() {
        // Null while another screen is current, so waits can test for a list coming back.
        return current() instanceof Cartable ? (Cartable) current() : null;
    }

    /** Opens the toolbar's folder picker and taps the folder with that name. */
    private void pickFolder(String name) {
        // After the archive action the picker is already current, so the toolbar item is not
        // tapped again.
        if (!(current() instanceof LetterArchiveFolderSelect)) {
            main.toolbar.getMenu().performIdentifierAction(R.id.folderSelect, 0);
            idle();
        }
        ListView folders = current().getView().findViewById(R.id.list_cartableDialog_list);
        // The folder list fills from the server later than the picker opens.
        waitFor("the folders", () -> folders.getAdapter() != null && folders.getAdapter().getCount() > 0);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            // Each item view is built fresh from the adapter and clicked through its own listener,
            // so it need not be laid out.
            View item = folders.getAdapter().getView(i, null, folders);
            if (name.equals(((TextView) item.findViewById(R.id.txt_dialogItem_folderName)).getText().toString())) item.performClick();
        }
        idle();
    }

    /** Drags a row fast across the list, as a finger would. */
    private void swipe(int i, boolean right) {
        View v = row(i);
        // The gesture runs at mid-row, from 10 px inside one edge to 10 px inside the other; on a
        // 480 px list, a right swipe goes from 10 to 470.
        float y = v.getTop() + v.getHeight() / 2f, from = right ? 10 : list().getWidth() - 10, to = right ? list().getWidth() - 10 : 10;
        long t = SystemClock.uptimeMillis();
        list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten moves 10 ms apart and an up at 110 ms make a fast drag that the list reads as a
        // swipe.
        for (int s = 1; s <= 10; s++)
            list().dispatchTouchEvent(MotionEvent.obtain(t, t + s * 10, MotionEvent.ACTION_MOVE, from + (to - from) * s / 10, y, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, y, 0));
        idle();
    }

    private RecyclerView list() {
        return cartable().getView().findViewById(R.id.listCartableItems);
    }

    private View row(int i) {
        // The view holder exists only for rows that have been laid out, so this suits rows on
        // screen.
        return list().findViewHolderForAdapterPosition(i).itemView;
    }

    private String text(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }

    private boolean bold(int i) {
        return ((TextView) row(i).findViewById(R.id.txtCartableItemTitle)).getTypeface().getStyle() == Typeface.BOLD;
    }

    /** The subjects of the rows on screen, in order. */
    private List<String> titles() {
        List<String> out = new ArrayList<>();
        // The last adapter item is the footer and is left out; 16 items give 15 titles.
        for (int i = 0; i < list().getAdapter().getItemCount() - 1; i++) {
            RecyclerView.ViewHolder h = list().findViewHolderForAdapterPosition(i);
            // Rows not laid out give null, so the list still has one entry per letter.
            out.add(h == null ? null : ((TextView) h.itemView.findViewById(R.id.txtCartableItemTitle)).getText().toString());
        }
        return out;
    }

    private void assertRows(String... subjects) {
        try {
            // waitFor polls until the titles match. On timeout, assertEquals compares again so the
            // failure shows the expected and actual lists.
            waitFor("rows " + Arrays.toString(subjects), () -> titles().equals(Arrays.asList(subjects)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(subjects), titles());
        }
    }
}
