/*
 * Stand-in for the YouTube player API's player (the API is not served here): the calls that the
 * app makes on it.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    enum PlayerStyle {
        DEFAULT
    }

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    void setFullscreen(boolean fullscreen);

    void setPlayerStyle(PlayerStyle style);

    void cueVideo(String videoId);

    void pause();
}
