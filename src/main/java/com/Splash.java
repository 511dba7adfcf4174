/*
 * Shows a splash screen, drops an expired temporary pro status, then either shows an interstitial
 * ad or moves on to Home. waitForAction polls after each _Check.SPLASHDELAY. Without "isp", it
 * shows the interstitial once loaded, polls again while it is still loading, and otherwise moves
 * on. With "isp", it goes straight on. After an ad is shown, the listener's onAdClosed leads to
 * Home. goToNextAct finishes this activity, so Back from Home does not return here.
 */
package com;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.lovetextslite.R;

import tools.Analytics;
import tools.TimerSession;

public class Splash extends Activity
{
	SharedPreferences.Editor editor; 
	SharedPreferences sPrefs;
	InterstitialAd mInterstitialAd;
	/**
	 * Counts the extra polls already scheduled; waitForAction allows at most 4.
	 */
	int counter = 0;
	Analytics analytics;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

	    sPrefs=PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
	    editor=sPrefs.edit();

		TextView tvsplashloading = (TextView) findViewById(R.id.tvsplashloading);
		tvsplashloading.setTextSize(17);
	
		analytics = new Analytics(this);
		analytics.init();
		
		// Runs before the "isp" check below, so a pro status that has just expired already leads
		// to the ad path.
		checkTmpProVersion();
		if (!sPrefs.getBoolean("isp", _Check.ispDefaultInter))
		{
			setInterstitial();
		}
		waitForAction();
	}

	private void checkTmpProVersion()
	{
		// Revoke the temporary pro version once its days have run out
		if (sPrefs.getBoolean("tmpisp", false))
		{
			TimerSession timer = new TimerSession(sPrefs);
			// Integer division by 86400, the seconds in a day, gives whole days: 172799 gives 1
			// and 259200 gives 3.
			long numberOfDaysElapsed = timer.getTimeElapsed() / 86400L;
			if (numberOfDaysElapsed >= _Check.NUMBEROFDAYSOFPROVERSION)
			{
				// The isp, tmpisp and points resets are written in one synchronous commit.
				editor.putBoolean("isp", false);
				editor.putBoolean("tmpisp", false);
				editor.putInt("points", 0);//reset points
				editor.commit();
			}
		}
	}

	private void waitForAction()
	{
		final Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (!sPrefs.getBoolean("isp", _Check.ispDefaultInter))
				{
					if (mInterstitialAd != null)
					{
						if (mInterstitialAd.isLoaded()) 
						{
							mInterstitialAd.show();
						}
						else if (mInterstitialAd.isLoading() && counter<4) 
						{
							//if ad still loading, call again this function after the delay
							waitForAction();
							// With the limit of 4, the ad gets at most five checks, so the wait
							// lasts at most five SPLASHDELAY periods before the fallback opens
							// Home.
							counter++;
						}
						else 
						{
							//if loading error, go to next act.
							goToNextAct();											
						}
					}
				}
				else
				{
					goToNextAct();
				}
			}
		}, _Check.SPLASHDELAY);
	}

	private void setInterstitial()
	{
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitialid));
		mInterstitialAd.setAdListener(new AdListener() 
		{
			@Override
			public void onAdLoaded() 
			{}
			@Override
			public void onAdClosed() 
			{
				// A fresh ad is requested after one closes, then the splash moves to Home and
				// finishes.
				requestNewInterstitial();
				goToNextAct();
			}
		});
		// Create ad request.
		if (!mInterstitialAd.isLoaded())
		{
			requestNewInterstitial();
		}
	}

	private void requestNewInterstitial()
	{
		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		builder.addTestDevice("734A0FED4A063A15A72EE040B781E42F");
		builder.addTestDevice("AF49CE31B648AD061FF68B474A435A57");
		AdRequest adRequest = builder.build();

		// Begin loading your interstitial.
		mInterstitialAd.loadAd(adRequest);
	}

	private void goToNextAct()
	{
		Intent intent = new Intent(this, Home.class);
		// CLEAR_TOP reuses a Home already in the task and clears the activities above it, rather
		// than stacking a second Home.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();//remove the splash from the back stack
	}
	
	@Override 
	public void onBackPressed()
	{
		// Back is ignored while the splash is shown.
	}
	
    @Override
	protected void onStart() 
	{
			
		super.onStart();
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}	
	
	@Override
	public void onStop() 
	{
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}	
}
