/*
 * Backs the main screen's view pager with three tabs: calendar, history and about. Titles are read
 * from string resources once at construction, and their count sets the page count, so the
 * positions handled in getItem must stay in step with the array.
 */
package com.mimelio.day.challenges.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mimelio.day.challenges.diamondpushup.R;
import com.mimelio.day.challenges.fragments.AboutFragment;
import com.mimelio.day.challenges.fragments.CalendarFragment;
import com.mimelio.day.challenges.fragments.HistoryFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Tab labels in page order; its length is what getCount reports.
     */
    CharSequence Titles[];

    public MainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);

        Titles = new String[] {
                context.getString(R.string.tab_section_calendar),
                context.getString(R.string.tab_section_history),
                context.getString(R.string.tab_section_about)
        };

    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; a position outside 0 to 2 leaves it null.
        Fragment item = null;
        switch (position) {
            case 0:
                item = CalendarFragment.newInstance();
                break;
            case 1:
                item = HistoryFragment.newInstance();
                break;
            case 2:
                item = AboutFragment.newInstance();
                break;
        }
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return Titles.length;
    }
}
