/*
 * Posts a reminder notification that opens the Splash activity when tapped, then sets a one-shot
 * alarm that delivers this same broadcast a day later. Each delivery re-arms the next, so the
 * chain continues only while every alarm fires and is not cancelled.
 */
package tools;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.Splash;
import com.lovetextslite.R;

public class AlarmReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		
		Intent notificationIntent = new Intent(context, Splash.class);
		// FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent before creating a new
		// one.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				123456, notificationIntent,
		        PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Resources res = context.getResources();
		Notification.Builder builder = new Notification.Builder(context);

		// setAutoCancel(true) removes the notification once it is tapped; the ticker and the title
		// use the same string.
		builder.setContentIntent(contentIntent)
		            .setSmallIcon(R.drawable.icon_notif)
		            .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.icon))
		            .setTicker(context.getString(R.string.NotificationLaunchMssg))
		            .setWhen(System.currentTimeMillis())
		            .setAutoCancel(true)
		            .setContentTitle(context.getString(R.string.NotificationLaunchMssg))
		            .setContentText(context.getString(R.string.NotificationBody));
		Notification n = builder.build();

		// Using the fixed id 123456 makes a reminder that is still showing get replaced, not
		// stacked.
		nm.notify(123456, n);

		// broadcast to this receiver again in 24 hours, with the request code and flag that
		// Settings uses, so turning notifications off still cancels it
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent nextAlarm = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);
		// RTC_WAKEUP wakes the device at a wall-clock time, so a delivery at 9:00 asks for about
		// 9:00 the next day; on newer platforms set() may deliver late.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, nextAlarm);
	}

}
