/*
 * Base for the app's screens that wires in crash reporting, in-app purchase of ad removal,
 * interstitial ads and local reminder alarms, plus share, contact and rate helpers. onCreate
 * builds the BillingProcessor that onActivityResult, purchaseRemoveAds and onDestroy rely on. A
 * purchase of the configured product sets the remove-ads flag in DataManager, then calls the
 * purchaseSucceeded hook that subclasses override. Subclasses call initializeAds first, then
 * showInterstitialAds with a listener that runs when the ad closes, or at once if no ad is shown.
 * Resume and pause are forwarded to ChallengeApplication for its foreground count.
 */
package com.mimelio.day.challenges.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mimelio.day.challenges.ChallengeApplication;
import com.mimelio.day.challenges.common.AdCompleteListener;
import com.mimelio.day.challenges.common.DataManager;
import com.mimelio.day.challenges.diamondpushup.R;
import com.mimelio.day.challenges.localnotification.AlarmNotificationPusher;
import com.mimelio.day.challenges.localnotification.AlarmNotificationReceiver;

import io.fabric.sdk.android.Fabric;

public class BaseActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler 
{
	private BillingProcessor mBillingProcessor = null;
	
	protected InterstitialAd mInterstitialAd = null;
	/**
	 * Held until a shown ad closes; onAdClosed calls it and then clears it.
	 */
	protected AdCompleteListener mAdCompletedListner = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		
		// Created on every onCreate; onActivityResult and purchaseRemoveAds assume it already
		// exists, and onDestroy releases it.
		mBillingProcessor = new BillingProcessor(this, getString(R.string.license_key), this);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
		((ChallengeApplication) getApplication()).onActivityResumed(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
		((ChallengeApplication) getApplication()).onActivityPaused(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing library gets the first chance at results from its purchase flow; only
		// results it does not claim go to the default handling.
		if (!mBillingProcessor.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}
    @Override
	public void onDestroy() {
		if (mBillingProcessor != null)
			mBillingProcessor.release();
	    super.onDestroy();
	}

	@Override
	public void onBillingError(int errorCode, Throwable error) 
	{
	}
	@Override
	public void onBillingInitialized() 
	{
	}
	@Override
	public void onProductPurchased(String productId, TransactionDetails details) 
	{
		// compareTo returning 0 means the id equals the configured ad-removal product; any other
		// product id is ignored here.
		if (productId.compareTo(getString(R.string.iap_identifier)) == 0)
		{
			// Stored before the hook runs, so isRemoveAds is already true inside purchaseSucceeded
			// and later ad calls skip showing.
			DataManager.getInstance().setRemoveAds(true);
			
			Toast.makeText(this, getString(R.string.purchase_succeeded), Toast.LENGTH_LONG).show();
			purchaseSucceeded();
		}
	}
	@Override
	public void onPurchaseHistoryRestored() 
	{
	}

	public void purchaseSucceeded()
	{
		
	}

	protected void initializeAds()
	{
		// Does nothing when ads were bought away or the ad object already exists, so repeated
		// calls create and load only one interstitial.
		if (!DataManager.getInstance().isRemoveAds())
		{
			if (mInterstitialAd == null)
			{
				mInterstitialAd = new InterstitialAd(this);
				mInterstitialAd.setAdUnitId(getString(R.string.admob_unit_id));
				mInterstitialAd.setAdListener(new AdListener() {
				    @Override
				    public void onAdClosed() {
				        // A fresh ad is loaded right after close, so the next showInterstitialAds
				        // can find one ready.
				        requestNewInterstitial();
						if (mAdCompletedListner != null) {
							mAdCompletedListner.onAdCompleted();
							mAdCompletedListner = null;
						}
				    }

					@Override
					public void onAdFailedToLoad(int errorCode) {
						// Retries the load immediately after any failure.
						requestNewInterstitial();
					}
				});
				requestNewInterstitial();
			}
		}
	}

	public void showInterstitialAds(final AdCompleteListener listner) 
	{
		// Stored before any branch so that onAdClosed can reach the listener when an ad is
		// actually shown.
		mAdCompletedListner = listner;

		if (DataManager.getInstance().isRemoveAds() || mInterstitialAd == null) {
			if (mAdCompletedListner != null)
				mAdCompletedListner.onAdCompleted();
		}
		else if(!DataManager.getInstance().isRemoveAds() && mInterstitialAd != null )
		{
			// If no ad has finished loading yet, the caller continues at once instead of waiting
			// for it.
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			else {
				if (mAdCompletedListner != null)
					mAdCompletedListner.onAdCompleted();
			}
		}
	}

	protected void requestNewInterstitial() 
	{
		// No-op until initializeAds has created the ad object, which it never does once ads are
		// removed.
		if (mInterstitialAd != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}
	}
	
	public void cancelLocalNotification()
	{
		  Intent intent = new Intent(getBaseContext(), AlarmNotificationReceiver.class); 
		  intent.setAction(AlarmNotificationPusher.PushAction); 
		  // Builds a PendingIntent for the receiver with AlarmNotificationPusher.PushAction and
		  // request code 101; AlarmManager.cancel removes any alarm whose PendingIntent matches
		  // it.
		  PendingIntent sender = PendingIntent.getBroadcast(getBaseContext(), 101, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		  
		  AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		  am.cancel(sender);
	}
	
	public void createLocalNotification() {
		
		// Clears first, so the old schedule is dropped whether or not the reminder is still
		// enabled.
		cancelLocalNotification();
		
		if (DataManager.getInstance().isEnabledReminder() == true)
		{
			int repeatCount = 1;
			
			String message = getString(R.string.reminder_message);
	        int hour = DataManager.getInstance().reminderHour();
	        int minute = DataManager.getInstance().reminderMinute();
	        
	        // Schedules the reminder at the stored hour and minute; the remaining arguments are
	        // passed through as given.
	        AlarmNotificationPusher.SetupNotificationMessage(getBaseContext(), message, 
	        		repeatCount,
	        		hour,
	        		minute,
	        		0,
	        		1,
	        		101);
		}
	}
	
	public void inviteFriends()
	{ 
        String invite_message = getString(R.string.invite_message);
        invite_message += "\n";
        // The share text is built as the message, a newline, the store listing for this package
        // name, a newline, then the hashtag.
        invite_message += "https://play.google.com/store/apps/details?id=" + getPackageName();
        
        String invite_hashtag = getString(R.string.invite_hashtag);
        
        invite_message += "\n";
        invite_message += invite_hashtag;
        
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, invite_message);
        sendIntent.setType("text/plain");
        // The chooser lets the user pick any app that accepts plain text.
        startActivity(Intent.createChooser(sendIntent, getString(R.string.choose_client)));
	}
	
	public void contactUs()
	{
        Intent mailIntent = new Intent(Intent.ACTION_SEND); 
        
        mailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        mailIntent.setType("text/html");

        // EXTRA_EMAIL expects an array of addresses; here it holds the single configured contact
        // address.
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.contact_email) });
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_subject));
        
        startActivity(Intent.createChooser(mailIntent, getString(R.string.choose_email_client)));
	}
	
	public void rateApp()
	{
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			// market: links need a store app to handle them; when none exists, a toast is shown
			// instead of letting the exception escape.
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getString(R.string.unable_to_find_app), Toast.LENGTH_LONG).show(); 
		}
	}
	
	public void purchaseRemoveAds()
	{
        // Checks for the billing service first, so a purchase is started only on devices that
        // support in-app billing.
        if(!BillingProcessor.isIabServiceAvailable(this)) {
            Toast.makeText(this, getString(R.string.does_not_support_google_market), Toast.LENGTH_LONG).show();
        } else {
			mBillingProcessor.purchase(this, getString(R.string.iap_identifier));
		}
	}
}
