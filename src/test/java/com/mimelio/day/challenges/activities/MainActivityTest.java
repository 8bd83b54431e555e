/*
 * Tests MainActivity's three tabs. Calendar and History each list 30 days, mark completed days,
 * and open a tapped day only after the interstitial is dismissed. About shows DataManager's about
 * text and cues its video. A detach and reattach of every tab must refill the rebuilt views.
 */
package com.mimelio.day.challenges.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mimelio.day.challenges.common.DataManager;
import com.mimelio.day.challenges.diamondpushup.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity mActivity;
    private ViewPager mPager;

    @Before
    public void setUp() {
        mActivity = Robolectric.setupActivity(MainActivity.class);
        mPager = (ViewPager)mActivity.findViewById(R.id.pager);
    }

    private void showTab(int position) {
        // Idling after the page change lets the pager create the tab's fragment and view before
        // findViewById looks for them.
        mPager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the stand-in interstitial, then returns the day that the started ChallengeActivity shows. */
    private int closeAdAndGetOpenedDay() {
        // The ad dialog must already be showing. The day opens only after it is dismissed, so the
        // looper is idled before reading the started intent; a missing "day" extra would read as
        // 0.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ChallengeActivity.class.getName(), started.getComponent().getClassName());
        return started.getIntExtra("day", 0);
    }

    @Test
    public void showsThreeTitledTabs() {
        assertEquals(3, mPager.getAdapter().getCount());
        assertEquals("Calendar", mPager.getAdapter().getPageTitle(0));
        assertEquals("History", mPager.getAdapter().getPageTitle(1));
        assertEquals("About", mPager.getAdapter().getPageTitle(2));

        showTab(1);
        assertEquals(30, ((ListView)mActivity.findViewById(R.id.listView)).getCount());
        showTab(2);
        assertEquals(DataManager.getInstance().getAboutString(),
                ((TextView)mActivity.findViewById(R.id.about_text)).getText().toString());
    }

    @Test
    public void tabsFillTheirRebuiltViews() {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        // Detach and attach recreate each tab's view in turn. Counts of 30 afterwards show both
        // the calendar grid and the history list fill their new views.
        for (Fragment tab : fm.getFragments()) {
            fm.beginTransaction().detach(tab).commitNow();
            fm.beginTransaction().attach(tab).commitNow();
        }
        assertEquals(30, ((GridView)mActivity.findViewById(R.id.gridView)).getCount());
        assertEquals(30, ((ListView)mActivity.findViewById(R.id.listView)).getCount());
    }

    @Test
    public void calendarMarksCompletedDaysAndOpensTappedDayAfterAd() {
        // Completing day 2's repetition makes its cell hide the day label and show the checkmark
        // instead, while open day 1 keeps its label.
        DataManager.getInstance().completeRepetition(2, 1);
        GridView grid = (GridView)mActivity.findViewById(R.id.gridView);
        assertEquals(30, grid.getCount());

        View day1 = grid.getAdapter().getView(0, null, grid);
        View day2 = grid.getAdapter().getView(1, null, grid);
        assertEquals("1", ((TextView)day1.findViewById(R.id.dayLabel)).getText().toString());
        assertEquals(View.VISIBLE, day1.findViewById(R.id.dayLabel).getVisibility());
        assertEquals(View.INVISIBLE, day1.findViewById(R.id.checkmark).getVisibility());
        assertEquals(View.INVISIBLE, day2.findViewById(R.id.dayLabel).getVisibility());
        assertEquals(View.VISIBLE, day2.findViewById(R.id.checkmark).getVisibility());

        // Positions are zero-based, so position 4 opens day 5.
        grid.performItemClick(day1, 4, 4);
        assertEquals(5, closeAdAndGetOpenedDay());
    }

    @Test
    public void historyListsDaysAndOpensTappedDayAfterAd() {
        DataManager.getInstance().completeRepetition(3, 1);
        showTab(1);
        ListView list = (ListView)mActivity.findViewById(R.id.listView);

        // Position 2 is day 3, completed above: its title reads DAY 3, its count reads 1/1, and
        // the title is struck through.
        View row = list.getAdapter().getView(2, null, list);
        TextView title = (TextView)row.findViewById(R.id.repetition_text);
        TextView count = (TextView)row.findViewById(R.id.count_text);
        assertEquals("DAY 3", title.getText().toString());
        assertEquals("1/1", count.getText().toString());
        assertTrue((title.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // A recycled row of an open day loses the strike-through.
        assertEquals(row, list.getAdapter().getView(0, row, list));
        assertEquals("DAY 1", title.getText().toString());
        assertEquals("0/1", count.getText().toString());
        assertEquals(0, count.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        // Position 6 opens day 7; the row view and the id passed here do not change the day.
        list.performItemClick(row, 6, 0);
        assertEquals(7, closeAdAndGetOpenedDay());
    }

    @Test
    public void aboutTabCuesTheAboutVideo() {
        showTab(2);
        FrameLayout playerLayout = (FrameLayout)mActivity.findViewById(R.id.youtube_layout);
        String player = ((TextView)playerLayout.getChildAt(0)).getText().toString();
        // The first child of the player layout holds text containing the cued about video's ID.
        assertTrue(player.contains(DataManager.getInstance().getAboutYoutubeID()));
    }
}
