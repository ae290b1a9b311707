/*
 * Builds the preference screen from an XML resource and attaches a click handler to the preference
 * keyed by the clearCache string. A click shows a confirmation alert. Only on confirm does it call
 * Utilities.clearCache and show a short toast, and declining does nothing.
 */
package net.syvavia.automationapp.view.fragment;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.Toast;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.listener.AlertResultListener;

public class Setting extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The host activity must be a CustomActivity, or this cast throws ClassCastException.
        final CustomActivity activity = (CustomActivity) getActivity();
        addPreferencesFromResource(R.xml.app_preferences);

        findPreference(getString(R.string.clearCache)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Utilities.confirmAlert(activity, "حذف داده های موقت", "با این کار تمام داده های موقت ذخیره شده در حافظه حذف و مجدداً" +
                        " از اینترنت به روز رسانی می شوند.", new AlertResultListener() {
                    @Override
                    public void alertConfirmed(int which) {
                        Utilities.clearCache(activity);
                        Toast.makeText(activity, "حافظه موقت خالی شد", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void alertNotConfirmed(int which) {

                    }
                });
                // Returning true reports the click as handled.
                return true;
            }
        });
    }
}
