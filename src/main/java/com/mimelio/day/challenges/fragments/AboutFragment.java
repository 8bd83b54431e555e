/*
 * Fills the About tab. onCreateView inflates the layout, puts DataManager's about text into its
 * TextView, then adds a YouTube player fragment as a child into R.id.youtube_layout. The video is
 * cued only later, when the player library reports through the listener that it is ready, so the
 * view is returned before any video is set.
 */
package com.mimelio.day.challenges.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.mimelio.day.challenges.common.DataManager;
import com.mimelio.day.challenges.diamondpushup.R;

/**
 * About tab: the about text and the about video from DataManager.
 */
public class AboutFragment extends Fragment {

    /**
     * The bundle is empty because every value this fragment shows comes from DataManager; setting
     * it still makes getArguments() non-null.
     */
    public static AboutFragment newInstance() {
        Bundle args = new Bundle();
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        TextView aboutTextView = (TextView)rootView.findViewById(R.id.about_text);
        aboutTextView.setText(DataManager.getInstance().getAboutString());
        // Runs on every view creation, so a detach followed by an attach adds a new player
        // fragment each time.
        initializeYouTubePlayer();
        return rootView;
    }

    private void initializeYouTubePlayer() {

        YouTubePlayerSupportFragment playerFragment = YouTubePlayerSupportFragment.newInstance();
        getChildFragmentManager().beginTransaction().add(R.id.youtube_layout, playerFragment).commit();

        String youTubeApiKey = getString(R.string.youtube_api_key);
        playerFragment.initialize(youTubeApiKey, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // When wasRestored is true the player resumes its earlier state, so only a fresh
                // player is styled and cued; cueVideo loads the video without starting playback.
                if (!wasRestored) {
                    player.setFullscreen(false);
                    player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    player.cueVideo(DataManager.getInstance().getAboutYoutubeID());
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
                // A failure only shows the error's text in a long toast; nothing retries the
                // initialization.
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
