/* Stand-in for Google Mobile Ads: there is no ad server here, so no ad fills unless a test calls fill(). */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
