/*
 * Gives the screen's size class from the configuration and the display's width in pixels, as
 * static helpers that keep no state.
 */
package tools;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class Screen {

	/** The screen's size class: "small", "normal", "large", "xlarge" or "undefined". */
	public static String getDensity(Context context) {
		// The mask keeps only the size bits of screenLayout, so other layout flags packed into it
		// cannot change the match.
		switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			return "small";
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			return "normal";
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			return "large";
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			return "xlarge";
		default:
			return "undefined";
		}
	}

	/** The screen's width in pixels. */
	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
