/*
 * Mutable holder for one day's challenge: day number, title, a video ID and an ordered list of
 * repetition strings.
 */
package com.mimelio.day.challenges.model;

import java.util.ArrayList;

public class ChallengeData {

    public int mDay = 1;

    public String mTitle = "Day 1";

    public String mYoutubeID = "s8Ft6xyN5fw";

    public ArrayList<String> mRepetitions = new ArrayList<>();

    public ChallengeData() {
    }

    public void addRepetition(String rep) {
        // Appends in call order and keeps duplicates and null entries.
        mRepetitions.add(rep);
    }
}
