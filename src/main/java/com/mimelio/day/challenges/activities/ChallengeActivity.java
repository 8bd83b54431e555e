/*
 * Shows one day of the challenge. It reads the day number from the launching intent and titles the
 * action bar with that day's data from DataManager. It hosts a ChallengeFragment for that day,
 * refreshes the fragment's list on each resume, and hides its remove-ads button once ads are
 * purchased.
 */
package com.mimelio.day.challenges.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.mimelio.day.challenges.common.DataManager;
import com.mimelio.day.challenges.diamondpushup.R;
import com.mimelio.day.challenges.fragments.ChallengeFragment;

public class ChallengeActivity extends BaseActivity 
{
	ChallengeFragment mFragment = null;
	private int mDay = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_challenge);
		
		// Defaults to day 1 when the intent carries no "day" extra.
		mDay = getIntent().getIntExtra("day", 1);
		
		initializeAds();
		initActionBar();
		initFragment();
	}
	
	private void initActionBar()
	{
		ActionBar actionbar = getSupportActionBar();
		if (actionbar != null) 
		{
		    actionbar.setElevation(0);
		    
			// setting Up button
			actionbar.setDisplayHomeAsUpEnabled(true);
			
			// Set only when an action bar exists; the title comes from DataManager's entry for
			// mDay.
			setTitle(DataManager.getInstance().getChallengeData(mDay).mTitle);
		}
	}
	
	private void initFragment()
	{
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null)
        {
        	mFragment = new ChallengeFragment();
        	mFragment.setDay(mDay);
        	
        	fm.beginTransaction()
        	.replace(R.id.container, mFragment)
        	.commit();
        }
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // onCreate builds the fragment before the first onResume, so the list is reloaded each
	    // time the user returns to this screen.
	    if (mFragment != null) {
	    	mFragment.refreshListView();
	    }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_challenge, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.item_share:
			shareButtonClicked();
			break; 
		default:
			break;
		}
		
		// Returns true for every item, including ones not handled here.
		return true;
	}

	@Override
	public void purchaseSucceeded() {
		super.purchaseSucceeded();

		if (mFragment != null) {
			mFragment.hideRemoveAdsButton();
		}
	}
	
	protected void shareButtonClicked()
	{
		inviteFriends();
	}
}
