/* Stand-in for Google Mobile Ads: there is no ad server here, so no ad fills unless a test calls fill(). */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
	public static final int ERROR_CODE_NO_FILL = 3;

	RewardedVideoAdListener listener;
	boolean loaded;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	/** No ad server answers: the listener is told that nothing filled. */
	public void loadAd(String adUnitId, AdRequest request) {
		loaded = false;
		listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** For tests only: the ad server filled the request. */
	public void fill() {
		loaded = true;
		listener.onRewardedVideoAdLoaded();
	}

	/** Plays the video through at once and rewards one item. */
	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		listener.onRewardedVideoAdOpened();
		listener.onRewardedVideoStarted();
		listener.onRewarded(new RewardItem() {
		});
		listener.onRewardedVideoAdClosed();
	}

	public void resume(Context context) {
	}

	public void pause(Context context) {
	}

	public void destroy(Context context) {
	}
}
