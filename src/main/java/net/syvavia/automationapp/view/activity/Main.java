/*
 * Main screen of the app after login. It builds the navigation menu (a drawer on phones, a sliding
 * pane on tablets) and swaps the Dashboard, Cartable, Compose, forward, sign and archive fragments
 * into R.id.lay_main_contentFrame. Back and home presses are routed by the type of fragment
 * currently in that frame. isTablet decides whether mDrawer or slidingPaneLayout is used, and
 * user, read from Globals in onCreate, supplies the post id that onResume sends with each server
 * request. Registered receivers show a notification for finished downloads and a toast for push
 * messages, and a letter code in the launch intent opens that letter's detail directly.
 */
package net.syvavia.automationapp.view.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.squareup.picasso.Picasso;

import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.NavigationAddPostsListAdapter;
import net.syvavia.automationapp.adapter.NavigationCollapsedMenuAdapter;
import net.syvavia.automationapp.adapter.NavigationMenuListAdapter;
import net.syvavia.automationapp.core.AlarmAPI;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.DashboardAPI;
import net.syvavia.automationapp.core.FaraService;
import net.syvavia.automationapp.core.FileAPI;
import net.syvavia.automationapp.core.ImageAPI;
import net.syvavia.automationapp.core.LetterDetailAPI;
import net.syvavia.automationapp.core.MenuAPI;
import net.syvavia.automationapp.core.ServerResponse;
import net.syvavia.automationapp.core.SimpleAppRequest;
import net.syvavia.automationapp.model.FileData;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.model.LetterReferrer;
import net.syvavia.automationapp.model.ReceiverContact;
import net.syvavia.automationapp.model.SecretariatData;
import net.syvavia.automationapp.model.Signature;
import net.syvavia.automationapp.model.SubMenuData;
import net.syvavia.automationapp.model.User;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Globals.Constants.PreferencesTypes;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.SlidingPaneLayout;
import net.syvavia.automationapp.view.app;
import net.syvavia.automationapp.view.fragment.Cartable;
import net.syvavia.automationapp.view.fragment.Compose;
import net.syvavia.automationapp.view.fragment.Dashboard;
import net.syvavia.automationapp.view.fragment.LetterArchiveFolderSelect;
import net.syvavia.automationapp.view.fragment.LetterDetailHolder;
import net.syvavia.automationapp.view.fragment.LetterFastForward;
import net.syvavia.automationapp.view.fragment.LetterFastSignSelect;
import net.syvavia.automationapp.view.fragment.LetterForward;
import net.syvavia.automationapp.view.fragment.Menu;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The realm and service fields used throughout are inherited from JSONActivity. Realm is used on
 * the calling thread, both for reads and for the write transactions in onResume.
 */
public class Main extends JSONActivity {

    /**
     * onActivityResult matches this code and, on RESULT_OK, reads the "path" extra to open a new
     * Compose with that picture attached.
     */
    public static final int CAMERA_ACTIVITY_REQUEST = 818;
    private static final String TAG = Main.class.getSimpleName();
    /**
     * Set in onCreate before any early return. getInstance returns the most recently created Main,
     * or null if none has been created in this process.
     */
    private static Main instance;
    /**
     * Assigned only on tablets. Phone paths use mDrawer instead, and code picks one or the other
     * by isTablet. onConfigurationChanged tests this field for null instead.
     */
    public SlidingPaneLayout slidingPaneLayout;
    /**
     * Adapter of the expandable main menu. Its child lists are cleared and refilled when the
     * folder requests made in setUpMenu answer.
     */
    public NavigationMenuListAdapter menuListAdapter;
    /**
     * Created only on tablets by setUpCollapsedMenu. Click handlers call setSelected on it only
     * when isTablet holds.
     */
    public NavigationCollapsedMenuAdapter collapsedListAdapter;
    /**
     * Toggles the header between the main menu and the list of the other stored users' posts. It
     * is hidden when only one user is stored.
     */
    public View btnCollapse;
    public AppBarLayout appbarLayout;
    public Toolbar toolbar;
    /**
     * Both layouts put fragments into R.id.lay_main_contentFrame. contentFrame is only a reference
     * to the frame view of the current layout, and additionalContentFrame is found only on
     * landscape tablets, staying null otherwise.
     */
    public ViewGroup additionalContentFrame, contentFrame;
    public boolean isTablet, contextMenuPrepared = false;
    public ActionMode activeMode = null;
    public ArrayList<LetterData> selected_list = new ArrayList<>();
    /**
     * collapsed is true while the list of other posts is shown in place of the main menu. The
     * collapse button's click handler flips it.
     */
    public boolean isMultiSelect = false, collapsed = false;
    /**
     * Assigned only on phones. Each use sits in a branch that has already excluded tablets.
     */
    public DrawerLayout mDrawer;
    public boolean isTabletLandScape;
    /**
     * These four values are seeded in onCreate on a fresh start, written out in
     * onSaveInstanceState and read back on recreation, so they survive rotation and process
     * restore.
     */
    public boolean confidentialTypeId, isUrgent;
    /**
     * Either id may be null when no Signature or SecretariatData row matches the current post id.
     */
    public String employeePositionSignatureId, secretariatToSecretariatFormatId;
    Dashboard dashboard;
    Menu menu;
    User user;
    /**
     * Names given to back stack entries. Nothing in this class pops or looks entries up by these
     * names.
     */
    String cartableFragmentTag = "cartable", dashboardFragmentTag = "dashboard", letterDetailFragmentTag = "letterDetailHolder";
    private ExpandableListView listViewMenu;
    private ListView listViewAdditionalPosts;
    private ListView listSlidingCollapsedMenu;
    /**
     * Label of the last clicked menu item. Both the main menu's and the collapsed menu's click
     * listeners write it and then compare it against the fixed labels.
     */
    private String itemTempName;
    private DownloadManager dm;
    private long enqueue;
    /**
     * Registered for DownloadManager.ACTION_DOWNLOAD_COMPLETE in onResume and unregistered in
     * onPause. Those two calls must stay paired, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private BroadcastReceiver receiver;
    /**
     * Registered on LocalBroadcastManager for two actions in onResume and removed in onPause.
     */
    private BroadcastReceiver pushRegistrationBroadcastReceiver;
    /**
     * Set only when the letter detail menu is inflated in onCreateOptionsMenu. getMenu returns
     * null before that.
     */
    private android.view.Menu toolbarMenu;
    public final int FILE_PICKER_CODE = 1;

    public Main() {
    }

    /**
     * Returns the static field assigned in onCreate.
     */
    public static Main getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned first, so even when onCreate ends early to show Login, getInstance already
        // returns this activity.
        instance = this;

        // isTablet and isTabletLandScape come from resource booleans, which can differ by
        // configuration qualifiers. They must be read before any branch below that picks views by
        // device type.
        isTablet = getResources().getBoolean(R.bool.isTablet);

        // Forces right-to-left layout for the whole window whatever the device locale is. The
        // toolbar is set the same way below.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        isTabletLandScape = getResources().getBoolean(R.bool.isTabletLandScape);

        setContentView(R.layout.activity_main);

        // The Menu fragment is declared in the layout, so this lookup only works after
        // setContentView.
        menu = (Menu) getSupportFragmentManager().findFragmentById(R.id.fragment_menu);

        if (isTablet) {

            // Tablet path: the sliding pane gets a gradient shadow on both edges, and the menu
            // fragment prepares its collapse animations.
            slidingPaneLayout = findViewById(R.id.sliding_pane);
            slidingPaneLayout.setShadowResourceLeft(R.drawable.list_separator_gradient);
            slidingPaneLayout.setShadowResourceRight(R.drawable.list_separator_gradient);
            menu.setupMenuCollapseAnimations();
            contentFrame = findViewById(R.id.lay_main_contentFrame);

            if (isTabletLandScape) {
                additionalContentFrame = findViewById(R.id.layContentAdditional);
            }
        } else {

            contentFrame = findViewById(R.id.layNavigationContentFrame);
        }

        ArrayList<User> users = Globals.getInstance().getUsers();
        // With no stored users the activity goes to Login. Because finish() is called inside
        // onCreate, Android then destroys the activity without running onStart or onResume, so the
        // code that needs user never runs.
        if (users == null || users.size() == 0) {
            startActivity(new Intent(this, Login.class));
            finish();
            return;
        }

        // getCurrentActiveUser is an index into the stored user list. The same index is used in
        // setUpAdditionalPosts and setUserImageAndName.
        user = users.get(Globals.getInstance().getCurrentActiveUser());

        appbarLayout = findViewById(R.id.layAppbarNavigation);
        toolbar = findViewById(R.id.toolbarNavigation);
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null. The resulting NullPointerException is swallowed
        // here, leaving the default home button.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
        } catch (Exception ignored) {
        }

        // Only phones have the drawer. setupNavigationBar wires the menu, header and post lists
        // inside the NavigationView.
        if (!isTablet) {
            mDrawer = findViewById(R.id.drawer_layout);
            NavigationView mNavigationView = findViewById(R.id.nav_view);
            setupNavigationBar(mNavigationView);
        }

        // A new Dashboard is made on every create, but it is put into the frame only on a fresh
        // start. After recreation the FragmentManager restores the earlier fragment, and this
        // instance is used only when the dashboard menu item is chosen.
        dashboard = new Dashboard();
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.lay_main_contentFrame, dashboard);
            fragmentTransaction.commit();
        }
        // Seeds a Bundle on a fresh start so the four assignments below read from one place in
        // both cases.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
            savedInstanceState.putBoolean("confidentialTypeId", false);
            savedInstanceState.putBoolean("isUrgent", false);

            String currentPostId = Globals.getInstance().getCurrentUserPostId();
            // Takes the signature row owned by the current post. When there is none, null is
            // stored explicitly so the later getString returns null.
            Signature signature = realm.where(Signature.class).equalTo("EmployeePositionIdOwner", currentPostId).findFirst();
            if (signature != null) {
                savedInstanceState.putString("employeePositionSignatureId", signature.getEmployeePositionSignatureId());
            } else {
                savedInstanceState.putString("employeePositionSignatureId", null);
            }

            // The secretariat format id is found the same way, by matching postCode to the current
            // post id.
            SecretariatData secretariat = realm.where(SecretariatData.class).equalTo("postCode", currentPostId).findFirst();

            if (secretariat != null) {
                savedInstanceState.putString("secretariatToSecretariatFormatId", secretariat.getFormatId());
            } else {
                savedInstanceState.putString("secretariatToSecretariatFormatId", null);
            }
        }

        confidentialTypeId = savedInstanceState.getBoolean("confidentialTypeId");
        isUrgent = savedInstanceState.getBoolean("isUrgent");
        employeePositionSignatureId = savedInstanceState.getString("employeePositionSignatureId");
        secretariatToSecretariatFormatId = savedInstanceState.getString("secretariatToSecretariatFormatId");

        setViewFonts();

        // For a completed download, the receiver queries the DownloadManager by id and, only when
        // the row is STATUS_SUCCESSFUL, builds a view intent and posts a notification that opens
        // the file. The cursor is closed whether or not a row was found.
        receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    // 0 is returned when the extra is missing. The query then matches no row, and
                    // nothing is shown.
                    long downloadId = intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    DownloadManager.Query query = new DownloadManager.Query();
                    // The lookup uses the id carried by the broadcast. The broadcast itself can
                    // come from any download that has finished on the device.
                    query.setFilterById(downloadId);
                    Cursor c = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
                    if (c.moveToFirst()) {
                        int columnIndex = c
                                .getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {

                            String str = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            String path2 = str.replace("file:///", "/");
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);

                            String mimeType;
                            Uri uri;

                            MimeTypeMap mime = MimeTypeMap.getSingleton();

                            // from Android N on, files are shared through the FileProvider
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                                // Below N the file URI is used directly. The MIME type comes from
                                // the extension found by fileExt, and is null when there is none.
                                uri = Uri.parse(str);
                                mimeType = mime.getMimeTypeFromExtension(fileExt(str));
                            } else {
                                mimeType = mime.getMimeTypeFromExtension(fileExt(path2));

                                File file = new File(path2);
                                // The authority is the package name plus ".provider". FileProvider
                                // throws IllegalArgumentException if no provider with that
                                // authority covers the path.
                                uri = FileProvider.getUriForFile(Main.this, getApplicationContext().getPackageName() + ".provider", file);
                            }

                            intent1.setDataAndType(uri, mimeType);
                            // NEW_TASK is needed because the intent is launched from a
                            // notification. The read grant lets the viewing app open the content
                            // URI.
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());

                            // PendingIntents with request code 0 and equal intents (same action,
                            // data and type) replace each other because of FLAG_CANCEL_CURRENT.
                            // Downloads of different files therefore keep separate pending
                            // intents.
                            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);

                            mBuilder
                                    .setSmallIcon(R.drawable.notif_logo_large)
                                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.notif_logo_small));

                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                mBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
                            }

                            mBuilder.setVibrate(new long[]{200});
                            mBuilder.setAutoCancel(true);
                            mBuilder.setContentIntent(contentIntent);
                            NotificationManager mNotifyMgr =
                                    (NotificationManager) Main.this.getSystemService(Context.NOTIFICATION_SERVICE);

                            // notify replaces a shown notification that has the same id, so the id
                            // from generateNotificationId decides whether earlier download
                            // notifications stay visible.
                            int random4Digit = Utilities.generateNotificationId();

                            mBuilder.setContentTitle("اتمام دانلود");

                            mBuilder.setContentText("دانلود فایل به اتمام رسید");

                            Notification notification = mBuilder.build();
                            // With FLAG_ONLY_ALERT_ONCE, a repeat notify with this id updates the
                            // notification without sounding or vibrating again.
                            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

                            mNotifyMgr.notify(random4Digit, notification);

                            // Below N the toast shows the raw URI string. From N on it shows the
                            // converted path.
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                                Toast.makeText(Main.this, "مسیر دانلود:" + str, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Main.this, "مسیر دانلود:" + path2, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    c.close();

                }
            }
        };

        pushRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The receiver is registered for both "registrationComplete" and
                // "pushNotification". Only the latter shows anything, as a long toast of the
                // "message" extra.
                if (intent.getAction().equals("pushNotification")) {
                    String message = intent.getStringExtra("message");
                    Toast.makeText(Main.this, message, Toast.LENGTH_LONG).show();
                    String title = intent.getExtras().getString("title");
                }
            }
        };


        // opened from a notification: show the referenced letter
        Bundle extras = getIntent().getExtras();
        // Launched from a notification: both "letterCode" and "postCode" must be present. The
        // letter's position in the sorted inbox list is passed to LetterDetailHolder as a string
        // index.
        if (extras != null) {
            String letterCode = extras.getString("letterCode");
            String letterSender = extras.getString("postCode");
            if (letterCode != null && letterSender != null) {
                Cartable cartable = new Cartable();
                Bundle args = new Bundle();
                // Inbox type with the ALL filter and folder "Inbox-0" are the same arguments the
                // cartable menu item uses.
                String letterType = LetterData.LetterTypes.INBOX.toString();

                String inboxType = Cartable.InboxLetterTypes.ALL.toString();

                args.putString(Cartable.Args.LETTER_TYPE.toString(), letterType);
                args.putString(Cartable.Args.FOLDER_CODE.toString(), "Inbox-0");
                args.putString(Cartable.Args.INBOX_LETTER_TYPE.toString(), inboxType);
                args.putString(Cartable.Args.USER.toString(), getCurrentUserPostId());

                int index = 0;

                // copyFromRealm gives a detached list of inbox letters whose receiver is the
                // notification's post, ordered by LetterSortOrder. This runs before the first
                // onResume, which deletes all LetterData, so it sees what was stored earlier.
                List<LetterData> letterData = realm.copyFromRealm(realm.where(LetterData.class).equalTo("ReferEmployeePositionIdReceiver", letterSender).equalTo("LetterType", letterType).findAllSorted("LetterSortOrder", Sort.ASCENDING));

                // Linear search for the letter code. For codes [A, B, C] and letterCode B the
                // index is 1. When nothing matches, index stays 0 and the first letter is shown.
                for (int i = 0; i < letterData.size(); i++) {
                    if (letterData.get(i).getLetterCode().equals(letterCode)) {
                        index = i;
                        break;
                    }
                }

                LetterDetailHolder letterDetailHolder = LetterDetailHolder.newInstance(String.valueOf(index), letterSender, letterType, inboxType, null, "Inbox-0");
                cartable.setArguments(args);


                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The detail holder is added on the back stack over the dashboard put in above, so
                // Back returns to the dashboard.
                fragmentTransaction.replace(R.id.lay_main_contentFrame, letterDetailHolder);
                fragmentTransaction.addToBackStack("letterDetailHolderFragment");
                fragmentTransaction.commit();
            }
        }
        // Paints the status bar with the primary color through the helper inherited from
        // JSONActivity.
        paintStatusBar(ContextCompat.getColor(this, R.color.colorPrimary), true);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones onCreate reads back from savedInstanceState.
        outState.putBoolean("confidentialTypeId", confidentialTypeId);
        outState.putBoolean("isUrgent", isUrgent);
        outState.putString("employeePositionSignatureId", employeePositionSignatureId);
        outState.putString("secretariatToSecretariatFormatId", secretariatToSecretariatFormatId);

    }

    /**
     * Returns the lower-cased text after the last dot, ignoring any query string and cutting at
     * the first '%' or '/'. For example "a/Report.PDF?x=1" gives "pdf" and "a/file.pdf%20x" gives
     * "pdf". A path with no dot gives null.
     */
    private String fileExt(String path) {
        // The query string is cut off first, so a dot inside the query cannot be taken as the
        // extension.
        if (path.contains("?")) {
            path = path.substring(0, path.indexOf("?"));
        }
        if (path.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = path.substring(path.lastIndexOf(".") + 1);
            if (ext.contains("%")) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.contains("/")) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled. Other items return false so fragments and other
        // handlers can process them.
        Fragment f = getCurrentFragment();
        if (isTablet) {
            if (item.getItemId() == android.R.id.home) {
                // On tablets the editing and detail screens treat home as Back. Everywhere else it
                // toggles the sliding pane.
                if (f instanceof Compose || f instanceof LetterDetailHolder || f instanceof LetterFastForward ||
                        f instanceof LetterArchiveFolderSelect || f instanceof LetterForward) {
                    this.onBackPressed();
                } else {
                    if (this.slidingPaneLayout.isOpen()) {
                        this.slidingPaneLayout.closePane();
                    } else {
                        this.slidingPaneLayout.openPane();
                    }
                }
                return true;
            }
        } else {
            if (item.getItemId() == android.R.id.home) {
                // On phones the dashboard uses home to toggle the drawer.
                if (f instanceof Dashboard) {
                    if (mDrawer.isDrawerOpen(Gravity.LEFT | Gravity.START)) {
                        mDrawer.closeDrawer(Gravity.LEFT | Gravity.START);
                    } else {
                        mDrawer.openDrawer(Gravity.LEFT | Gravity.START);
                    }
                } else if (f instanceof Cartable) {
                    // A Cartable goes back only when its static onBackPressedManagement hook
                    // exists and returns true. A null hook makes home do nothing there.
                    if (Cartable.onBackPressedManagement != null) {
                        if (Cartable.onBackPressedManagement.onBackPressed()) {
                            onBackPressed();
                        }
                    }
                } else {
                    this.onBackPressed();
                }
                return true;
            }

        }


        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only for configuration changes the activity handles itself without being recreated.
        // The pane is closed so it does not stay open over the new layout.
        if (this.slidingPaneLayout != null) {
            this.slidingPaneLayout.closePane();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Hides the soft keyboard first. getCurrentFocus returns null when no view has focus,
            // and the resulting NullPointerException is caught and only logged.
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException ex) {
            Log.d(TAG, "onBackPressed: ", ex);
        }

        Fragment f = getCurrentFragment();

        // A LetterForward in edit mode clears its form instead of leaving. This test must come
        // before the plain LetterForward branch, which would otherwise catch it.
        if (f instanceof LetterForward && ((LetterForward) f).isEditMode) {
            LetterForward letterForward = (LetterForward) f;
            letterForward.clearForwardFragment();
        } else if (f instanceof Compose) {
            // Compose and LetterForward return true from onActivityBackPressed when they handled
            // Back themselves. Only false lets the default pop run.
            if (!((Compose) f).onActivityBackPressed()) {
                super.onBackPressed();
            }
        } else if (f instanceof LetterForward) {
            if (!((LetterForward) f).onActivityBackPressed()) {
                super.onBackPressed();
            }
        } else if (!isTablet()) {

            // Phone order: close an open drawer first, then collapse an expanded floating action
            // menu in the Cartable, and only after that leave the screen.
            if (mDrawer.isDrawerOpen(Gravity.LEFT | Gravity.START)) {
                mDrawer.closeDrawer(Gravity.LEFT | Gravity.START);
            } else if (f instanceof Cartable) {
                Cartable cartable = (Cartable) f;
                FloatingActionsMenu menu_cartable = cartable.fabMenu;
                if (menu_cartable != null) {
                    if (menu_cartable.isExpanded()) {
                        menu_cartable.collapse();
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            } else if (f instanceof Dashboard) {
                // The dashboard is the root screen on phones, so Back moves the task to the
                // background instead of finishing the activity.
                moveTaskToBack(true);
            } else {
                super.onBackPressed();
            }
        } else {
            {
                // On tablets both Cartable and Dashboard count as roots and send the task to the
                // background. The Cartable first collapses its expanded floating action menu.
                if (f instanceof Cartable) {
                    Cartable cartable = (Cartable) f;
                    FloatingActionsMenu menu_cartable = cartable.fabMenu;
                    if (menu_cartable != null) {
                        if (menu_cartable.isExpanded()) {
                            menu_cartable.collapse();
                        } else {
                            moveTaskToBack(true);
                        }
                    } else {
                        moveTaskToBack(true);
                    }
                } else if (f instanceof Dashboard) {
                    moveTaskToBack(true);
                } else {
                    super.onBackPressed();
                }
            }
        }

    }

    /**
     * Returns whatever fragment sits in the main frame, or null when it is empty. Back, home and
     * options menu handling all branch on its type.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.lay_main_contentFrame);
    }

    @Override
    public void setViewFonts() {
        super.setViewFonts();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy before super, so views inflated for this activity use
        // its configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Wires the main menu, the header user info, the list of other posts and the tablet collapsed
     * menu, in that order. The collapse button is looked up in the header when a NavigationView is
     * passed, and in the view itself otherwise.
     */
    public void setupNavigationBar(View view) {
        setUpMenu(view);
        setUserImageAndName(view);
        setUpAdditionalPosts(view);
        setUpCollapsedMenu(view);
        View parentView = view;
        if (view instanceof NavigationView) {
            parentView = ((NavigationView) view).getHeaderView(0);
        }
        btnCollapse = parentView.findViewById(R.id.imgNavCollapse);
        // getUsers is read again here. With exactly one user there is no other post to switch to,
        // so the button is hidden and gets no listener.
        if (Globals.getInstance().getUsers().size() == 1) {
            btnCollapse.setVisibility(View.INVISIBLE);
        } else {
            btnCollapse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The button is disabled while it rotates and enabled again in withEndAction,
                    // so a quick second tap cannot toggle during the 200 ms animation.
                    btnCollapse.setEnabled(false);
                    if (!collapsed) {
                        listViewAdditionalPosts.setVisibility(View.VISIBLE);
                        listViewMenu.setVisibility(View.INVISIBLE);
                        if (isTablet) {
                            listSlidingCollapsedMenu.setVisibility(View.INVISIBLE);
                        }
                        // Rotates by 180 degrees. The other branch rotates by -180, so the icon
                        // returns to its starting angle after two toggles.
                        btnCollapse.animate().rotationBy(180).setDuration(200).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                btnCollapse.setEnabled(true);
                            }
                        }).start();
                        collapsed = true;
                    } else {
                        listViewMenu.setVisibility(View.VISIBLE);
                        (findViewById(R.id.lst_additional_posts)).setVisibility(View.INVISIBLE);
                        btnCollapse.animate().rotationBy(-180).setDuration(200).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                btnCollapse.setEnabled(true);
                            }
                        }).start();
                        collapsed = false;
                    }
                }
            });
        }
    }

    /**
     * folderPosition is a group index in the order setUpMenu adds groups. Group clicks never
     * expand on their own, so expansion goes through these two methods.
     */
    public void expandMenuGroup(int folderPosition) {
        listViewMenu.expandGroup(folderPosition);
    }

    public void collapseMenuGroup(int folderPosition) {
        listViewMenu.collapseGroup(folderPosition);
    }

    /**
     * Builds eleven fixed groups, each keyed by its display text, and a child map from a group's
     * text to its folder entries. The child entries are filled in later by three asynchronous
     * folder requests. The click listeners capture both collections, and the same map is handed to
     * the adapter.
     */
    private void setUpMenu(View view) {
        listViewMenu = view.findViewById(R.id.lst_menu_items);
        listViewMenu.setGroupIndicator(null);
        final ArrayList<HashMap<String, String>> listDataHeader = new ArrayList<>();
        final HashMap<String, List<HashMap<String, String>>> listDataChild = new HashMap<>();
        listViewMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // expand is true when the clicked group already has folder children. It is then
                // used to keep the drawer or pane open so the folders can be reached.
                boolean expand = false;

                itemTempName = listDataHeader.get(groupPosition).get("text");
                if (listDataChild.containsKey(itemTempName) && listDataChild.get(itemTempName).size() > 0) {
                    expand = true;
                }

                // Groups are matched by their exact display text, so changing a label in the
                // header list below also needs the matching comparison here.
                if ("میز کار".equals(itemTempName)) {
                    if (isTablet) {
                        collapsedListAdapter.setSelected(0);
                    }
                    Fragment f = getCurrentFragment();
                    FragmentManager menuInfoFragManager = getSupportFragmentManager();
                    if (!(f instanceof Dashboard)) {
                        // popBackStack is asynchronous, so getBackStackEntryCount keeps its value
                        // during the loop and one pop is queued per entry. For example, 3 entries
                        // queue 3 pops.
                        for (int i = 0; i < menuInfoFragManager.getBackStackEntryCount(); ++i) {
                            menuInfoFragManager.popBackStack();
                        }
                        if (isTablet) {
                            FragmentTransaction fragmentAdd = menuInfoFragManager.beginTransaction();
                            fragmentAdd.replace(R.id.lay_main_contentFrame, dashboard);
                            fragmentAdd.commit();
                        } else {
                            if (mDrawer.isDrawerOpen(Gravity.LEFT | Gravity.START) && !expand) {
                                mDrawer.closeDrawer(Gravity.LEFT | Gravity.START);
                            }
                            // On phones the dashboard is reached through onBackPressed after the
                            // queued pops, rather than by a new replace transaction.
                            onBackPressed();
                        }
                    } else {
                        if (!isTablet && mDrawer.isDrawerOpen(Gravity.LEFT | Gravity.START) && !expand) {
                            mDrawer.closeDrawer(Gravity.LEFT | Gravity.START);
                        }
                    }
                    if (isTablet) {
                        if (slidingPaneLayout.isOpen() && !expand) {
                            slidingPaneLayout.closePane();
                        }
                    } else if (mDrawer.isDrawerOpen(Gravity.LEFT | Gravity.START) && !expand) {
                        mDrawer.closeDrawer(Gravity.LEFT | Gravity.START);
                    }
                } else if ("کارتابل".equals(itemTempName)) {
                    // The cartable, draft and sent groups open a Cartable with a letter type and a
                    // root folder code ("Inbox-0", "Draft-0", "SentItem-0"). On tablets they mark
                    // indices 1, 2 and 3 in both adapters.
                    if (isTablet) {
                        collapsedListAdapter.setSelected(1);
                        menuListAdapter.setSelected(1);
                    }

                    Cartable cartable = new Cartable();
                    Bundle args = new Bundle();
                    args.putString(Cartable.Args.LETTER_TYPE.toString(), LetterData.LetterTypes.INBOX.toString());
                    args.putString(Cartable.Args.FOLDER_CODE.toString(), "Inbox-0");
                    args.putString(Cartable.Args.INBOX_LETTER_TYPE.toString(), Cartable.InboxLetterTypes.ALL.toString());
                    args.putString(Cartable.Args.USER.toString(), getCurrentUserPostId());
                    cartable.setArguments(args);
                    showCartableFragment(cartable);
                } else if ("پیشنویس".equals(itemTempName)) {

                    if (isTablet) {
                        collapsedListAdapter.setSelected(2);
                        menuListAdapter.setSelected(2);
                    }

                    Cartable cartable = new Cartable();
                    Bundle args = new Bundle();
                    args.putString(Cartable.Args.LETTER_TYPE.toString(), LetterData.LetterTypes.DRAFT.toString());
                    args.putString(Cartable.Args.FOLDER_CODE.toString(), "Draft-0");
                    args.putString(Cartable.Args.USER.toString(), getCurrentUserPostId());
                    cartable.setArguments(args);
                    showCartableFragment(cartable);
                } else if ("ارسال شده".equals(itemTempName)) {

                    if (isTablet) {
                        collapsedListAdapter.setSelected(3);
                        menuListAdapter.setSelected(3);
                    }

                    Cartable cartable = new Cartable();
                    Bundle args = new Bundle();
                    args.putString(Cartable.Args.LETTER_TYPE.toString(), LetterData.LetterTypes.SENT.toString());
                    args.putString(Cartable.Args.FOLDER_CODE.toString(), "SentItem-0");
                    args.putString(Cartable.Args.USER.toString(), getCurrentUserPostId());
                    cartable.setArguments(args);
                    showCartableFragment(cartable);
                } else if ("بایگانی شخصی".equals(itemTempName)) {

                    // Both archive groups mark index 1 in both adapters, the same index as the
                    // cartable group, and pass no folder code.
                    if (isTablet) {
                        collapsedListAdapter.setSelected(1);
                        menuListAdapter.setSelected(1);
                    }

                    Cartable cartable = new Cartable();
                    Bundle args = new Bundle();
                    args.putString(Cartable.Args.LETTER_TYPE.toString(), LetterData.LetterTypes.PERSONAL_ARCHIVE.toString());
                    args.putString(Cartable.Args.USER.toString(), getCurrentUserPostId());
                    cartable.setArguments(args);
                    showCartableFragment(cartable);
                } else if ("بایگانی سازمانی".equals(itemTempName)) {

                    if (isTablet) {
                        collapsedListAdapter.setSelected(1);
                        menuListAdapter.setSelected(1);
                    }

                    Cartable cartable = new Cartable();
                    Bundle args = new Bundle();
                    args.putString(Cartable.Args.LETTER_TYPE.toString(), LetterData.LetterTypes.ORGANIZATIONAL_ARCHIVE.toString());
                    args.putString(Cartable.Args.USER.toString(), getCurrentUserPostId());
                    cartable.setArguments(args);
                    showCartableFragment(cartable);
                } else if ("جستجو".equals(itemTempName)) {

                    // The search, about and calendar groups open separate activities and close the
                    // side navigation, leaving this activity in place.
                    Intent i = new Intent(Main.this, AdvancedSearch.class);
                    startActivity(i);
                    if (isTablet) {
                        if (slidingPaneLayout.isOpen()) {
                            slidingPaneLayout.closePane();
                        }
                    } else {
                        if (mDrawer.isDrawerOpen(Gravity.LEFT | Gravity.START)) {
                            mDrawer.closeDrawer(Gravity.LEFT | Gravity.START);
                        }
                    }
                } else if ("درباره فراگستر".equals(itemTempName)) {
                    Intent in = new Intent(Main.this, AboutUs.class);
                    startActivity(in);
                    if (isTablet) {
                        if (slidingPaneLayout.isOpen()) {
                            slidingPaneLayout.closePane();
                        }
                    } else {
                        if (mDrawer.isDrawerOpen(Gravity.LEFT | Gravity.START)) {
                            mDrawer.closeDrawer(Gravity.LEFT | Gravity.START);
                        }
                    }
                } else if ("تقویم".equals(itemTempName)) {

                    Intent i = new Intent(Main.this, CalendarActivity.class);
                    startActivity(i);
                    if (isTablet) {
                        if (slidingPaneLayout.isOpen()) {
                            slidingPaneLayout.closePane();
                        }
                    } else {
                        if (mDrawer.isDrawerOpen(Gravity.LEFT | Gravity.START)) {
                            mDrawer.closeDrawer(Gravity.LEFT | Gravity.START);
                        }
                    }

                } else if ("تنظیمات".equals(itemTempName)) {
                    Intent i = new Intent(Main.this, Setting.class);
                    // Settings is started with CLEAR_TOP and TASK_ON_HOME, then this activity
                    // finishes, so leaving Settings does not return to this instance.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                    startActivity(i);
                    if (isTablet) {
                        if (slidingPaneLayout.isOpen()) {
                            slidingPaneLayout.closePane();
                        }
                    } else {
                        if (mDrawer.isDrawerOpen(Gravity.LEFT | Gravity.START)) {
                            mDrawer.closeDrawer(Gravity.LEFT | Gravity.START);
                        }
                    }
                    finish();
                } else if ("خروج".equals(itemTempName)) {
                    // Logging out stores a null ticket, removes the saved password and replaces
                    // this screen with Login.
                    Utilities.addToPreferences(Main.this, PreferencesTypes.USER_TICKET, null);
                    Utilities.removeFromPreferences(Main.this, PreferencesTypes.PASSWORD);
                    Intent loginIntent = new Intent(Main.this, Login.class);
                    startActivity(loginIntent);
                    finish();
                }

                // Returning true marks the click as handled, which suppresses ExpandableListView's
                // own expand and collapse for every group.
                return true;
            }
        });

        listViewMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                if (isTablet) {
                    collapsedListAdapter.setSelected(1);
                    menuListAdapter.setSelected(1);
                }

                // A child is a folder. Its id, code and name come from the child map entry at the
                // clicked group's text and child position.
                Cartable cartable = new Cartable();
                Bundle args = new Bundle();
                args.putString(Cartable.Args.FOLDER_ID.toString(), listDataChild.get(listDataHeader.get(groupPosition).get("text")).get(childPosition).get("id"));
                args.putString(Cartable.Args.FOLDER_CODE.toString(), listDataChild.get(listDataHeader.get(groupPosition).get("text")).get(childPosition).get("code"));
                args.putString(Cartable.Args.FOLDER_NAME.toString(), listDataChild.get(listDataHeader.get(groupPosition).get("text")).get(childPosition).get("text"));
                // Group positions 1, 2 and 3 are the cartable, draft and sent groups in the header
                // order below. Children of any other group get no letter type.
                if (groupPosition == 1) {
                    args.putString(Cartable.Args.LETTER_TYPE.toString(), LetterData.LetterTypes.INBOX.toString());
                    args.putString(Cartable.Args.INBOX_LETTER_TYPE.toString(), Cartable.InboxLetterTypes.ALL.toString());
                    args.putString(Cartable.Args.USER.toString(), getCurrentUserPostId());
                } else if (groupPosition == 2) {
                    args.putString(Cartable.Args.LETTER_TYPE.toString(), LetterData.LetterTypes.DRAFT.toString());
                    args.putString(Cartable.Args.USER.toString(), getCurrentUserPostId());
                } else if (groupPosition == 3) {
                    args.putString(Cartable.Args.LETTER_TYPE.toString(), LetterData.LetterTypes.SENT.toString());
                    args.putString(Cartable.Args.USER.toString(), getCurrentUserPostId());
                }


                cartable.setArguments(args);
                showCartableFragment(cartable);

                // Returning false leaves the child click unconsumed for the list view's default
                // handling.
                return false;
            }
        });

        HashMap<String, String> groupData = new HashMap<>();
        groupData.put("text", "میز کار");
        // The icon is stored as a drawable resource id turned into a string, because every header
        // entry is a String-to-String map.
        groupData.put("image", Integer.toString(R.drawable.nav_item_desktop));
        listDataHeader.add(groupData);

        groupData = new HashMap<>();
        groupData.put("text", "کارتابل");
        groupData.put("image", Integer.toString(R.drawable.nav_item_cartable));
        listDataHeader.add(groupData);

        groupData = new HashMap<>();
        groupData.put("text", "پیشنویس");
        groupData.put("image", Integer.toString(R.drawable.nav_item_draft));
        listDataHeader.add(groupData);

        groupData = new HashMap<>();
        groupData.put("text", "ارسال شده");
        groupData.put("image", Integer.toString(R.drawable.nav_item_sent));
        listDataHeader.add(groupData);

        groupData = new HashMap<>();
        groupData.put("text", "بایگانی شخصی");
        groupData.put("image", Integer.toString(R.drawable.nav_item_personal_archive));
        listDataHeader.add(groupData);

        groupData = new HashMap<>();
        groupData.put("text", "بایگانی سازمانی");
        groupData.put("image", Integer.toString(R.drawable.nav_item_office_archive));
        listDataHeader.add(groupData);

        groupData = new HashMap<>();
        groupData.put("text", "جستجو");
        groupData.put("image", Integer.toString(R.drawable.nav_item_search_black));
        listDataHeader.add(groupData);

        groupData = new HashMap<>();
        groupData.put("text", "تقویم");
        groupData.put("image", Integer.toString(R.drawable.nav_item_calendar_black));
        listDataHeader.add(groupData);

        groupData = new HashMap<>();
        groupData.put("text", "تنظیمات");
        groupData.put("image", Integer.toString(R.drawable.ic_settings_black_24dp));
        listDataHeader.add(groupData);

        groupData = new HashMap<>();
        groupData.put("text", "درباره فراگستر");
        groupData.put("image", Integer.toString(R.drawable.nav_item_syvavia));
        listDataHeader.add(groupData);

        groupData = new HashMap<>();
        groupData.put("text", "خروج");
        groupData.put("image", Integer.toString(R.drawable.nav_item_exit_black));
        listDataHeader.add(groupData);

        menuListAdapter = new NavigationMenuListAdapter(this, this,
                listDataHeader, listDataChild);
        listViewMenu.setAdapter(menuListAdapter);

        // Three folder trees are requested. Each listener clears its group's children and then,
        // after the whole array has parsed, adds the rebuilt tree, so a repeated response replaces
        // the list instead of appending to it.
        MenuAPI menuAPI = new MenuAPI(this, this);
        AsyncResponseListener<JSONArray> listener4 = new AsyncResponseListener<JSONArray>() {
            @Override
            public void onAsyncResponse(JSONArray subFolders, boolean isSaved) {
                if (subFolders != null) {
                    try {
                        menuListAdapter.clearChildList("کارتابل");

                        ArrayList<SubMenuData> listSubMenuData = new ArrayList<>();
                        for (int i = 0; i < subFolders.length(); i++) {
                            JSONObject subFolder = subFolders.getJSONObject(i);
                            String id = subFolder.getString("EmployeePositionFolderId");
                            String name = subFolder.getString("Name");
                            String code = subFolder.getString("Code");
                            // getString and getBoolean throw on a missing key. The catch then
                            // skips the whole group, and since clearChildList already ran, that
                            // group is left with no children.
                            boolean hasChild = subFolder.getBoolean("HasChild");
                            String parent = subFolder.getString("EmployeePositionFolderIdParent");
                            listSubMenuData.add(new SubMenuData(id, code, name, parent, hasChild));
                        }
                        addSubMenu("کارتابل", listSubMenuData);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        AsyncResponseListener<JSONArray> listener5 = new AsyncResponseListener<JSONArray>() {
            @Override
            public void onAsyncResponse(JSONArray subFolders, boolean isSaved) {
                if (subFolders != null) {
                    try {
                        menuListAdapter.clearChildList("پیشنویس");

                        ArrayList<SubMenuData> listSubMenuData = new ArrayList<>();
                        for (int i = 0; i < subFolders.length(); i++) {
                            JSONObject subFolder = subFolders.getJSONObject(i);
                            String id = subFolder.getString("EmployeePositionFolderId");
                            String name = subFolder.getString("Name");
                            String code = subFolder.getString("Code");
                            boolean hasChild = subFolder.getBoolean("HasChild");
                            String parent = subFolder.getString("EmployeePositionFolderIdParent");
                            listSubMenuData.add(new SubMenuData(id, code, name, parent, hasChild));
                        }
                        addSubMenu("پیشنویس", listSubMenuData);

                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                }
            }
        };
        AsyncResponseListener<JSONArray> listener6 = new AsyncResponseListener<JSONArray>() {
            @Override
            public void onAsyncResponse(JSONArray subFolders, boolean isSaved) {
                if (subFolders != null) {
                    try {
                        menuListAdapter.clearChildList("ارسال شده");

                        ArrayList<SubMenuData> listSubMenuData = new ArrayList<>();
                        for (int i = 0; i < subFolders.length(); i++) {
                            JSONObject subFolder = subFolders.getJSONObject(i);
                            String id = subFolder.getString("EmployeePositionFolderId");
                            String name = subFolder.getString("Name");
                            String code = subFolder.getString("Code");
                            boolean hasChild = subFolder.getBoolean("HasChild");
                            String parent = subFolder.getString("EmployeePositionFolderIdParent");
                            listSubMenuData.add(new SubMenuData(id, code, name, parent, hasChild));
                        }
                        addSubMenu("ارسال شده", listSubMenuData);

                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                }
            }
        };

        // The enum ordinal is the kind sent to the server: INBOX is 1, SENT_ITEM is 2 and DRAFT is
        // 4. Reordering MENU_TYPE_KIND would change these numbers.
        menuAPI.getFolderResult(MENU_TYPE_KIND.INBOX.ordinal(), listener4);
        menuAPI.getFolderResult(MENU_TYPE_KIND.SENT_ITEM.ordinal(), listener6);
        menuAPI.getFolderResult(MENU_TYPE_KIND.DRAFT.ordinal(), listener5);
    }

    /**
     * Takes root folders as those whose parent is null or the text "null". JSONObject.getString
     * returns "null" for a JSON null. Each root is added at level "0" and directly followed by its
     * subtree.
     */
    private void addSubMenu(String menuName, ArrayList<SubMenuData> listSubMenuData) {
        for (int i = 0; i < listSubMenuData.size(); i++) {
            SubMenuData subMenuData = listSubMenuData.get(i);
            if (subMenuData.getParent() == null || subMenuData.getParent().equals("null")) {
                HashMap<String, String> item = new HashMap<>();
                item.put("text", subMenuData.getName());
                item.put("id", subMenuData.getId());
                item.put("code", subMenuData.getCode());
                item.put("pIndex", "0");
                menuListAdapter.addChild(menuName, item);
                addChild(menuName, listSubMenuData, subMenuData, 0);
            }
        }
    }

    /**
     * Depth-first walk: every folder whose parent id equals currMenu's id is added with level
     * pIndex + 1, followed by its own subtree. For roots A, then B under A, then C under B, the
     * adapter receives A "0", B "1", C "2" in that order.
     */
    private void addChild(String menuName, ArrayList<SubMenuData> listSubMenuData, SubMenuData currMenu, int pIndex) {
        pIndex++;
        for (int i = 0; i < listSubMenuData.size(); i++) {
            SubMenuData subMenuData = listSubMenuData.get(i);
            if (currMenu.getId().equals(subMenuData.getParent())) {
                HashMap<String, String> item = new HashMap<>();
                item.put("text", subMenuData.getName());
                item.put("id", subMenuData.getId());
                item.put("code", subMenuData.getCode());
                item.put("pIndex", String.valueOf(pIndex));
                menuListAdapter.addChild(menuName, item);
                addChild(menuName, listSubMenuData, subMenuData, pIndex);
            }
        }
    }

    /**
     * Replaces the main frame with the given Cartable, queues a pop for every back stack entry so
     * the Cartable becomes the root, and then closes the side navigation.
     */
    public void showCartableFragment(Cartable f) {
        FragmentManager menuInfoFragManager = getSupportFragmentManager();
        FragmentTransaction menuInfoFragTrans = menuInfoFragManager.beginTransaction();
        menuInfoFragTrans.replace(R.id.lay_main_contentFrame, f);
        for (int i = 0; i < menuInfoFragManager.getBackStackEntryCount(); ++i) {
            menuInfoFragManager.popBackStack();
        }
        menuInfoFragTrans.commit();
        if (!isTablet) {
            if (mDrawer.isDrawerOpen(Gravity.LEFT | Gravity.START)) {
                mDrawer.closeDrawer(Gravity.LEFT | Gravity.START);
            }
            menuInfoFragTrans.addToBackStack(dashboardFragmentTag);
        } else {
            if (slidingPaneLayout.isOpen()) {
                slidingPaneLayout.closePane();
            }
        }
        if (isTablet) {
            if (slidingPaneLayout.isOpen()) {
                slidingPaneLayout.closePane();
            }
        } else {
            if (mDrawer.isDrawerOpen(Gravity.LEFT | Gravity.START)) {
                mDrawer.closeDrawer(Gravity.LEFT | Gravity.START);
            }
        }
    }

    private void setUpCollapsedMenu(View view) {
        // Tablet only: four icons that match the first four main menu groups. The first starts
        // with "selected" true. Clicks update the selection and open the same screens as the main
        // menu.
        if (isTablet) {

            final ArrayList<HashMap<String, String>> listDataHeader = new ArrayList<>();
            listSlidingCollapsedMenu = (ListView) view.findViewById(R.id.lst_menu_collapsed_items);
            listSlidingCollapsedMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HashMap<String, String> groupData = listDataHeader.get(position);
                    itemTempName = groupData.get("text");

                    if ("میز کار".equals(itemTempName)) {
                        collapsedListAdapter.setSelected(0);

                        FragmentManager menuInfoFragManager = getSupportFragmentManager();
                        FragmentTransaction menuInfoFragTrans = menuInfoFragManager.beginTransaction();
                        menuInfoFragTrans.replace(R.id.lay_main_contentFrame, dashboard);

                        // As in setUpMenu, pops are queued once for each current back stack entry,
                        // because the count does not drop until they run.
                        for (int i = 0; i < menuInfoFragManager.getBackStackEntryCount(); ++i) {
                            menuInfoFragManager.popBackStack();
                        }
                        menuInfoFragTrans.commit();
                    } else if ("کارتابل".equals(itemTempName)) {
                        collapsedListAdapter.setSelected(1);
                        Cartable cartable = new Cartable();
                        Bundle args = new Bundle();
                        args.putString(Cartable.Args.LETTER_TYPE.toString(), LetterData.LetterTypes.INBOX.toString());
                        args.putString(Cartable.Args.FOLDER_CODE.toString(), "Inbox-0");
                        args.putString(Cartable.Args.INBOX_LETTER_TYPE.toString(), Cartable.InboxLetterTypes.ALL.toString());
                        args.putString(Cartable.Args.USER.toString(), getCurrentUserPostId());
                        cartable.setArguments(args);
                        showCartableFragment(cartable);
                    } else if ("پیشنویس".equals(itemTempName)) {

                        collapsedListAdapter.setSelected(2);
                        Cartable cartable = new Cartable();
                        Bundle args = new Bundle();
                        args.putString(Cartable.Args.LETTER_TYPE.toString(), LetterData.LetterTypes.DRAFT.toString());
                        args.putString(Cartable.Args.FOLDER_CODE.toString(), "Draft-0");
                        args.putString(Cartable.Args.USER.toString(), getCurrentUserPostId());
                        cartable.setArguments(args);
                        showCartableFragment(cartable);
                    } else if ("ارسال شده".equals(itemTempName)) {

                        collapsedListAdapter.setSelected(3);
                        Cartable cartable = new Cartable();
                        Bundle args = new Bundle();
                        args.putString(Cartable.Args.LETTER_TYPE.toString(), LetterData.LetterTypes.SENT.toString());
                        args.putString(Cartable.Args.FOLDER_CODE.toString(), "SentItem-0");
                        args.putString(Cartable.Args.USER.toString(), getCurrentUserPostId());
                        cartable.setArguments(args);
                        showCartableFragment(cartable);
                    }

                }
            });

            HashMap<String, String> groupData = new HashMap<>();
            groupData.put("text", "میز کار");
            groupData.put("image", Integer.toString(R.drawable.nav_item_desktop));
            groupData.put("selected", "true");
            listDataHeader.add(groupData);

            groupData = new HashMap<>();
            groupData.put("text", "کارتابل");
            groupData.put("image", Integer.toString(R.drawable.nav_item_cartable));
            groupData.put("selected", "false");
            listDataHeader.add(groupData);

            groupData = new HashMap<>();
            groupData.put("text", "پیشنویس");
            groupData.put("image", Integer.toString(R.drawable.nav_item_draft));
            groupData.put("selected", "false");
            listDataHeader.add(groupData);

            groupData = new HashMap<>();
            groupData.put("text", "ارسال شده");
            groupData.put("image", Integer.toString(R.drawable.nav_item_sent));
            groupData.put("selected", "false");
            listDataHeader.add(groupData);

            collapsedListAdapter = new NavigationCollapsedMenuAdapter(this, this,
                    R.layout.nav_sliding_collapsed_menu_item, listDataHeader);
            listSlidingCollapsedMenu.setAdapter(collapsedListAdapter);
        }
    }

    /**
     * Lists every stored user except the active one. Choosing one makes it the active user and
     * restarts this activity with the same intent, so onCreate rebuilds everything for that post.
     * With a null user list it goes to Login instead.
     */
    private void setUpAdditionalPosts(View view) {

        ArrayList<User> users = Globals.getInstance().getUsers();

        ArrayList<HashMap<String, String>> listDataHeader = new ArrayList<>();
        listViewAdditionalPosts = (ListView) view.findViewById(R.id.lst_additional_posts);
        listViewAdditionalPosts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list skips the active user, so shift positions at or after it
                Globals.getInstance()
                        .setCurrentActiveUser(position + (position >= Globals.getInstance().getCurrentActiveUser() ? 1 : 0));
                // Starting the same intent and then finishing creates a new Main that reads the
                // changed active user from Globals. For example, with users [0, 1, 2] and active
                // user 1, the list shows users 0 and 2, and position 1 maps to user 2.
                Main.this.startActivity(Main.this.getIntent());
                Main.this.finish();
            }
        });
        if (users != null) {

            for (int i = 0; i < users.size(); i++) {
                // The active user is skipped, so list positions after it are one lower than user
                // indices. The click handler above undoes that shift.
                if (i != Globals.getInstance().getCurrentActiveUser()) {
                    HashMap<String, String> groupData = new HashMap<>();
                    groupData.put("name", users.get(i).getUserName());
                    groupData.put("post", users.get(i).getOrganizationName());
                    groupData.put("postId", users.get(i).postId);
                    groupData.put("image", users.get(i).image);
                    listDataHeader.add(groupData);
                }
            }

            NavigationAddPostsListAdapter adapter = new NavigationAddPostsListAdapter(this, this,
                    R.layout.nav_additional_post_item, listDataHeader);
            listViewAdditionalPosts.setAdapter(adapter);
        } else {
            startActivity(new Intent(this, Login.class));
            finish();
        }
    }

    /**
     * Fills the header with the active user's name, organization and picture. A NavigationView is
     * swapped for its first header view before the lookups, and a missing TextView is simply
     * skipped.
     */
    private void setUserImageAndName(View view) {
        if (view instanceof NavigationView) {
            view = ((NavigationView) view).getHeaderView(0);
        }

        if (view != null) {
            ArrayList<User> users = Globals.getInstance().getUsers();
            // An empty or missing user list also sends the app to Login. This check repeats the
            // one in onCreate because this method is public.
            if (users == null || users.size() < 1) {
                startActivity(new Intent(Main.this, Login.class));
                finish();
                return;
            }

            user = users.get(Globals.getInstance().getCurrentActiveUser());
            TextView txtNavPersonName = (TextView) view.findViewById(R.id.txtNavPersonName);
            if (txtNavPersonName != null) {
                txtNavPersonName.setText(user.getUserName());
            }

            TextView txtNavPersonTitle = (TextView) view.findViewById(R.id.txtNavPersonTitle);
            if (txtNavPersonTitle != null) {
                txtNavPersonTitle.setText(user.getOrganizationName());
            }

            final ImageView imv = (ImageView) view.findViewById(R.id.imgNavUser);

            ImageAPI imageApi = new ImageAPI(this, this);

            // The picture is requested by post id. A returned file is loaded by Picasso with
            // placeholder and error images and a circular transform. A null result shows the
            // no-image background with the same transform.
            imageApi.getEmployeePicture(user.postId, new AsyncResponseListener<FileData>() {
                @Override
                public void onAsyncResponse(FileData fileData, boolean isSaved) {
                    if (fileData != null) {
                        Picasso.with(Main.this)
                                .load(fileData.getFile())
                                .placeholder(R.drawable.noimage_person)
                                .error(R.drawable.noimage_person_error)
                                .transform(Utilities.ImageUtil.picassoCircularTransform())
                                .fit()
                                .centerInside()
                                .into(imv);
                    } else {
                        Picasso.with(Main.this)
                                .load(R.drawable.ic_no_image_background)
                                .transform(Utilities.ImageUtil.picassoCircularTransform())
                                .fit()
                                .centerInside()
                                .into(imv);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Receivers are registered only while resumed. So the download notification and push
        // toasts appear only when a download finishes or a push arrives while this activity is in
        // the foreground.
        registerReceiver(receiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        LocalBroadcastManager.getInstance(this).registerReceiver(pushRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register push notification receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(pushRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // Every resume deletes all stored letters, so the lists are loaded again from the server.
        // A letter looked up in onCreate from a notification uses the data stored before this
        // first delete.
        realm.beginTransaction();
        realm.delete(LetterData.class);
        realm.commitTransaction();

        Utilities.clearNotifications(getApplicationContext());

        LetterDetailAPI letterDetailAPI = new LetterDetailAPI(this, this);
        // The refresh requests below all use the active user's post id. Their callbacks, except
        // for the referrer count, do nothing here.
        letterDetailAPI.getLetterReferrer(user.postId, new AsyncResponseListener<Void>() {
            @Override
            public void onAsyncResponse(Void aVoid, boolean isSaved) {

                RealmResults referres = realm.where(LetterReferrer.class).findAll();
                int count = referres.size();
                app.l(count + " xx size of items");
            }
        });

        letterDetailAPI.getLetterStatistic(user.postId, new AsyncResponseListener<Void>() {
            @Override
            public void onAsyncResponse(Void aVoid, boolean isSaved) {

            }
        });

        DashboardAPI api = new DashboardAPI(this, this);
        api.getReservedReferText(user.postId, new AsyncResponseListener<Void>() {
            @Override
            public void onAsyncResponse(Void aVoid, boolean isSaved) {

            }
        });

        api.getReservedSubjectText(user.postId, new AsyncResponseListener<Void>() {
            @Override
            public void onAsyncResponse(Void aVoid, boolean isSaved) {

            }
        });

        api.getReservedReferText(user.postId, new AsyncResponseListener<Void>() {
            @Override
            public void onAsyncResponse(Void aVoid, boolean isSaved) {

            }
        });

        api.getAllSecretariat(user.postId, new AsyncResponseListener<Void>() {
            @Override
            public void onAsyncResponse(Void aVoid, boolean isSaved) {
            }
        });

        api.getEmployeePositionFastSignature(user.postId, new AsyncResponseListener<Void>() {
            @Override
            public void onAsyncResponse(Void aVoid, boolean isSaved) {

            }
        });

        api.getEmployeePositionSignature(user.postId, new AsyncResponseListener<Void>() {
            @Override
            public void onAsyncResponse(Void aVoid, boolean isSaved) {

            }
        });

        // The FCM token is read from preferences and sent with the post id. readFromPreferences
        // may give null when nothing was stored.
        String token = Utilities.readFromPreferences(this, PreferencesTypes.FCM_TOKEN);

        api.registerFcmToken(user.postId, token, new AsyncResponseListener<Void>() {
            @Override
            public void onAsyncResponse(Void aVoid, boolean isSaved) {

            }
        });

        AlarmAPI alarmAPI = new AlarmAPI(this, this);
        alarmAPI.reminderEmployeePosition(Globals.getInstance().getCurrentUserPostId(), new AsyncResponseListener<Void>() {
            @Override
            public void onAsyncResponse(Void aVoid, boolean isSaved) {

            }
        });

        // A direct Retrofit request for the position's signature, with the decrypted ticket and
        // post id in a SimpleAppRequest. Every outcome is only logged; no field or stored row is
        // changed here.
        String userTicket = Utilities.decryptText(Utilities.readFromPreferences(this, PreferencesTypes.USER_TICKET));
        String employeePositionId = Globals.getInstance().getCurrentUserPostId();

        SimpleAppRequest requestBody = new SimpleAppRequest(userTicket, employeePositionId);

        Call<JsonElement> call = service.SendRequest(FaraService.REQUEST.GetEmployeePositionSignature.toString(), requestBody);

        call.enqueue(new retrofit2.Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    Gson gson = new GsonBuilder()
                            .create();
                    // The body is read as a generic JsonElement and then mapped onto
                    // ServerResponse, whose Error flag marks a failure reported by the server.
                    ServerResponse serverResponse = gson.fromJson(response.body(), ServerResponse.class);

                    if (serverResponse.Error) {
                        Log.e(TAG, "onErrorResponseSignature: " + serverResponse.getError());
                    }
                } else {
                    Log.e(TAG, "onFailedResponseSignature: " + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                Log.e(TAG, "onFailureSignature: ", t);
            }
        });

        // load other posts contacts
        {
            // Requests favorite contacts for every stored user, not only the active one. When each
            // answer arrives, it checks that every contact of that post has its image stored and
            // starts a load for any image that is missing.
            final ArrayList<User> users = Globals.getInstance().getUsers();
            if (users != null && users.size() > 0) {
                for (int i = 0; i < users.size(); i++) {
                    // A final copy of i is needed because the anonymous listener below captures
                    // it.
                    final int userIndex = i;
                    LetterDetailAPI detailAPI = new LetterDetailAPI(this, this);
                    detailAPI.getReferReceiverFavoriteContact(
                            users.get(userIndex).postId,
                            new AsyncResponseListener<Void>() {
                                @Override
                                public void onAsyncResponse(Void result, boolean isSuccessful) {
                                    List<ReceiverContact> list = realm.where(ReceiverContact.class).equalTo("postCode", users.get(userIndex).postId).findAll();
                                    for (int i1 = 0; i1 < list.size(); i1++) {

                                        FileData image = null;
                                        ReceiverContact contact = list.get(i1);
                                        app.l("xxxx inserting : " + list.get(i1).getName());
                                        // A URL containing "empId" is split on it and the text
                                        // after it is used as the employee code. For example
                                        // "xempId42" gives "42". Any other URL is looked up as a
                                        // stored FileData by urlCode.
                                        String[] imageCodeData = contact.getImageUrl().split("empId");
                                        if (imageCodeData.length > 1) {
                                            String empCode = imageCodeData[1];

                                            image = FileAPI.getEmployeeImageFileData(Main.this, empCode);
                                        } else {
                                            image = realm.where(FileData.class).equalTo("urlCode", contact.getImageUrl()).findFirst();
                                        }

                                        if (image == null) {
                                            new FileAPI(Main.this, Main.this).
                                                    loadFile(null, contact.getImageUrl(), new AsyncResponseListener<FileData>() {
                                                        @Override
                                                        public void onAsyncResponse(FileData fileData, boolean isSaved) {

                                                        }
                                                    });
                                        }
                                    }
                                }
                            }, new AsyncResponseListener<FileData>() {
                                @Override
                                public void onAsyncResponse(FileData file, boolean isSaved) {

                                }
                            });
                }
            }
        }

        // delete search data
        RealmResults<LetterData> items = realm.where(LetterData.class).
                equalTo("LetterType", LetterData.LetterTypes.SEARCH.toString()).findAll();
        // deleteAllFromRealm must run inside a write transaction. The query result is live, so
        // what it holds is evaluated at the time of deletion.
        realm.beginTransaction();
        items.deleteAllFromRealm();
        realm.commitTransaction();
    }


    @Override
    protected void onPause() {
        // Unregisters exactly the two receivers registered in onResume, so each pause matches one
        // resume.
        super.onPause();
        unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushRegistrationBroadcastReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Only the letter detail screen inflates a toolbar menu, and it is kept for getMenu. The
        // detail screen shows a back arrow and the dashboard shows the menu icon. Other fragments
        // keep whichever indicator was set last.
        Fragment f = getCurrentFragment();
        if (f instanceof LetterDetailHolder) {
            getMenuInflater().inflate(R.menu.menu_letter_detail, menu);
            toolbarMenu = menu;
            try {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_back_24dp);
            } catch (Exception ignored) {
            }
        } else if (f instanceof Dashboard) {
            try {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
            } catch (Exception ignored) {
            }
        }
        Utilities.fixToolbarToastMessages(this, null);
        // Returning true shows the menu even when nothing was inflated.
        return true;
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, android.view.Menu menu) {

        // Decides whether the options panel is shown from onPrepareOptionsMenu's result.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, android.view.Menu menu) {
        // Returning false from onMenuOpened stops the menu panel from opening.
        return false;
    }

    /**
     * Takes a View so it can serve as a click handler. It opens the news list.
     */
    public void moreNews(View view) {
        startActivity(new Intent(this, NewsList.class));
    }

    /**
     * Opens LetterForward for one letter or a selection, passing false as its third argument. The
     * transaction is on the back stack, so Back returns to the screen it replaced.
     */
    public void startForwardFragment(String letterCode, String folderCode, String[] selectedLetterCodes) {
        FragmentManager menuInfoFragManager = getSupportFragmentManager();
        FragmentTransaction menuInfoFragTrans = menuInfoFragManager.beginTransaction();
        menuInfoFragTrans.replace(R.id.lay_main_contentFrame, LetterForward.newInstance(letterCode, folderCode, false, selectedLetterCodes));
        menuInfoFragTrans.addToBackStack(cartableFragmentTag);
        menuInfoFragTrans.commit();
    }

    /**
     * Opens a new Compose, optionally with a camera picture path or a file picker request. On
     * phones the drawer is also closed.
     */
    public void startComposeFragment(boolean isCameraPicture, String attachFileAddress, boolean pickFile) {

        if (isTablet) {
            // تابلت
            FragmentManager menuInfoFragManager = getSupportFragmentManager();
            FragmentTransaction menuInfoFragTrans = menuInfoFragManager.beginTransaction();
            menuInfoFragTrans.replace(R.id.lay_main_contentFrame, Compose.newInstance(Compose.ComposeTypes.NEW.toString(), isCameraPicture, attachFileAddress, pickFile));
            menuInfoFragTrans.commit();
            menuInfoFragTrans.addToBackStack(cartableFragmentTag);
        } else {
            // گوشی کوچک
            FragmentManager menuInfoFragManager = getSupportFragmentManager();
            FragmentTransaction menuInfoFragTrans = menuInfoFragManager.beginTransaction();
            menuInfoFragTrans.replace(R.id.lay_main_contentFrame, Compose.newInstance(Compose.ComposeTypes.NEW.toString(), isCameraPicture, attachFileAddress, pickFile));
            menuInfoFragTrans.addToBackStack(cartableFragmentTag);
            menuInfoFragTrans.commit();

            if (mDrawer.isDrawerOpen(Gravity.LEFT | Gravity.START)) {
                mDrawer.closeDrawer(Gravity.LEFT | Gravity.START);
            }

        }
    }

    /**
     * Closes the drawer on phones or the sliding pane on tablets, only when it is open.
     */
    public void closeSideMenu() {
        if (!isTablet) {

            if (mDrawer.isDrawerOpen(Gravity.LEFT | Gravity.START)) {
                mDrawer.closeDrawer(Gravity.LEFT | Gravity.START);
            }
        } else {
            if (slidingPaneLayout.isOpen()) {
                slidingPaneLayout.closePane();
            }
        }
    }

    /**
     * Starts a download into the public "Download" directory. The returned id is kept in enqueue.
     */
    public void startNewDownload(final String URL, final String FILE_NAME, final boolean requiredAuthentication) {
        // The request saves FILE_NAME into the public Download directory. Completion is reported
        // only through the receiver registered in onResume.
        dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(URL));

        request.setDescription("دانلود فایل");
        request.setTitle("دانلود");

        // When authentication is required, the decrypted ticket is sent in a "token" header. With
        // no stored ticket the user sees an error toast and restartApp runs, and nothing is
        // enqueued.
        if (requiredAuthentication) {
            String userTicket = Utilities.readFromPreferences(this, PreferencesTypes.USER_TICKET);
            if (userTicket == null) {
                Toast.makeText(Main.this, "خطایی در اطلاعات کاربری به وجود آمده است", Toast.LENGTH_SHORT).show();
                restartApp();
                return;
            }
            request.addRequestHeader("token", Utilities.decryptText(userTicket));
        }

        Log.e("startNewDownload: ", this.getFilesDir().getPath() + "/download/" + FILE_NAME);

        request.setDestinationInExternalPublicDir("Download", FILE_NAME);

        Toast.makeText(Main.this, "در حال دانلود فایل", Toast.LENGTH_SHORT).show();
        enqueue = dm.enqueue(request);
    }

    /**
     * The back stack entry is named after the screen it was opened from: the cartable list, or a
     * letter's detail when isLetterDetail is true.
     */
    public void startCartableFastForwardFragment(String letterCode, String folderCode, String[] selectedLetters, boolean isLetterDetail) {
        FragmentManager menuInfoFragManager = getSupportFragmentManager();
        FragmentTransaction menuInfoFragTrans = menuInfoFragManager.beginTransaction();
        LetterFastForward letterFastForward = LetterFastForward.newInstance(letterCode, folderCode, selectedLetters);
        if (!isLetterDetail) {
            menuInfoFragTrans.addToBackStack(cartableFragmentTag);
        } else {
            menuInfoFragTrans.addToBackStack(letterDetailFragmentTag);
        }
        menuInfoFragTrans.replace(R.id.lay_main_contentFrame, letterFastForward);
        menuInfoFragTrans.commit();
    }

    /**
     * Like the fast forward screen, but shows the fast sign selection for the given letters.
     */
    public void startCartableFastSignFragment(String letterCode, String folderCode, String[] selectedLetters, boolean isLetterDetail) {


        Fragment signSelectFragment;
        signSelectFragment = LetterFastSignSelect.newInstance(letterCode, selectedLetters, folderCode);
        FragmentTransaction menuInfoFragTrans = getSupportFragmentManager().beginTransaction();
        if (!isLetterDetail) {
            menuInfoFragTrans.addToBackStack(cartableFragmentTag);
        } else {
            menuInfoFragTrans.addToBackStack(letterDetailFragmentTag);
        }
        menuInfoFragTrans.replace(R.id.lay_main_contentFrame, signSelectFragment).
                commit();
    }

    /**
     * The given cartable is set as the target fragment with request code 1, so the folder screen
     * can send its result back to that cartable.
     */
    public void startCartableFastArchiveFragment(Cartable cartable, String folderId, String folderCode, String letterCode, String[] selectedLetters, boolean isLetterDetail, int type, boolean isMulti, boolean fastArchive) {
        FragmentManager menuInfoFragManager = getSupportFragmentManager();
        FragmentTransaction menuInfoFragTrans = menuInfoFragManager.beginTransaction();
        LetterArchiveFolderSelect letterArchiveFolderSelect = LetterArchiveFolderSelect.newInstance(folderId, folderCode, letterCode, type, isMulti, selectedLetters, true, fastArchive);
        letterArchiveFolderSelect.setTargetFragment(cartable, 1);
        if (!isLetterDetail) {
            menuInfoFragTrans.addToBackStack(cartableFragmentTag);
        } else {
            menuInfoFragTrans.addToBackStack(letterDetailFragmentTag);
        }
        menuInfoFragTrans.replace(R.id.lay_main_contentFrame, letterArchiveFolderSelect);
        menuInfoFragTrans.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK this reads data without a null check, so the camera activity must return an
        // intent that has a "path" extra.
        if (requestCode == CAMERA_ACTIVITY_REQUEST && resultCode == Activity.RESULT_OK) {
            String filePath = data.getStringExtra("path");
            startComposeFragment(true, filePath, false);
        } else if (requestCode == 2343 && resultCode == Activity.RESULT_OK) {
            // result of the drawing screen opened from Compose
            Fragment f = getCurrentFragment();
            // The result is ignored when the frame no longer holds a Compose.
            if (f instanceof Compose) {
                ((Compose) f).drawActivityResult(data);
            }
        }
    }

    /**
     * Returns the toolbar menu kept by onCreateOptionsMenu, or null before the letter detail menu
     * has been inflated.
     */
    public android.view.Menu getMenu() {
        return toolbarMenu;
    }

    private void Logout() {
    }

    /**
     * setUpMenu sends the ordinal as the folder kind, so the values run from NONE at 0 to SEARCH
     * at 7 in declaration order.
     */
    public enum MENU_TYPE_KIND {
        NONE,
        INBOX,
        SENT_ITEM,
        DELETED_ITEM,
        DRAFT,
        FOLLOW,
        ACTION,
        SEARCH
    }
}
