/*
 * Checks the Settings screen. Its rate, share and upgrade buttons must start the expected intents,
 * and the upgrade button must hide for pro users. Its reminder dialog toggles the daily
 * notification and changes its time, which must update the preferences, the time label, a toast
 * and the scheduled AlarmReceiver alarm. Unless a test writes them first, the stored values are
 * absent and defaults show.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.lovetextslite.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tools.AlarmReceiver;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	/**
	 * The default preferences of the test application; the asserts below read the values Settings
	 * wrote here.
	 */
	SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	static Settings open()
	{
		return Robolectric.buildActivity(Settings.class).setup().get();
	}

	/**
	 * The reminder button shows a dialog, and ShadowDialog hands back the latest dialog shown.
	 */
	static Dialog openReminder(Settings settings)
	{
		settings.findViewById(R.id.bnotification).performClick();
		return ShadowDialog.getLatestDialog();
	}

	static String label(Dialog dialog)
	{
		return ((TextView) dialog.findViewById(R.id.tvtime)).getText().toString();
	}

	/** The reminder alarm is set for AlarmReceiver at hour:minute, at most a day ahead. */
	static void assertAlarmAt(Settings settings, int hour, int minute)
	{
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// Calendar.getInstance uses the default time zone, so hour and minute are read as local
		// time.
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(minute, at.get(Calendar.MINUTE));
		// The window runs from a second ago up to a day ahead. If the test runs at 10:00, an alarm
		// for 9:15 can only pass as tomorrow's 9:15.
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis() - 1000 && alarm.triggerAtTime <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
	}

	@Test
	public void rateShareAndUpgrade()
	{
		Settings settings = open();
		settings.findViewById(R.id.brating).performClick();
		Intent rate = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rate button must open the market URL with ACTION_VIEW.
		assertEquals(settings.getString(R.string.MarketUrlPlayStoreLite), rate.getDataString());

		settings.findViewById(R.id.bshare).performClick();
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(settings.getString(R.string.SubjectShareViaEmail), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(settings.getString(R.string.BodyShareViaEmail), share.getStringExtra(Intent.EXTRA_TEXT));

		settings.findViewById(R.id.bupgrade1).performClick();
		assertEquals(Upgrade.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		sPrefs.edit().putBoolean("isp", true).commit();
		// A fresh Settings opened after isp is stored must hide the upgrade button.
		assertEquals(View.GONE, open().findViewById(R.id.bupgrade1).getVisibility());
	}

	@Test
	public void reminderToggleAndNewTime()
	{
		Settings settings = open();
		Dialog dialog = openReminder(settings);
		// With no stored time, the label shows the default 9:15.
		assertEquals("9:15", label(dialog));

		dialog.findViewById(R.id.btogglenotif).performClick();
		// The default passed to getBoolean is the opposite of the expected value, so the assert
		// fails if the key was never written.
		assertFalse(sPrefs.getBoolean("notification", true));
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.bchangetime).getVisibility());
		// Once the reminder is off, no alarm may remain scheduled.
		assertNull(shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		assertEquals(settings.getString(R.string.notifdisabled), ShadowToast.getTextOfLatestToast());

		dialog.findViewById(R.id.btogglenotif).performClick();
		assertTrue(sPrefs.getBoolean("notification", false));
		assertEquals(settings.getString(R.string.notifenabled), ShadowToast.getTextOfLatestToast());
		// Switching it back on must schedule the alarm again at the stored 9:15.
		assertAlarmAt(settings, 9, 15);

		dialog.findViewById(R.id.bchangetime).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// updateTime sets the picker to 7:05 as a user would, and the positive button then
		// confirms the picked time to Settings.
		picker.updateTime(7, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(7, sPrefs.getInt("notifhour", 0));
		assertEquals(5, sPrefs.getInt("notifmin", 0));
		// The minute is padded to two digits (5 shows as 05), but the hour is not (7, not 07).
		assertEquals("7:05", label(dialog));
		// The toast is the string resource, a space, then the new time.
		assertEquals(settings.getString(R.string.notifnewtimeset) + " 7:05", ShadowToast.getTextOfLatestToast());
		assertAlarmAt(settings, 7, 5);
	}

	@Test
	public void storedMinuteBelowTenIsPaddedAndOffHidesTime()
	{
		// Minute 0 must show as 00 after a two-digit hour. With the reminder off, the label is
		// INVISIBLE, which keeps its space in the layout.
		sPrefs.edit().putInt("notifhour", 21).putInt("notifmin", 0).putBoolean("notification", false).commit();
		Dialog dialog = openReminder(open());
		assertEquals("21:00", label(dialog));
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.tvtime).getVisibility());
	}
}
