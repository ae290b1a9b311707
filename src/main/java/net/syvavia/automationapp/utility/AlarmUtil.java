package net.syvavia.automationapp.utility;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import java.util.GregorianCalendar;
import java.util.Locale;

import io.realm.Realm;
import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.AlarmData;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.activity.Main;

/**
 * Reminders on the device. Each one is an AlarmData row (its id is also the alarm's request code)
 * and an AlarmManager alarm that broadcasts ACTION_ALARM to this app, with the reminder's id and
 * name as extras, at its time. Letter reminders use the server's positive reminder id; reminders
 * kept only on the device get negative ids. Dates are Gregorian with 1-based months; AlarmData
 * keeps them as "year/month/day hour:minute" without padding the date ("2018/5/3 14:30").
 * When an alarm goes off, Receiver (registered for ACTION_ALARM in the manifest) posts the
 * reminder's notification.
 */
public class AlarmUtil {
    public static final String ACTION_ALARM = "net.syvavia.automationapp.ALARM";
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_NAME = "name";

    /**
     * Stores and schedules a device-only reminder and returns its new id (below every id in use,
     * so never 0).
     */
    public static long setLocalAlarm(CustomActivity activity, Context context, String name,
                                     int year, int month, int day, int hour, int minute) {
        int id = -1;
        for (AlarmData alarm : activity.realm.where(AlarmData.class).findAll())
            id = Math.min(id, alarm.getId() - 1);
        save(activity, id, name, year, month, day, hour, minute, null, 0);
        schedule(context, id, name, year, month, day, hour, minute);
        return id;
    }

    /**
     * Stores and schedules a letter reminder under the server's reminder id.
     */
    public static void setAlarm(CustomActivity activity, Context context, Integer id, String name,
                                int year, int month, int day, int hour, int minute, String letterCode) {
        save(activity, id, name, year, month, day, hour, minute, letterCode, 0);
        schedule(context, id, name, year, month, day, hour, minute);
    }

    /**
     * Updates a device-only reminder. Its alarm is moved to the new time, or taken down when it is
     * marked done (done = 1).
     */
    public static void editLocalAlarm(CustomActivity activity, Context context, int id, String name,
                                      int year, int month, int day, int hour, int minute, int done) {
        save(activity, id, name, year, month, day, hour, minute, null, done);
        cancelAlarm(context, id, name);
        if (done != 1)
            schedule(context, id, name, year, month, day, hour, minute);
    }

    /**
     * Takes down the scheduled alarm of a reminder that is being closed; its row stays.
     */
    public static void resetAlarm(Context context, AlarmData alarm) {
        cancelAlarm(context, alarm.getId(), alarm.getName());
    }

    /**
     * Takes down the scheduled alarm; the caller deletes the AlarmData row.
     */
    public static void cancelAlarm(Context context, int id, String name) {
        PendingIntent pendingIntent = pendingIntent(context, id, name);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
        pendingIntent.cancel();
    }

    private static void save(CustomActivity activity, final int id, final String name, int year, int month,
                             int day, int hour, int minute, final String letterCode, final int done) {
        final String date = String.format(Locale.US, "%d/%d/%d %02d:%02d", year, month, day, hour, minute);
        activity.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                AlarmData alarm = realm.where(AlarmData.class).equalTo("id", id).findFirst();
                if (alarm == null) {
                    alarm = realm.createObject(AlarmData.class, id);
                    alarm.setSound(1);
                }
                alarm.setName(name);
                alarm.setDate(date);
                alarm.setDone(done);
                if (letterCode != null)
                    alarm.setLetterCode(letterCode);
            }
        });
    }

    private static void schedule(Context context, int id, String name, int year, int month, int day, int hour, int minute) {
        long time = new GregorianCalendar(year, month - 1, day, hour, minute).getTimeInMillis();
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.RTC_WAKEUP, time, pendingIntent(context, id, name));
    }

    private static PendingIntent pendingIntent(Context context, int id, String name) {
        Intent intent = new Intent(ACTION_ALARM).setPackage(context.getPackageName())
                .putExtra(EXTRA_ID, id).putExtra(EXTRA_NAME, name);
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Posts a notification with the reminder's name, under the reminder's id, that opens Main; it
     * is built as MyFirebaseMessagingService builds the push notifications.
     */
    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent main = new Intent(context, Main.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.notif_logo_large)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notif_logo_small))
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .setVibrate(new long[]{200})
                    .setAutoCancel(true)
                    .setContentTitle(intent.getStringExtra(EXTRA_NAME))
                    .setContentIntent(PendingIntent.getActivity(context, 0, main, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(intent.getIntExtra(EXTRA_ID, 0), builder.build());
            Utilities.playNotificationSound(context);
        }
    }
}
