/*
 * Shows the challenge days as a grid with one cell per day, as counted by DataManager, and draws a
 * checkmark in place of the number on finished days. Tapping a cell asks the host BaseActivity to
 * show an interstitial ad, and only when that reports completion does it open ChallengeActivity
 * with the 1-based day in the "day" extra. The adapter is attached on the first resume and only
 * notified on later ones. Completion changes made on the challenge screen are therefore redrawn
 * when the user comes back. Cell sizes are derived from the grid's own size, split into 5 columns
 * and 6 rows.
 */
package com.mimelio.day.challenges.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimelio.day.challenges.activities.BaseActivity;
import com.mimelio.day.challenges.activities.ChallengeActivity;
import com.mimelio.day.challenges.common.AdCompleteListener;
import com.mimelio.day.challenges.common.DataManager;
import com.mimelio.day.challenges.diamondpushup.R;

public class CalendarFragment extends Fragment {

    /**
     * Sets an empty arguments bundle, so the fragment reads no arguments and all of its data comes
     * from DataManager.
     */
    public static CalendarFragment newInstance() {
        Bundle args = new Bundle();
        CalendarFragment fragment = new CalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //////////////////////////////////////////////////////////////////////////////////////
    /////////////////// Private Members
    /////////////////////////////////////////////////////////////////////////////////////

    private GridView mGridView;
    /**
     * Stays null until refreshCalendarGridView first runs in onResume; later refreshes reuse this
     * same instance.
     */
    private CalendarAdapter mAdapter;

    //////////////////////////////////////////////////////////////////////////////////////
    /////////////////// Override Methods
    /////////////////////////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendar, container, false);
        // Must run before onResume, because refreshCalendarGridView reads mGridView and would fail
        // if it were still null.
        initialize(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so days completed in ChallengeActivity show their checkmark as
        // soon as this screen is visible again.
        refreshCalendarGridView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    //////////////////////////////////////////////////////////////////////////////////////
    /////////////////// Private Methods
    /////////////////////////////////////////////////////////////////////////////////////

    private void initialize(View rootView) {
        mGridView = (GridView)rootView.findViewById(R.id.gridView);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions are 0-based and days are 1-based, so position 0 opens day 1 and
                // position 4 opens day 5.
                gotoChallengeActivity(position + 1);
            }
        });
    }

    private void gotoChallengeActivity(final int day) {
        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        BaseActivity baseActivity = (BaseActivity)getActivity();
        baseActivity.showInterstitialAds(new AdCompleteListener() {
            @Override
            public void onAdCompleted() {
                // The intent is built inside the callback, so navigation waits for the ad flow to
                // call onAdCompleted and does not happen if it never does.
                Intent intent = new Intent(getActivity(), ChallengeActivity.class);
                intent.putExtra("day", day);
                startActivity(intent);
            }
        });
    }

    /**
     * A new grid gets the adapter and the later calls only notify it. It looks the grid up
     * through the activity, so it needs the fragment view to be inside the activity's hierarchy.
     */
    public void refreshCalendarGridView() {
        if(mGridView.getAdapter() == null) {
            mAdapter = new CalendarAdapter();
            mGridView = (GridView)getActivity().findViewById(R.id.gridView);
            mGridView.setAdapter(mAdapter);
        } else {
            mGridView = (GridView)getActivity().findViewById(R.id.gridView);
            mAdapter.notifyDataSetChanged();
        }
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////// Adapters /////////////////////////////////////////////////////////////////////
    private class CalendarAdapter extends BaseAdapter {
        CalendarAdapter() {
        }

        @Override
        public int getCount() {
            // Read again on each call, so notifyDataSetChanged picks up any change in the day
            // count.
            return DataManager.getInstance().getDayCount();
        }

        @Override
        public Object getItem(int position) {
            // No item objects are used; the click handler works from the position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holderView = null;
            if (convertView == null) {
                // Inflated without a parent, so the layout params the cell needs are set
                // explicitly further down.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.grid_item_calendar, null);
                holderView = new HolderView();
                holderView.mCheckmarkImageView = (ImageView)convertView.findViewById(R.id.checkmark);
                holderView.mDayTextView = (TextView)convertView.findViewById(R.id.dayLabel);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView)convertView.getTag();
            }

            // The number is set even for completed days, because a recycled cell may still hold
            // another day's text.
            holderView.mDayTextView.setText(String.valueOf(position+1));
            // Both branches set both views' visibility, because a recycled cell may still show the
            // other state. INVISIBLE keeps the hidden view's space, so the cell layout stays the
            // same.
            if(DataManager.getInstance().isCompletedDay(position+1)) {
                holderView.mDayTextView.setVisibility(View.INVISIBLE);
                holderView.mCheckmarkImageView.setVisibility(View.VISIBLE);
            } else {
                holderView.mDayTextView.setVisibility(View.VISIBLE);
                holderView.mCheckmarkImageView.setVisibility(View.INVISIBLE);
            }

            // Integer division drops any remainder; for a 1000 by 1200 pixel grid each cell is 200
            // by 200 pixels. The sizes follow whatever size the grid has when the cell is bound.
            int viewWidth = mGridView.getWidth() / 5;
            int viewHeight = mGridView.getHeight() / 6;

            Log.d("Calendar View", String.format("Width: %d, Height: %d", viewWidth, viewHeight));

            // GridView children take AbsListView.LayoutParams, which is why this type is used
            // rather than a generic ViewGroup one.
            convertView.setLayoutParams(new AbsListView.LayoutParams(viewWidth, viewHeight));
            return convertView;
        }

        class HolderView {
            TextView mDayTextView;
            ImageView mCheckmarkImageView;
        }
    }

}
