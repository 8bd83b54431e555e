/*
 * Stand-in for the YouTube player API's fragment (the API and the player app are not served
 * here). initialize reports success at once with a player that plays nothing: it keeps the cued
 * video id, its style, the fullscreen flag and whether it is paused, and shows them as text in
 * place of the video; tapping it plays the cued video.
 */
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final Player mPlayer = new Player();
    private TextView mTextView;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, mPlayer, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTextView = new TextView(getActivity());
        mTextView.setBackgroundColor(Color.BLACK);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.mPaused = false;
                mPlayer.show();
            }
        });
        mPlayer.show();
        return mTextView;
    }

    private class Player implements YouTubePlayer {
        private String mVideoId;
        private PlayerStyle mStyle = PlayerStyle.DEFAULT;
        private boolean mFullscreen;
        private boolean mPaused = true;

        @Override
        public void setFullscreen(boolean fullscreen) {
            mFullscreen = fullscreen;
            show();
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            mStyle = style;
            show();
        }

        @Override
        public void cueVideo(String videoId) {
            mVideoId = videoId;
            show();
        }

        @Override
        public void pause() {
            mPaused = true;
            show();
        }

        void show() {
            if (mTextView != null) {
                mTextView.setText("video " + mVideoId + ", " + mStyle + (mFullscreen ? ", fullscreen" : "")
                        + (mPaused ? ", paused" : ", playing"));
            }
        }
    }
}
