/*
 * Runs an advanced letter search screen. It has a SearchView that offers matching stored Realm
 * SearchSuggestion rows as the user types, filter model fields kept across recreation in the
 * saved-state Bundle, and a content frame that holds the result, filter and compose fragments. A
 * submitted query, whether from the keyboard Go action, a search intent or a voice result, goes
 * through onNewIntent. That method stores the query as a suggestion and calls showSearchResult,
 * which adds an AdvancedSearchResult fragment and hides the search UI. buildModelJSONObject turns
 * the filter fields into a request object, and downloads go through the system DownloadManager
 * with a completion receiver registered only while the screen is resumed.
 */
package net.syvavia.automationapp.view.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.SearchSuggestionAdapter;
import net.syvavia.automationapp.model.SearchSuggestion;
import net.syvavia.automationapp.model.SecretariatData;
import net.syvavia.automationapp.model.Signature;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.fragment.AdvancedSearchFilter;
import net.syvavia.automationapp.view.fragment.AdvancedSearchResult;
import net.syvavia.automationapp.view.fragment.Compose;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Holds the search UI, the filter state that fragments reach through its public getters, setters
 * and fields, and the download helpers.
 */
public class AdvancedSearch extends JSONActivity {

    public Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private RelativeLayout container;
    /**
     * Set to true by showSearchResult. While it is true, onCreate hides the app bar and
     * onQueryTextChange keeps the suggestion list hidden.
     */
    private boolean didSearch;//Used when rotating screen
    //Models
    private boolean filterModel;
    /**
     * Public flags saved to and restored from the Bundle under their own names. They start as
     * false on a fresh start.
     */
    public boolean confidentialTypeId;
    public boolean isUrgent;
    /**
     * On a fresh start this comes from the first Signature whose EmployeePositionIdOwner equals
     * the current user's post id, or null when there is none.
     */
    public String employeePositionSignatureId;
    /**
     * On a fresh start this is the format id of the first SecretariatData whose postCode equals
     * the current user's post id, or null when there is none.
     */
    public String secretariatToSecretariatFormatId;
    /**
     * All SecretariatData rows for the current user's post code. Row i pairs with
     * secretariatTypeModel[i] in buildModelJSONObject.
     */
    public RealmResults<SecretariatData> secretariatDatas;
    private ArrayList<String> selectedSendersModel;
    private ArrayList<String> selectedReceiversModel;
    private String letterNumberModel;
    private String letterTracksModel;
    /**
     * The date parts use 1-based months, and 0 in any part means the date is unset.
     * buildModelJSONObject uses a date only when its year, month and day are all non-zero.
     */
    private int startYearModel;
    private int startMonthModel;
    private int startDayModel;
    private int endYearModel;
    private int endMonthModel;
    private int endDayModel;
    /**
     * Index i being true selects InOutTypeKind i + 1 in buildModelJSONObject. It is null on a
     * fresh start and after resetFilterModel.
     */
    private boolean[] letterTypeModel;
    /**
     * Index i being true selects the format id of secretariatDatas row i. It is null on a fresh
     * start and after resetFilterModel.
     */
    private boolean[] secretariatTypeModel;
    private DownloadManager dm;
    SearchView searchView;
    /**
     * Adapter for the suggestion list. onQueryTextChange replaces its contents, and
     * setSuggestionListVisibility(false) empties it.
     */
    SearchSuggestionAdapter listAdapter;
    View suggestionSeparator;
    ListView listView;
    ImageView clearSuggestion;
    private BroadcastReceiver receiver;
    /**
     * Id of the most recent enqueued download. Each startNewDownload call overwrites it.
     */
    private long enqueue;
    public final int FILE_PICKER_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_search);
        // Forces right-to-left layout for the whole window, so the views below are laid out from
        // the right.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        // The app bar must be stored before the restore step below, because that step reads
        // getAppBarLayout to set its visibility.
        setAppBarLayout((AppBarLayout) findViewById(R.id.appBar_search_appBar));
        //Get bundle extras and restore values
        //Sets intiial models
        boolean recreated = savedInstanceState != null;
        // On a fresh start a default Bundle is built, so one restore path below serves both a new
        // and a recreated screen. Keys not put here, such as letterNumberModel and the date parts,
        // read back as null and 0 from a Bundle.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
            savedInstanceState.putBoolean("didSearch", false);
            savedInstanceState.putBoolean("filterModel", false);
            savedInstanceState.putStringArrayList("selectedSendersModel", new ArrayList<String>());
            savedInstanceState.putStringArrayList("selectedReceiversModel", new ArrayList<String>());
            savedInstanceState.putBooleanArray("letterTypeModel", null);
            savedInstanceState.putBooleanArray("secretariatTypeModel", null);
            savedInstanceState.putBoolean("confidentialTypeId", false);
            savedInstanceState.putBoolean("isUrgent", false);
            String userPostCode = Globals.getInstance().getCurrentUserPostId();
            // Realm query for the first signature owned by the current user's post, used only as
            // the default employeePositionSignatureId.
            Signature mSignature = realm.where(Signature.class).equalTo("EmployeePositionIdOwner", userPostCode).findFirst();
            if (mSignature != null)
                savedInstanceState.putString("employeePositionSignatureId", mSignature.getEmployeePositionSignatureId());
            else
                savedInstanceState.putString("employeePositionSignatureId", null);
            // The first secretariat row for the user's post supplies the default
            // secretariatToSecretariatFormatId.
            SecretariatData mSecretariatData = realm.where(SecretariatData.class).equalTo("postCode", userPostCode).findFirst();
            if (mSecretariatData != null)
                savedInstanceState.putString("secretariatToSecretariatFormatId", mSecretariatData.getFormatId());
            else
                savedInstanceState.putString("secretariatToSecretariatFormatId", null);

        }
        confidentialTypeId = savedInstanceState.getBoolean("confidentialTypeId");
        isUrgent = savedInstanceState.getBoolean("isUrgent");
        employeePositionSignatureId = savedInstanceState.getString("employeePositionSignatureId");
        secretariatToSecretariatFormatId = savedInstanceState.getString("secretariatToSecretariatFormatId");
        setDidSearch(savedInstanceState.getBoolean("didSearch"));
        setFilterModel(savedInstanceState.getBoolean("filterModel"));
        setSelectedSendersModel(savedInstanceState.getStringArrayList("selectedSendersModel"));
        setSelectedReceiversModel(savedInstanceState.getStringArrayList("selectedReceiversModel"));
        setLetterNumberModel(savedInstanceState.getString("letterNumberModel"));
        setLetterTracksModel(savedInstanceState.getString("letterTracksModel"));
        setStartYearModel(savedInstanceState.getInt("startYearModel"));
        setStartMonthModel(savedInstanceState.getInt("startMonthModel"));
        setStartDayModel(savedInstanceState.getInt("startDayModel"));
        setEndYearModel(savedInstanceState.getInt("endYearModel"));
        setEndMonthModel(savedInstanceState.getInt("endMonthModel"));
        setEndDayModel(savedInstanceState.getInt("endDayModel"));
        setLetterTypeModel(savedInstanceState.getBooleanArray("letterTypeModel"));
        setSecretariatTypeModel(savedInstanceState.getBooleanArray("secretariatTypeModel"));
        // After a search the app bar stays hidden, so a rotated screen keeps showing only the
        // result fragment.
        getAppBarLayout().setVisibility(isDidSearch() ? View.GONE : View.VISIBLE);
        setContainer((RelativeLayout) findViewById(R.id.lay_search_activityContainer));
        searchView = (SearchView) findViewById(R.id.searchView_search_search);
        toolbar = (Toolbar) findViewById(R.id.toolbar_search_toolbar);
        // The navigation arrow runs the same onBackPressed logic as the device back key.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_black_24dp);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvancedSearch.this.onBackPressed();
            }
        });
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Links the widget to this activity's searchable configuration, so submitted searches
        // arrive as ACTION_SEARCH intents.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            searchView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        searchView.setIconifiedByDefault(false);// Do not iconify the widget; expand it by default
        // Returning true consumes the close event, so the SearchView skips its default close
        // handling.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return true;
            }
        });
        // The magnifier icon gets a zero-by-zero size, which hides it while it stays in the
        // layout.
        ImageView icon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        LinearLayout.LayoutParams iconLParams = new LinearLayout.LayoutParams(0, 0);
        icon.setLayoutParams(iconLParams);
        LinearLayout searchPlate = (LinearLayout) searchView.findViewById(R.id.search_edit_frame);
        searchPlate.setGravity(Gravity.RIGHT);
        searchPlate.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        autoCompleteTextView.setTextSize(14);
        // The Go action builds an ACTION_SEARCH intent with the typed text and passes it to
        // onNewIntent, the same path a system search takes. It returns true for every action, so
        // other editor actions are consumed as well.
        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_GO) {
                    Intent searchIntent = new Intent(Intent.ACTION_SEARCH);
                    searchIntent.putExtra(SearchManager.QUERY, view.getText().toString());
                    onNewIntent(searchIntent);

                }
                return true;
            }
        });
        setViewGroupFonts(searchView);
        // Listen to search view query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text clears the adapter instead of querying, so every stored suggestion is
                // not shown.
                if (!newText.equals("")) {
                    RealmQuery<SearchSuggestion> query = realm.where(SearchSuggestion.class);
                    // Each space-separated word adds its own contains condition, and chained
                    // conditions must all match. For example, "a b" keeps only rows whose text
                    // contains both "a" and "b".
                    if (newText.contains(" ")) {
                        String[] parts = newText.split(" ");
                        for (String queryText : parts) {
                            query = query.contains("text", queryText);
                        }
                    } else {
                        query = query.contains("text", newText);
                    }

                    listAdapter.replaceSuggestions(query.findAll());
                } else {
                    listAdapter.clear();
                }
                // The list shows only when there is at least one match and no search has been made
                // yet.
                if ((listAdapter.getCount() > 0) && (!isDidSearch())) {
                    setSuggestionListVisibility(true);
                } else {
                    setSuggestionListVisibility(false);
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });
        listView = (ListView) findViewById(R.id.list_search_suggestion);
        suggestionSeparator = findViewById(R.id.view_search_separator);
        clearSuggestion = (ImageView) findViewById(R.id.img_search_clearSuggestion);
        // The clear button hides the list and deletes every stored SearchSuggestion row in one
        // transaction.
        clearSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSuggestionListVisibility(false);
                realm.beginTransaction();
                realm.delete(SearchSuggestion.class);
                realm.commitTransaction();
            }
        });
        // The adapter starts with an empty list and is filled by replaceSuggestions as text
        // changes.
        listAdapter = new SearchSuggestionAdapter(AdvancedSearch.this, AdvancedSearch.this, R.layout.search_suggestion_item, new ArrayList<String>());
        listView.setAdapter(listAdapter);
        listView.setDividerHeight(0);
        setViewGroupFonts(listView);
        String userPostCode = Globals.getInstance().getCurrentUserPostId();

        // All secretariat rows for the user's post. Their order sets which row each
        // secretariatTypeModel index refers to.
        secretariatDatas = realm.where(SecretariatData.class).equalTo("postCode", userPostCode).findAll();
        // Handles download-complete broadcasts. It queries the DownloadManager for the id carried
        // in the broadcast and shows the local URI in a toast when the status is successful.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    // The id is 0 if the extra is missing.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    DownloadManager.Query query = new DownloadManager.Query();
                    // The query filters by the id carried in the broadcast.
                    query.setFilterById(downloadId);
                    Cursor c = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
                    // moveToFirst is false when no row has that id, and then nothing is shown.
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {

                            String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            Toast.makeText(AdvancedSearch.this, "مسیر دانلود:" + uriString, Toast.LENGTH_SHORT).show();

                        }
                    }
                    // The cursor is closed whether or not a row was found.
                    c.close();
                }
            }
        };
        // A recreated screen that had already searched keeps its suggestion list hidden.
        if (isDidSearch()) {
            setSuggestionListVisibility(false);
        }
        // The text is non-empty, so this takes the fragment branch of showSearchResult. It adds a
        // result fragment built from JSON, hides the search UI and sets didSearch. A recreated
        // screen gets its fragments back from the fragment manager, so none is added then.
        if (!recreated)
            showSearchResult("جستجو...", true);
    }

    /**
     * Registers for download-complete broadcasts only while the screen is resumed. onPause removes
     * the receiver, so the registration and removal stay paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    /**
     * Writes every model under the same key that onCreate reads, so a recreated screen gets back
     * the same filter state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("didSearch", isDidSearch());
        outState.putBoolean("filterModel", isFilterModel());
        outState.putStringArrayList("selectedSendersModel", selectedSendersModel);
        outState.putStringArrayList("selectedReceiversModel", selectedReceiversModel);
        outState.putString("letterNumberModel", letterNumberModel);
        outState.putString("letterTracksModel", letterTracksModel);
        outState.putInt("startYearModel", startYearModel);
        outState.putInt("startMonthModel", startMonthModel);
        outState.putInt("startDayModel", startDayModel);
        outState.putInt("endYearModel", endYearModel);
        outState.putInt("endMonthModel", endMonthModel);
        outState.putInt("endDayModel", endDayModel);
        outState.putBooleanArray("letterTypeModel", letterTypeModel);
        outState.putBooleanArray("secretariatTypeModel", secretariatTypeModel);
        outState.putBoolean("confidentialTypeId", confidentialTypeId);
        outState.putBoolean("isUrgent", isUrgent);
        outState.putString("employeePositionSignatureId", employeePositionSignatureId);
        outState.putString("secretariatToSecretariatFormatId", secretariatToSecretariatFormatId);

    }

    /**
     * Hiding also empties the adapter, so suggestions have to be queried again to reappear.
     * INVISIBLE keeps the views' layout space.
     */
    private void setSuggestionListVisibility(boolean visibility) {
        if (visibility) {
            clearSuggestion.setVisibility(View.VISIBLE);
            suggestionSeparator.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        } else {
            clearSuggestion.setVisibility(View.INVISIBLE);
            listAdapter.clear();
            suggestionSeparator.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Clears the letter filters to empty lists, empty strings, null arrays and zero dates, which
     * buildModelJSONObject treats as unset. filterModel, confidentialTypeId, isUrgent and the two
     * id strings are not changed.
     */
    public void resetFilterModel() {
        setSelectedSendersModel(new ArrayList<String>());
        setSelectedReceiversModel(new ArrayList<String>());
        setLetterNumberModel("");
        setLetterTracksModel("");
        setLetterTypeModel(null);
        setSecretariatTypeModel(null);

        setStartDayModel(0);
        setStartMonthModel(0);
        setStartYearModel(0);
        setEndDayModel(0);
        setEndMonthModel(0);
        setEndYearModel(0);
    }

    /**
     * Takes voice recognition results first. Otherwise it handles an ACTION_SEARCH intent by
     * saving the query and showing results, and other intents do nothing here beyond the
     * superclass call.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        ArrayList<String> matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if ((matches != null) && (matches.size() > 0)) {
            // The first recognition match fills the box without submitting. The user still has to
            // submit it.
            searchView.setQuery(matches.get(0), false);
        } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            final String query = intent.getStringExtra(SearchManager.QUERY);
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    SearchSuggestion mSuggestion = new SearchSuggestion();
                    mSuggestion.setText(query);
                    // copyToRealmOrUpdate inserts the suggestion or overwrites a stored row with
                    // the same primary key.
                    realm.copyToRealmOrUpdate(mSuggestion);
                }
            });
            showSearchResult(query, false);
        }
        super.onNewIntent(intent);
    }

    /**
     * Both branches hide the app bar, the container and the suggestions, and set didSearch. Only a
     * non-empty query adds an AdvancedSearchResult fragment, built with fromJson, to the content
     * frame.
     */
    public void showSearchResult(String query, Boolean fromJson) {
        // An empty query only hides the search UI and adds no fragment.
        if (query.equals("")) {
            setSuggestionListVisibility(false);
            getAppBarLayout().setVisibility(View.GONE);
            getContainer().setVisibility(View.GONE);
            setSuggestionListVisibility(false);
            setDidSearch(true);
        } else {
            setSuggestionListVisibility(false);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.lay_main_contentFrame, AdvancedSearchResult.newInstance(query, fromJson));
            fragmentTransaction.addToBackStack("searchActivity");// Added to the back stack so back navigation returns to the previous fragment
            fragmentTransaction.commit();
            getAppBarLayout().setVisibility(View.GONE);
            getContainer().setVisibility(View.GONE);
            setSuggestionListVisibility(false);
            setDidSearch(true);
        }
    }

    /**
     * A filter fragment gets the back event first, and the default back runs only when its
     * onActivityBackPressed returns false. On the search UI, non-empty text is cleared first, and
     * a second press leaves.
     */
    @Override
    public void onBackPressed() {
        Fragment mCurrentFragment = getCurrentFragment();
        if (mCurrentFragment instanceof AdvancedSearchFilter) {
            if (!((AdvancedSearchFilter) mCurrentFragment).onActivityBackPressed()) {
                super.onBackPressed();
            }
        } else {
            // The app bar is visible only while no search has been shown. Once results are up,
            // back goes straight to the default handling, which pops the fragment back stack.
            if (getAppBarLayout().getVisibility() == View.VISIBLE) {
                if (searchView.getQuery().length() == 0) {
                    super.onBackPressed();
                } else {
                    searchView.setQuery("", false);
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Returns whichever fragment currently occupies the content frame, or null when it is empty.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.lay_main_contentFrame);
    }

    /**
     * The Calligraphy wrapper is applied to the base context so the activity's views get its
     * fonts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void clearSearchView() {
        searchView.setQuery("", false);
    }

    /**
     * Queues a download of url into the public "Download" folder under fileTitle. When hasToken is
     * set, it sends a "token" request header holding the decrypted stored user ticket.
     */
    public void startNewDownload(String url, String fileTitle, boolean hasToken) {

        dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription("دانلود فایل");
        request.setTitle("دانلود");
        if (hasToken) {//Send Ticket to system download manager
            String userTicket = Utilities.readFromPreferences(AdvancedSearch.this, Globals.Constants.PreferencesTypes.USER_TICKET);
            // Without a stored ticket, it shows an error toast, calls restartApp and queues
            // nothing.
            if (userTicket == null) {
                Toast.makeText(this, "خطایی در اطلاعات کاربری به وجود آمده است", Toast.LENGTH_SHORT).show();
                restartApp();
                return;
            }
            request.addRequestHeader("token", Utilities.decryptText(userTicket));
        }
        Log.e("startNewDownload: ", getFilesDir().getPath() + "/download/" + fileTitle);
        // Saved under the public external "Download" directory under fileTitle.
        request.setDestinationInExternalPublicDir("Download", fileTitle);
        // enqueue file
        enqueue = dm.enqueue(request);
    }

    public RelativeLayout getContainer() {
        return container;
    }

    public void setContainer(RelativeLayout container) {
        this.container = container;
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public boolean isDidSearch() {
        return didSearch;
    }

    public void setDidSearch(boolean didSearch) {
        this.didSearch = didSearch;
    }

    public boolean isFilterModel() {
        return filterModel;
    }

    public void setFilterModel(boolean filterModel) {
        this.filterModel = filterModel;
    }

    public ArrayList<String> getSelectedSendersModel() {
        return selectedSendersModel;
    }

    /**
     * Stores the given list itself, so later changes made through the caller's reference show up
     * here too.
     */
    public void setSelectedSendersModel(ArrayList<String> selectedSendersModel) {
        this.selectedSendersModel = selectedSendersModel;
    }

    public ArrayList<String> getSelectedReceiversModel() {
        return selectedReceiversModel;
    }

    public void setSelectedReceiversModel(ArrayList<String> selectedReceiversModel) {
        this.selectedReceiversModel = selectedReceiversModel;
    }

    public String getLetterNumberModel() {
        return letterNumberModel;
    }

    public void setLetterNumberModel(String letterNumberModel) {
        this.letterNumberModel = letterNumberModel;
    }

    public String getLetterTracksModel() {
        return letterTracksModel;
    }

    public void setLetterTracksModel(String letterTracksModel) {
        this.letterTracksModel = letterTracksModel;
    }

    public int getStartYearModel() {
        return startYearModel;
    }

    public void setStartYearModel(int startYearModel) {
        this.startYearModel = startYearModel;
    }

    public int getStartMonthModel() {
        return startMonthModel;
    }

    public void setStartMonthModel(int startMonthModel) {
        this.startMonthModel = startMonthModel;
    }

    public int getStartDayModel() {
        return startDayModel;
    }

    public void setStartDayModel(int startDayModel) {
        this.startDayModel = startDayModel;
    }

    public int getEndYearModel() {
        return endYearModel;
    }

    public void setEndYearModel(int endYearModel) {
        this.endYearModel = endYearModel;
    }

    public int getEndMonthModel() {
        return endMonthModel;
    }

    public void setEndMonthModel(int endMonthModel) {
        this.endMonthModel = endMonthModel;
    }

    public int getEndDayModel() {
        return endDayModel;
    }

    public void setEndDayModel(int endDayModel) {
        this.endDayModel = endDayModel;
    }

    public boolean[] getLetterTypeModel() {
        return letterTypeModel;
    }

    public void setLetterTypeModel(boolean[] letterTypeModel) {
        this.letterTypeModel = letterTypeModel;
    }

    public boolean[] getSecretariatTypeModel() {
        return secretariatTypeModel;
    }

    public void setSecretariatTypeModel(boolean[] secretariatTypeModel) {
        this.secretariatTypeModel = secretariatTypeModel;
    }

    /**
     * Returns null for a null orderKind. Otherwise it always sets "Subject" and adds each other
     * filter only when it is set. Dates are sent as "/Date(millis)/" strings, the secretariat and
     * in/out kind as ints, the first sender as a string, and all receivers as an array.
     */
    public JSONObject buildModelJSONObject(String orderKind) {
        JSONObject mJSONObject = null;
        if (orderKind == null) {
            return mJSONObject;
        } else {
            try {
                mJSONObject = new JSONObject();
                mJSONObject.put("Subject", orderKind);
                if (!Utilities.isNullOrEmpty(letterNumberModel))
                    mJSONObject.put("LetterNumber", letterNumberModel);
                if (!Utilities.isNullOrEmpty(letterTracksModel))
                    mJSONObject.put("LetterId", letterTracksModel);
                String startDate = "";
                // The start date is used only when year, month and day are all non-zero. The month
                // is shifted to Calendar's 0-based form, so 1970/1/2 gives 86400000.
                if ((startYearModel != 0) && (startMonthModel != 0) && (startDayModel != 0)) {
                    // GMT calendar, cleared first so the millis hold no time of day. For example,
                    // 1970/1/1 gives 0.
                    Calendar mStartCalender = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    mStartCalender.clear();
                    mStartCalender.set(startYearModel, startMonthModel - 1, startDayModel);
                    startDate = String.valueOf(mStartCalender.getTimeInMillis());
                }
                if (!Utilities.isNullOrEmpty(startDate))
                    mJSONObject.put("StartLetterDate", "/Date(" + startDate + ")/");
                String endDate = "";
                // The end date follows the same all-non-zero rule as the start date.
                if ((endYearModel != 0) && (endMonthModel != 0) && (endDayModel != 0)) {
                    Calendar mEndCalender = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    mEndCalender.set(endYearModel, endMonthModel - 1, endDayModel);
                    endDate = String.valueOf(mEndCalender.getTimeInMillis());
                }
                if (!Utilities.isNullOrEmpty(endDate))
                    mJSONObject.put("EndLetterDate", "/Date(" + endDate + ")/");
                // The first true index picks the secretariat row whose format id is parsed as an
                // int. For example, [false, true] uses the format id of row 1, and -1 means no row
                // was picked.
                int sSid = -1;
                for (int i = 0; i < secretariatTypeModel.length; i++) {
                    if (secretariatTypeModel[i]) {
                        sSid = Integer.valueOf(secretariatDatas.get(i).getFormatId());
                        break;
                    }
                }
                if (sSid > -1)
                    mJSONObject.put("SecretariatToSecretariatFormatId", sSid);
                int inOutID = -1;

                // The first true index i gives kind i + 1. For example, [false, true, false] gives
                // 2, and no true entry sends no kind.
                for (int i = 0; i < letterTypeModel.length; i++) {
                    if (letterTypeModel[i]) {
                        inOutID = i + 1;
                        break;
                    }
                }
                if (inOutID > 0)
                    mJSONObject.put("InOutTypeKind", inOutID);

                String sender = null;
                // Only the first selected sender is sent, as a single string.
                if (selectedSendersModel.size() > 0) {
                    sender = selectedSendersModel.get(0);
                    mJSONObject.put("LetterSender", sender);
                }
                // Every selected receiver goes into one array, and the key is left out when the
                // list is empty.
                JSONArray mReceiverJsonArray = new JSONArray();
                for (int i = 0; i < selectedReceiversModel.size(); i++) {
                    mReceiverJsonArray.put(selectedReceiversModel.get(i));
                }
                if (mReceiverJsonArray.length() > 0)
                    mJSONObject.put("LetterFirstReceiver", mReceiverJsonArray);

                return mJSONObject;
            } catch (Exception e) {
                return mJSONObject;
            }
        }
    }

    /**
     * Only request code 2343 with RESULT_OK is handled. Its data goes to the Compose fragment's
     * drawActivityResult when that fragment is in the content frame.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 2343) && (resultCode == Activity.RESULT_OK)) {

            Fragment currentfrag = getCurrentFragment();
            if (currentfrag instanceof Compose) {
                ((Compose) currentfrag).drawActivityResult(data);
            }

        }
    }

}
