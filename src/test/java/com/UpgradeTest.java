/*
 * Covers the Upgrade screen against billing and rewarded video. Without a network, buying shows a
 * connection dialog instead. The buy-or-watch dialog must show how many videos are left and let
 * the user watch only once a video has loaded. A paid SKU unlocks pro, and so do enough watched
 * videos, which give temporary pro. The popup size helpers must follow the screen size class.
 * IabHelper.paidSkus decides what counts as paid.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.vending.billing.IabHelper;
import com.google.android.gms.ads.MobileAds;
import com.lovetextslite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest
{
	SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@After
	public void unpaid()
	{
		// paidSkus is static and outlives each test; without clearing it, a SKU added in one test
		// would make later tests find pro already bought.
		IabHelper.paidSkus.clear();
	}

	static Upgrade open()
	{
		return Robolectric.buildActivity(Upgrade.class).setup().get();
	}

	static Dialog buyOrWatch(Upgrade upgrade)
	{
		upgrade.findViewById(R.id.bbuy_unlock_upgrade).performClick();
		// dRate holds the buy-or-watch dialog the activity last built; reading the field lets a
		// test tell a newly built dialog from the old one.
		return upgrade.dRate;
	}

	static String text(Dialog dialog, int id)
	{
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The "you bought pro" dialog is showing, and its OK restarts at Splash. */
	static void assertBoughtDialog(Upgrade upgrade)
	{
		Dialog bought = ShadowDialog.getLatestDialog();
		assertTrue(bought.isShowing());
		assertEquals(upgrade.getString(R.string.youboughtprotitle), text(bought, R.id.tvtitle));
		// The bought dialog must have no close button, so OK is the only way out, and it restarts
		// the app at Splash with CLEAR_TOP.
		assertNull(bought.findViewById(R.id.bDialogClose));
		bought.findViewById(R.id.bdialog_ok).performClick();
		Intent next = shadowOf(upgrade).getNextStartedActivity();
		assertEquals(Splash.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void withoutNetworkAsksForConnection()
	{
		// A null active network makes the device look offline; the buy tap must then show the
		// connection dialog and never build dRate.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Upgrade upgrade = open();
		upgrade.findViewById(R.id.bbuy_unlock_upgrade).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(upgrade.getString(R.string.needconnexiontitle), text(dialog, R.id.tvtitle));
		assertNull(upgrade.dRate);
	}

	@Test
	public void buyOrWatchShowsVideosLeftAndWaitsForAVideo()
	{
		Upgrade upgrade = open();
		Dialog dialog = buyOrWatch(upgrade);
		assertTrue(dialog.isShowing());
		// With no stored points, the count shown is the full NUMBEROFVIDEOSTOWATCH.
		assertEquals(String.valueOf(_Check.NUMBEROFVIDEOSTOWATCH), text(dialog, R.id.tvsubtitle22));
		// getTextSize is in pixels, so dividing by scaledDensity gives back sp; Robolectric's
		// default configuration is the normal size class.
		assertEquals(Upgrade.getPopupTitles("normal"), ((TextView) dialog.findViewById(R.id.tvtitle1)).getTextSize() / upgrade.getResources().getDisplayMetrics().scaledDensity, 0.01);
		// The width is cast to int after multiplying by the normal ratio of 0.80, so a 320 px
		// screen gives 256.
		assertEquals((int) (tools.Screen.getScreenWidth() * 0.80f), dialog.findViewById(R.id.llwrapper).getLayoutParams().width);
		assertFalse(dialog.findViewById(R.id.ll2).isClickable());
		assertEquals(upgrade.getString(R.string.splash_subtitle), text(dialog, R.id.tvbutton2));

		// MobileAds keys its instance by context, so this is the very ad the activity asked for;
		// filling it must make the watch row clickable and relabel it.
		MobileAds.getRewardedVideoAdInstance(upgrade).fill();
		assertTrue(dialog.findViewById(R.id.ll2).isClickable());
		assertEquals(upgrade.getString(R.string.dialogbuybutton2), text(dialog, R.id.tvbutton2));
	}

	@Test
	public void videosLeftNeverBelowZero()
	{
		sPrefs.edit().putInt("points", _Check.NUMBEROFVIDEOSTOWATCH + 2).commit();
		// Points two above the target would leave -2 videos; the count must be clamped and show 0.
		assertEquals("0", text(buyOrWatch(open()), R.id.tvsubtitle22));
	}

	@Test
	public void buyingProUnlocksItAndUnpaidChangesNothing()
	{
		Upgrade upgrade = open();
		Dialog dialog = buyOrWatch(upgrade);
		// No SKU is paid yet, so the purchase answers cancelled: isp must stay false and no new
		// dialog may replace this one.
		dialog.findViewById(R.id.ll1).performClick();
		assertFalse(sPrefs.getBoolean("isp", false));
		assertSame(dialog, ShadowDialog.getLatestDialog());

		IabHelper.paidSkus.add(upgrade.getString(R.string.skuiap));
		dialog.findViewById(R.id.ll1).performClick();
		assertTrue(sPrefs.getBoolean("isp", false));
		// A bought pro must set isp but not tmpisp.
		assertFalse(sPrefs.getBoolean("tmpisp", false));
		assertBoughtDialog(upgrade);
	}

	@Test
	public void alreadyOwnedProIsFoundAtSetup()
	{
		// The SKU is owned before the activity opens, so pro and the bought dialog must come from
		// setup alone, without any tap.
		IabHelper.paidSkus.add(RuntimeEnvironment.getApplication().getString(R.string.skuiap));
		Upgrade upgrade = open();
		assertTrue(sPrefs.getBoolean("isp", false));
		assertBoughtDialog(upgrade);
	}

	@Test
	public void watchingEnoughVideosGivesTemporaryPro()
	{
		// Starts two short of the target N. The first watched video gives N - 1, still short, so a
		// fresh dialog must show 1 left. The second reaches N and grants temporary pro.
		sPrefs.edit().putInt("points", _Check.NUMBEROFVIDEOSTOWATCH - 2).commit();
		Upgrade upgrade = open();
		Dialog first = buyOrWatch(upgrade);
		// Each watch needs a loaded video, hence fill() before each tap.
		MobileAds.getRewardedVideoAdInstance(upgrade).fill();
		first.findViewById(R.id.ll2).performClick();
		assertEquals(_Check.NUMBEROFVIDEOSTOWATCH - 1, sPrefs.getInt("points", 0));
		assertFalse(sPrefs.getBoolean("isp", false));
		Dialog again = upgrade.dRate;
		assertNotSame(first, again);
		assertTrue(again.isShowing());
		assertEquals("1", text(again, R.id.tvsubtitle22));

		MobileAds.getRewardedVideoAdInstance(upgrade).fill();
		again.findViewById(R.id.ll2).performClick();
		assertEquals(_Check.NUMBEROFVIDEOSTOWATCH, sPrefs.getInt("points", 0));
		assertTrue(sPrefs.getBoolean("isp", false));
		assertTrue(sPrefs.getBoolean("tmpisp", false));
		// The timer start must be stamped within the last minute; SplashTest shows pro lapsing
		// NUMBEROFDAYSOFPROVERSION days after this stamp.
		assertTrue(Math.abs(System.currentTimeMillis() - sPrefs.getLong("timersessionstart", 0)) < 60000);
		assertBoughtDialog(upgrade);
	}

	@Test
	public void popupRatioAndTitleSizeFollowScreenSize()
	{
		String[] sizes = {"small", "normal", "large", "xlarge"};
		float[] ratios = {0.80f, 0.80f, 0.68f, 0.60f};
		int[] titles = {18, 18, 24, 30};
		for (int i = 0; i < sizes.length; i++)
		{
			// The size class is the failure message, so a failing assert names the class it
			// checked.
			assertEquals(sizes[i], ratios[i], Upgrade.getPopupWidthRatio(sizes[i]), 0.001f);
			assertEquals(sizes[i], titles[i], Upgrade.getPopupTitles(sizes[i]));
		}
	}
}
