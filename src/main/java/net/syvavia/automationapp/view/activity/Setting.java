/*
 * Hosts the settings screen. It forces a right-to-left layout, sets a toolbar whose back control
 * returns to Main, and adds the preference fragment on first creation. While resumed, it listens
 * to the default shared preferences and reacts to five switch keys: the four notification keys
 * each show a short toast for on or off, and newsKey is stored inverted under HIDE_DASHBOARD_NEWS.
 * Registering the listener in onResume and removing it in onPause limits these callbacks to the
 * time the screen is in the foreground.
 */
package net.syvavia.automationapp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity itself is the preference listener, so the callback runs on this instance and can
 * use it as the Context for toasts and preference writes.
 */
public class Setting extends JSONActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // View.setLayoutDirection only exists from API 17 (JELLY_BEAN_MR1), so older devices skip
        // the mirroring and keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Window window = getWindow();
            View viewContainer = window.getDecorView();
            viewContainer.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        setViewFonts();
        setContentView(R.layout.activity_setting);

        // The title is a fixed string, and the toolbar is also set to right-to-left so its title
        // and icon sit on the mirrored side.
        Toolbar toolbarNavigation = (Toolbar) findViewById(R.id.toolbarNavigation);
        toolbarNavigation.setTitle("تنظیمات");
        toolbarNavigation.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // With the layout mirrored, a forward-pointing arrow serves as the back control, and
        // tapping it runs the same onBackPressed override as the hardware back key.
        toolbarNavigation.setNavigationIcon(R.drawable.ic_arrow_forward_white_24dp);
        toolbarNavigation.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The fragment is added only when there is no saved state, because after recreation the
        // fragment manager restores the existing fragment and adding it again would stack a second
        // copy.
        if (savedInstanceState == null) {
            // The fragment class is written with its full package name because its simple name,
            // Setting, clashes with this activity's name.
            net.syvavia.automationapp.view.fragment.Setting setting = new net.syvavia.automationapp.view.fragment.Setting();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.pref_container, setting);
            transaction.commit();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Back does not pop to whatever screen came before: it starts Main and finishes this activity,
     * so Setting leaves the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Main.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the action bar's home or up item, and it is routed to the same back
        // behaviour as the toolbar arrow.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * This is called with the changed key for any key in the default preferences; keys not named
     * in the switch fall through with no effect.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        switch (s) {
            case "letterNotifyKey":
                // The current value is read with a default of false, so a key that is missing
                // counts as off and shows the "off" toast.
                if (sharedPreferences.getBoolean("letterNotifyKey", false))
                    Toast.makeText(this, "دریافت اعلان نامه", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, "عدم دریافت اعلان نامه", Toast.LENGTH_SHORT).show();
                break;
            case "draftNotifyKey":
                if (sharedPreferences.getBoolean("draftNotifyKey", false))
                    Toast.makeText(this, "دریافت اعلان پیش نویس", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, "عدم دریافت اعلان پیش نویس", Toast.LENGTH_SHORT).show();
                break;
            case "taskNotifyKey":
                if (sharedPreferences.getBoolean("taskNotifyKey", false))
                    Toast.makeText(this, "دریافت اعلان کار جدید", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, "عدم دریافت اعلان کار جدید", Toast.LENGTH_SHORT).show();
                break;
            case "eventNotifyKey":
                if (sharedPreferences.getBoolean("eventNotifyKey", false))
                    Toast.makeText(this, "دریافت اعلان رویداد تقویم", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, "عدم دریافت اعلان رویداد تقویم", Toast.LENGTH_SHORT).show();
                break;
            // A newsKey that is on means news should show, so the hide flag stores its negation:
            // on writes HIDE_DASHBOARD_NEWS false, and off writes true.
            case "newsKey":
                if (sharedPreferences.getBoolean("newsKey", false))
                    Utilities.addBooleanToPreferences(this, Globals.Constants.PreferencesTypes.HIDE_DASHBOARD_NEWS, false);
                else
                    Utilities.addBooleanToPreferences(this, Globals.Constants.PreferencesTypes.HIDE_DASHBOARD_NEWS, true);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only while the activity is resumed, which is when the
        // preference fragment on top of it can change values.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        // The listener is removed before super.onPause so that no change callback reaches a paused
        // activity; this pairs one-to-one with the registration in onResume.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }
}
