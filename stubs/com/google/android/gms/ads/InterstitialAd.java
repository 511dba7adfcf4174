/* Stand-in for Google Mobile Ads: there is no ad server here, so no ad fills unless a test calls fill(). */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	String adUnitId;
	AdListener listener;
	boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** No ad server answers: the ad is neither loaded nor loading afterwards. */
	public void loadAd(AdRequest request) {
		loaded = false;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isLoading() {
		return false;
	}

	/** For tests only: the ad server filled the request. */
	public void fill() {
		loaded = true;
		listener.onAdLoaded();
	}

	/** The shown ad is closed at once. */
	public void show() {
		if (loaded) {
			loaded = false;
			listener.onAdClosed();
		}
	}
}
