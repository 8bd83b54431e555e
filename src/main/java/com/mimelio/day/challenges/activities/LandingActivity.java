/*
 * Splash screen that cross-fades through five background images every two seconds until the user
 * presses start, then opens MainActivity and closes itself. A runnable on a main-looper Handler
 * advances mAnimationCounter, swaps the image and reposts itself; startButtonClicked and onDestroy
 * remove it.
 */
package com.mimelio.day.challenges.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.mimelio.day.challenges.diamondpushup.R;

public class LandingActivity extends BaseActivity {

	/**
	 * Index of the next image to show, always kept in the range 1 to 5.
	 */
	private int mAnimationCounter = 1;
	private ImageSwitcher mImageSwitcher;
	private Handler mImageSwitcherHandler;
	private Runnable mImageSwitcherRunnable;

	@Override
	protected void onCreate(Bundle savedInstance) 
	{
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_landing);

		initialize();
	}
	
	private void initialize()
	{
		Button button = (Button)findViewById(R.id.startButton);
		if (button != null)
		{
			button.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					startButtonClicked();
				}
			});
		}

		Animation in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		Animation out = AnimationUtils.loadAnimation(this, R.anim.fade_out);


		mImageSwitcher = (ImageSwitcher)findViewById(R.id.slide_trans_imageswitcher);
		// The factory must be set before any setImageResource call, because the switcher builds
		// its child views from it; each view starts out showing bg_5 and filling the frame.
		mImageSwitcher.setFactory(new ViewSwitcher.ViewFactory() 
		{
			@Override
			public View makeView() 
			{
				ImageView myView = new ImageView(getApplicationContext());
	            myView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
	            myView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	            myView.setImageResource(R.drawable.bg_5);
	            return myView;
			}
		});

		mImageSwitcher.setInAnimation(in);
		mImageSwitcher.setOutAnimation(out);
		
		initializeAnimation();
	}
	
	private void initializeAnimation() 
	{
		// Bound to the main looper, so the image swaps run on the UI thread.
		mImageSwitcherHandler = new Handler(Looper.getMainLooper());
		mImageSwitcherRunnable = new Runnable() 
		{
			@Override
			public void run() 
			{
				// The post-increment selects the current image and then advances the counter;
				// values 1 to 5 map to bg_5 down to bg_1.
				switch (mAnimationCounter++)
        		{
        		case 1:
        			mImageSwitcher.setImageResource(R.drawable.bg_5);
        			break;
        		case 2:
        			mImageSwitcher.setImageResource(R.drawable.bg_4);
        			break;
        		case 3:
        			mImageSwitcher.setImageResource(R.drawable.bg_3);
        			break;
        		case 4:
        			mImageSwitcher.setImageResource(R.drawable.bg_2);
        			break;
        		case 5:
        			mImageSwitcher.setImageResource(R.drawable.bg_1);
        			break;
        		default:
        			break;
        		}
        		// Wraps after the last image: counter 5 shows bg_1 and becomes 6, and 6 % 6 is 0,
        		// which resets it to 1.
        		mAnimationCounter = mAnimationCounter % 6;
        		if (mAnimationCounter == 0)
        		{
        			mAnimationCounter = 1;
        		}
        		
        		// Reposts itself every 2000 ms, so the cycle keeps running until the callback is
        		// removed.
        		mImageSwitcherHandler.postDelayed(this, 2000);
			}
		};
		
		mImageSwitcherHandler.post(mImageSwitcherRunnable);
	}

	private void startButtonClicked() 
	{
		if (mImageSwitcherHandler != null)
		{
			// Stops the self-reposting runnable; otherwise it would keep firing and keep a
			// reference to this activity after finish.
			mImageSwitcherHandler.removeCallbacks(mImageSwitcherRunnable);
		}
		
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		
		// Finishing removes the splash screen from the back stack, so Back from MainActivity does
		// not return here.
		finish();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mImageSwitcherHandler.removeCallbacks(mImageSwitcherRunnable);
	}
	
}
