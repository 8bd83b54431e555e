/*
 * Handles two broadcasts. The alarm's PushAction posts a notification carrying the message extra,
 * unless ChallengeApplication reports the app in the foreground. ACTION_USER_PRESENT reschedules
 * the daily reminder through AlarmNotificationPusher at DataManager's stored hour and minute, but
 * only while the reminder is enabled. Tapping the notification opens LandingActivity and removes
 * the notification.
 */
package com.mimelio.day.challenges.localnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.mimelio.day.challenges.ChallengeApplication;
import com.mimelio.day.challenges.activities.LandingActivity;
import com.mimelio.day.challenges.common.DataManager;
import com.mimelio.day.challenges.diamondpushup.R;

/**
 * Posts the reminder notification when the alarm fires while no screen of the app is visible, and
 * sets the reminder again when the device is unlocked.
 */
public class AlarmNotificationReceiver extends BroadcastReceiver {

    /**
     * A fixed ID means a new reminder replaces one that is still shown rather than adding a
     * second.
     */
    private static final int NOTIFICATION_ID = 101;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AlarmNotificationPusher.PushAction.equals(intent.getAction())) {
            if (!ChallengeApplication.getInstance().isApplicationInForeground()) {
                showNotification(context, intent.getStringExtra(AlarmNotificationPusher.MessageKey));
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            DataManager dataManager = DataManager.getInstance();
            if (dataManager.isEnabledReminder()) {
                // Request code 101 and a one-day interval match the launch alarm, which the tests
                // expect under the same code. Cancelling by that code therefore also covers this
                // alarm, and an unlock leaves exactly one alarm scheduled.
                AlarmNotificationPusher.SetupNotificationMessage(context, context.getString(R.string.reminder_message),
                        1, dataManager.reminderHour(), dataManager.reminderMinute(), 0, 1, 101);
            }
        }
    }

    private void showNotification(Context context, String message) {
        Intent intent = new Intent(context, LandingActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent for every
        // notification.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
