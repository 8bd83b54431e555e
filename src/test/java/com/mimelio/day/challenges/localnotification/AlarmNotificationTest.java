/*
 * Tests the reminder path. Launching MainActivity schedules one daily alarm at 9:00 with request
 * code 101 and PushAction. Firing that alarm posts the reminder notification only when no screen
 * is resumed. After the alarm is cancelled, an unlock broadcast schedules it again.
 */
package com.mimelio.day.challenges.localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mimelio.day.challenges.activities.MainActivity;
import com.mimelio.day.challenges.diamondpushup.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmNotificationTest {

    private Application mApplication;
    private ShadowAlarmManager mAlarms;
    private ShadowNotificationManager mNotifications;
    private ActivityController<MainActivity> mMain;

    @Before
    public void setUp() {
        mApplication = RuntimeEnvironment.getApplication();
        mAlarms = shadowOf((AlarmManager)mApplication.getSystemService(Context.ALARM_SERVICE));
        mNotifications = shadowOf((NotificationManager)mApplication.getSystemService(Context.NOTIFICATION_SERVICE));
        // setup() launches MainActivity, whose onCreate schedules the reminder that every test
        // below uses.
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void launchSchedulesDailyReminderThatPostsNotification() throws Exception {
        assertEquals(1, mAlarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = mAlarms.getNextScheduledAlarm();
        // Computes the trigger time the same way the pusher does: 9:00:00.000 today, or tomorrow
        // once that time has passed. A run at 10:15, for example, expects 9:00 the next day.
        Calendar nine = Calendar.getInstance();
        nine.set(Calendar.HOUR_OF_DAY, 9);
        nine.set(Calendar.MINUTE, 0);
        nine.set(Calendar.SECOND, 0);
        nine.set(Calendar.MILLISECOND, 0);
        if (nine.getTimeInMillis() <= System.currentTimeMillis()) {
            nine.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertEquals(nine.getTimeInMillis(), alarm.triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(101, shadowOf(alarm.operation).getRequestCode());
        assertEquals(AlarmNotificationPusher.PushAction, shadowOf(alarm.operation).getSavedIntent().getAction());

        // Pausing makes the app count as in the background. send() fires the broadcast, and idling
        // delivers it to the receiver.
        mMain.pause();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mNotifications.size());
        Notification notification = mNotifications.getAllNotifications().get(0);
        assertEquals(mApplication.getString(R.string.reminder_message),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void noNotificationWhileAScreenIsShown() throws Exception {
        // With MainActivity still resumed, the receiver posts no notification.
        mAlarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, mNotifications.size());
    }

    @Test
    public void unlockSetsTheReminderAgain() {
        // After cancelling, the unlock broadcast sets the alarm again, because the reminder is
        // enabled by default.
        mMain.get().cancelLocalNotification();
        assertTrue(mAlarms.getScheduledAlarms().isEmpty());

        mApplication.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mAlarms.getScheduledAlarms().size());
    }
}
