/*
 * Shows one position's letters of a single type (inbox, sent, draft or an archive) in a swipeable
 * list. Every load follows the same two steps: a LetterListAPI call fetches letters from the
 * server into Realm, and its callback re-runs a local Realm query and hands the results to the
 * CartableAdapter. onCreateView reads the arguments and builds the adapter from whatever Realm
 * already holds. It then defers attaching the adapter and the first server fetch with a Handler.
 * Pull-to-refresh, endless scrolling, search, archive folder selection and back presses reuse this
 * fetch-then-requery pattern. The static folderId, PersonalArchiveId and ArchiveId are shared with
 * the back-press handler and the folder-selection listener, and they decide which folder every
 * local query narrows to.
 */
package net.syvavia.automationapp.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.CartableAdapter;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.LetterListAPI;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.Camera2Activity;
import net.syvavia.automationapp.view.activity.CameraActivity;
import net.syvavia.automationapp.view.activity.Main;
import net.syvavia.automationapp.view.app;
import net.syvavia.automationapp.view.listener.EndlessScrollListener;
import net.syvavia.automationapp.view.listener.PermissionAsker;

public class Cartable extends Fragment {

    /**
     * Folder filter for both server calls and local queries; null means no folder. onCreateView
     * overwrites it from the arguments, and getLettersFromDB() replaces it with whichever archive
     * id is set.
     */
    public static String folderId;
    /**
     * Set by onFolderSelected for personal archives, at the same moment ArchiveId is set to null;
     * the back handler clears it again.
     */
    public static String PersonalArchiveId;
    /**
     * Set by onFolderSelected for organizational archives, with PersonalArchiveId nulled, so at
     * most one of the two is non-null after a selection.
     */
    public static String ArchiveId;
    /**
     * True from onCreateView until onDestroyView, and static, so it reflects the last created
     * view.
     */
    public static Boolean cartableActive = false;
    /**
     * Replaced on every onCreateView, so it always refers to the most recently created view's
     * handler.
     */
    public static Cartable.OnBackPressedManagement onBackPressedManagement;
    /**
     * Request code given to the fast archive dialog through setTargetFragment; onActivityResult
     * re-queries the list when that code returns RESULT_OK.
     */
    public final static int DIALOG_FRAGMENT = 1;
    /**
     * Passed on to the archive and detail screens; the local queries here do not read it.
     */
    public String folderCode;
    Main activity;
    LetterListAPI letterListAPI;
    String title;
    SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    private CartableAdapter mAdapter;
    private RecyclerView cartableList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Position id that the queries match as sender or receiver; it defaults to the current user's
     * post id.
     */
    private String postCode;
    /**
     * Narrows INBOX queries only, and only when it is not ALL.
     */
    private String inboxTypeFilter;
    /**
     * Must be the name of a LetterData.LetterTypes constant, because onCreateView and
     * onCreateOptionsMenu pass it to valueOf, which throws on any other string.
     */
    public String letterTypeFilter;
    private RelativeLayout fabClickOverlay;
    public FloatingActionsMenu fabMenu;
    private boolean fragmentLoaded;
    /**
     * A single Paint reused by every onChildDraw call, with its color reset for each swipe
     * direction.
     */
    private Paint paint = new Paint();
    private View itemView;
    /**
     * The fast dialogs are kept in fields so that a new swipe on a tablet can dismiss whichever
     * one is still showing.
     */
    public LetterFastForward fastForwardDialog;
    public LetterArchiveFolderSelect fastArchiveDialog;
    public LetterForward forwardDialogFragment;

    @Override
    public void onDestroyView() {
        // Cleared before super so the flag is already false while the view is being torn down.
        cartableActive = false;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cartable, container, false);

        cartableActive = true;
        activity = (Main) getActivity();
        // Clears the "avery" preferences file each time the view is created.
        activity.getSharedPreferences("avery", 0).edit().clear().apply();
        // With no saved state, the arguments are copied into a fresh bundle so the reads below
        // have one source; when there is saved state, it already holds the arguments (see
        // onSaveInstanceState).
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();

            Bundle args = getArguments();
            if (args != null) {
                savedInstanceState.putAll(args);
            }
        }

        // Defaults: with no arguments the list shows the current user's INBOX, inbox filter ALL,
        // with no folder and no folder code.
        postCode = savedInstanceState.getString(Args.USER.toString(), activity.getCurrentUserPostId());
        letterTypeFilter = savedInstanceState.getString(Args.LETTER_TYPE.toString(), LetterData.LetterTypes.INBOX.toString());
        inboxTypeFilter = savedInstanceState.getString(Args.INBOX_LETTER_TYPE.toString(), InboxLetterTypes.ALL.toString());
        // The static is reset on every view creation, to null when FOLDER_ID is absent, which
        // discards any folder left over from an earlier instance.
        folderId = savedInstanceState.getString(Args.FOLDER_ID.toString(), null);
        folderCode = savedInstanceState.getString(Args.FOLDER_CODE.toString(), null);
        onBackPressedManagement = new OnBackPressedManagement() {
            // Returns true when no archive folder is open, so the caller handles the back press itself.
            @Override
            public Boolean onBackPressed() {
                app.l("xxx onBackPressed ");
                // True when either archive id is set, that is, when an archive folder is open.
                if (!(PersonalArchiveId == null && ArchiveId == null)) {
                    folderId = null;
                    PersonalArchiveId = null;
                    ArchiveId = null;

                    mSwipeRefreshLayout.setRefreshing(true);

                    // Clears all three folder statics first, so the search with empty text and a
                    // null folder reloads the letters outside any folder, and getLettersFromDB()
                    // then queries without a folder filter.
                    letterListAPI.searchLettersByFolder("", letterTypeFilter, postCode, null, new AsyncResponseListener() {
                        @Override
                        public void onAsyncResponse(Object output, boolean wasSuccessful) {

                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.updateData(getLettersFromDB());
                            mAdapter.notifyDataSetChanged();
                            app.l("onAsyncResponse");
                        }
                    });
                    return false;
                } else {
                    return true;
                }
            }
        };

        // Only these five types get a title; any other constant leaves title null, and a name that
        // is not a constant throws here.
        switch (LetterData.LetterTypes.valueOf(letterTypeFilter)) {

            case INBOX:
                title = "کارتابل";
                break;
            case SENT:
                title = "ارسال شده";
                break;
            case DRAFT:
                title = "پیش نویس";
                break;
            case ORGANIZATIONAL_ARCHIVE:

                title = "بایگانی سازمانی";
                break;
            case PERSONAL_ARCHIVE:
                title = "بایگانی شخصی";
                break;
        }
        // The folder name replaces the type title only when a folder id was given and the name is
        // non-empty.
        if (folderId != null) {

            String folderName = savedInstanceState.getString(Args.FOLDER_NAME.toString(), null);
            if (!Utilities.isNullOrEmpty(folderName)) {
                title = folderName;
            }
        }
        activity.toolbar.setTitle(title);
        setHasOptionsMenu(true);
        // Must exist before the deferred first load, the refresh listener and the back handler,
        // all of which call it.
        letterListAPI = new LetterListAPI(activity, activity);
        // The folder list response is only logged here.
        letterListAPI.getLetterFolderList(postCode, new AsyncResponseListener() {
            @Override
            public void onAsyncResponse(Object output, boolean wasSuccessful) {
                app.l(" yyy response detected ");
            }
        });
        cartableList = (RecyclerView) view.findViewById(R.id.listCartableItems);

        // Turning off change animations stops rows from cross-fading on every notifyDataSetChanged
        // call made by the load callbacks.
        RecyclerView.ItemAnimator itemAnimator = cartableList.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swp_introList_refresh);

        // Reloads from the server, using the folder endpoint when folderId is set. The spinner
        // always stops, but the list is re-queried only on success, so a failed refresh keeps the
        // rows already shown.
        onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                AsyncResponseListener listener = new AsyncResponseListener() {
                    @Override
                    public void onAsyncResponse(Object output, boolean wasSuccessful) {

                        mSwipeRefreshLayout.setRefreshing(false);
                        if (wasSuccessful) {

                            mAdapter.updateData(getLettersFromDB());
                            mAdapter.notifyDataSetChanged();

                        }
                    }
                };
                app.l("xxx refreshing : " + folderId);

                if (folderId == null) {
                    letterListAPI.getLetters(letterTypeFilter, postCode, listener);
                } else {

                    letterListAPI.getLettersByFolder(letterTypeFilter, postCode, folderId, listener);
                }

            }
        };
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        // The overlay is visible exactly while the FAB menu is expanded; the menu listener below
        // keeps the two in step.
        fabClickOverlay = (RelativeLayout) view.findViewById(R.id.lay_cartable_fabOverlay);

        fabMenu = (FloatingActionsMenu) view.findViewById(R.id.fab_menu);

        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {

            @Override
            public void onMenuExpanded() {
                fabClickOverlay.setVisibility(View.VISIBLE);

            }

            @Override
            public void onMenuCollapsed() {
                fabClickOverlay.setVisibility(View.GONE);
            }

        });
        // Tapping the overlay toggles the menu and sets the overlay's visibility to match.
        fabClickOverlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fabMenu.isExpanded()) {
                    fabMenu.collapse();
                    fabClickOverlay.setVisibility(View.GONE);
                } else {
                    fabMenu.expand();
                    fabClickOverlay.setVisibility(View.VISIBLE);
                }
            }
        });

        FloatingActionButton fabComposeLetter = (FloatingActionButton) view.findViewById(R.id.fab_text);

        fabComposeLetter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fabMenu.collapse();
                // Arguments (false, null, false) open a plain text compose; the draw button
                // differs only in the last argument, true.
                activity.startComposeFragment(false, null, false);

            }
        });

        FloatingActionButton fabDraw = (FloatingActionButton) view.findViewById(R.id.fab_draw);

        fabDraw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fabMenu.collapse();
                activity.startComposeFragment(false, null, true);
            }
        });

        FloatingActionButton fabTakePicture = (FloatingActionButton) view.findViewById(R.id.fab_photo);

        fabTakePicture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fabMenu.collapse();
                // On Lollipop and later the camera permission is needed. When requestPermissions
                // returns true, Camera2Activity starts immediately; otherwise
                // allPermissionsGranted starts it once the user grants the permission. Older
                // versions go straight to CameraActivity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (activity.requestPermissions(new PermissionAsker() {
                        @Override
                        public String[] getRequestedPermissions() {
                            return new String[]{Manifest.permission.CAMERA};
                        }

                        @Override
                        public int getRequestPermissionCode() {
                            // Permission request code handed to the activity's requestPermissions
                            // helper.
                            return 892;
                        }

                        @Override
                        public String getPermissionRequestExplanation() {
                            return null;
                        }

                        @Override
                        public void onPermissionsGranted(String[] permissions) {
                        }

                        @Override
                        public void onPermissionsDeniedForever(String[] permissions) {
                            Toast.makeText(activity, "بدون دسترسی به دوربین، ارسال نامه‌ی تصویری ممکن نیست!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void allPermissionsGranted() {
                            Intent intent = new Intent(activity, Camera2Activity.class);
                            // Request code 818 is matched in onActivityResult, which opens compose
                            // with the returned "path" extra.
                            startActivityForResult(intent, 818);
                        }
                    }))
                    {
                        Intent intent = new Intent(activity, Camera2Activity.class);
                        startActivityForResult(intent, 818);
                    }
                } else {
                    Intent intent = new Intent(activity, CameraActivity.class);
                    startActivityForResult(intent, 818);
                }
            }
        });

        activity.setViewGroupFonts(fabMenu);

        // Builds the adapter from the current Realm contents before any network call, so cached
        // letters can be shown while the first fetch runs.
        initAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        cartableList.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.recycler_padding_right_divider));
        cartableList.addItemDecoration(dividerItemDecoration);

        // Loads the next page only when the list already has rows and no page is loading;
        // setLoading(true) blocks overlapping requests. doneLoading() runs even on failure, so the
        // listener can trigger again, but new rows are applied only on success.
        EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final LoadingListener loadingListener) {
                if (mAdapter.getItemCount() > 0 && !mAdapter.isLoading()) {
                    mAdapter.setLoading(true);
                    Log.e(TAG, "onLoadMore: ");
                    AsyncResponseListener<Void> listener = new AsyncResponseListener<Void>() {
                        @Override
                        public void onAsyncResponse(Void output, boolean wasSuccessful) {

                            if (wasSuccessful) {
                                mAdapter.updateData(getLettersFromDB());
                            }
                            mAdapter.setLoading(false);
                            loadingListener.doneLoading();
                        }
                    };
                    if (folderId == null) {
                        letterListAPI.getMoreLetter(letterTypeFilter, postCode, listener);
                    } else {
                        letterListAPI.getMoreLetterByFolder(letterTypeFilter, postCode, folderId, listener);
                    }
                }
            }
        };

        // Defers attaching the adapter and the first fetch. The delay is 200 ms while the
        // activity's Realm is in a transaction, otherwise 0, which still runs after the current
        // message.
        if (cartableList != null && mAdapter != null)
            new Handler().postDelayed((new Runnable() {
                public void run() {

                    cartableList.addOnScrollListener(scrollListener);
                    cartableList.setAdapter(mAdapter);

                    AsyncResponseListener listener = new AsyncResponseListener() {
                        @Override
                        public void onAsyncResponse(Object output, boolean wasSuccessful) {

                            // On success: stop the spinner, redraw, and after 300 ms scroll to the
                            // first row. A failed first load leaves the spinner running.
                            if (wasSuccessful) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                mAdapter.notifyDataSetChanged();

                                new Handler().postDelayed((new Runnable() {
                                    public void run() {
                                        ((LinearLayoutManager) cartableList.getLayoutManager()).scrollToPositionWithOffset(0, 0);

                                    }
                                }), 300);

                                if (!fragmentLoaded) {
                                    fragmentLoaded = true;

                                }
                            }
                        }
                    };

                    if(folderId==null)
                    {
                        letterListAPI.getLetters(letterTypeFilter, postCode, listener);

                    }else{
                        letterListAPI.getLettersByFolder(letterTypeFilter, postCode, folderId, listener);

                    }
                    // Drafts get no swipe actions; every other type gets archive and forward
                    // swipes.
                    if (!letterTypeFilter.equals(LetterData.LetterTypes.DRAFT.toString()))

                        initSwipe();

                    // The spinner shows while the adapter has at most one item. For example, an
                    // empty cache gives 0 ≤ 1, so the spinner stays on until the success callback
                    // turns it off.
                    mSwipeRefreshLayout.setRefreshing(mAdapter.getItemCount() <= 1);

                }
            }), activity.realm.isInTransaction() ? 200 : 0);

        return view;
    }

    @Nullable
    private RealmResults<LetterData> getLettersFromDB() {
        app.l("getLettersFromDB()" + letterTypeFilter + " PersonalArchiveId : " + PersonalArchiveId + " ArchieveID : " + ArchiveId);
        RealmQuery<LetterData> baseQuery = activity.realm.where(LetterData.class);
        if (ArchiveId != null)
            folderId = ArchiveId;

        if (PersonalArchiveId != null)
            folderId = PersonalArchiveId;

        // Organizational archives apply no position filter, SENT matches the sender position, and
        // every other type matches the receiver position.
        if (letterTypeFilter.equals(LetterData.LetterTypes.ORGANIZATIONAL_ARCHIVE.toString())) {

        } else if (letterTypeFilter.equals(LetterData.LetterTypes.SENT.toString())) {
            baseQuery = baseQuery
                    .equalTo("ReferEmployeePositionIdSender", postCode);

        } else
            baseQuery = baseQuery
                    .equalTo("ReferEmployeePositionIdReceiver", postCode);

        RealmQuery<LetterData> query = baseQuery
                .equalTo("LetterType", letterTypeFilter);

        app.l("zzz " + folderId + "--" + postCode + "---" + letterTypeFilter);
        // The folder filters are mutually exclusive, in priority order: personal archive,
        // organizational archive, then plain FolderCode.
        if (PersonalArchiveId != null) {
            app.l("xxx pidddddd " + PersonalArchiveId);
            query = query.equalTo("PersonalArchiveId", PersonalArchiveId);
        } else if (ArchiveId != null) {
            app.l("xxx aidddddd" + ArchiveId);
            query = query.equalTo("ArchiveId", ArchiveId);
        } else if (folderId != null) {

            query = query.equalTo("FolderCode", folderId);
        }

        if (letterTypeFilter.equals(LetterData.LetterTypes.INBOX.toString())) {
            // These calls add conditions to the same RealmQuery without reassigning it. ALL, or
            // any value not listed, adds no condition. Some flags compare against the string
            // "true", while IsUrgent compares against a boolean.
            if (inboxTypeFilter.equals(InboxLetterTypes.ACTION.toString()))
                query.equalTo("IsFlagged", "true");
            else if (inboxTypeFilter.equals(InboxLetterTypes.DEADLINE.toString()))
                query.isNotNull("DeadlineDateTime");
            else if (inboxTypeFilter.equals(InboxLetterTypes.SECRET.toString()))
                query.equalTo("IsConfidential", "true");
            else if (inboxTypeFilter.equals(InboxLetterTypes.UNREAD.toString()))
                query.isNull("FirstView");
            else if (inboxTypeFilter.equals(InboxLetterTypes.URGENT.toString()))
                query.equalTo("IsUrgent", true);
        }

        // Results are ordered by LetterSortOrder, ascending.
        return query.findAllSorted("LetterSortOrder", Sort.ASCENDING);
    }

    @Nullable
    private RealmResults<LetterData> getLettersFromDB(String queryText) {
        app.l("getLettersFromDB(String queryText)");
        RealmQuery<LetterData> query = activity.realm.where(LetterData.class);
        if (letterTypeFilter.equals(LetterData.LetterTypes.SENT.toString())) {
            query = query.equalTo("ReferEmployeePositionIdSender", postCode);
        } else if (!letterTypeFilter.equals(LetterData.LetterTypes.ORGANIZATIONAL_ARCHIVE.toString())) {
            query = query.equalTo("ReferEmployeePositionIdReceiver", postCode);
        }
        query = query.equalTo("LetterType", letterTypeFilter);
        if (PersonalArchiveId != null) {
            query = query.equalTo("PersonalArchiveId", PersonalArchiveId);
        } else if (ArchiveId != null) {
            query = query.equalTo("ArchiveId", ArchiveId);
        } else if (folderId != null) {
            query = query.equalTo("FolderCode", folderId);
        }
        if (letterTypeFilter.equals(LetterData.LetterTypes.INBOX.toString())) {
            if (inboxTypeFilter.equals(InboxLetterTypes.ACTION.toString()))
                query.equalTo("IsFlagged", "true");
            else if (inboxTypeFilter.equals(InboxLetterTypes.DEADLINE.toString()))
                query.isNotNull("DeadlineDateTime");
            else if (inboxTypeFilter.equals(InboxLetterTypes.SECRET.toString()))
                query.equalTo("IsConfidential", "true");
            else if (inboxTypeFilter.equals(InboxLetterTypes.UNREAD.toString()))
                query.isNull("FirstView");
            else if (inboxTypeFilter.equals(InboxLetterTypes.URGENT.toString()))
                query.equalTo("IsUrgent", true);
        }

        // Each space-separated word adds its own group, and the groups are ANDed. For example, "ab
        // cd" gives (Subject, LetterNumber or ReferContactNameSender contains "ab") AND (one of
        // them contains "cd"). Consecutive spaces produce empty words.
        if (queryText.contains(" ")) {
            for (String s :
                    queryText.split(" ")) {
                query.beginGroup().contains("Subject", s)
                        .or()
                        .contains("LetterNumber", s)
                        .or()
                        .contains("ReferContactNameSender", s).endGroup()
                        .equalTo("LetterType", letterTypeFilter);
            }
        } else {
            query.beginGroup().contains("Subject", queryText)
                    .or()
                    .contains("LetterNumber", queryText)
                    .or()
                    .contains("ReferContactNameSender", queryText).endGroup()
                    .equalTo("LetterType", letterTypeFilter);
        }


        return query.findAllSorted("LetterSortOrder", Sort.ASCENDING);
    }

    private void getLetterFromServer(final String queryText, Boolean shouldRefresh) {
        // Empty text with shouldRefresh false skips the network and restores the unfiltered local
        // list. Any other combination searches the server in the current folder and then runs the
        // text query locally.
        if (!queryText.equals("") || shouldRefresh) {

            mSwipeRefreshLayout.setRefreshing(true);

            letterListAPI.searchLettersByFolder(queryText, letterTypeFilter, postCode, folderId, new AsyncResponseListener() {
                @Override
                public void onAsyncResponse(Object output, boolean wasSuccessful) {

                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.updateData(getLettersFromDB(queryText));
                    mAdapter.notifyDataSetChanged();
                    app.l("onAsyncResponse");
                }
            });
        } else {
            mAdapter.updateData(getLettersFromDB());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the arguments are added to the saved state, so a folder chosen at runtime through
        // the statics is not restored from the bundle.
        super.onSaveInstanceState(outState);

        if (getArguments() != null) {
            outState.putAll(getArguments());
        }
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles one letter in the activity's selection while an action mode is active. The letter is
     * looked up by code and current type, and nothing happens if it is missing.
     */
    public void multi_select(String letterCode) {

        if (activity.activeMode != null) {

            LetterData currentLetter = activity.realm.where(LetterData.class).equalTo("LetterCode", letterCode)
                    .equalTo("LetterType", letterTypeFilter)
                    .findFirst();

            if (currentLetter != null) {
                LetterData thisLetter = null;
                boolean isExist = false;
                // Membership is decided by LetterId rather than object identity; thisLetter is
                // left pointing at the match when one is found.
                for (int i = 0; i < activity.selected_list.size(); i++) {
                    thisLetter = activity.selected_list.get(i);
                    if (thisLetter.getLetterId().equals(currentLetter.getLetterId())) {
                        isExist = true;
                        break;
                    }
                }
                if (isExist) {
                    activity.selected_list.remove(thisLetter);
                } else {
                    activity.selected_list.add(currentLetter);
                }
                // The action-mode title shows the selection count in Persian digits; an empty
                // selection ends the action mode instead.
                if (activity.selected_list.size() > 0) {
                    activity.activeMode.setTitle("" + Utilities.numbersToPersian(String.valueOf(activity.selected_list.size())));

                } else {
                    activity.selected_list.clear();
                    activity.activeMode.finish();
                }
            }
        }

    }

    private void initSwipe() {
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            // Both icons are decoded once, when the callback is created, not on each draw.
            Bitmap right_icon = BitmapFactory.decodeResource(getResources(), R.drawable.btn1);
            Bitmap left_icon = BitmapFactory.decodeResource(getResources(), R.drawable.btn4);

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Swiping is disabled on tablets while the sliding pane is open, and allowed in
                // both directions otherwise.
                return makeMovementFlags(0, !(activity.isTablet && activity.slidingPaneLayout.isOpen()) ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Stays "0" when the holder is not a CartableItemViewHolder.
                String lCode = "0";

                if (viewHolder instanceof CartableAdapter.CartableItemViewHolder) {
                    lCode = ((CartableAdapter.CartableItemViewHolder) viewHolder).letterCode;
                }
                // Swipes are ignored during multi-select. A left swipe opens fast archive and any
                // other direction opens fast forward. On tablets these are dialogs, and both
                // earlier dialogs are dismissed first; on other devices they are fragments started
                // by the activity.
                if (!activity.isMultiSelect) {
                    if (direction == ItemTouchHelper.LEFT) {
                        if (activity.isTablet) {
                            if (fastArchiveDialog != null) {
                                fastArchiveDialog.dismiss();
                            }
                            if (fastForwardDialog != null) {
                                fastForwardDialog.dismiss();
                            }
                            fastArchiveDialog = LetterArchiveFolderSelect.newInstance(postCode, letterTypeFilter, folderCode, 0, false, new String[]{lCode}, true, true);

                            // The target fragment and DIALOG_FRAGMENT route the dialog's result to
                            // onActivityResult, which re-queries the list.
                            fastArchiveDialog.setTargetFragment(Cartable.this, Cartable.DIALOG_FRAGMENT);

                            fastArchiveDialog.show(activity.getSupportFragmentManager(), "fast_archive");
                        } else {
                            activity.startCartableFastArchiveFragment(Cartable.this, postCode, letterTypeFilter, folderCode, new String[]{lCode}, false, 0, false, true);
                        }

                    } else {
                        if (activity.isTablet) {
                            if (fastForwardDialog != null) {
                                fastForwardDialog.dismiss();
                            }
                            if (fastArchiveDialog != null) {
                                fastArchiveDialog.dismiss();
                            }
                            fastForwardDialog = LetterFastForward.newInstance(postCode, letterTypeFilter, new String[]{lCode});
                            fastForwardDialog.show(activity.getSupportFragmentManager(), "fast_forward");
                        } else {
                            activity.startCartableFastForwardFragment(postCode, letterTypeFilter, new String[]{lCode}, false);
                        }
                    }
                    // Redraws the list so the swiped row is shown in place again rather than left
                    // off screen.
                    mAdapter.notifyDataSetChanged();
                    if (activity.isTablet) {
                        activity.slidingPaneLayout.clearFocus();
                    }
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (!activity.isMultiSelect) {
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                        itemView = viewHolder.itemView;
                        // The icon side is one third of the row height. For example, a 90 px row
                        // gives 30, so the icon is a 30×30 square inset 30 px from the row's top,
                        // bottom and near edge.
                        float height = (float) itemView.getBottom() - (float) itemView.getTop();
                        float width = height / 3;

                        if (dX > 0) {
                            //Swipe to the right
                            paint.setColor(Color.parseColor("#388E3C"));
                            RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom());
                            c.drawRect(background, paint);
                            RectF icon_dest = new RectF((float) itemView.getLeft() + width, (float) itemView.getTop() + width, (float) itemView.getLeft() + 2 * width, (float) itemView.getBottom() - width);
                            c.drawBitmap(right_icon, null, icon_dest, paint);
                        } else {
                            //Swipe to the left
                            paint.setColor(Color.parseColor("#D32F2F"));
                            RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                            c.drawRect(background, paint);
                            RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                            c.drawBitmap(left_icon, null, icon_dest, paint);
                        }
                    }
                    // The default drawing, which moves the row with dX, runs only outside
                    // multi-select.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(cartableList);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {

        // Archive types inflate the menu that includes folder selection; others get the
        // search-only menu. The code assumes item 0 is the search item.
        LetterData.LetterTypes lt = LetterData.LetterTypes.valueOf(letterTypeFilter);
        if (lt == LetterData.LetterTypes.PERSONAL_ARCHIVE || lt == LetterData.LetterTypes.ORGANIZATIONAL_ARCHIVE) {
            activity.getMenuInflater().inflate(R.menu.menu_cartable_search_with_folder_select, menu);
        } else {
            activity.getMenuInflater().inflate(R.menu.menu_cartable_search, menu);
        }

        activity.toolbar.setTitle(title);

        activity.setMenuFonts(menu);
        SearchView searchView = (SearchView) menu.getItem(0).getActionView();
        if (searchView != null) {
            searchView.setLayoutDirection(SearchView.LAYOUT_DIRECTION_RTL);
            searchView.setGravity(Gravity.RIGHT);
            searchView.setQueryHint("جستجو در کارتابل ...");
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    // Every keystroke triggers a server search; an empty query falls back to the
                    // local list without a network call.
                    getLetterFromServer(newText, false);
                    return true;
                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Closing the search restores the unfiltered local list.
                    mAdapter.updateData(getLettersFromDB());
                    return false;
                }
            });
        }

        // The two branches differ only in the up icon, back arrow or menu; any exception raised
        // while configuring the action bar is ignored.
        try {
            if (!activity.isTablet) {

                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                activity.getSupportActionBar().setHomeButtonEnabled(true);

                activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_back_24dp);
            } else {
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                activity.getSupportActionBar().setHomeButtonEnabled(true);

                activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
            }
        } catch (Exception e) {

        }
    }

    private void initAdapter() {
        // Both click callbacks replace the main content frame with a LetterDetailHolder on the
        // back stack and close the side menu; only the first passes the clicked LetterData along.
        mAdapter = new CartableAdapter(getLettersFromDB(), activity, activity, this, new CartableAdapter.CartableItemClickListener() {
            @Override
            public void onCartableItemClick(int position, LetterData letterData) {
                app.l("xxx item clicked : " + position + " and subject : " + letterData.getSubject());
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                LetterDetailHolder letterDetailHolderFragment = LetterDetailHolder.newInstance(String.valueOf(position), postCode, letterTypeFilter, inboxTypeFilter, folderId, folderCode, letterData);
                ft.replace(R.id.lay_main_contentFrame, letterDetailHolderFragment);
                ft.addToBackStack("letterDetailHolderFragment");
                ft.commit();
                activity.closeSideMenu();
            }

            @Override
            public void onCartableItemClick(int position) {
                app.l(position + " : position clicked");

                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                LetterDetailHolder letterDetailHolderFragment = LetterDetailHolder.newInstance(String.valueOf(position),
                        postCode, letterTypeFilter, inboxTypeFilter, folderId, folderCode);
                ft.replace(R.id.lay_main_contentFrame, letterDetailHolderFragment);
                ft.addToBackStack("letterDetailHolderFragment");
                ft.commit();
                activity.closeSideMenu();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        app.l("xxxxxxxxxxxxxxx");
        if (item.getItemId() == R.id.folderSelect) {


            openFolderSelectFragment();
            return true;
        } else {
            return true;
        }
    }

    private void openFolderSelectFragment() {
        app.l("xxx " + PersonalArchiveId);
        LetterData.LetterTypes lt = LetterData.LetterTypes.valueOf(letterTypeFilter);


        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // The selector's mode is 0 for personal archives and 1 for any other type.
        ArchiveFolderSelect archiveFolderSelectFragment = ArchiveFolderSelect.newInstance(postCode, lt == LetterData.LetterTypes.PERSONAL_ARCHIVE ? 0 : 1);
        ft.addToBackStack("letterDetailHolder");
        ft.replace(R.id.lay_main_contentFrame, archiveFolderSelectFragment);
        ft.commit();


        // Registered on ArchiveFolderSelect's static field, so a later call replaces this
        // listener. On selection it sets folderId and exactly one archive id according to the
        // type, searches the server in that folder, then re-queries.
        ArchiveFolderSelect.folderSelectedListener = new ArchiveFolderSelect.FolderSelectedListener() {
            @Override
            public void onFolderSelected(final String folderID) {

                app.l("xxx : selected : " + folderID);

                folderId = folderID;

                app.l(folderId + " xxxo letterTypeFilter : " + letterTypeFilter);
                if (letterTypeFilter.equals(LetterData.LetterTypes.ORGANIZATIONAL_ARCHIVE.toString())) {
                    ArchiveId = folderID;
                    PersonalArchiveId = null;
                } else {

                    ArchiveId = null;
                    PersonalArchiveId = folderID;
                }
                app.l("xxx done + " + folderId);
                app.l("xxx aid : " + ArchiveId + " ---- pid : " + PersonalArchiveId);
                mSwipeRefreshLayout.setRefreshing(true);

                letterListAPI.searchLettersByFolder("", letterTypeFilter, postCode, folderID, new AsyncResponseListener() {
                    @Override
                    public void onAsyncResponse(Object output, boolean wasSuccessful) {
                        // folderId is set again before querying because getLettersFromDB() reads
                        // the statics, which other code may have changed while the request was
                        // running.
                        folderId = folderID;

                        app.l(folderId +"   --- xxxoo " + folderID+" nAsyncResponse "+ getLettersFromDB().size());
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.updateData(getLettersFromDB());
                        mAdapter.notifyDataSetChanged();
                        app.l(folderId +"   --- xxxoooo " + folderID+" nAsyncResponse "+ getLettersFromDB().size());

                    }
                });
            }
        };


    }

    @Override
    public void onResume() {

        // Keeps the soft keyboard hidden when the list returns to the foreground.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Every resume reloads the list through the same refresh listener used by pull-to-refresh.
        onRefreshListener.onRefresh();
        super.onResume();
    }

    /**
     * Each broadcast reloads through the refresh listener and shows the spinner; the listener's
     * callback turns the spinner off again.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onRefreshListener.onRefresh();
            mSwipeRefreshLayout.setRefreshing(true);
        }

    };

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends any multi-select action mode and empties the shared selection.
        if (activity.activeMode != null) {
            activity.activeMode.finish();
            if (activity.selected_list != null)
                activity.selected_list.clear();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        app.l("result");
        // 818 comes back from either camera activity, and on RESULT_OK compose opens with the
        // picture path. DIALOG_FRAGMENT comes back from the fast archive dialog and triggers a
        // re-query.
        if (requestCode == 818) {
            if (resultCode == Activity.RESULT_OK) {
                activity.startComposeFragment(true, data.getStringExtra("path"), false);
            }
        } else if (requestCode == DIALOG_FRAGMENT) {
            if (resultCode == Activity.RESULT_OK) {

                mAdapter.updateData(getLettersFromDB());
            }
        }
    }

    public void startForwardDialogFragment(String[] letterCodes) {

        // Opens the full forward dialog for the given letter codes, with the same position and
        // type as this list.
        forwardDialogFragment = LetterForward.newInstance(postCode, letterTypeFilter, false, letterCodes);
        forwardDialogFragment.show(activity.getSupportFragmentManager(), "forward");

    }

    public String getPostCode() {
        return postCode;
    }

    /**
     * ALL applies no inbox filter; each other value maps to one Realm condition in the two
     * getLettersFromDB methods.
     */
    public enum InboxLetterTypes {
        ALL, UNREAD, SECRET, URGENT, ACTION, DEADLINE,
    }

    /**
     * Bundle keys are these constants' names, through toString().
     */
    public enum Args {
        USER, LETTER_TYPE, INBOX_LETTER_TYPE, FOLDER_ID, FOLDER_NAME, FOLDER_CODE
    }

    /**
     * Returning true means this list did not handle the press.
     */
    public interface OnBackPressedManagement {
        Boolean onBackPressed();
    }
}
