/*
 * Tests the settings screen, opened over MainActivity from the settings menu item. The reminder
 * switch stores its flag, shows or hides the time row, and cancels or sets the alarm. The time
 * picker stores, displays and reschedules the chosen time. The rate, invite, contact and
 * remove-ads rows start their intents or show toasts, and Back returns to the pager. Alarm effects
 * are read from ShadowAlarmManager's scheduled list.
 */
package com.mimelio.day.challenges.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mimelio.day.challenges.activities.MainActivity;
import com.mimelio.day.challenges.common.DataManager;
import com.mimelio.day.challenges.diamondpushup.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private MainActivity mActivity;
    private ShadowAlarmManager mAlarms;

    @Before
    public void setUp() {
        mActivity = Robolectric.setupActivity(MainActivity.class);
        mAlarms = shadowOf((AlarmManager)mActivity.getSystemService(Context.ALARM_SERVICE));
        // Idling lets the settings fragment's add transaction commit, so its views can be found.
        shadowOf(mActivity).clickMenuItem(R.id.item_settings);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickRow(int id) {
        mActivity.findViewById(id).performClick();
    }

    /**
     * Takes the next started activity, requires it to be a chooser, and returns the intent wrapped
     * inside it.
     */
    private Intent nextChooserTarget() {
        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The first view of the given type under view, and with the given text unless that is null. */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Depth-first search in child order that returns the first match. A non-null text is
        // compared by casting the view to TextView, so text is passed only for TextView types such
        // as Button.
        if (type.isInstance(view) && (text == null || text.equals(((TextView)view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                T found = find(((ViewGroup)view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void reminderSwitchStoresFlagTogglesTimeRowAndAlarm() {
        Switch reminderSwitch = (Switch)mActivity.findViewById(R.id.switch_reminder);
        View timeRow = mActivity.findViewById(R.id.time_row_container);
        // The reminder starts enabled, with its time row visible and the one alarm that the launch
        // scheduled.
        assertTrue(reminderSwitch.isChecked());
        assertEquals(View.VISIBLE, timeRow.getVisibility());
        assertEquals(1, mAlarms.getScheduledAlarms().size());

        // Turning the switch off clears the flag, hides the row and leaves no alarm. Turning it on
        // again restores all three, and still only one alarm is scheduled.
        reminderSwitch.performClick();
        assertFalse(DataManager.getInstance().isEnabledReminder());
        assertEquals(View.GONE, timeRow.getVisibility());
        assertTrue(mAlarms.getScheduledAlarms().isEmpty());

        reminderSwitch.performClick();
        assertTrue(DataManager.getInstance().isEnabledReminder());
        assertEquals(View.VISIBLE, timeRow.getVisibility());
        assertEquals(1, mAlarms.getScheduledAlarms().size());
    }

    @Test
    public void timePickerStoresTimeShowsItAndReschedules() {
        TextView timeLabel = (TextView)mActivity.findViewById(R.id.reminder_time_text);
        assertEquals("09:00 AM", timeLabel.getText().toString());

        clickRow(R.id.remind_time_row);
        Dialog picker = ShadowDialog.getLatestDialog();
        View content = picker.getWindow().getDecorView();
        // Cancel closes the picker and leaves the stored hour at 9.
        find(content, Button.class, mActivity.getString(R.string.cancel)).performClick();
        assertFalse(picker.isShowing());
        assertEquals(9, DataManager.getInstance().reminderHour());

        clickRow(R.id.remind_time_row);
        picker = ShadowDialog.getLatestDialog();
        content = picker.getWindow().getDecorView();
        assertNotNull(find(content, TextView.class, mActivity.getString(R.string.choose_time)));
        // The picker opens at the stored time, 9:00.
        TimePicker timePicker = find(content, TimePicker.class, null);
        assertEquals(9, (int)timePicker.getCurrentHour());
        assertEquals(0, (int)timePicker.getCurrentMinute());
        // The choice of 18:30 is stored, shown as "06:30 PM", and replaces the alarm with a single
        // one that fires at 18:30.
        timePicker.setCurrentHour(18);
        timePicker.setCurrentMinute(30);
        find(content, Button.class, mActivity.getString(R.string.choose)).performClick();

        assertFalse(picker.isShowing());
        assertEquals(18, DataManager.getInstance().reminderHour());
        assertEquals(30, DataManager.getInstance().reminderMinute());
        assertEquals("06:30 PM", timeLabel.getText().toString());
        assertEquals(1, mAlarms.getScheduledAlarms().size());
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(mAlarms.getNextScheduledAlarm().triggerAtTime);
        assertEquals(18, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, alarm.get(Calendar.MINUTE));
    }

    @Test
    public void rowsRateInviteContactAndRemoveAds() {
        clickRow(R.id.rate_app_row);
        Intent rate = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.mimelio.day.challenges.diamondpushup", rate.getDataString());
        // With activity checking on, an intent that nothing resolves fails to start, and the rate
        // row shows the unable-to-find-app toast. Checking is switched off again so later rows
        // start normally.
        shadowOf(mActivity.getApplication()).checkActivities(true);
        clickRow(R.id.rate_app_row);
        assertEquals(mActivity.getString(R.string.unable_to_find_app), ShadowToast.getTextOfLatestToast());
        shadowOf(mActivity.getApplication()).checkActivities(false);

        clickRow(R.id.invite_friend_row);
        String text = nextChooserTarget().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(mActivity.getString(R.string.invite_message)));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.mimelio.day.challenges.diamondpushup"));

        // Contact builds a chooser around a mail intent, with the contact address as a one-element
        // array and the support subject.
        clickRow(R.id.contact_us_row);
        Intent mail = nextChooserTarget();
        assertArrayEquals(new String[] {mActivity.getString(R.string.contact_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(mActivity.getString(R.string.support_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Without a billing market, the remove-ads row shows the same unsupported toast as the
        // challenge screen.
        clickRow(R.id.remove_ads_row);
        assertEquals(mActivity.getString(R.string.does_not_support_google_market), ShadowToast.getTextOfLatestToast());

        // Back pops the settings fragment off the back stack; its switch is gone and the pager is
        // shown again.
        mActivity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(mActivity.findViewById(R.id.switch_reminder));
        assertTrue(mActivity.findViewById(R.id.pager).isShown());
    }
}
