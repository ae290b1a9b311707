package net.syvavia.automationapp.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.realm.Realm;

import java.util.ArrayList;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.core.FaraService;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.view.listener.HasMonthFragmentListener;
import net.syvavia.automationapp.view.listener.MonthPagerDateSelectedListener;
import net.syvavia.automationapp.view.listener.PermissionAsker;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import uk.co.chrisjenx.calligraphy.CalligraphyUtils;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Base of the app's screens: the Realm instance and the Retrofit service, the app font for views
 * made in code, runtime permissions through PermissionAsker, and the month picker listener that
 * MonthDialog reads from its host.
 */
public abstract class CustomActivity extends AppCompatActivity implements HasMonthFragmentListener {

    public Realm realm;
    public FaraService service;

    private MonthPagerDateSelectedListener monthFragmentListener;
    /**
     * Askers waiting for the answer of the system prompt, by request code.
     */
    private final SparseArray<PermissionAsker> permissionAskers = new SparseArray<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        // Once the login screen has set the API address, every screen talks to it. Login builds
        // the service again whenever the address is typed.
        String apiAddress = Globals.getInstance().getServerApiAddress();
        if (apiAddress != null && HttpUrl.parse(apiAddress) != null)
            setupRetrofit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null && !realm.isClosed())
            realm.close();
    }

    public void setupRetrofit() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Globals.getInstance().getServerApiAddress())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(FaraService.class);
    }

    public boolean isTablet() {
        return getResources().getBoolean(R.bool.isTablet);
    }

    public String getCurrentUserPostId() {
        return Globals.getInstance().getCurrentUserPostId();
    }

    /**
     * The app font, loaded once from the assets.
     */
    public Typeface getFont() {
        return TypefaceUtils.load(getAssets(), "fonts/IS0R.ttf");
    }

    /**
     * Applies the app font to every text view of the screen.
     */
    public void setViewFonts() {
        setViewGroupFonts((ViewGroup) findViewById(android.R.id.content));
    }

    /**
     * Applies the app font to the text views in the group and its children, keeping their bold or
     * italic style.
     */
    public void setViewGroupFonts(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup)
                setViewGroupFonts((ViewGroup) child);
            else if (child instanceof TextView) {
                Typeface current = ((TextView) child).getTypeface();
                ((TextView) child).setTypeface(getFont(), current == null ? Typeface.NORMAL : current.getStyle());
            }
        }
    }

    /**
     * Sets the menu titles (and those of their sub-menus) in the app font.
     */
    public void setMenuFonts(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle() != null)
                item.setTitle(CalligraphyUtils.applyTypefaceSpan(item.getTitle().toString(), getFont()));
            if (item.hasSubMenu())
                setMenuFonts(item.getSubMenu());
        }
    }

    /**
     * Colours the status bar (Lollipop and later); darken makes it a shade darker than the
     * colour, as the theme's dark primary is to the primary.
     */
    public void paintStatusBar(int color, boolean darken) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        if (darken) {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            hsv[2] *= 0.8f;
            color = Color.HSVToColor(Color.alpha(color), hsv);
        }
        getWindow().setStatusBarColor(color);
    }

    /**
     * True when all of the asker's permissions are already granted. Otherwise the missing ones are
     * requested (after the asker's explanation, if it has one and the user refused before) and the
     * asker hears the answer through onRequestPermissionsResult.
     */
    public boolean requestPermissions(final PermissionAsker asker) {
        final ArrayList<String> missing = new ArrayList<>();
        boolean refusedBefore = false;
        for (String permission : asker.getRequestedPermissions())
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                refusedBefore |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
        if (missing.isEmpty())
            return true;

        permissionAskers.put(asker.getRequestPermissionCode(), asker);
        final String[] toAsk = missing.toArray(new String[0]);
        if (refusedBefore && asker.getPermissionRequestExplanation() != null) {
            new AlertDialog.Builder(this)
                    .setMessage(asker.getPermissionRequestExplanation())
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(CustomActivity.this, toAsk, asker.getRequestPermissionCode());
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, toAsk, asker.getRequestPermissionCode());
        }
        return false;
    }

    /**
     * Tells the waiting asker which permissions were granted; when all were, allPermissionsGranted
     * follows. Permissions refused for good (the system will not ask again) go to
     * onPermissionsDeniedForever.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionAsker asker = permissionAskers.get(requestCode);
        if (asker == null)
            return;
        permissionAskers.remove(requestCode);

        ArrayList<String> granted = new ArrayList<>(), deniedForever = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                granted.add(permissions[i]);
            else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))
                deniedForever.add(permissions[i]);
        }
        if (!granted.isEmpty())
            asker.onPermissionsGranted(granted.toArray(new String[0]));
        if (permissions.length > 0 && granted.size() == permissions.length)
            asker.allPermissionsGranted();
        if (!deniedForever.isEmpty())
            asker.onPermissionsDeniedForever(deniedForever.toArray(new String[0]));
    }

    /**
     * Back to the login screen, as a new task without the screens opened before.
     */
    public void restartApp() {
        Intent intent = new Intent(this, Login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public MonthPagerDateSelectedListener getMonthFragmentListener() {
        return monthFragmentListener;
    }

    @Override
    public void setMonthFragmentListener(MonthPagerDateSelectedListener listener) {
        monthFragmentListener = listener;
    }
}
