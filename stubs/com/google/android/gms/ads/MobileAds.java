/* Stand-in for Google Mobile Ads: there is no ad server here, so no ad fills unless a test calls fill(). */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.WeakHashMap;

public class MobileAds {
	static final WeakHashMap<Context, RewardedVideoAd> instances = new WeakHashMap<Context, RewardedVideoAd>();

	/** One instance per context, so a test reaches the one that an activity got. */
	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		RewardedVideoAd ad = instances.get(context);
		if (ad == null) {
			ad = new RewardedVideoAd();
			instances.put(context, ad);
		}
		return ad;
	}
}
