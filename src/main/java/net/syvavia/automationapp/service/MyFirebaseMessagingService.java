/*
 * Turns incoming Firebase data messages into a system notification that opens Main, unless that
 * message's NotificationType is switched off in the default preferences. The builder and the
 * notification ID live in fields and are set up only once, so later messages reuse one
 * notification slot with a new title and text. Each shown message is also broadcast locally, and
 * the notification sound plays whether or not a receiver takes the broadcast.
 */
package net.syvavia.automationapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.Main;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    NotificationCompat.Builder not;
    int notificationId;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());


        String notificationType = remoteMessage.getData().get("NotificationType");
        // The NotificationType value itself is the preference key, with a default of true, so any
        // type never stored as a preference is shown.
        boolean toShowNotification = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(notificationType, true);


        if (toShowNotification) {

            final Context context = getApplicationContext();
            // The builder is built lazily once per service instance, and the fields keep their
            // values between messages only while that same instance lives.
            if (not == null) {


                Intent mainActivity = new Intent(context, Main.class);
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                not = new NotificationCompat.Builder(context);
                PendingIntent ressultPendingIntent =
                        PendingIntent.getActivity(
                                context, 0, mainActivity, PendingIntent.FLAG_CANCEL_CURRENT);

                not.setSmallIcon(R.drawable.notif_logo_large);
                not.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.notif_logo_small));
                // The accent color is only used on Lollipop and later, so it is set only there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int color = ContextCompat.getColor(context, R.color.colorPrimary);
                    not.setColor(color);
                }

                not.setVibrate(new long[]{200});
                not.setAutoCancel(true);
                not.setContentIntent(ressultPendingIntent);
            }

            Map<String, String> data = remoteMessage.getData();
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Zero marks an unassigned ID; once generated, the ID is reused, so each notify call
            // replaces the previous notification instead of adding another.
            if (notificationId == 0) {
                notificationId = Utilities.generateNotificationId();
            }
            not.setContentTitle(data.get("title"));
            not.setContentText(data.get("message"));

            Notification notification = not.build();
            // Because the ID is reused, this flag stops an update to a notification that is
            // already showing from sounding or vibrating again.
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
            notificationManager.notify(notificationId, notification);

            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", data.get("message"));
            pushNotification.putExtra("title", data.get("title"));

            // A receiver in the app handled the message, so the system notification is not needed
            if (LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification)) {
                // cancelAll removes every notification this app has posted, not only the one just
                // shown.
                notificationManager.cancelAll();
            }

            Utilities.playNotificationSound(getApplicationContext());
        }


    }
}
