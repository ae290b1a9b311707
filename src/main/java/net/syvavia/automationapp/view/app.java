package net.syvavia.automationapp.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import io.realm.Realm;

import java.util.Locale;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The application: sets up Realm and the default font, and offers short static helpers (log,
 * toast, keyboard, connectivity, text direction) to the whole app.
 */
public class app extends Application {

    private static final String TAG = "automation";
    private static app instance;

    public enum ToastType {
        ERROR, WARNING
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/IS0R.ttf")
                .setFontAttrId(R.attr.fontPath).build());
    }

    public static void l(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void t(String message) {
        t(null, message);
    }

    /**
     * Shows a toast through the application context, on the main thread whatever thread calls.
     * Errors stay longer on screen than other messages.
     */
    public static void t(final ToastType type, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(instance, message, type == ToastType.ERROR ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static boolean isConnect() {
        ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the first strongly directional character of the text is right-to-left.
     */
    public static boolean isRTL(String text) {
        for (int i = 0; i < text.length(); i++) {
            switch (Character.getDirectionality(text.charAt(i))) {
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    return true;
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    return false;
            }
        }
        return false;
    }

    /**
     * Pads number with zeros to the width of limit: addZeroBefore(5, 10) gives "05",
     * addZeroBefore(12, 10) gives "12".
     */
    public static String addZeroBefore(int number, int limit) {
        return String.format(Locale.US, "%0" + String.valueOf(limit).length() + "d", number);
    }

    /**
     * A Glide address of a server file (relative url), sent with the signed-in user's ticket in the
     * Token header as the server requires for files.
     */
    public static GlideUrl getURL(String url) {
        String ticket = Utilities.decryptText(Utilities.readFromPreferences(instance, Globals.Constants.PreferencesTypes.USER_TICKET));
        return new GlideUrl(Globals.getInstance().getServerAddress() + url,
                new LazyHeaders.Builder().addHeader("Token", ticket).build());
    }

    /**
     * Sends the intent to the receivers registered in this process.
     */
    public static void BroadCast(Intent intent) {
        LocalBroadcastManager.getInstance(instance).sendBroadcast(intent);
    }
}
