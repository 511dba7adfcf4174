/*
 * Checks that one broadcast to AlarmReceiver posts the reminder notification and schedules the
 * next alarm for the same receiver a day later, so the daily chain keeps going.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lovetextslite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import tools.AlarmReceiver;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest
{
	@Test
	public void postsReminderAndSetsNextAlarmADayLater()
	{
		Application app = RuntimeEnvironment.getApplication();
		// Taken before onReceive so the final check can bound the trigger time: it must lie
		// between this moment plus a day and the end of the test plus a day.
		long before = System.currentTimeMillis();
		new AlarmReceiver().onReceive(app, new Intent());

		// The notification is looked up by the id 123456 it must be posted under; its title, text
		// and small icon come from the app's resources.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123456);
		assertEquals(app.getString(R.string.NotificationLaunchMssg), n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(app.getString(R.string.NotificationBody), n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.icon_notif, n.getSmallIcon().getResId());
		// The notification's content intent must open Splash when tapped.
		assertEquals(Splash.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The next alarm must fire a broadcast rather than start an activity, so AlarmReceiver
		// itself runs again and posts the next day's reminder.
		assertTrue(shadowOf(next.operation).isBroadcastIntent());
		assertEquals(AlarmReceiver.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(next.triggerAtTime >= before + AlarmManager.INTERVAL_DAY && next.triggerAtTime <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
	}
}
