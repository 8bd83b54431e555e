/*
 * Robolectric tests for ChallengeActivity opened on day 5. They cover the title and video, the two
 * list rows, ticking and unticking the day with its completion dialog, and the share and up menu
 * items. They also cover the remove-ads purchase flow, after which MainActivity opens a day with
 * no ad dialog. Completion and purchase state go through the DataManager singleton.
 */
package com.mimelio.day.challenges.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mimelio.day.challenges.common.DataManager;
import com.mimelio.day.challenges.diamondpushup.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChallengeActivityTest {

    private ActivityController<ChallengeActivity> mController;
    private ChallengeActivity mActivity;
    private ListView mListView;

    @Before
    public void setUp() {
        // The "day" extra picks which day the activity shows. setup() runs create, start and
        // resume, so the list and the player layout exist once it returns.
        Intent intent = new Intent().putExtra("day", 5);
        mController = Robolectric.buildActivity(ChallengeActivity.class, intent).setup();
        mActivity = mController.get();
        mListView = (ListView)mActivity.findViewById(R.id.listView);
    }

    /**
     * The tests read the player layout's first child as a TextView, whose text holds the cued
     * video ID and the play state.
     */
    private TextView player() {
        return (TextView)((FrameLayout)mActivity.findViewById(R.id.youtube_layout)).getChildAt(0);
    }

    /**
     * Builds row 0 fresh from the adapter and clicks its check image. Idling the main looper runs
     * posted work, such as showing the dialog, before the asserts.
     */
    private void tapCheck() {
        View row = mListView.getAdapter().getView(0, null, mListView);
        row.findViewById(R.id.check_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheDayAndTogglesItsRepetition() {
        assertEquals("DAY 5", mActivity.getTitle().toString());
        assertTrue(player().getText().toString().contains(DataManager.getInstance().getChallengeData(5).mYoutubeID));
        assertEquals(2, mListView.getAdapter().getCount());
        View row = mListView.getAdapter().getView(0, null, mListView);
        assertEquals("7 PUSH UP", ((TextView)row.findViewById(R.id.repetition_text)).getText().toString());
        View generalRow = mListView.getAdapter().getView(1, null, mListView);
        assertEquals(mActivity.getString(R.string.general_text),
                ((TextView)generalRow.findViewById(R.id.text_view)).getText().toString());

        // The first tick marks day 5 complete and shows a dialog whose text is one of the three
        // completion messages.
        tapCheck();
        assertTrue(DataManager.getInstance().isCompletedDay(5));
        MaterialDialog dialog = (MaterialDialog)ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = dialog.getContentView().getText().toString();
        assertTrue(Arrays.asList(mActivity.getString(R.string.complete_message_1),
                mActivity.getString(R.string.complete_message_2),
                mActivity.getString(R.string.complete_message_3)).contains(message));

        // Un-ticking shows no new dialog.
        dialog.dismiss();
        // Unticking clears completion, and the latest dialog is still the dismissed one, so no new
        // dialog was shown.
        tapCheck();
        assertFalse(DataManager.getInstance().isCompletedDay(5));
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        tapCheck();
        MaterialDialog second = (MaterialDialog)ShadowDialog.getLatestDialog();
        // The dialog's positive button finishes the activity.
        second.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void rebuiltViewShowsTheList() {
        // Detaching and then attaching destroys and recreates the fragment's view. A count of 2
        // shows the new view refills its list.
        mActivity.getSupportFragmentManager().beginTransaction().detach(mActivity.mFragment).commitNow();
        mActivity.getSupportFragmentManager().beginTransaction().attach(mActivity.mFragment).commitNow();
        assertEquals(2, ((ListView)mActivity.findViewById(R.id.listView)).getCount());
    }

    @Test
    public void pausingTheScreenPausesTheVideo() {
        // A click starts playback; pausing the activity must pause the video as well.
        player().performClick();
        assertTrue(player().getText().toString().contains("playing"));
        mController.pause();
        assertTrue(player().getText().toString().contains("paused"));
    }

    @Test
    public void upClosesAndShareOpensInviteChooser() {
        // Share opens a chooser. Its inner intent's text starts with the invite message and names
        // this app's store page.
        shadowOf(mActivity).clickMenuItem(R.id.item_share);
        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent)chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(mActivity.getString(R.string.invite_message)));
        assertTrue(text.contains("details?id=com.mimelio.day.challenges.diamondpushup"));

        shadowOf(mActivity).clickMenuItem(android.R.id.home);
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void removeAdsAnswersUnsupportedThenPurchaseHidesButtonAndAds() {
        View removeAdsButton = mActivity.findViewById(R.id.remove_ads_button);
        // With no billing market available under test, the button answers with the unsupported
        // toast.
        removeAdsButton.performClick();
        assertEquals(mActivity.getString(R.string.does_not_support_google_market), ShadowToast.getTextOfLatestToast());

        // A purchase under any other product ID is ignored: the flag stays off and the button
        // stays visible.
        mActivity.onProductPurchased("another_product", null);
        assertFalse(DataManager.getInstance().isRemoveAds());
        assertEquals(View.VISIBLE, removeAdsButton.getVisibility());

        mActivity.onProductPurchased(mActivity.getString(R.string.iap_identifier), null);
        assertEquals(mActivity.getString(R.string.purchase_succeeded), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, removeAdsButton.getVisibility());

        // Once remove-ads is set, tapping position 0 starts ChallengeActivity directly, and no
        // interstitial dialog appears.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        GridView grid = (GridView)main.findViewById(R.id.gridView);
        grid.performItemClick(grid, 0, 0);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(ChallengeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
