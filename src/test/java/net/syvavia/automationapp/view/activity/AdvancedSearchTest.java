/*
 * Robolectric tests of the advanced search screen. Each test signs in, opens the screen from
 * Main's drawer and drives it the way a user would: through the current fragment's toolbar menu,
 * search intents, text fields and clicks. The assertions read the Realm store, the shadow
 * DownloadManager, and the titles in the result fragment's RecyclerView. openSearch keeps the
 * activity controller in screen so that a test can recreate the activity. subjects waits until the
 * list holds the expected letters plus one footer row, then returns their titles in sorted order.
 */
package net.syvavia.automationapp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.views.ChipsInputEditText;

import java.util.ArrayList;
import java.util.List;

import net.syvavia.automationapp.AppTest;
import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.model.SearchSuggestion;
import net.syvavia.automationapp.view.fragment.AdvancedSearchFilter;
import net.syvavia.automationapp.view.fragment.AdvancedSearchResult;
import net.syvavia.automationapp.view.fragment.LetterDetailHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** The advanced search, as Main's drawer entry opens it. */
public class AdvancedSearchTest extends AppTest {

    @Test
    public void textSearchWithVoiceAndSuggestions() {
        AdvancedSearch search = openSearch();
        // Opening the search box on the result toolbar must leave the app bar showing.
        tapMenu(search, R.id.toolbarSearchResult, R.id.action_search);
        assertEquals(View.VISIBLE, search.getAppBarLayout().getVisibility());

        // the recognizer's answer fills the box; the keyboard's Go searches it
        ArrayList<String> spoken = new ArrayList<>(List.of("گزارش"));
        // The extra matches what a voice recognizer delivers; onNewIntent receives it just as it
        // would from a returning recognizer.
        search.onNewIntent(new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, spoken));
        AutoCompleteTextView box = search.findViewById(R.id.search_src_text);
        assertEquals("گزارش", box.getText().toString());
        // The keyboard's Go action on the box submits the text that was put there.
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        // subjects sorts the titles, so the expected list is written in sorted order, not in
        // display order.
        assertEquals(List.of("درخواست گزارش مالی فصل سوم", "گزارش عملکرد ماهانه"), subjects(search, 2));

        // a new search offers the kept text
        tapMenu(search, R.id.toolbarSearchResult, R.id.action_search);
        // submit is false, so the text is typed without searching and only the suggestion list
        // reacts.
        search.searchView.setQuery("گزا", false);
        ListView suggestions = search.findViewById(R.id.list_search_suggestion);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(1, suggestions.getAdapter().getCount());
        // The one suggestion comes from the SearchSuggestion row that the earlier search stored.
        assertEquals("گزارش", search.realm.where(SearchSuggestion.class).findFirst().getText());
    }

    @Test
    public void filteredSearchKeepsOnlyMatchingLetters() {
        AdvancedSearch search = openSearch();
        search("گزارش", search);
        assertEquals(2, subjects(search, 2).size());

        // On the result toolbar, action_filter opens AdvancedSearchFilter as the current fragment.
        tapMenu(search, R.id.toolbarSearchResult, R.id.action_filter);
        AdvancedSearchFilter filter = (AdvancedSearchFilter) search.getCurrentFragment();
        ((EditText) filter.getView().findViewById(R.id.edt_search_letterNumber)).setText("1403/101");
        ((ViewGroup) filter.getView().findViewById(R.id.list_search_letterType)).getChildAt(2).performClick();
        // The filter fragment has its own toolbar; the same item id there applies the letter
        // number and the type picked at child index 2.
        tapMenu(search, R.id.toolbarSearch, R.id.action_filter);
        assertEquals(List.of("درخواست گزارش مالی فصل سوم"), subjects(search, 1));
    }

    @Test
    public void aPickedSenderFiltersOnTheFirstTapOnApply() {
        AdvancedSearch search = openSearch();
        search("گزارش", search);
        // The first results must be on screen before the filter opens, so that the filter narrows
        // that list.
        subjects(search, 2);
        tapMenu(search, R.id.toolbarSearchResult, R.id.action_filter);
        AdvancedSearchFilter filter = (AdvancedSearchFilter) search.getCurrentFragment();
        ChipsInput sender = filter.getView().findViewById(R.id.chips_search_sender);
        // The sender chips fill their contact list in the background; typing before it holds
        // entries would match nothing.
        waitFor("the contacts", () -> sender.getFilterableList() != null && !sender.getFilterableList().isEmpty());
        ChipsInputEditText text = sender.mChipsAdapter.getmEditText();
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)); // shows the list
        text.setText("سارا");
        // Clicking position 0 picks the first contact that matches the typed name.
        text.getFilterableListView().performItemClick(null, 0, 0);
        // A single tap on apply has to be enough; the assertion below fails if the picked chip
        // only counts on a second tap.
        tapMenu(search, R.id.toolbarSearch, R.id.action_filter);
        assertEquals(List.of("گزارش عملکرد ماهانه"), subjects(search, 1));
    }

    @Test
    public void resultOpensAsLetterAndDownloadsAttachment() throws Exception {
        // The shadow application grants the storage permission before the activity starts, as a
        // user would have done.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdvancedSearch search = openSearch();
        search("فصل سوم", search);
        subjects(search, 1);
        // The row's holder exists only because resultRows lays the list out; idle then runs the
        // fragment change to the letter view.
        resultRows(search).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertTrue(search.getCurrentFragment() instanceof LetterDetailHolder);
        // A one-element array lets the lambda store the view it finds, because a lambda can only
        // capture locals that never change.
        View[] download = new View[1];
        waitFor("the attachment", () -> (download[0] = search.findViewById(R.id.img_attachItem_mediaDownload)) != null);
        download[0].performClick();
        DownloadManager dm = (DownloadManager) search.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // The private long enqueue holds the id of the download the activity queued; reflection
        // reads it to fetch that request from the shadow.
        java.lang.reflect.Field enqueued = AdvancedSearch.class.getDeclaredField("enqueue");
        enqueued.setAccessible(true);
        String url = shadowOf(shadowOf(dm).getRequest(enqueued.getLong(search))).getUri().toString();
        // The attachment URL is built on the test server's address.
        assertTrue(url, url.startsWith(server.address() + "/Files/Attachment?id="));
    }

    @Test
    public void leavingResultsDeletesSearchLetters() {
        AdvancedSearch search = openSearch();
        search("گزارش", search);
        subjects(search, 2);
        // a rotation brings back the one result page and adds none
        search = screen.recreate().get();
        idle();
        assertEquals(1, search.getSupportFragmentManager().getBackStackEntryCount());
        subjects(search, 2);
        // Leaving the results must delete the letters stored with type SEARCH and bring back the
        // app bar and the container.
        search.onBackPressed();
        idle();
        assertEquals(0, search.realm.where(LetterData.class).equalTo("LetterType", "SEARCH").findAll().size());
        assertEquals(View.VISIBLE, search.getAppBarLayout().getVisibility());
        assertEquals(View.VISIBLE, search.getContainer().getVisibility());
    }

    @Test
    public void endOfTheResultsLoadsTheNextPage() {
        // This account's search for the word returns more letters than fit on one page.
        AdvancedSearch search = openSearch("nima", "nima123");
        search("بخشنامه", search);
        // 16 rows are a first page of 15 letters plus the footer; after the end is reached, 17
        // rows are 16 letters plus the footer.
        waitFor("a page of 15 and the footer", () -> results(search) == 16);
        // A scroll far past the content reaches the last row, which loads the next page.
        resultRows(search).scrollBy(0, 100000);
        waitFor("the next page", () -> results(search) == 17);
        RecyclerView rows = resultRows(search);
        rows.scrollBy(0, 100000);
        // Adapter position 15 is the sixteenth letter, the one the second page brought.
        assertEquals("بخشنامه شماره 16", ((TextView) rows.findViewHolderForAdapterPosition(15).itemView.findViewById(R.id.txtCartableItemTitle)).getText().toString());
    }

    /**
     * Kept from openSearch so that a test can recreate the same activity.
     */
    private ActivityController<AdvancedSearch> screen;

    private AdvancedSearch openSearch() {
        return openSearch("ali", "ali123");
    }

    private AdvancedSearch openSearch(String user, String password) {
        Main main = signIn(user, password).get();
        ExpandableListView menu = main.findViewById(R.id.lst_menu_items);
        // Every drawer group whose text contains the search word is clicked by its flat list
        // position, which is how the list view reports a group tap.
        for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++)
            if (String.valueOf(menu.getExpandableListAdapter().getGroup(g)).contains("جستجو"))
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
        // waitForStarted yields the intent that Main started; setup() builds the activity from
        // that intent and runs it through create, start and resume.
        screen = Robolectric.buildActivity(AdvancedSearch.class, waitForStarted(main, AdvancedSearch.class)).setup();
        idle();
        return screen.get();
    }

    /** Starts a new search for the text, as the keyboard's search action does. */
    private static void search(String text, AdvancedSearch search) {
        tapMenu(search, R.id.toolbarSearchResult, R.id.action_search);
        // ACTION_SEARCH with a QUERY extra is how the platform hands a submitted search to the
        // activity.
        search.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, text));
        idle();
    }

    private static void tapMenu(AdvancedSearch search, int toolbar, int item) {
        // The toolbar is looked up in the current fragment's view, so callers must pass the id of
        // that fragment's toolbar.
        Toolbar bar = search.getCurrentFragment().getView().findViewById(toolbar);
        bar.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private static RecyclerView resultRows(AdvancedSearch search) {
        RecyclerView rows = ((AdvancedSearchResult) search.getCurrentFragment()).getView().findViewById(R.id.listCartableItems);
        // A fixed 480x1600 measure and layout makes the RecyclerView bind its rows; without a
        // layout, findViewHolderForAdapterPosition has no holders to return.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        return rows;
    }

    /** The rows of the result list (letters and footer), or -1 before it shows. */
    private static int results(AdvancedSearch search) {
        // Before the result fragment is current or has an adapter, -1 never equals a count plus
        // its footer, so waits keep waiting.
        return search.getCurrentFragment() instanceof AdvancedSearchResult && resultRows(search).getAdapter() != null
                ? resultRows(search).getAdapter().getItemCount() : -1;
    }

    /** Waits for the result list to hold the given number of letters (and its footer) and returns their subjects. */
    private static List<String> subjects(AdvancedSearch search, int count) {
        // The +1 is the footer row that follows the letters.
        waitFor(count + " results", () -> results(search) == count + 1);
        RecyclerView rows = resultRows(search);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++)
            out.add(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtCartableItemTitle)).getText().toString());
        // sort(null) uses natural String order.
        out.sort(null);
        return out;
    }
}
