/*
 * Follows news, settings, the about screen and push messages from a signed-in Main, building each
 * started activity from the Intent that waitForStarted returns. News and preference rows live in
 * RecyclerViews, so the helpers measure and lay them out by hand before asking for a view holder.
 * Push tests call the Firebase services directly with RemoteMessages built here and read posted
 * notifications from the shadowed NotificationManager. serverTokens and the topics check reach
 * private fields by reflection. The settings test shows that turning letter notifications off
 * silences a later letter push, and that hiding news empties the next Main's dashboard.
 */
package net.syvavia.automationapp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import net.syvavia.automationapp.AppTest;
import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.FileData;
import net.syvavia.automationapp.model.NewsData;
import net.syvavia.automationapp.service.MyFirebaseInstanceIDService;
import net.syvavia.automationapp.service.MyFirebaseMessagingService;
import net.syvavia.automationapp.utility.Globals.Constants.PreferencesTypes;
import net.syvavia.automationapp.utility.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OfficeServer;

/** News, settings, about and push messages, from the signed-in Main screen. */
public class NewsSettingsPushTest extends AppTest {

    @Test
    public void newsListRefreshesAndOpensDetail() throws Exception {
        Main main = signIn("ali", "ali123").get();
        LinearLayout dashboardNews = main.findViewById(R.id.lay_dashboard_newsLayout);
        // Waiting for the dashboard's two news first means the news are cached before the list
        // opens.
        waitFor("dashboard news", () -> dashboardNews.getChildCount() == 2);
        main.findViewById(R.id.txt_dashboard_moreNews).performClick();
        NewsList list = Robolectric.buildActivity(NewsList.class, waitForStarted(main, NewsList.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.listNewsItems);
        // Three rows for two news: after the news are deleted below, one row remains, so one row
        // is not a news item.
        waitFor("news rows", () -> rows.getAdapter().getItemCount() == 3 && rows.getVisibility() == View.VISIBLE);
        assertEquals("افتتاح شعبه جدید", rowTitle(rows, 0));
        assertEquals("تعطیلی پایان هفته", rowTitle(rows, 1));

        // stale cache gone, then a swipe fetches the news again
        list.realm.executeTransaction(r -> r.delete(NewsData.class));
        // Deleting in the list's own Realm updates the adapter at once, with no wait, leaving only
        // the extra row.
        assertEquals(1, rows.getAdapter().getItemCount());
        SwipeRefreshLayout swipe = list.findViewById(R.id.swp_news_refresh);
        // SwipeRefreshLayout has no public getter for its listener, so the private mListener is
        // read and called, just as a finished swipe would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor("refreshed news", () -> rows.getAdapter().getItemCount() == 3);

        // RecyclerView binds no rows until it is measured and laid out, here in a 480 by 800 box.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        NewsDetail detail = Robolectric.buildActivity(NewsDetail.class, waitForStarted(list, NewsDetail.class)).setup().get();
        assertEquals("تعطیلی پایان هفته", ((TextView) detail.findViewById(R.id.txt_news_title)).getText().toString());
        assertEquals("چند لحظه پیش", ((TextView) detail.findViewById(R.id.txt_news_date)).getText().toString());
        // The shadow WebView records the last loadDataWithBaseURL call, whose data is the news
        // body HTML.
        String html = shadowOf(detail.newsText).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>به اطلاع همکاران می‌رساند روز پنجشنبه ادارات تعطیل است.</p>"));
        // The image address is built from the server address and news id 2, and the cached
        // FileData is looked up by that address in urlCode.
        String image = server.address() + "/Files/NewsImage?id=2";
        waitFor("news image", () -> detail.realm.where(FileData.class).equalTo("urlCode", image).findFirst() != null);
    }

    @Test
    public void settingsToggleNewsAndNotificationsAndClearCache() {
        Main main = signIn("ali", "ali123").get();
        waitFor("dashboard news", () -> ((LinearLayout) main.findViewById(R.id.lay_dashboard_newsLayout)).getChildCount() == 2);
        // Opening settings from the menu finishes Main.
        openMenu(main, "تنظیمات");
        assertTrue(main.isFinishing());
        Setting setting = Robolectric.buildActivity(Setting.class, waitForStarted(main, Setting.class)).setup().get();
        // The fragment class has the same simple name as the activity, so it is written in full.
        net.syvavia.automationapp.view.fragment.Setting prefs = (net.syvavia.automationapp.view.fragment.Setting)
                setting.getSupportFragmentManager().findFragmentById(R.id.pref_container);

        // The "newsKey" row turns HIDE_DASHBOARD_NEWS on.
        clickPreference(prefs, "newsKey");
        assertTrue(Utilities.readBooleanFromPreferences(setting, PreferencesTypes.HIDE_DASHBOARD_NEWS));
        clickPreference(prefs, "letterNotifyKey");
        assertEquals("عدم دریافت اعلان نامه", ShadowToast.getTextOfLatestToast());
        // Clearing the cache first asks for confirmation, and its positive button confirms.
        clickPreference(prefs, "clearCache");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The cache clear empties the NewsData table.
        assertEquals(0, setting.realm.where(NewsData.class).findAll().size());
        assertEquals("حافظه موقت خالی شد", ShadowToast.getTextOfLatestToast());

        // a letter message is not shown any more
        push("letterNotifyKey", "نامه جدید");
        // Letter notifications were turned off above, so this letter push posts nothing.
        assertEquals(0, notifications().size());

        // Back from settings starts a fresh Main, which reads the news setting saved above.
        setting.onBackPressed();
        Main again = Robolectric.buildActivity(Main.class, waitForStarted(setting, Main.class)).setup().get();
        idle();
        // With news hidden, the news layout has no rows and its container is GONE.
        assertEquals(0, ((LinearLayout) again.findViewById(R.id.lay_dashboard_newsLayout)).getChildCount());
        assertEquals(View.GONE, again.findViewById(R.id.lay_dashboard_newsContainer).getVisibility());
    }

    @Test
    public void aboutFromMenu() {
        Main main = signIn("ali", "ali123").get();
        openMenu(main, "درباره فراگستر");
        AboutUs about = Robolectric.buildActivity(AboutUs.class, waitForStarted(main, AboutUs.class)).setup().get();
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.txt_about_name)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.txt_about_version)).getText().toString().startsWith("نسخه "));
    }

    @Test
    public void pushTokenReachesServer() throws Exception {
        // The service is created through Robolectric, so onTokenRefresh runs with a real Context.
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        service.onTokenRefresh();
        // onTokenRefresh saves a non-empty token in preferences.
        String token = Utilities.readFromPreferences(service, PreferencesTypes.FCM_TOKEN);
        assertTrue(token != null && !token.isEmpty());
        // FirebaseMessaging keeps its subscribed topics in a private field; "Direct" must be among
        // them after the refresh.
        Field topics = FirebaseMessaging.class.getDeclaredField("topics");
        topics.setAccessible(true);
        assertTrue(((Set<?>) topics.get(FirebaseMessaging.getInstance())).contains("Direct"));

        // Signing in sends the saved token, which the server keeps under key 11, the first
        // position's id.
        signIn("ali", "ali123");
        waitFor("token on the server", () -> token.equals(serverTokens().get(11)));
    }

    @Test
    public void pushMessageNotifiesOrGoesToMain() {
        push("letterNotifyKey", "نامه جدید");
        // Before any sign-in, a letter push posts one notification with the push's title and text.
        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("نامه جدید", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("متن نامه جدید", shown.extras.getString(Notification.EXTRA_TEXT));

        // Once signed in, a task push posts no notification; its text shows as a toast.
        signIn("ali", "ali123");
        push("taskNotifyKey", "کار جدید");
        assertEquals(0, notifications().size());
        assertEquals("متن کار جدید", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Delivers a push with the three data keys the service reads; the message is the title after a
     * fixed prefix, so title and text can be told apart.
     */
    private static void push(String type, String title) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage("server", Map.of("NotificationType", type, "title", title, "message", "متن " + title)));
        idle();
    }

    private static java.util.List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /**
     * Copies the server's token map, keyed by position id, while holding the store's monitor, so
     * callers poll a snapshot rather than the live map.
     */
    @SuppressWarnings("unchecked")
    private Map<Integer, String> serverTokens() {
        try {
            Field store = OfficeServer.class.getDeclaredField("store");
            store.setAccessible(true);
            Object s = store.get(server);
            Field tokens = s.getClass().getDeclaredField("notificationTokens");
            tokens.setAccessible(true);
            synchronized (s) {
                return new java.util.HashMap<>((Map<Integer, String>) tokens.get(s));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Clicks the drawer entry with the given text, as the user does. */
    private static void openMenu(Main main, String text) {
        ExpandableListView menu = main.findViewById(R.id.lst_menu_items);
        for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++) {
            Object group = menu.getExpandableListAdapter().getGroup(g);
            // Matches on the group map's string form containing text, so a partial match on any
            // map value is enough.
            if (String.valueOf(group).contains(text)) {
                int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                // A null view is passed, and the adapter's group id is used as the row id.
                menu.performItemClick(null, flat, menu.getExpandableListAdapter().getGroupId(g));
                return;
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    /** Clicks the row of a preference in the settings list. */
    private static void clickPreference(android.support.v7.preference.PreferenceFragmentCompat prefs, String key) {
        RecyclerView list = prefs.getListView();
        // The preference adapter maps a key to its row position.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        // Scrolling, then a layout 4000 high, makes sure the row at that position is bound before
        // its view holder is requested.
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static String rowTitle(RecyclerView rows, int position) {
        // Lays the list out in a 480 by 800 box so the row's view holder exists, then reads its
        // news title.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_news_title)).getText().toString();
    }
}
