/*
 * Checks that getReminderTimeString shows hour 12, minute 5 as "12:05 PM", keeping 12 for noon.
 */
package com.mimelio.day.challenges.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Test
    public void noonKeepsTwelveInReminderTime() {
        DataManager.getInstance().setReminderHour(12);
        DataManager.getInstance().setReminderMinute(5);
        assertEquals("12:05 PM", DataManager.getInstance().getReminderTimeString());
    }
}
