/*
 * Offers rating, sharing, upgrade and daily-notification controls. The notification dialog reads
 * and writes the "notification", "notifhour" and "notifmin" preferences. Every switch or time
 * change goes through restartNotify or a matching cancel. Both build the same broadcast
 * PendingIntent for AlarmReceiver with request code 0, so one replaces or cancels the other.
 * TimePickHandler writes through the editor made in onCreate and updates the dialog's tvtime
 * label, so it relies on the dialog having been opened first.
 */
package com;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lovetextslite.R;

import java.util.Calendar;

import tools.AlarmReceiver;

public class Settings extends Activity
{
	SharedPreferences sPrefs;
	SharedPreferences.Editor editor;
	
	/**
	 * These views are set each time the notification dialog opens, so the time picker callback
	 * updates the label of the most recently opened dialog.
	 */
	private TextView tvtime = null;
	private TextView tvsettime;
	private TimePickerDialog timePickDialog = null;
	private Button changetime;
	
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
	    sPrefs=PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
	    editor=sPrefs.edit();

		TextView titleText = (TextView) findViewById(R.id.headerTitle);
		titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lilly.ttf"));
		titleText.setText(R.string.TitleMore);
		
		Button brating = (Button)findViewById(R.id.brating);
		brating.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getString(R.string.MarketUrlPlayStoreLite)));
				startActivity(i);
			}
		});	
		
		Button bshare = (Button)findViewById(R.id.bshare);
		bshare.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.SubjectShareViaEmail));
				intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.BodyShareViaEmail));
				startActivity(Intent.createChooser(intent, getString(R.string.sharewindowtitle)));
			}
		});
		
		Button bupgrade1 = (Button) findViewById(R.id.bupgrade1);
		// Here "isp" defaults to false; when it is set, the upgrade button is removed from the
		// layout.
		if (!sPrefs.getBoolean("isp", false))
		{
			bupgrade1.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					Intent i = new Intent(Settings.this, Upgrade.class);
					startActivity(i);
				}
			});
		}
		else
		{
			bupgrade1.setVisibility(View.GONE);
		}
		
		Button bnotification = (Button)findViewById(R.id.bnotification);
		bnotification.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
		        final Dialog dialog = new Dialog(Settings.this, R.style.BasicDialog);
		        dialog.setContentView(R.layout.dialog_notification);
		        dialog.setCancelable(true);
		        dialog.setCanceledOnTouchOutside(true);
		        
		        tvtime = (TextView) dialog.findViewById(R.id.tvtime);
				changetime = (Button) dialog.findViewById(R.id.bchangetime);
				tvsettime = (TextView) dialog.findViewById(R.id.tvsettime);
				
				final Button btogglenotif = (Button) dialog.findViewById(R.id.btogglenotif);
				// Notifications count as on when the preference was never written. When they are
				// off, the time label, change button and caption start hidden.
				if(sPrefs.getBoolean("notification", true))
				{
					btogglenotif.setBackgroundResource(R.drawable.on);
				}
				else
				{
					btogglenotif.setBackgroundResource(R.drawable.off);
					tvtime.setVisibility(View.INVISIBLE);
					changetime.setVisibility(View.INVISIBLE);
					tvsettime.setVisibility(View.INVISIBLE);
				}
				btogglenotif.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// The toggle flips the stored flag rather than reading the button image,
						// and commits synchronously before rescheduling or cancelling.
						final SharedPreferences.Editor editor = sPrefs.edit();
						if(sPrefs.getBoolean("notification", true))
						{
							editor.putBoolean("notification", false);
							editor.commit();							
							btogglenotif.setBackgroundResource(R.drawable.off);
							tvtime.setVisibility(View.INVISIBLE);
							changetime.setVisibility(View.INVISIBLE);
							tvsettime.setVisibility(View.INVISIBLE);

							// Cancel the scheduled notification alarm
							AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
							Intent intent = new Intent(Settings.this, AlarmReceiver.class);
							// Built the same way as in restartNotify (same receiver class, request
							// code 0 and flag), so this cancel removes the alarm set there.
							PendingIntent pendingIntent = PendingIntent.getBroadcast(Settings.this,0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
							am.cancel(pendingIntent);
							
							Toast.makeText(getApplicationContext(), getString(R.string.notifdisabled), Toast.LENGTH_SHORT).show();

						}
						else
						{
							editor.putBoolean("notification", true);
							editor.commit();
							btogglenotif.setBackgroundResource(R.drawable.on);
							tvtime.setVisibility(View.VISIBLE);
							changetime.setVisibility(View.VISIBLE);
							tvsettime.setVisibility(View.VISIBLE);
							
							//enable notification
							restartNotify();
							
							Toast.makeText(getApplicationContext(), getString(R.string.notifenabled), Toast.LENGTH_SHORT).show();

						}
					}
				});
		        
		        // Minutes 0 to 9 get a leading zero and the hour is not padded, so hour 9 and
		        // minute 5 show as 9:05, and the defaults show 9:15.
		        String mymin = String.valueOf(sPrefs.getInt("notifmin", 15));
				if(sPrefs.getInt("notifmin", 15) >= 0 && sPrefs.getInt("notifmin", 15) <= 9){mymin = "0" + String.valueOf(sPrefs.getInt("notifmin", 15));}
		        tvtime.setText(String.valueOf(sPrefs.getInt("notifhour", 9)) + ":" + mymin);
		        
		        changetime.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View view) 
					{
						// Opens the picker at the stored time in 24-hour mode. The chosen time
						// goes to TimePickHandler.
						timePickDialog = new TimePickerDialog(view.getContext(), new TimePickHandler(), sPrefs.getInt("notifhour", 9), sPrefs.getInt("notifmin", 15) ,true);
						
						timePickDialog.show();
					}
				});

		        Button bclose = (Button) dialog.findViewById(R.id.bclose);
		        bclose.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						dialog.dismiss();
					}
				});
		        
		        dialog.show();
			}
		});
	}
	
	/**
	 * Schedules a single alarm at the stored hour and minute: today if that moment is still ahead,
	 * otherwise tomorrow. For example, at 10:00 with 9:15 stored, 9:15 today has passed, so the
	 * alarm is set for 9:15 the next day.
	 */
	public void restartNotify()
	{
		sPrefs=PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

		Calendar cal1 = Calendar.getInstance();
		cal1.set(Calendar.HOUR_OF_DAY, sPrefs.getInt("notifhour", 9));
		cal1.set(Calendar.MINUTE, sPrefs.getInt("notifmin", 15));
		cal1.set(Calendar.SECOND, 0); 
		
		AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this,0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
		// The earlier alarm for the same intent is cancelled first, so only one stays pending.
		am.cancel(pendingIntent);
		
		if ( cal1.getTimeInMillis() < System.currentTimeMillis() )
			cal1.add(Calendar.DAY_OF_MONTH, 1);
		am.set( AlarmManager.RTC_WAKEUP, cal1.getTimeInMillis(),pendingIntent);
	}
	
	
	/**
	 * Stores the picked time, moves the alarm to it and updates the label with the same two-digit
	 * minute padding.
	 */
	private class TimePickHandler implements TimePickerDialog.OnTimeSetListener
	{
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute)
		{
			// Committed before restartNotify, which reads the hour and minute back from the
			// preferences.
			editor.putInt("notifhour", hourOfDay);
			editor.putInt("notifmin", minute);
			editor.commit();
			restartNotify();
			timePickDialog.hide();
			String mymin = String.valueOf(minute);
			if(minute >= 0 && minute <= 9){mymin = "0" + String.valueOf(minute);}
			tvtime.setText(String.valueOf(hourOfDay) + ":" + mymin);
			Toast.makeText(getApplicationContext(), getString(R.string.notifnewtimeset) + " " + String.valueOf(hourOfDay) + ":" + mymin, Toast.LENGTH_SHORT).show();
		}
	}
}
