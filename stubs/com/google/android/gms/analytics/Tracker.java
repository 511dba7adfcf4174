/* Stand-in for Google Analytics: keeps what it is given and sends nothing. */
package com.google.android.gms.analytics;

public class Tracker {
	public final String trackingId;
	public boolean exceptionReporting;
	public boolean autoActivityTracking;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void enableExceptionReporting(boolean enable) {
		exceptionReporting = enable;
	}

	public void enableAutoActivityTracking(boolean enable) {
		autoActivityTracking = enable;
	}
}
