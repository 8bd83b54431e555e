/*
 * Lists every challenge day with its title and a "completed/total" repetition count, and strikes
 * through both texts once a day's count is full. The adapter is attached on the first resume and
 * only notified afterwards, so rows are re-read from DataManager each time the screen returns.
 * Tapping a row goes through the BaseActivity interstitial ad and then opens ChallengeActivity for
 * that 1-based day.
 */
package com.mimelio.day.challenges.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mimelio.day.challenges.activities.BaseActivity;
import com.mimelio.day.challenges.activities.ChallengeActivity;
import com.mimelio.day.challenges.common.AdCompleteListener;
import com.mimelio.day.challenges.common.DataManager;
import com.mimelio.day.challenges.diamondpushup.R;

import java.util.Locale;

public class HistoryFragment extends Fragment {

    /**
     * The arguments bundle is empty; the fragment takes all of its content from DataManager.
     */
    public static HistoryFragment newInstance() {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    //////////////////////////////////////////////////////////////////////////////////////
    /////////////////// Private Members
    /////////////////////////////////////////////////////////////////////////////////////

    private ListView mListView;
    /**
     * Created on the first refreshListView call from onResume; later refreshes reuse it.
     */
    private MyHistoryAdapter mAdapter = null;

    //////////////////////////////////////////////////////////////////////////////////////
    /////////////////// Override Methods
    /////////////////////////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
        initialize(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume so counts changed in ChallengeActivity are shown when the user
        // returns.
        refreshListView();
    }

    //////////////////////////////////////////////////////////////////////////////////////
    /////////////////// Private Methods
    /////////////////////////////////////////////////////////////////////////////////////

    private void initialize(View rootView) {
        mListView = (ListView)rootView.findViewById(R.id.listView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the raw 0-based position; challengeItemClicked converts it to a day
                // number.
                challengeItemClicked(position);
            }
        });
    }

    private void refreshListView() {
        if(mListView.getAdapter() == null) {
            mAdapter = new MyHistoryAdapter();
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Converts the 0-based row to a 1-based day, so row 0 opens day 1.
     */
    private void challengeItemClicked(final int index) {
        BaseActivity baseActivity = (BaseActivity)getActivity();
        // The ChallengeActivity intent is only built once the ad callback reports completion.
        baseActivity.showInterstitialAds(new AdCompleteListener() {
            @Override
            public void onAdCompleted() {
                Intent intent = new Intent(getActivity(), ChallengeActivity.class);
                intent.putExtra("day", index + 1);
                startActivity(intent);
            }
        });
    }



    //////////////////////////////////////////////////////////////////////////////////////
    /////////////////// MyHistoryAdapter
    /////////////////////////////////////////////////////////////////////////////////////
    private class MyHistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One row per day, using the same count as the calendar grid.
            return DataManager.getInstance().getDayCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler uses the position instead of this id.
            return 0;
        }
        @Override
        public int getViewTypeCount() {
            // A single layout, so any recycled view can be reused for any row.
            return 1;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holderView = null;
            if(convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_history, null);
                holderView = new HolderView();
                holderView.mCountTextView = (TextView)convertView.findViewById(R.id.count_text);
                holderView.mRepetitionTextView = (TextView)convertView.findViewById(R.id.repetition_text);
                convertView.setTag(holderView);

            } else {
                holderView = (HolderView)convertView.getTag();
            }

            holderView.mRepetitionTextView.setText(DataManager.getInstance().getChallengeTitle(position + 1));
            int completedCount = DataManager.getInstance().getCompletedCount(position + 1);
            int allCount = DataManager.getInstance().getRepetitionCount(position + 1);
            // Locale.US keeps the digits ASCII; 2 of 5 repetitions done gives "2/5".
            String countText = String.format(Locale.US, "%d/%d", completedCount, allCount);
            holderView.mCountTextView.setText(countText);
            // Equality is the completion test, so a day with 0 repetitions also counts as done and
            // shows "0/0" struck through.
            if(completedCount == allCount) {
                // OR adds the strike-through flag while keeping the other paint flags.
                holderView.mCountTextView.setPaintFlags(holderView.mCountTextView.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                holderView.mRepetitionTextView.setPaintFlags(holderView.mRepetitionTextView.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // AND with the complement clears only strike-through; this is needed because a
                // recycled row may still carry it from a completed day.
                holderView.mCountTextView.setPaintFlags(holderView.mCountTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holderView.mRepetitionTextView.setPaintFlags(holderView.mRepetitionTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            return convertView;
        }
        class HolderView {
            TextView mRepetitionTextView;
            TextView mCountTextView;
        }
    }

}
