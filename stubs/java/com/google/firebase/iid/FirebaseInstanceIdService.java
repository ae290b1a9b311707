// Stand-in for Firebase's FirebaseInstanceIdService (com.google.firebase:firebase-iid): a Google
// service, and this class is served by no registry at any version. A plain Service: the host
// (a test, as Firebase would) calls onTokenRefresh when a new token is issued.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** Called when the instance token is issued or renewed. */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
