/*
 * Fills the app name from its string resource and reads the version from the installed package's
 * versionName, then applies the shared fonts; the up arrow simply finishes the screen.
 */
package net.syvavia.automationapp.view.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.utility.Utilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the app's name and version.
 */
public class AboutUs extends CustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.txt_about_name)).setText(R.string.app_name);
        String version;
        try {
            // Looks up this app's own package; the version's Latin digits are later turned
            // Persian, e.g. "2.1" becomes "۲.۱".
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On a failed lookup the line shows only the label.
            version = "";
        }
        ((TextView) findViewById(R.id.txt_about_version)).setText(Utilities.numbersToPersian("نسخه " + version));
        setViewFonts();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this screen rather than starting a parent, returning to whatever opened
            // it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The Calligraphy wrap lets its fonts apply to views inflated here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
