/*
 * Reacts to Firebase issuing a new instance ID token. It subscribes the app to the "Direct"
 * messaging topic, saves the token to preferences under the FCM token key, and broadcasts the
 * token locally so any open screen can use it.
 */
package net.syvavia.automationapp.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.e(TAG, "onTokenRefresh");

        FirebaseMessaging.getInstance().subscribeToTopic("Direct");

        Utilities.addToPreferences(this, Globals.Constants.PreferencesTypes.FCM_TOKEN, refreshedToken);

        // The broadcast uses the action "registrationComplete" with the token in the "token"
        // extra, and it reaches only receivers registered inside this app.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
