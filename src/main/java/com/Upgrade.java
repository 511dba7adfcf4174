/*
 * Unlocks the pro version in two ways: a Play in-app purchase of the SKU read from resources, or
 * watching a set number of rewarded video ads. onCreate reads preferences, starts billing setup
 * (which then queries the inventory) and starts loading the first rewarded ad. Tapping the unlock
 * text opens the buy-or-watch dialog only when a network is active. Both paths end in
 * purchaseSuccesful, which stores "isp" in shared preferences and leads back to Splash; the video
 * path also sets "tmpisp" and starts a TimerSession. The "points" preference counts rewarded
 * videos across visits to this screen.
 */
package com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.lovetextslite.R;

import tools.Analytics;
import tools.Screen;
import tools.TimerSession;

public class Upgrade extends Activity {

	static final int RC_REQUEST = 101;
	/**
	 * Static, so the value is shared by every instance; it is set in onCreate before setUpIAP,
	 * because both billing listeners compare purchases against it.
	 */
	static String SKU;
	SharedPreferences sPrefs;
	/**
	 * One editor is shared by all writes, and each write is followed by commit, which saves
	 * synchronously.
	 */
	SharedPreferences.Editor editor;
	IabHelper mHelper;

	Analytics analytics;

	// reward ads
	private RewardedVideoAd mAd;
	/**
	 * The buy-or-watch dialog most recently built; popBuyOrWatch replaces it on each call, and the
	 * ad callbacks touch it only while it is showing.
	 */
	Dialog dRate;

	// IAB
	static final String TAG = "iap";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade);

		
		
		sPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = sPrefs.edit();
		// Must run before setUpIAP, since the inventory callback reads SKU.
		SKU = this.getResources().getString(R.string.skuiap);

		setUpIAP();


		TextView bbuy_unlock_upgrade = (TextView) findViewById(R.id.bbuy_unlock_upgrade);
		bbuy_unlock_upgrade.setTextSize(getPopupTitles(Screen.getDensity(this)));
		bbuy_unlock_upgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check connexion
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
				// A null active network means no connection, so a dismissible dialog explains that
				// one is needed instead of opening the purchase choices.
				if (activeNetworkInfo != null) {
					popBuyOrWatch();
				} else {
					final Dialog dialog = new Dialog(Upgrade.this, R.style.BasicDialog);
					dialog.setContentView(R.layout.dialog_basic);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true);

					TextView tvTitle = (TextView) dialog.findViewById(R.id.tvtitle);
					tvTitle.setText(getResources().getString(R.string.needconnexiontitle));

					TextView tvSubTitle = (TextView) dialog.findViewById(R.id.tvsubtitle);
					tvSubTitle.setText(getResources().getString(R.string.needconnexionbody));

					Button ok = (Button) dialog.findViewById(R.id.bdialog_ok);
					ok.setText(getResources().getString(R.string.basicdialog_ok));
					ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					Button close = (Button) dialog.findViewById(R.id.bDialogClose);
					close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}

			}
		});

		// Loading starts here so an ad may be ready by the time the user opens the dialog;
		// popBuyOrWatch calls mAd.isLoaded, and click handlers only run after onCreate has set
		// mAd.
		setUpRewardedVideo();

	}

	private void popBuyOrWatch() {
		dRate = new Dialog(Upgrade.this, R.style.RatingDialog);
		dRate.setContentView(R.layout.dialog_buyorwatch);
		dRate.setCancelable(true);
		dRate.setCanceledOnTouchOutside(true);

		String density = Screen.getDensity(Upgrade.this);

		TextView tvtitle1 = (TextView) dRate.findViewById(R.id.tvtitle1);
		tvtitle1.setTextSize(getPopupTitles(density));

		TextView tvbutton1 = (TextView) dRate.findViewById(R.id.tvbutton1);
		tvbutton1.setTextSize(getPopupTitles(density));

		TextView tvtitle2 = (TextView) dRate.findViewById(R.id.tvtitle2);
		tvtitle2.setTextSize(getPopupTitles(density));
		tvtitle2.setText(getString(R.string.dialogbuytitle21) + " " + String.valueOf(_Check.NUMBEROFDAYSOFPROVERSION)
				+ " " + getString(R.string.dialogbuytitle22));

		TextView tvbutton2 = (TextView) dRate.findViewById(R.id.tvbutton2);
		tvbutton2.setTextSize(getPopupTitles(density));

		TextView tvsubtitle22 = (TextView) dRate.findViewById(R.id.tvsubtitle22);

		// Remaining videos are the required count minus stored points, clamped at zero: with 3
		// required, 1 point shows 2, and 5 points shows 0 rather than -2.
		int remainingnimberofvideostowatch = _Check.NUMBEROFVIDEOSTOWATCH - sPrefs.getInt("points", 0);
		if (remainingnimberofvideostowatch < 0) {
			remainingnimberofvideostowatch = 0;
		}
		tvsubtitle22.setText(String.valueOf(remainingnimberofvideostowatch));

		LinearLayout lldialograte = (LinearLayout) dRate.findViewById(R.id.llwrapper);

		// Width is a fraction of the screen width; for example, a 1080 px screen with a "large"
		// density string gives 1080 * 0.68 = 734 after truncation.
		int popupwidth = (int) (Screen.getScreenWidth() * getPopupWidthRatio(density));

		ViewGroup.LayoutParams Params = lldialograte.getLayoutParams();
		Params.width = popupwidth;
		lldialograte.setLayoutParams(Params);

		LinearLayout lldialograte1 = (LinearLayout) dRate.findViewById(R.id.ll1);
		lldialograte1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buyItem(SKU);
			}
		});

		LinearLayout lldialograte2 = (LinearLayout) dRate.findViewById(R.id.ll2);
		lldialograte2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRewardedVideoAd();
			}
		});

		// With no ad ready, the watch option is shown inactive and unclickable;
		// onRewardedVideoAdLoaded switches it to active later if this dialog is still showing.
		if (!mAd.isLoaded()) {
			tvbutton2.setText(getString(R.string.splash_subtitle));
			lldialograte2.setClickable(false);
			lldialograte2.setBackgroundResource(R.drawable.shape_blue_button_inactive);

		} else {
			tvbutton2.setText(getString(R.string.dialogbuybutton2));
			lldialograte2.setClickable(true);
			lldialograte2.setBackgroundResource(R.drawable.shape_blue_button);

		}

		dRate.show();
	}

	private void setUpRewardedVideo() {

		// Use an activity context to get the rewarded video instance.
		mAd = MobileAds.getRewardedVideoAdInstance(Upgrade.this);
		mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoAdLoaded() {
				// Updates only a visible dialog; otherwise the next popBuyOrWatch call reads the
				// loaded state itself.
				if (dRate != null && dRate.isShowing()) {
					TextView tvbutton2 = (TextView) dRate.findViewById(R.id.tvbutton2);
					tvbutton2.setText(getString(R.string.dialogbuybutton2));
					LinearLayout lldialograte2 = (LinearLayout) dRate.findViewById(R.id.ll2);
					lldialograte2.setClickable(true);
					lldialograte2.setBackgroundResource(R.drawable.shape_blue_button);
				}
			}

			@Override
			public void onRewardedVideoAdOpened() {
			}

			@Override
			public void onRewardedVideoStarted() {
			}

			@Override
			public void onRewardedVideoAdClosed() {
				// A shown ad cannot be shown again, so closing requests a fresh one for the next
				// watch.
				loadRewardedVideoAd();
			}

			@Override
			public void onRewarded(RewardItem reward) {

				int awardedPoints = 1;

				// Each reward adds one point and is committed at once, so progress survives
				// leaving the screen.
				int currentpoints = sPrefs.getInt("points", 0) + awardedPoints;
				editor.putInt("points", currentpoints);
				editor.commit();

				if (dRate != null && dRate.isShowing()) {
					dRate.dismiss();
				}

				// With 3 required, the third reward makes points 3, which grants pro and starts
				// the timer; after the first or second reward, the dialog reopens with the new
				// remaining count.
				if (currentpoints >= _Check.NUMBEROFVIDEOSTOWATCH) {
					purchaseSuccesful();
					startLimitedProVersion();
				} else {
					popBuyOrWatch();
				}
			}

			@Override
			public void onRewardedVideoAdLeftApplication() {
			}

			@Override
			public void onRewardedVideoAdFailedToLoad(int errorCode) {
			}
		});
		loadRewardedVideoAd();
	}

	private void loadRewardedVideoAd() {
		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		builder.addTestDevice("734A0FED4A063A15A72EE040B781E42F");
		builder.addTestDevice("AF49CE31B648AD061FF68B474A435A57");
		AdRequest adRequest = builder.build();

		// The test flag selects a fixed ad unit string instead of the one stored in resources.
		if (_Check.testRewardedVideo) {
			mAd.loadAd("ca-app-pub-3940256099942544/5224354917", adRequest);
		} else {
			mAd.loadAd(getString(R.string.rewardedvideo), adRequest);
		}
	}

	private void showRewardedVideoAd() {
		// Does nothing when no ad is ready; the watch option is unclickable in that state anyway.
		if (mAd != null && mAd.isLoaded()) {
			mAd.show();
		}
	}

	/**
	 * Sets a temporary pro flag and records a start in TimerSession, which works on the same
	 * preferences; how the limited period is measured is left to TimerSession.
	 */
	private void startLimitedProVersion() {
		editor.putBoolean("tmpisp", true);
		editor.commit();
		TimerSession timer = new TimerSession(sPrefs);
		timer.setStart();
	}

	/**
	 * The checks run in order and later matches override earlier ones, so "xlarge", which also
	 * contains "large", yields 0.60; "large" yields 0.68, and any other string yields 0.80.
	 */
	public static float getPopupWidthRatio(String density) {
		float ratio = 0.80f;
		if (density.contains("normal")) {
			ratio = 0.80f;
		}
		if (density.contains("large")) {
			ratio = 0.68f;
		}
		if (density.contains("xlarge")) {
			ratio = 0.60f;
		}
		return ratio;
	}

	/**
	 * Same cascade as getPopupWidthRatio: "xlarge" gives 30, "large" gives 24, and anything else
	 * gives 18.
	 */
	public static int getPopupTitles(String density) {
		int textsize = 18;
		if (density.contains("normal")) {
			textsize = 18;
		}
		if (density.contains("large")) {
			textsize = 24;
		}
		if (density.contains("xlarge")) {
			textsize = 30;
		}
		return textsize;
	}

	public void buyItem(String sku) {
		// Nothing happens if billing was disposed; if the helper throws IllegalStateException, the
		// user is asked to retry.
		if (mHelper != null) {
			try {
				// The result comes back through onActivityResult, where mHelper matches RC_REQUEST
				// and then calls mPurchaseFinishedListener.
				mHelper.launchPurchaseFlow(Upgrade.this, sku, RC_REQUEST, mPurchaseFinishedListener, "");
			} catch (IllegalStateException e) {
				Toast.makeText(this, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void setUpIAP() {
		String base64EncodedPublicKey = this.getResources().getString(R.string.iapkey);

		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(_Check.iapdebuglog);
		// The inventory is queried once setup completes, so an earlier purchase of SKU restores
		// the pro flag on every visit.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				try {
					mHelper.queryInventoryAsync(mGotInventoryListener);
				} catch (IllegalStateException e) {
					new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Helper is not setup.");
				}
			}

		});

	}

	public static final int BILLING_RESPONSE_RESULT_ERROR = 999;

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// Only a successful query that contains a purchase of SKU grants pro; flagEndAsync
			// marks the helper's async operation as finished so that a purchase flow can be
			// launched.
			if (!result.isFailure()) {
				Purchase ProVersion = inventory.getPurchase(SKU);
				if (ProVersion != null) {
					purchaseSuccesful();
				}
				mHelper.flagEndAsync();
			}
		}
	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			if (!result.isFailure()) {
				// A successful purchase of any other SKU is ignored.
				if (purchase.getSku().equals(SKU)) {
					purchaseSuccesful();
				}
				mHelper.flagEndAsync();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The helper handles results carrying its own request code.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Persists "isp" and shows a dialog that cannot be cancelled; the close button is removed, so
	 * OK is the only exit, and it starts Splash with CLEAR_TOP, which removes any activities above
	 * an existing Splash.
	 */
	private void purchaseSuccesful() {
		editor.putBoolean("isp", true);
		editor.commit();
		final Dialog dialog = new Dialog(Upgrade.this, R.style.BasicDialog);
		dialog.setContentView(R.layout.dialog_basic);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvtitle);
		tvTitle.setText(this.getResources().getString(R.string.youboughtprotitle));

		TextView tvSubTitle = (TextView) dialog.findViewById(R.id.tvsubtitle);
		tvSubTitle.setText(this.getResources().getString(R.string.youboughtprobody));

		Button ok = (Button) dialog.findViewById(R.id.bdialog_ok);
		ok.setText(this.getResources().getString(R.string.basicdialog_ok));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(Upgrade.this, Splash.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

				dialog.dismiss();
			}
		});

		Button close = (Button) dialog.findViewById(R.id.bDialogClose);
		ViewGroup vg = (ViewGroup) close.getParent();
		vg.removeView(close);

		dialog.show();

	}

	@Override
	public void onResume() {

		// The rewarded ad instance is given the activity's resume, pause and destroy events, as
		// the ads library requires.
		if (mAd != null) {
			mAd.resume(this);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (mAd != null) {
			mAd.pause(this);
		}
		super.onPause();
	}

	@Override
	public void onStart() {
		// Reports screen start and stop so Google Analytics can track time on this activity.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if (mAd != null) {
			mAd.destroy(this);
		}
		// Errors from dispose are ignored; setting mHelper to null makes buyItem do nothing
		// afterwards.
		if (mHelper != null)
			try {
				mHelper.dispose();
			} catch (Exception e) {
			}
		mHelper = null;

		super.onDestroy();
	}

}
