/*
 * Holds the fixed 30-day push-up plan and the about text in memory, and keeps user progress and
 * settings in one private SharedPreferences file. A single lazily built instance fills the plan on
 * first access, and every lookup then takes a 1-based day that maps to list index day - 1.
 * Completion of each repetition is stored as a boolean under a "day_index" key, and the day-level
 * checks and counts loop over those per-repetition flags. Reminder time, reminder on/off and the
 * ad-removal flag sit in the same file, with their defaults supplied at read time.
 */
package com.mimelio.day.challenges.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.gc.materialdesign.R;
import com.mimelio.day.challenges.ChallengeApplication;
import com.mimelio.day.challenges.model.ChallengeData;

import java.util.ArrayList;
import java.util.Locale;

public class DataManager {
    private static DataManager mInstance = null;

    private String mAboutString;
    private String mAboutYoutubeID;
    /**
     * Plan in day order: entry n-1 holds day n, which every day-based getter relies on.
     */
    private ArrayList<ChallengeData> mChallenges;

    /**
     * Creates and fills the instance on the first call only, so loadData runs once per process and
     * later callers share the same plan list.
     */
    public static DataManager getInstance() {
        if (mInstance == null) {
            mInstance = new DataManager();
            mInstance.loadData();
        }

        return mInstance;
    }

    /**
     * Builds the plan as 30 entries, each with one repetition string; days 13 and 23 hold rest
     * text instead of a push-up count. Changing the number of entries changes getDayCount, and
     * adding strings to a day's list raises its repetition count, which brings new keys into
     * progress tracking.
     */
    private void loadData() {
        mAboutString = "Welcome and congratulations for joining us in the 30 Day Diamond Push Up Challenge." +
                "Please ensure you review the form video.\n\n" +
                "******** Warning ********\n\n" +
                "Exercising frequently can cause an " +
                "increase in energy, good vibes, " +
                "feelings, improved mood, fat loss, " +
                "increased immune function and drastic reduction in stress. " +
                "Your welcome, sharing is caring. You have been warned ;-)\n\n"
                + "Note: All information provided by this app is of a general nature and is " +
                "furnished only for educational/entertainment purpose only. No information is to " +
                "be taken as medical or other health advice pertaining to any individual specific " +
                "health or medical condition. You agree that use of this information is at your " +
                "own risk and hold the providers of the application harmless from any and all " +
                "losses, liabilities, injuries or damages resulting from any and all claims.";
        // Kept as a raw id and handed out unchanged by getAboutYoutubeID.
        mAboutYoutubeID = "s8Ft6xyN5fw";

        mChallenges = new ArrayList<>();

        // mDay and mTitle mirror the 1-based position, but nothing here checks that they match the
        // list index, so inserting an entry out of order would shift every later day.
        ChallengeData challenge1 = new ChallengeData();
        challenge1.mDay = 1;
        challenge1.mTitle = "DAY 1";
        challenge1.mRepetitions.add("5 PUSH UP");
        mChallenges.add(challenge1);

        ChallengeData challenge2 = new ChallengeData();
        challenge2.mDay = 2;
        challenge2.mTitle = "DAY 2";
        challenge2.mRepetitions.add("5 PUSH UP");
        mChallenges.add(challenge2);

        ChallengeData challenge3 = new ChallengeData();
        challenge3.mDay = 3;
        challenge3.mTitle = "DAY 3";
        challenge3.mRepetitions.add("6 PUSH UP");
        mChallenges.add(challenge3);

        ChallengeData challenge4 = new ChallengeData();
        challenge4.mDay = 4;
        challenge4.mTitle = "DAY 4";
        challenge4.mRepetitions.add("6 PUSH UP");
        mChallenges.add(challenge4);

        ChallengeData challenge5 = new ChallengeData();
        challenge5.mDay = 5;
        challenge5.mTitle = "DAY 5";
        challenge5.mRepetitions.add("7 PUSH UP");
        mChallenges.add(challenge5);

        ChallengeData challenge6 = new ChallengeData();
        challenge6.mDay = 6;
        challenge6.mTitle = "DAY 6";
        challenge6.mRepetitions.add("7 PUSH UP");
        mChallenges.add(challenge6);

        ChallengeData challenge7 = new ChallengeData();
        challenge7.mDay = 7;
        challenge7.mTitle = "DAY 7";
        challenge7.mRepetitions.add("10 PUSH UP");
        mChallenges.add(challenge7);

        ChallengeData challenge8 = new ChallengeData();
        challenge8.mDay = 8;
        challenge8.mTitle = "DAY 8";
        challenge8.mRepetitions.add("10 PUSH UP");
        mChallenges.add(challenge8);

        ChallengeData challenge9 = new ChallengeData();
        challenge9.mDay = 9;
        challenge9.mTitle = "DAY 9";
        challenge9.mRepetitions.add("10 PUSH UP");
        mChallenges.add(challenge9);

        ChallengeData challenge10 = new ChallengeData();
        challenge10.mDay = 10;
        challenge10.mTitle = "DAY 10";
        challenge10.mRepetitions.add("15 PUSH UP");
        mChallenges.add(challenge10);

        ChallengeData challenge11 = new ChallengeData();
        challenge11.mDay = 11;
        challenge11.mTitle = "DAY 11";
        challenge11.mRepetitions.add("15 PUSH UP");
        mChallenges.add(challenge11);

        ChallengeData challenge12 = new ChallengeData();
        challenge12.mDay = 12;
        challenge12.mTitle = "DAY 12";
        challenge12.mRepetitions.add("15 PUSH UP");
        mChallenges.add(challenge12);

        ChallengeData challenge13 = new ChallengeData();
        challenge13.mDay = 13;
        challenge13.mTitle = "DAY 13";
        challenge13.mRepetitions.add("REST");
        mChallenges.add(challenge13);

        ChallengeData challenge14 = new ChallengeData();
        challenge14.mDay = 14;
        challenge14.mTitle = "DAY 14";
        challenge14.mRepetitions.add("18 PUSH UP");
        mChallenges.add(challenge14);

        ChallengeData challenge15 = new ChallengeData();
        challenge15.mDay = 15;
        challenge15.mTitle = "DAY 15";
        challenge15.mRepetitions.add("18 PUSH UP");
        mChallenges.add(challenge15);

        ChallengeData challenge16 = new ChallengeData();
        challenge16.mDay = 16;
        challenge16.mTitle = "DAY 16";
        challenge16.mRepetitions.add("20 PUSH UP");
        mChallenges.add(challenge16);

        ChallengeData challenge17 = new ChallengeData();
        challenge17.mDay = 17;
        challenge17.mTitle = "DAY 17";
        challenge17.mRepetitions.add("20 PUSH UP");
        mChallenges.add(challenge17);

        ChallengeData challenge18 = new ChallengeData();
        challenge18.mDay = 18;
        challenge18.mTitle = "DAY 18";
        challenge18.mRepetitions.add("20 PUSH UP");
        mChallenges.add(challenge18);

        ChallengeData challenge19 = new ChallengeData();
        challenge19.mDay = 19;
        challenge19.mTitle = "DAY 19";
        challenge19.mRepetitions.add("25 PUSH UP");
        mChallenges.add(challenge19);

        ChallengeData challenge20 = new ChallengeData();
        challenge20.mDay = 20;
        challenge20.mTitle = "DAY 20";
        challenge20.mRepetitions.add("25 PUSH UP");
        mChallenges.add(challenge20);

        ChallengeData challenge21 = new ChallengeData();
        challenge21.mDay = 21;
        challenge21.mTitle = "DAY 21";
        challenge21.mRepetitions.add("25 PUSH UP");
        mChallenges.add(challenge21);

        ChallengeData challenge22 = new ChallengeData();
        challenge22.mDay = 22;
        challenge22.mTitle = "DAY 22";
        challenge22.mRepetitions.add("30 PUSH UP");
        mChallenges.add(challenge22);

        ChallengeData challenge23 = new ChallengeData();
        challenge23.mDay = 23;
        challenge23.mTitle = "DAY 23";
        challenge23.mRepetitions.add("REST DAY");
        mChallenges.add(challenge23);

        ChallengeData challenge24 = new ChallengeData();
        challenge24.mDay = 24;
        challenge24.mTitle = "DAY 24";
        challenge24.mRepetitions.add("30 PUSH UP");
        mChallenges.add(challenge24);

        ChallengeData challenge25 = new ChallengeData();
        challenge25.mDay = 25;
        challenge25.mTitle = "DAY 25";
        challenge25.mRepetitions.add("35 PUSH UP");
        mChallenges.add(challenge25);

        ChallengeData challenge26 = new ChallengeData();
        challenge26.mDay = 26;
        challenge26.mTitle = "DAY 26";
        challenge26.mRepetitions.add("35 PUSH UP");
        mChallenges.add(challenge26);

        ChallengeData challenge27 = new ChallengeData();
        challenge27.mDay = 27;
        challenge27.mTitle = "DAY 27";
        challenge27.mRepetitions.add("40 PUSH UP");
        mChallenges.add(challenge27);

        ChallengeData challenge28 = new ChallengeData();
        challenge28.mDay = 28;
        challenge28.mTitle = "DAY 28";
        challenge28.mRepetitions.add("40 PUSH UP");
        mChallenges.add(challenge28);

        ChallengeData challenge29 = new ChallengeData();
        challenge29.mDay = 29;
        challenge29.mTitle = "DAY 29";
        challenge29.mRepetitions.add("45 PUSH UP");
        mChallenges.add(challenge29);

        ChallengeData challenge30 = new ChallengeData();
        challenge30.mDay = 30;
        challenge30.mTitle = "DAY 30";
        challenge30.mRepetitions.add("50 PUSH UP");
        mChallenges.add(challenge30);
    }

    /**
     * Returns 30 with the plan loaded above; callers can use it as the highest valid day.
     */
    public int getDayCount() {
        return mChallenges.size();
    }

    /**
     * True only if every repetition of the day is flagged complete, checked as indices 1 to count;
     * a day with an empty list would count as complete. A day below 1 or above getDayCount makes
     * the list lookup throw IndexOutOfBoundsException.
     */
    public boolean isCompletedDay(int day) {
        ChallengeData challenge = mChallenges.get(day - 1);
        int repetitionCount = challenge.mRepetitions.size();
        for (int i = 0; i < repetitionCount; i++) {
            // Repetition indices are 1-based, hence i + 1.
            if (!isCompletedRepetition(day, i + 1)) {
                return false;
            }
        }

        return true;
    }

    public boolean isCompletedRepetition(int day, int index) {
        // Key is day and index joined by an underscore, e.g. day 3, repetition 1 gives "3_1";
        // Locale.US keeps the digits ASCII whatever the device locale, so the key read back
        // matches the one written.
        String key = String.format(Locale.US, "%d_%d", day, index);
        SharedPreferences preferences = getSharedPreferences();
        // A key never written reads as false, so untouched repetitions count as not done.
        return preferences.getBoolean(key, false);
    }

    public void uncompleteRepetition(int day, int index) {
        String key = String.format(Locale.US, "%d_%d", day, index);
        SharedPreferences preferences = getSharedPreferences();
        // Stores false rather than removing the key, and reads treat both the same. apply()
        // updates the in-memory copy at once and writes to disk in the background.
        preferences.edit().putBoolean(key, false).apply();
    }

    public void completeRepetition(int day, int index) {
        // Uses the same key format as isCompletedRepetition; the format strings in these three
        // methods must stay identical or stored progress would no longer be found.
        String key = String.format(Locale.US, "%d_%d", day, index);
        SharedPreferences preferences = getSharedPreferences();
        preferences.edit().putBoolean(key, true).apply();
    }

    /**
     * Opens the private preferences file named by the app_name string resource on each call,
     * through the application singleton, so the application must exist before any progress or
     * setting is read.
     */
    private SharedPreferences getSharedPreferences() {
        return ChallengeApplication.getInstance().getSharedPreferences(
                ChallengeApplication.getInstance().getString(R.string.app_name),
                Context.MODE_PRIVATE);
    }

    public String getChallengeTitle(int day) {
        return getChallengeData(day).mTitle;
    }

    /**
     * Counts flagged repetitions for one day with the same 1-based loop as isCompletedDay; with
     * one repetition per day the result is 0 or 1.
     */
    public int getCompletedCount(int day) {
        int repetitionCount = getRepetitionCount(day);
        int completedCount = 0;
        for (int i = 0; i < repetitionCount; i++) {
            if (isCompletedRepetition(day, i + 1)) {
                completedCount++;
            }
        }

        return completedCount;
    }

    public int getRepetitionCount(int day) {
        return getChallengeData(day).mRepetitions.size();
    }

    /**
     * Maps a 1-based day to list index day - 1: day 1 returns the first entry and day 0 throws.
     */
    public ChallengeData getChallengeData(int day) {
        return mChallenges.get(day - 1);
    }

    public String getAboutString() {
        return mAboutString;
    }

    public String getAboutYoutubeID() {
        return mAboutYoutubeID;
    }

    public boolean isEnabledReminder() {
        // Reminders default to on until enableReminder stores a value.
        return getSharedPreferences().getBoolean("reminder_enabled", true);
    }

    public void enableReminder(boolean enable) {
        SharedPreferences preferences = getSharedPreferences();
        preferences.edit().putBoolean("reminder_enabled", enable).apply();
    }

    public int reminderHour() {
        // Default reminder time is 9:00, read as a 24-hour hour and minute.
        return getSharedPreferences().getInt("reminder_hour", 9);
    }

    public int reminderMinute() {
        return getSharedPreferences().getInt("reminder_minute", 0);
    }

    /**
     * Hour is stored as given in 24-hour form, as getReminderTimeString expects; no range check is
     * made.
     */
    public void setReminderHour(int hour) {
        getSharedPreferences().edit().putInt("reminder_hour", hour).apply();
    }

    public void setReminderMinute(int minute) {
        getSharedPreferences().edit().putInt("reminder_minute", minute).apply();
    }

    /**
     * Converts the stored 24-hour time to a zero-padded 12-hour string: 9:05 gives "09:05 AM",
     * 12:30 gives "12:30 PM", 18:00 gives "06:00 PM" and 0:15 gives "12:15 AM".
     */
    public String getReminderTimeString() {
        int hour = reminderHour();
        int minute = reminderMinute();
        if (hour >= 12) {
            // Noon keeps 12 instead of becoming 00.
            if (hour == 12) {
                return String.format(Locale.US, "%02d:%02d PM", hour, minute);
            }

            return String.format(Locale.US, "%02d:%02d PM", hour - 12, minute);
        }

        // Midnight reads 12 rather than 00.
        return String.format(Locale.US, "%02d:%02d AM", hour == 0 ? 12 : hour, minute);
    }

    /**
     * Persisted in the same preferences file; isRemoveAds reads false until this stores true.
     */
    public void setRemoveAds(boolean remove) {
        getSharedPreferences().edit().putBoolean("remove_ads", remove).apply();
    }

    public boolean isRemoveAds() {
        return getSharedPreferences().getBoolean("remove_ads", false);
    }
}
