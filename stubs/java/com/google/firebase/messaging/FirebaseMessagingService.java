// Stand-in for Google's Firebase Cloud Messaging service (com.google.firebase:firebase-messaging):
// a Google service that needs Play services and Google's servers, so it cannot run here.
// A plain Service: the host (a test, as Firebase would) calls onMessageReceived with a message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each push message that arrives. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
