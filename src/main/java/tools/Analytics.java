/*
 * Keeps one GoogleAnalytics instance and tracker in static fields, which init() fills and the
 * static accessors return; they return null until init() has run.
 */
package tools;

import android.content.Context;

import com._Check;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.lovetextslite.R;

public class Analytics {
	private static GoogleAnalytics analytics;
	private static Tracker tracker;
	
	static public GoogleAnalytics analytics() { return analytics; }
	static public Tracker tracker() { return tracker; }
	
	public Context context;
	
	public Analytics(Context context) { this.context = context; }
	  
	public void init(){                                     
        analytics = GoogleAnalytics.getInstance(context);
        tracker = analytics.newTracker(context.getString(R.string.ga_api_key));
        tracker.enableExceptionReporting(true);
        tracker.enableAutoActivityTracking(true);
        // In dry-run mode, hits are not sent to the servers.
        analytics.setDryRun(_Check.testanalytics);
    }
}
