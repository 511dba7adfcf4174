/* Stand-in for Google Analytics: keeps what it is given and sends nothing. */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps one shared instance that only records the dry-run flag and last started or stopped
 * activity, where Google Analytics would send reports.
 */
public class GoogleAnalytics {
	static GoogleAnalytics instance;

	public boolean dryRun;
	public Activity lastStarted;
	public Activity lastStopped;

	public static GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	public void reportActivityStart(Activity activity) {
		lastStarted = activity;
	}

	public void reportActivityStop(Activity activity) {
		lastStopped = activity;
	}
}
