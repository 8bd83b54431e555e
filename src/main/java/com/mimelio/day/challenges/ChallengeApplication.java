/*
 * Keeps a process-wide application singleton, enables multidex before anything else loads, listens
 * for the device being unlocked through an AlarmNotificationReceiver, and tracks whether any
 * activity is visible by counting the resume and pause callbacks that BaseActivity reports.
 */
package com.mimelio.day.challenges;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.mimelio.day.challenges.localnotification.AlarmNotificationReceiver;

public class ChallengeApplication extends MultiDexApplication {

	private static ChallengeApplication sInstance = null;

	public static ChallengeApplication getInstance() {
		return sInstance;
	}
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		// getInstance returns null until this assignment has run.
		sInstance = this;
		
		// Register for phone on
		IntentFilter filterPhoneOn = new IntentFilter(Intent.ACTION_USER_PRESENT);
        BroadcastReceiver receiverPhoneOn = new AlarmNotificationReceiver();
        // ACTION_USER_PRESENT is delivered when the user unlocks the device, and this receiver is
        // registered at runtime on the application itself.
        registerReceiver(receiverPhoneOn, filterPhoneOn);   
		
	}

	@Override
	protected void attachBaseContext(Context base) 
	{
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	// Counters to check whether the application is in the foreground
	private int resumedActivities;
	private int pausedActivities;

	public void onActivityResumed(Activity activity) 
	{
		resumedActivities++;
	}

	public void onActivityPaused(Activity activity) 
	{
		pausedActivities++;
	}

	public boolean isApplicationInForeground() 
	{
		// Every resume is later matched by a pause, so resumes exceed pauses only while some
		// activity sits between the two; for example, 3 resumes and 2 pauses means foreground.
		return resumedActivities > pausedActivities;
	}
}
