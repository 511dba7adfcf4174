/*
 * Holds app-wide static settings: how many videos unlock pro, how many days the limited pro lasts,
 * and flags for test ads, analytics and billing debug logging.
 */
package com;

public class _Check {

	public static String TAG = "lovetexts";
	
	public static int SPLASHDELAY = 3000;

	public static int NUMBEROFVIDEOSTOWATCH = 3;

	public static int NUMBEROFDAYSOFPROVERSION = 3;
	
	public static Boolean ispDefaultInter = false;
	public static Boolean messagesdefaultisp = false;
	
	public static Boolean testRewardedVideo = false;
	public static Boolean testanalytics = false;
	public static Boolean iapdebuglog = false;
	
}
