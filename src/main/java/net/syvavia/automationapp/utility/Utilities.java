package net.syvavia.automationapp.utility;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.TooltipCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.squareup.picasso.Transformation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import io.realm.Realm;
import io.realm.RealmModel;
import net.syvavia.automationapp.model.CartableSummery;
import net.syvavia.automationapp.model.FastArchiveFolder;
import net.syvavia.automationapp.model.FastSignature;
import net.syvavia.automationapp.model.FileData;
import net.syvavia.automationapp.model.FolderList;
import net.syvavia.automationapp.model.FolderStatistics;
import net.syvavia.automationapp.model.ImageData;
import net.syvavia.automationapp.model.LetterAttachment;
import net.syvavia.automationapp.model.LetterBody;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.model.LetterFastRefersContact;
import net.syvavia.automationapp.model.LetterFirstReceiver;
import net.syvavia.automationapp.model.LetterRefer;
import net.syvavia.automationapp.model.LetterReferrer;
import net.syvavia.automationapp.model.NewsData;
import net.syvavia.automationapp.model.NoteData;
import net.syvavia.automationapp.model.ReceiverContact;
import net.syvavia.automationapp.model.ReservedReferText;
import net.syvavia.automationapp.model.ReservedSubjectText;
import net.syvavia.automationapp.model.SecretariatData;
import net.syvavia.automationapp.model.Signature;
import net.syvavia.automationapp.model.SummeryData;
import net.syvavia.automationapp.utility.Globals.Constants.PreferencesTypes;
import net.syvavia.automationapp.utility.calendar.PersianCalendar;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.listener.AlertResultListener;

/**
 * Shared helpers: preferences, the ticket cipher, digits and dates, dialogs, files and images.
 */
public class Utilities {
    /**
     * Key of the cipher that keeps the session ticket in the preferences.
     */
    private static final byte[] TICKET_KEY = "syvavia.mobile#1".getBytes(StandardCharsets.UTF_8);
    private static final String PERSIAN_DIGITS = "۰۱۲۳۴۵۶۷۸۹";
    private static final String ARABIC_DIGITS = "٠١٢٣٤٥٦٧٨٩";
    private static final AtomicInteger NOTIFICATION_ID = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 1000000));
    /**
     * Realm models that only hold copies of server data; clearCache drops them. Local data
     * (reminders, calendar events, follow-ups, search history) is kept.
     */
    private static final List<Class<? extends RealmModel>> CACHED_MODELS = Arrays.<Class<? extends RealmModel>>asList(
            LetterData.class, LetterBody.class, LetterAttachment.class, LetterRefer.class, LetterFirstReceiver.class,
            FileData.class, ImageData.class, FolderList.class, FolderStatistics.class, SummeryData.class,
            CartableSummery.class, NewsData.class, NoteData.class, ReceiverContact.class, LetterReferrer.class,
            ReservedReferText.class, ReservedSubjectText.class, SecretariatData.class, Signature.class,
            FastSignature.class, LetterFastRefersContact.class, FastArchiveFolder.class);

    // region preferences (the app's default shared preferences, keyed by the constant's name)

    public static String readFromPreferences(Context context, PreferencesTypes key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key.name(), null);
    }

    /**
     * A null value removes the key.
     */
    public static void addToPreferences(Context context, PreferencesTypes key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key.name(), value).apply();
    }

    public static void removeFromPreferences(Context context, PreferencesTypes key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key.name()).apply();
    }

    /**
     * False when the key was never written.
     */
    public static boolean readBooleanFromPreferences(Context context, PreferencesTypes key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key.name(), false);
    }

    public static void addBooleanToPreferences(Context context, PreferencesTypes key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key.name(), value).apply();
    }

    // endregion

    /**
     * AES of the UTF-8 text, as Base64 without line breaks. Null stays null.
     */
    public static String encryptText(String text) {
        if (text == null)
            return null;
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The inverse of encryptText. Null, or text that was not made by encryptText, gives null.
     */
    public static String decryptText(String text) {
        if (text == null)
            return null;
        try {
            byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(TICKET_KEY, "AES"));
        return cipher;
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Latin digits to Persian ones ("12" gives "۱۲"). Null stays null.
     */
    public static String numbersToPersian(String text) {
        if (text == null)
            return null;
        StringBuilder result = new StringBuilder(text);
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if (c >= '0' && c <= '9')
                result.setCharAt(i, PERSIAN_DIGITS.charAt(c - '0'));
        }
        return result.toString();
    }

    /**
     * Persian and Arabic-Indic digits to Latin ones. Null stays null.
     */
    public static String numbersToEnglish(String text) {
        if (text == null)
            return null;
        StringBuilder result = new StringBuilder(text);
        for (int i = 0; i < result.length(); i++) {
            int digit = Math.max(PERSIAN_DIGITS.indexOf(result.charAt(i)), ARABIC_DIGITS.indexOf(result.charAt(i)));
            if (digit >= 0)
                result.setCharAt(i, (char) ('0' + digit));
        }
        return result.toString();
    }

    /**
     * Splits text on the separator into integers ("1402/05/09" and "/" give {1402, 5, 9}). Null
     * when text is null or a part is not an integer.
     */
    public static int[] stringSplitter(String text, String separator) {
        if (text == null)
            return null;
        String[] parts = text.split(Pattern.quote(separator));
        int[] numbers = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++)
                numbers[i] = Integer.parseInt(parts[i].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        return numbers;
    }

    /**
     * The Iranian date as "yyyy/MM/dd" with zero padding, e.g. "1402/05/09" (always 10
     * characters). Date cells and events are matched by this text.
     */
    public static String getPersianDateString(PersianCalendar calendar) {
        return String.format(Locale.US, "%04d/%02d/%02d", calendar.getIranianYear(), calendar.getIranianMonth(),
                calendar.getIranianDay());
    }

    public static String getTodayPersianDate() {
        return getPersianDateString(new PersianCalendar());
    }

    /**
     * A server date "/Date(milliseconds[+zone])/" as the Iranian date "yyyy/MM/dd". Other text is
     * returned as it is; null gives "".
     */
    public static String getStandardDate(String date) {
        if (date == null)
            return "";
        Matcher matcher = Pattern.compile("/Date\\((-?\\d+)").matcher(date);
        if (!matcher.find())
            return date;
        PersianCalendar calendar = new PersianCalendar();
        calendar.setTimeInMillis(Long.parseLong(matcher.group(1)));
        return getPersianDateString(calendar);
    }

    public static float getScreenWidthDp(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Shows and returns a spinner dialog; the last two arguments are ProgressDialog.show's
     * indeterminate and cancelable.
     */
    public static ProgressDialog showIndefiniteProgress(Activity activity, String title, String message,
                                                        boolean indeterminate, boolean cancelable) {
        return ProgressDialog.show(activity, title, message, indeterminate, cancelable);
    }

    /**
     * A yes/no dialog. The listener hears alertConfirmed or alertNotConfirmed with the id of the
     * button pressed.
     */
    public static void confirmAlert(Activity activity, String title, String message, final AlertResultListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.alertConfirmed(which);
                    }
                })
                .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.alertNotConfirmed(which);
                    }
                })
                .show();
    }

    /**
     * A dialog that only shows a text and closes with its button.
     */
    public static void infoAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("تایید", null).show();
    }

    /**
     * Drops the copies of server data (see CACHED_MODELS), the downloaded files in
     * files/.Automation and the cache folder (Volley's cache among them), so everything is fetched
     * again.
     */
    public static void clearCache(CustomActivity activity) {
        activity.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (Class<? extends RealmModel> model : CACHED_MODELS)
                    realm.delete(model);
            }
        });
        deleteContents(new File(activity.getFilesDir(), ".Automation"));
        deleteContents(activity.getCacheDir());
    }

    private static void deleteContents(File folder) {
        File[] files = folder.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isDirectory())
                deleteContents(file);
            file.delete();
        }
    }

    public static void clearNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * A new notification id, higher than every one given before in this process.
     */
    public static int generateNotificationId() {
        return NOTIFICATION_ID.incrementAndGet();
    }

    /**
     * Plays the device's default notification sound; failures are ignored.
     */
    public static void playNotificationSound(Context context) {
        try {
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            RingtoneManager.getRingtone(context, sound).play();
        } catch (Exception ignored) {
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void copy(File source, File destination) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            copy(in, out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0)
            out.write(buffer, 0, read);
    }

    /**
     * A file path for a picked Uri: a file Uri gives its path; other content is copied, under its
     * display name, into the cache folder and that copy's path is returned. Null when it cannot
     * be read.
     */
    public static String getPath(Context context, Uri uri) {
        try {
            if ("file".equals(uri.getScheme()))
                return uri.getPath();
            String name = uri.getLastPathSegment();
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !isNullOrEmpty(cursor.getString(0)))
                    name = cursor.getString(0);
            }
            File file = new File(context.getCacheDir(), new File(name).getName());
            try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Long-pressing a toolbar action shows its title in a toast just under it, in place of the
     * platform tooltip. This form fixes every toolbar in the activity's window (the menu may be
     * the activity's or one the fragment added to it); call it once the menu is built.
     */
    public static void fixToolbarToastMessages(Activity activity, Fragment fragment) {
        fixToolbars(activity, activity.getWindow().getDecorView());
    }

    /**
     * As above, for the given toolbar (typically the fragment's own).
     */
    public static void fixToolbarToastMessages(Activity activity, Toolbar toolbar, Fragment fragment) {
        fixToolbars(activity, toolbar);
    }

    private static void fixToolbars(final Context context, final View view) {
        if (view instanceof Toolbar) {
            // Posted so the action views of a just inflated menu exist.
            view.post(new Runnable() {
                @Override
                public void run() {
                    Toolbar toolbar = (Toolbar) view;
                    for (int i = 0; i < toolbar.getChildCount(); i++)
                        if (toolbar.getChildAt(i) instanceof ActionMenuView)
                            setTitleToasts(context, (ActionMenuView) toolbar.getChildAt(i));
                }
            });
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                fixToolbars(context, ((ViewGroup) view).getChildAt(i));
        }
    }

    private static void setTitleToasts(final Context context, ActionMenuView menuView) {
        for (int i = 0; i < menuView.getChildCount(); i++) {
            View item = menuView.getChildAt(i);
            // Icon-only actions carry their title as content description.
            final CharSequence title = item.getContentDescription();
            if (TextUtils.isEmpty(title))
                continue;
            TooltipCompat.setTooltipText(item, null);
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    Toast toast = Toast.makeText(context, title, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP | Gravity.START, location[0], location[1] + v.getHeight());
                    toast.show();
                    return true;
                }
            });
        }
    }

    public static class ImageUtil {

        /**
         * The bitmap as JPEG bytes (quality 80).
         */
        public static byte[] compressBitmap(Bitmap bitmap) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return out.toByteArray();
        }

        public static int dptoPx(Context context, int dp) {
            return Math.round(dp * context.getResources().getDisplayMetrics().density);
        }

        /**
         * Crops the picture to the largest centred circle (transparent outside).
         */
        public static Transformation picassoCircularTransform() {
            return new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                    int size = Math.min(source.getWidth(), source.getHeight());
                    Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                            (source.getHeight() - size) / 2, size, size);
                    Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
                    if (square != source)
                        square.recycle();
                    source.recycle();
                    return circle;
                }

                @Override
                public String key() {
                    return "circle";
                }
            };
        }
    }
}
