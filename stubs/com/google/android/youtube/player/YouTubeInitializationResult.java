/*
 * Stand-in for the YouTube player API's failure reason (the API is not served here); the
 * stand-in player never fails, so it has no values.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
