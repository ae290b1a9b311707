package net.syvavia.automationapp.utility;

import java.util.ArrayList;

import net.syvavia.automationapp.model.User;

/**
 * Process-wide state of the app: the server addresses typed at login, the signed-in user's posts
 * and which of them is active.
 */
public class Globals {
    /**
     * The lowest automation server version this app works with. Login warns when the server's
     * MobileConfig.json answers a lower one.
     */
    private static final String SERVER_VERSION = "2.0.0";
    private static Globals instance;

    private String serverAddress;
    private String serverApiAddress;
    private ArrayList<User> users = new ArrayList<>();
    private int currentActiveUser;
    private String visibleDetailFragmentLetterCode;

    private Globals() {
    }

    public static synchronized Globals getInstance() {
        if (instance == null)
            instance = new Globals();
        return instance;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getServerApiAddress() {
        return serverApiAddress;
    }

    public void setServerApiAddress(String serverApiAddress) {
        this.serverApiAddress = serverApiAddress;
    }

    public String getServerVersion() {
        return SERVER_VERSION;
    }

    /**
     * The posts of the signed-in user, in the order the server listed them.
     */
    public ArrayList<User> getUsers() {
        return users;
    }

    public void addUser(User user) {
        users.add(user);
    }

    /**
     * Index into getUsers() of the post the app currently works as.
     */
    public int getCurrentActiveUser() {
        return currentActiveUser;
    }

    public void setCurrentActiveUser(int currentActiveUser) {
        this.currentActiveUser = currentActiveUser;
    }

    /**
     * The employee position id of the active post.
     */
    public String getCurrentUserPostId() {
        return users.get(currentActiveUser).postId;
    }

    /**
     * The letter whose detail page is on screen; only that page may change the shared menu.
     */
    public String getVisibleDetailFragmentLetterCode() {
        return visibleDetailFragmentLetterCode;
    }

    public void setVisibleDetailFragmentLetterCode(String visibleDetailFragmentLetterCode) {
        this.visibleDetailFragmentLetterCode = visibleDetailFragmentLetterCode;
    }

    public static class Constants {
        /**
         * Indexed by the Iranian month number 1..12; index 0 is unused.
         */
        public static final String[] PERSIAN_MONTHS = {"", "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد",
                "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
        /**
         * Indexed by PersianCalendar.getIranianDayOfWeek(), 1 = Saturday .. 7 = Friday; index 0 is
         * unused.
         */
        public static final String[] PERSIAN_WEEK_DAYS = {"", "شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه",
                "چهارشنبه", "پنجشنبه", "جمعه"};

        /**
         * Keys of the values kept in the default shared preferences (stored under name()).
         */
        public enum PreferencesTypes {
            USER_TICKET, USER_NAME, PASSWORD, SERVER_ADDRESS, FCM_TOKEN, DRAW_FILE_PATH, HIDE_DASHBOARD_NEWS
        }
    }
}
