/*
 * Tests the splash screen. Its ImageSwitcher shows five backgrounds in turn, one every two
 * seconds, and the start button opens MainActivity and finishes the splash. Both leaving with
 * start and leaving with Back must stop the cycle: afterwards the switcher's next view keeps its
 * image when time moves forward.
 */
package com.mimelio.day.challenges.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.mimelio.day.challenges.diamondpushup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

    @Test
    public void splashCyclesImagesAndStartOpensMainScreen() {
        LandingActivity activity = Robolectric.setupActivity(LandingActivity.class);
        ImageSwitcher switcher = (ImageSwitcher)activity.findViewById(R.id.slide_trans_imageswitcher);

        // Each image is set on the switcher's next view, which it then shows.
        int[] images = {R.drawable.bg_4, R.drawable.bg_3, R.drawable.bg_2, R.drawable.bg_1, R.drawable.bg_5};
        // The next view is fetched before time advances, because after the switch that view
        // becomes the current one. The expected order is bg_4, bg_3, bg_2, bg_1, bg_5.
        for (int image : images) {
            ImageView next = (ImageView)switcher.getNextView();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(image, shadowOf(next.getDrawable()).getCreatedFromResId());
        }

        activity.findViewById(R.id.startButton).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertCycleStopped(switcher);
    }

    @Test
    public void leavingWithBackStopsTheCycle() {
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class).setup();
        ImageSwitcher switcher = (ImageSwitcher)controller.get().findViewById(R.id.slide_trans_imageswitcher);
        // The activity is destroyed after Back so the check also covers a timer that outlives the
        // screen.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        assertCycleStopped(switcher);
    }

    /**
     * Records the resource on the next view, advances two seconds, and expects the same resource;
     * a running cycle would have set a new image on that view.
     */
    private void assertCycleStopped(ImageSwitcher switcher) {
        ImageView next = (ImageView)switcher.getNextView();
        int shown = shadowOf(next.getDrawable()).getCreatedFromResId();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, shadowOf(next.getDrawable()).getCreatedFromResId());
    }
}
