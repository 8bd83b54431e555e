/*
 * Shows one challenge day: a YouTube player cued with the day's video, a list of repetitions each
 * with a tappable checkmark, and a remove-ads button. setDay must be called before the view is
 * created, because the adapter and the player callback both read mData. Tapping a checkmark flips
 * that repetition's completed state in DataManager and redraws the list. When the tap marks a
 * repetition complete, a randomly chosen congratulation dialog appears, and its OK button finishes
 * the activity. The remove-ads button is shown or hidden from DataManager.isRemoveAds on creation
 * and on each resume, and tapping it hands the purchase to BaseActivity.
 */
package com.mimelio.day.challenges.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.mimelio.day.challenges.activities.BaseActivity;
import com.mimelio.day.challenges.common.DataManager;
import com.mimelio.day.challenges.common.Shared;
import com.mimelio.day.challenges.diamondpushup.R;
import com.mimelio.day.challenges.model.ChallengeData;

import java.util.Random;

public class ChallengeFragment extends Fragment {

    //////////////////////////////////////////////////////////////////////////////////////
    /////////////////// Private Members
    /////////////////////////////////////////////////////////////////////////////////////


    private YouTubePlayer mPlayer = null;
    private ListView mListView = null;
    /**
     * Filled by setDay; the repetition texts and the video id for the whole screen come from this
     * object.
     */
    private ChallengeData mData;
    /**
     * The 1-based day number that is passed unchanged to each DataManager repetition call.
     */
    private int mDay;
    /**
     * Found in initialize, so it is null until the view has been created.
     */
    private Button mRemoveAdsButton = null;

    public void setDay(int day) {

        mDay = day;
        // Loads the data at once, so the day must be set before onCreateView for the list and
        // player to have it.
        mData = DataManager.getInstance().getChallengeData(day);
    }
    //////////////////////////////////////////////////////////////////////////////////////
    /////////////////// Override Methods
    /////////////////////////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_challenge, container, false);
        initialize(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // mPlayer stays null if initialization failed or the player was restored, so pausing is
        // skipped in those cases.
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the visibility block below, so a button hidden in refreshListView can still
        // be shown again if ads are not removed.
        refreshListView();
        if(mRemoveAdsButton != null) {
            if (DataManager.getInstance().isRemoveAds()) {
                mRemoveAdsButton.setVisibility(View.GONE);
            } else {
                mRemoveAdsButton.setVisibility(View.VISIBLE);
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////
    /////////////////// Private Methods
    /////////////////////////////////////////////////////////////////////////////////////

    private void initialize(View rootView) {
        mListView = (ListView)rootView.findViewById(R.id.listView);

        // Adds the player fragment while the view is being built; the video only loads later, when
        // initialization reports success.
        initializeYouTubePlayer();
        mRemoveAdsButton = (Button)rootView.findViewById(R.id.remove_ads_button);
        mRemoveAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAdsClicked();
            }
        });
        // GONE removes the button from the layout entirely, so the list and player take up its
        // space.
        if(mRemoveAdsButton != null) {
            if (DataManager.getInstance().isRemoveAds()) {
                mRemoveAdsButton.setVisibility(View.GONE);
            } else {
                mRemoveAdsButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates the adapter on the first call and only notifies it after that. While mListView is
     * still null, the list part does nothing.
     */
    public void refreshListView() {
        if(DataManager.getInstance().isRemoveAds()) {
            mRemoveAdsButton.setVisibility(View.GONE);
        }
        if(mListView != null) {
            if(mListView.getAdapter() == null) {
                mAdapter = new ChallengeAdapter();
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initializeYouTubePlayer() {

        YouTubePlayerSupportFragment playerFragment = YouTubePlayerSupportFragment.newInstance();
        // Uses the child fragment manager so that the player fragment is tied to this fragment's
        // lifecycle and placed in the youtube_layout container.
        getChildFragmentManager().beginTransaction().add(R.id.youtube_layout, playerFragment).commit();

        String youTubeApiKey = getString(R.string.youtube_api_key);
        // Initialization is asynchronous, and exactly one of the two callbacks below reports the
        // result later.
        playerFragment.initialize(youTubeApiKey, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // When the player restored its earlier state, the video is not cued again and
                // mPlayer keeps its old value.
                if (!wasRestored) {
                    mPlayer = player;
                    mPlayer.setFullscreen(false);
                    mPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    // cueVideo loads the video without starting playback, so the user has to press
                    // play.
                    mPlayer.cueVideo(mData.mYoutubeID);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
                // The failure reason is shown as a long toast; the screen stays without a working
                // player.
                String errorMessage = error.toString();
                Toast.makeText(getActivity(), errorMessage,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * index is the 0-based list position and DataManager repetitions are 1-based, so tapping row 2
     * toggles repetition 3.
     */
    private void clickedInCheckBox(int index) {
        if(DataManager.getInstance().isCompletedRepetition(mDay, index + 1)) {
            DataManager.getInstance().uncompleteRepetition(mDay, index + 1);
            mAdapter.notifyDataSetChanged();
        } else {
            DataManager.getInstance().completeRepetition(mDay, index + 1);
            mAdapter.notifyDataSetChanged();
            // The dialog appears only when a repetition is marked complete, never when it is
            // unmarked.
            showCompletedDialog();
        }
    }

    private void showCompletedDialog() {
        Random generator = new Random();
        // nextInt(3) returns 0, 1 or 2 with equal chance, and each value picks one of the three
        // messages.
        int randNumber = generator.nextInt(3);
        String messageString;
        if(randNumber == 0) {
            messageString = getString(R.string.complete_message_1);
        } else if(randNumber == 1) {
            messageString = getString(R.string.complete_message_2);
        } else {
            messageString = getString(R.string.complete_message_3);
        }
        MaterialDialog.Builder builder = Shared.createDialogBuilder(getActivity());
        builder.title(R.string.challenge_name)
                .content(messageString)
                .positiveText(R.string.ok)
                .buttonsGravity(GravityEnum.CENTER)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Pressing OK closes the hosting activity and returns the user to the
                        // previous screen.
                        getActivity().finish();
                    }
                });

        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * This only ever hides the button. It does nothing if ads are not removed or if the button has
     * not been found yet.
     */
    public void hideRemoveAdsButton() {

        if (DataManager.getInstance().isRemoveAds()) {
            if (mRemoveAdsButton != null) {
                mRemoveAdsButton.setVisibility(View.GONE);
            }

        }
    }

    private void removeAdsClicked() {
        BaseActivity baseActivity = (BaseActivity)getActivity();
        // Requires the host to be a BaseActivity, which handles the purchase flow.
        baseActivity.purchaseRemoveAds();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////// Adapters /////////////////////////////////////////////////////////////////////
    private ChallengeAdapter mAdapter;
    /**
     * Adapter with one row per repetition, followed by one extra trailing row that uses a separate
     * text layout.
     */
    private class ChallengeAdapter extends BaseAdapter {
        ChallengeAdapter() {
        }

        @Override
        public int getCount() {
            // The +1 is the trailing row: with 3 repetitions there are 4 rows, positions 0 to 2
            // are repetitions and position 3 is the trailer.
            return mData.mRepetitions.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public int getViewTypeCount() {
            // Two view types make ListView recycle repetition rows and the trailer row separately,
            // so each branch of getView gets a convertView of its own layout.
            return 2;
        }
        @Override
        public int getItemViewType(int position) {
            // This must match the branch test in getView, or a recycled view of the wrong layout
            // would be handed to a branch.
            if(position < mData.mRepetitions.size()) return 0;
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(position < mData.mRepetitions.size()) {
                HolderView holderView = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_repetition, null);
                    holderView = new HolderView();
                    holderView.mCheckmarkImageView = (ImageView) convertView.findViewById(R.id.check_image);
                    holderView.mRepetitionTextView = (TextView) convertView.findViewById(R.id.repetition_text);
                    convertView.setTag(holderView);
                } else {
                    holderView = (HolderView) convertView.getTag();
                }
                // Rebind on every call so recycled rows report their current position
                final int index = position;
                holderView.mCheckmarkImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickedInCheckBox(index);
                    }
                });

                holderView.mRepetitionTextView.setText(mData.mRepetitions.get(position));
                // The image is set in both cases because a recycled row may still show the other
                // state.
                if (DataManager.getInstance().isCompletedRepetition(mDay, position + 1)) {
                    holderView.mCheckmarkImageView.setImageResource(R.drawable.item_checked);
                } else {
                    holderView.mCheckmarkImageView.setImageResource(R.drawable.item_unchecked);
                }
            } else {
                // The trailer row's text is never set here, so it shows whatever text its layout
                // defines.
                if(convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_general_text, null);
                    HolderView holderView = new HolderView();
                    holderView.mRepetitionTextView = (TextView)convertView.findViewById(R.id.text_view);
                    convertView.setTag(holderView);

                }

            }
            return convertView;
        }

        class HolderView {
            TextView mRepetitionTextView;
            ImageView mCheckmarkImageView;
        }
    }

}
