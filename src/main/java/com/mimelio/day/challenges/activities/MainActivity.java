/*
 * Main screen: the calendar, history and about tabs in a ViewPager fed by MainPagerAdapter, with
 * the pager's tab strip showing their titles. It loads the interstitial that the tabs show before
 * a day opens, schedules the daily reminder, and opens SettingFragment over the tabs from the
 * action bar; Back returns to the tabs.
 */
package com.mimelio.day.challenges.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.mimelio.day.challenges.adapters.MainPagerAdapter;
import com.mimelio.day.challenges.diamondpushup.R;
import com.mimelio.day.challenges.fragments.SettingFragment;

public class MainActivity extends BaseActivity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
		initializeAds();
		createLocalNotification();
		
		ViewPager pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if (item.getItemId() == R.id.item_settings) {
			getSupportFragmentManager().beginTransaction()
			.add(R.id.container, new SettingFragment())
			.addToBackStack(null)
			.commit();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
