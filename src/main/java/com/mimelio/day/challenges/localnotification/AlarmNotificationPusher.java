package com.mimelio.day.challenges.localnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Schedules the reminder as a repeating AlarmManager broadcast to AlarmNotificationReceiver.
 */
public class AlarmNotificationPusher {

    public static final String PushAction = "com.mimelio.day.challenges.localnotification.PushAction";
    static final String MessageKey = "message";

    /**
     * Sets an alarm at the next occurrence of hour:minute:second that repeats every intervalDays
     * days and carries message. The intent and requestCode must match the PendingIntent that
     * BaseActivity.cancelLocalNotification cancels. repeatCount is taken as the callers pass it:
     * the alarm repeats until it is cancelled.
     */
    public static void SetupNotificationMessage(Context context, String message, int repeatCount,
                                                int hour, int minute, int second, int intervalDays, int requestCode) {
        Intent intent = new Intent(context, AlarmNotificationReceiver.class);
        intent.setAction(PushAction);
        intent.putExtra(MessageKey, message);
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, second);
        time.set(Calendar.MILLISECOND, 0);
        // A time already passed today fires first tomorrow.
        if (time.getTimeInMillis() <= System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }

        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), intervalDays * AlarmManager.INTERVAL_DAY, sender);
    }
}
