package tools;

import android.content.SharedPreferences;

/**
 * Measures the time since the temporary pro version started, kept in the app's preferences.
 */
public class TimerSession {

	static final String START = "timersessionstart";

	SharedPreferences sPrefs;

	public TimerSession(SharedPreferences sPrefs) { this.sPrefs = sPrefs; }

	public void setStart() {
		sPrefs.edit().putLong(START, System.currentTimeMillis()).commit();
	}

	/** Seconds since setStart(). */
	public long getTimeElapsed() {
		return (System.currentTimeMillis() - sPrefs.getLong(START, 0L)) / 1000L;
	}
}
