/*
 * Drives the inbox-to-letter flow end to end under Robolectric. Each test signs in through
 * openInbox, taps a row with openRow, then passes waitFor conditions on the live views of the
 * letter pager, the body list, the refers list or a started viewer activity. The main field holds
 * the current test's Main activity. holder, page, refersFragment and refers look views up through
 * it afresh on every call, so they return null while their fragment is not shown. serverLetter
 * edits the test server's seeded letters by reflection, so it must run before the letter is
 * opened.
 */
package net.syvavia.automationapp.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import net.syvavia.automationapp.AppTest;
import net.syvavia.automationapp.R;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.LetterDetailAPI;
import net.syvavia.automationapp.model.FileData;
import net.syvavia.automationapp.model.LetterAttachment;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.LetterInfo;
import net.syvavia.automationapp.view.activity.Main;
import net.syvavia.automationapp.view.activity.PDFViewer;
import net.syvavia.automationapp.view.activity.PhotoViewer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Opening a letter from the inbox (Main, Cartable, LetterDetailHolder, LetterDetail): header, body pages, attachments, refers, info. */
public class LetterDetailTest extends AppTest {
    /**
     * Set by openInbox. Every lookup helper reaches fragments through it, so a helper used before
     * openInbox dereferences null.
     */
    private Main main;

    @Test
    public void tappedLetterOpensOnItsPageSwipesToNeighbourAndIsMarkedRead() {
        RecyclerView list = openInbox("ali", "ali123");
        // Newest first: LTR1003 (unread, bold) above LTR1002.
        assertEquals("دعوت به جلسه هیئت مدیره", rowTitle(list, 0).getText().toString());
        // The unread row's title is bold; the last block of this test checks that it turns NORMAL
        // once the letter is read.
        assertEquals(Typeface.BOLD, rowTitle(list, 0).getTypeface().getStyle());

        View page = openRow(list, 0);
        ViewPager pager = holder().getView().findViewById(R.id.pager_letterHolder_letterPager);
        // The pager holds both inbox letters and opens on the tapped one at index 1, so its order
        // is the list's order reversed and index 0 is the neighbour.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The header fills in asynchronously, so it is awaited before the other fields are read
        // directly.
        waitFor("the header", () -> text(page, R.id.txt_letter_senderFullName).equals("رضا کریمی - مسئول دبیرخانه"));
        assertEquals("دعوت به جلسه هیئت مدیره", text(page, R.id.txt_letter_subject));
        assertEquals("شماره نامه: -", text(page, R.id.txt_letter_number));
        assertFalse(text(page, R.id.txt_letter_date).isEmpty());
        waitFor("the sender's picture", () -> ((ImageView) page.findViewById(R.id.img_letter_senderImage)).getDrawable() != null);

        // After the switch, page() returns whichever child fragment is now user-visible, so the
        // neighbour is read through it rather than the old page variable.
        pager.setCurrentItem(0);
        waitFor("the neighbour's header", () -> text(page(), R.id.txt_letter_subject).equals("گزارش عملکرد ماهانه"));
        assertEquals("سارا احمدی - کارشناس مالی", text(page(), R.id.txt_letter_senderFullName));

        // SetReadFlag went to the server: back in the list, the refreshed row is no longer bold.
        main.onBackPressed();
        // The list is looked up afresh after going back. More than one child ensures rows are laid
        // out before row 0's title is read.
        waitFor("the row shown read", () -> {
            RecyclerView l = main.findViewById(R.id.listCartableItems);
            return l != null && l.getChildCount() > 1 && rowTitle(l, 0).getTypeface().getStyle() == Typeface.NORMAL;
        });
    }

    @Test
    public void bodyIsRenderedToPngPagesShownAndReusedAndPhotoViewerSavesThem() throws Exception {
        serverLetter("LTR1002", "text", String.join("\n", Collections.nCopies(40, "بند نامه"))); // two PDF pages
        // Write access lets the photo viewer's save action write to external storage later in this
        // test.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView list = openInbox("ali", "ali123");
        RecyclerView body = openRow(list, 1).findViewById(R.id.rcl_letter_content);
        // The status poll answers "not ready" once; the app polls again after 5 s of looper time.
        waitFor("two pages, the first drawn", () -> body.getAdapter().getItemCount() == 2 && body.getChildCount() > 0 && bodyImage(body, 0).getDrawable() != null);
        // The first rendered page is found in Realm by its .png suffix and letter code. The second
        // page takes the same name with _1 before the extension, e.g. X.png becomes X_1.png.
        String first = main.realm.where(FileData.class).endsWith("filePath", ".png").contains("filePath", "LTR1002").findFirst().getFilePath();
        String second = first.replace(".png", "_1.png");
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Decoding bounds only reads the PNG header, giving the page size without loading pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(second, size);
        assertEquals(595, size.outWidth); // A4 in points, one pixel a point
        // Kept to prove below that reopening the letter does not rewrite the stored page.
        long written = new File(first).lastModified();

        // Opened again, the stored pages are shown at once and not fetched again.
        main.onBackPressed();
        waitFor("the list", () -> main.findViewById(R.id.listCartableItems) != null && ((RecyclerView) main.findViewById(R.id.listCartableItems)).getChildCount() > 1);
        RecyclerView again = openRow(main.findViewById(R.id.listCartableItems), 1).findViewById(R.id.rcl_letter_content);
        // Asserted without a wait: the stored pages are counted as soon as the page is built.
        assertEquals(2, again.getAdapter().getItemCount());
        // Idling lets any pending work run, so an unchanged timestamp afterwards shows nothing
        // rewrote the page.
        idle();
        assertEquals(written, new File(first).lastModified());

        waitFor("page laid out", () -> again.getChildCount() > 0);
        bodyImage(again, 0).performClick();
        Intent photo = waitForStarted(main, PhotoViewer.class);
        assertEquals(first, photo.getStringExtra("path"));
        // Robolectric records started activities without launching them, so the viewer is built
        // from the captured intent.
        PhotoViewer viewer = Robolectric.buildActivity(PhotoViewer.class, photo).setup().get();
        ViewPager pages = viewer.findViewById(R.id.pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem()); // reversed: the tapped first page is last
        Toolbar toolbar = viewer.findViewById(R.id.toolbarPhoto);
        // The title pairs the page count and the page's number in Persian digits.
        assertEquals("۲/۱", toolbar.getTitle().toString());
        // Runs the first toolbar action, which saves every page into Pictures. Sorting the listing
        // makes the comparison independent of file-system order.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        String[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures").list();
        Arrays.sort(saved);
        assertEquals(Arrays.asList(new File(first).getName(), new File(second).getName()), Arrays.asList(saved));
    }

    @Test
    public void dragsReachEveryBodyPageAndTheAttachmentsAndTheViewerNamesThePage() throws Exception {
        serverLetter("LTR1001", "text", String.join("\n", Collections.nCopies(80, "بند نامه"))); // three PDF pages
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View page = openRow(openInbox("sara", "sara123"), 0);
        RecyclerView body = page.findViewById(R.id.rcl_letter_content);
        // With the attachments grid after the three pages, the body list has four rows.
        waitFor("three pages and the attachments", () -> body.getChildCount() == 4 && bodyImage(body, 2).getDrawable() != null);
        java.util.Set<Integer> seen = new java.util.TreeSet<>();
        // Up to twenty drags, stopping once rows 0 to 3 have each been on screen.
        // getGlobalVisibleRect is false for a row scrolled fully out of view, and the TreeSet
        // keeps the indices sorted for the comparison.
        for (int drag = 0; drag < 20 && seen.size() < 4; drag++) {
            for (int row = 0; row < body.getChildCount(); row++)
                if (body.getChildAt(row).getGlobalVisibleRect(new android.graphics.Rect())) seen.add(row);
            drag(page, page.getHeight() / 2);
        }
        assertEquals(Arrays.asList(0, 1, 2, 3), new java.util.ArrayList<>(seen));

        bodyImage(body, 0).performClick();
        PhotoViewer viewer = Robolectric.buildActivity(PhotoViewer.class, waitForStarted(main, PhotoViewer.class)).setup().get();
        // Three pages, so the count in the title is three.
        assertEquals("۳/۱", ((Toolbar) viewer.findViewById(R.id.toolbarPhoto)).getTitle().toString());
    }

    @Test
    public void pdfViewerShowsTheFileNamedByPath() throws Exception {
        // A one-page PDF with PDFBox's default page size, saved in app files so PDFViewer can open
        // it through the path extra.
        File pdf = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "letter.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        PDFViewer viewer = Robolectric.buildActivity(PDFViewer.class, new Intent().putExtra("path", pdf.getPath())).setup().get();
        // The rendered page is the PDF view's first child.
        ImageView shown = (ImageView) ((ViewGroup) viewer.findViewById(R.id.pdfView)).getChildAt(0);
        assertEquals(612, shown.getDrawable().getIntrinsicWidth()); // US Letter width in points
    }

    @Test
    public void attachmentsAreListedWithThumbnailsAndDownloadWithTheToken() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView body = openRow(openInbox("sara", "sara123"), 0).findViewById(R.id.rcl_letter_content);
        // One body page plus the attachments grid as a second row.
        waitFor("page and attachments", () -> body.getChildCount() == 2);
        ViewGroup grid = (ViewGroup) body.getChildAt(1);
        assertEquals(2, grid.getChildCount());
        assertEquals("نمودار فروش.png", text(grid.getChildAt(0), R.id.txt_attachItem_mediaName));
        assertEquals("توضیحات.txt", text(grid.getChildAt(1), R.id.txt_attachItem_mediaName));
        ImageView thumb = grid.getChildAt(0).findViewById(R.id.img_attachItem_previewImageItem);
        waitFor("the picture's thumbnail", () -> thumb.getDrawable() != null);
        // Only the picture gets a thumbnail; the text file's preview image is GONE, so it takes no
        // space.
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.img_attachItem_previewImageItem).getVisibility());

        grid.getChildAt(0).findViewById(R.id.img_attachItem_mediaDownload).performClick();
        // Robolectric's DownloadManager shadow records enqueued requests, so a query shows what
        // the click queued.
        DownloadManager dm = (DownloadManager) main.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        Cursor queued = dm.query(new DownloadManager.Query());
        assertEquals(1, queued.getCount());
        queued.moveToFirst();
        DownloadManager.Request request = shadowOf(dm).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        // The request goes to the test server's attachment endpoint with an id parameter.
        assertTrue(shadowOf(request).getUri().toString().startsWith(server.address() + "/Files/Attachment?id="));
        // The ticket is stored encrypted in preferences; decrypted, it must be the only header,
        // sent as token.
        String ticket = Utilities.decryptText(Utilities.readFromPreferences(main, Globals.Constants.PreferencesTypes.USER_TICKET));
        assertEquals(Collections.singletonList(android.util.Pair.create("token", ticket)), shadowOf(request).getRequestHeaders());
    }

    @Test
    public void refersNewestFirstRefreshPageAndKeepOnlyOwnPosition() throws Exception {
        openRow(openInbox("sara", "sara123"), 0);
        selectMenu(R.id.action_reference);
        // Item counts run one above the refers shown: two refers give 3, a first page of fifteen
        // gives 16, and all seventeen give 18.
        waitFor("two refers", () -> refers() != null && refers().getAdapter().getItemCount() == 3 && refers().getChildCount() > 0);
        // Newest first: the top row carries number 2, in Persian digits.
        assertEquals("۲", text(refers().getChildAt(0), R.id.txt_reference_referRowNumber));
        assertTrue(text(refers().getChildAt(0), R.id.txt_reference_receiverName).startsWith("رضا کریمی"));

        // Fifteen more refers on the server; refresh brings the first page, scrolling to its end the next.
        JSONArray to = new JSONArray();
        for (int i = 0; i < 15; i++) to.put(new JSONObject().put("Code", "EP-31"));
        // A one-element array lets the anonymous listener set a flag that the lambda below reads,
        // since captured locals must be effectively final.
        boolean[] sent = new boolean[1];
        new LetterDetailAPI(main, main).sendLetterRefer("21", new JSONArray().put("LTR1001"), to, new AsyncResponseListener<Void>() {
            @Override
            public void onAsyncResponse(Void result, boolean success) {
                sent[0] = success;
            }
        });
        waitFor("the refers sent", () -> sent[0]);
        SwipeRefreshLayout swipe = refersFragment().getView().findViewById(R.id.swp_introList_refresh);
        pullToRefresh(swipe);
        waitFor("the first page", () -> refers().getAdapter().getItemCount() == 16);
        // Scrolling to the last loaded item makes the list fetch the next page, bringing the count
        // to 18.
        refers().scrollToPosition(15);
        waitFor("the next page", () -> refers().getAdapter().getItemCount() == 18);

        // The toggle keeps only the refers to or from sara's position (all but ali's to reza), and back.
        selectMenu(R.id.action_filter);
        waitFor("own refers", () -> refers().getAdapter().getItemCount() == 17);
        selectMenu(R.id.action_filter);
        waitFor("all refers", () -> refers().getAdapter().getItemCount() == 18);

        // A refresh that cannot reach the server still ends.
        server.stop();
        pullToRefresh(swipe);
        // The wait shows the failure path also clears the spinner that pullToRefresh turned on.
        waitFor("the failed refresh to end", () -> !swipe.isRefreshing());
    }

    @Test
    public void letterInfoShowsTheStoredFields() {
        View page = openRow(openInbox("sara", "sara123"), 0);
        // The number appears only once the letter's details have loaded, so info is opened after
        // it.
        waitFor("the number", () -> text(page, R.id.txt_letter_number).contains("۱۴۰۳/۱۰۱"));
        selectMenu(R.id.action_info);
        LetterInfo info = Robolectric.buildActivity(LetterInfo.class, waitForStarted(main, LetterInfo.class)).setup().get();
        RecyclerView rows = info.findViewById(R.id.rcl_eservice_list);
        // Seventeen field rows. infoRow scrolls each checked row into view before reading it.
        assertEquals(17, rows.getAdapter().getItemCount());
        assertEquals("موضوع|درخواست گزارش مالی فصل سوم", infoRow(rows, 0));
        assertEquals("شماره نامه|۱۴۰۳/۱۰۱", infoRow(rows, 1));
        // Several main recipients are joined in one row, each as name-post.
        assertEquals("گیرندگان اصلی|سارا احمدی-کارشناس مالی ،رضا کریمی-مسئول دبیرخانه", infoRow(rows, 8));
        assertEquals("فوریت|بله", infoRow(rows, 15));
    }

    @Test
    public void aFailedBodyLoadsWhenTheLetterWithItsStoredAttachmentsIsOpenedAgain() throws Exception {
        // With bodyFails set, the body request fails while the attachments still load.
        serverLetter("LTR1001", "bodyFails", true);
        openRow(openInbox("sara", "sara123"), 0);
        // Both attachments land in Realm even though the body failed.
        waitFor("the attachments stored", () -> main.realm.where(LetterAttachment.class).equalTo("letterCode", "LTR1001").count() == 2);
        idle();
        // Cleared before reopening, so the second open gets the body and must show it alongside
        // the stored attachments.
        serverLetter("LTR1001", "bodyFails", false);
        main.onBackPressed();
        waitFor("the list", () -> main.findViewById(R.id.listCartableItems) != null && ((RecyclerView) main.findViewById(R.id.listCartableItems)).getChildCount() > 1);
        RecyclerView again = openRow(main.findViewById(R.id.listCartableItems), 0).findViewById(R.id.rcl_letter_content);
        // One page and the attachments grid, as two rows.
        waitFor("the page and the attachments", () -> again.getChildCount() == 2);
    }

    @Test
    public void failedBodyRequestLeavesTheHeaderAndNoPages() {
        View page = openRow(openInbox("ali", "ali123"), 0); // LTR1003: the server refuses its body
        waitFor("the header", () -> text(page, R.id.txt_letter_number).equals("شماره نامه: -"));
        idle();
        assertEquals("دعوت به جلسه هیئت مدیره", text(page, R.id.txt_letter_subject));
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.rcl_letter_content)).getAdapter().getItemCount());
        // After the failure, the progress bar stays visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.prg_letterBody).getVisibility());
        main.onBackPressed();
        // Going back still returns to the list after a failed load.
        waitFor("the list again", () -> main.findViewById(R.id.listCartableItems) != null);
    }

    // ---- helpers

    /** Signs in and opens کارتابل from the drawer's list; returns the inbox list once its rows are laid out. */
    private RecyclerView openInbox(String user, String password) {
        main = signIn(user, password).get();
        ExpandableListView menu = main.findViewById(R.id.lst_menu_items);
        // Scans the drawer's groups by their text entry until the inbox label matches. The loop
        // has no bound, so it relies on that label being present.
        int group = 0;
        while (!"کارتابل".equals(((HashMap<?, ?>) menu.getExpandableListAdapter().getGroup(group)).get("text"))) group++;
        // performItemClick takes a flat list position, so the group's packed position is converted
        // first.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        waitFor("inbox rows", () -> {
            RecyclerView list = main.findViewById(R.id.listCartableItems);
            // More than one child means at least two rows are laid out, which the tests read by
            // adapter position.
            return list != null && list.getChildCount() > 1;
        });
        return main.findViewById(R.id.listCartableItems);
    }

    /** Taps the row and returns the detail page the pager shows. */
    private View openRow(RecyclerView list, int row) {
        // findViewHolderForAdapterPosition gives null for a row not laid out, so the row must
        // already be on screen.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        waitFor("the letter's page", () -> page() != null);
        return page();
    }

    private LetterDetailHolder holder() {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.lay_main_contentFrame);
        // Null while another fragment, such as the refers list, fills the content frame.
        return f instanceof LetterDetailHolder ? (LetterDetailHolder) f : null;
    }

    private View page() {
        LetterDetailHolder h = holder();
        if (h == null || h.getView() == null) return null;
        // The pager's pages are child fragments, and the shown one is the one with its
        // user-visible hint set.
        for (Fragment p : h.getChildFragmentManager().getFragments())
            if (p.getUserVisibleHint() && p.getView() != null) return p.getView();
        return null;
    }

    private LetterReferFrag refersFragment() {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.lay_main_contentFrame);
        // Also null until the fragment has a view, so refers() can be polled while the fragment
        // opens.
        return f instanceof LetterReferFrag && f.getView() != null ? (LetterReferFrag) f : null;
    }

    private RecyclerView refers() {
        return refersFragment() == null ? null : refersFragment().getView().findViewById(R.id.listReferenceItems);
    }

    /** Picks the item from the toolbar's menu as a tap on it would. */
    private void selectMenu(int id) {
        // Idling first lets the toolbar menu be built for the current fragment before the item is
        // looked up.
        idle();
        // FEATURE_OPTIONS_PANEL routes the item through the activity's options-menu handling.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, main.toolbar.getMenu().findItem(id));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static TextView rowTitle(RecyclerView list, int row) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txtCartableItemTitle);
    }

    private static ImageView bodyImage(RecyclerView body, int row) {
        return body.getChildAt(row).findViewById(R.id.img_letter_body_photo);
    }

    private static String infoRow(RecyclerView rows, int row) {
        // Scrolling and idling lay the row out, so its view holder exists.
        rows.scrollToPosition(row);
        idle();
        View v = rows.findViewHolderForAdapterPosition(row).itemView;
        // Title and text are joined with | so one assertion checks both.
        return text(v, R.id.txt_letterInfo_title) + "|" + text(v, R.id.txt_letterInfo_text);
    }

    /** A finger drawn up the view by the given distance, as the window hands its touches on. */
    private void drag(View view, int distance) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Starts three quarters down the view, at its horizontal centre. For example, a view 800
        // tall at window y 100 starts at y 700 and, dragged 400, ends at y 300.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() * 3 / 4f;
        long down = android.os.SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        // Sent to the decor view so the window's own dispatch decides which child handles the
        // touch, as with a real finger.
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 20 ms apart, each a tenth of the distance further up.
        for (int step = 1; step <= 10; step++)
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + step * 20, android.view.MotionEvent.ACTION_MOVE, x, y - distance * step / 10f, 0));
        // The up event comes 400 ms after down, at the full distance.
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 400, android.view.MotionEvent.ACTION_UP, x, y - distance, 0));
        // Lets the resulting scroll settle before visibility is checked.
        idle();
    }

    /** What a pull on the list does: the layout's refresh listener runs. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout has no public getter for its listener, so the private mListener field
        // is read by reflection and this depends on that field name.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Shows the spinner as a pull would; calling the listener alone does not set it.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Sets a field of a letter in the server's seeded state. */
    private void serverLetter(String code, String field, Object value) throws Exception {
        // Walks server.store, then store.letter(code), then sets the named field on that letter.
        // field must name a declared field of the letter class, value must fit its type, and only
        // requests made afterwards see the change.
        java.lang.reflect.Field storeField = server.getClass().getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        java.lang.reflect.Method letter = store.getClass().getDeclaredMethod("letter", String.class);
        letter.setAccessible(true);
        Object l = letter.invoke(store, code);
        java.lang.reflect.Field f = l.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(l, value);
    }
}
