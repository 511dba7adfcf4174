/*
 * Runs Splash with the main looper advanced by hand. Home must open with CLEAR_TOP after
 * _Check.SPLASHDELAY whether or not the interstitial loaded, and back is ignored while waiting. A
 * pro user gets no ad object, and temporary pro must expire after _Check.NUMBEROFDAYSOFPROVERSION
 * days. The analytics tracker must be set up, with the activity's start and stop reported.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.lovetextslite.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tools.Analytics;

@RunWith(RobolectricTestRunner.class)
public class SplashTest
{
	SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	static void waitDelay()
	{
		// Moves the main looper's clock forward by the splash delay and runs whatever fell due, so
		// the delayed switch to Home happens at a known point.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(_Check.SPLASHDELAY));
	}

	static void assertHomeOpened(Splash splash)
	{
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Home.class.getName(), next.getComponent().getClassName());
		// CLEAR_TOP must be among the flags; other flags may be set too.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withoutLoadedAdHomeOpensAfterDelayAndBackIsIgnored()
	{
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertEquals(splash.getString(R.string.splash_subtitle), ((TextView) splash.findViewById(R.id.tvsplashloading)).getText().toString());
		assertNotNull(splash.mInterstitialAd);
		// Back during the delay must neither start an activity nor finish Splash.
		splash.onBackPressed();
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
		waitDelay();
		assertHomeOpened(splash);
	}

	@Test
	public void loadedAdIsShownAndHomeOpensWhenItCloses()
	{
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// fill() marks the interstitial loaded, and its show() then closes it at once, so Home
		// opening after the delay passes through the ad's close.
		splash.mInterstitialAd.fill();
		waitDelay();
		assertHomeOpened(splash);
	}

	@Test
	public void proRequestsNoAd()
	{
		sPrefs.edit().putBoolean("isp", true).commit();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// A pro user gets no InterstitialAd at all, yet Home still opens after the same delay.
		assertNull(splash.mInterstitialAd);
		waitDelay();
		assertHomeOpened(splash);
	}

	@Test
	public void temporaryProRunsOutOnItsLastDay()
	{
		long day = 86400000L;
		// The start is N - 1.5 days ago. If N were 3, that is 2.5 days, inside the last day, so
		// isp, tmpisp and the 3 points must all stay.
		sPrefs.edit().putBoolean("isp", true).putBoolean("tmpisp", true).putInt("points", 3)
				.putLong("timersessionstart", System.currentTimeMillis() - (_Check.NUMBEROFDAYSOFPROVERSION - 1) * day - day / 2).commit();
		Robolectric.buildActivity(Splash.class).setup();
		assertTrue(sPrefs.getBoolean("isp", false));
		assertTrue(sPrefs.getBoolean("tmpisp", false));
		assertEquals(3, sPrefs.getInt("points", 0));

		// Exactly N days ago ends temporary pro. isp and tmpisp must turn false and points 0, and
		// the now free user gets an interstitial again.
		sPrefs.edit().putLong("timersessionstart", System.currentTimeMillis() - _Check.NUMBEROFDAYSOFPROVERSION * day).commit();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertFalse(sPrefs.getBoolean("isp", true));
		assertFalse(sPrefs.getBoolean("tmpisp", true));
		assertEquals(0, sPrefs.getInt("points", -1));
		assertNotNull(splash.mInterstitialAd);
	}

	@Test
	public void analyticsTrackerAndActivityReports()
	{
		ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
		Splash splash = controller.get();
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(splash);
		// Analytics.analytics() must hand back the same GoogleAnalytics instance, so the app's
		// helper and this test see one object.
		assertSame(analytics, Analytics.analytics());
		assertEquals(splash.getString(R.string.ga_api_key), Analytics.tracker().trackingId);
		assertEquals(_Check.testanalytics, analytics.dryRun);
		assertSame(splash, analytics.lastStarted);
		// Pausing then stopping drives onStop, which must report Splash as stopped.
		controller.pause().stop();
		assertSame(splash, analytics.lastStopped);
	}
}
