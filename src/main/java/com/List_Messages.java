/*
 * Shows the messages of one category, picked by the "category" int extra, in a list, and shares a
 * tapped message through a chooser of text/plain targets. onCreate reads the "isp" preference
 * twice. The first read shows or hides the banner. The second picks the mssg_source or
 * mssg_sourcep asset, which fromJsonFileToString reads whole and Gson parses into messagesArray,
 * the list MessagesAdapter renders. onResume and onPause touch the banner only in the non-isp
 * case, where onCreate loaded it. onStart and onStop report the activity to Google Analytics.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lovetextslite.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class List_Messages extends Activity implements View.OnClickListener
{
	SharedPreferences.Editor editor; 
	SharedPreferences sPrefs;
	
	private AdView mAdView;
	JSONArray myJsonArray = null;
	String jsonText = "";
	int selectedIndex = -1;
	ListView myListView;
	/**
	 * Backs the adapter. The click handler indexes it by list position, so rows and entries must
	 * stay in the same order.
	 */
	ArrayList<MessageData> messagesArray = null;
	MessagesAdapter arrayAdapter;
	int messagesCategory;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_messages);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			// Without extras, messagesCategory stays 0, which takes the default title below and
			// loads the asset whose name ends in 0.txt.
			messagesCategory = extras.getInt("category");		
		}
		
	    sPrefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    editor=sPrefs.edit();
		TextView titleText = (TextView) findViewById(R.id.headerTitle);
		titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lilly.ttf"));
			
		switch(messagesCategory)
		{			
		case 1:
			titleText.setText(R.string.TitleMessageList1);
			break;
		case 2:
			titleText.setText(R.string.TitleMessageList2);
			break;
		case 3:
			titleText.setText(R.string.TitleMessageList3);
			break;
		case 4:
			titleText.setText(R.string.TitleMessageList4);
			break;
		case 5:
			titleText.setText(R.string.TitleMessageList5);
			break;
		case 6:
			titleText.setText(R.string.TitleMessageList6);
			break;
		default:
			titleText.setText("Messages");					
		}	
				
		if (!sPrefs.getBoolean("isp", _Check.messagesdefaultisp))
		{ 
			setAdMobBanner(); 
		}
		else
		{
			hideAdMobBanner();
		}	
		
		myListView=(ListView)findViewById(R.id.listView);
		myListView.setFastScrollEnabled(true);
		messagesArray = new ArrayList<MessageData>();
		arrayAdapter=new MessagesAdapter(this, R.layout.ress_list_row, messagesArray);
		
		// Pro users get their own message source
		if (!sPrefs.getBoolean("isp", _Check.messagesdefaultisp))
		{
			// The file name is built from the category number: category 3 reads mssg_source3.txt
			// here, or mssg_sourcep3.txt in the isp branch below.
			jsonText = fromJsonFileToString("mssg_source" + String.valueOf(messagesCategory) + ".txt", this);
		}
		else
		{
			jsonText = fromJsonFileToString("mssg_sourcep" + String.valueOf(messagesCategory) + ".txt", this);
		}
		
		// A parse failure is caught and logged, leaving the list empty so the activity still
		// opens. A missing asset fails earlier, inside fromJsonFileToString.
		try
		{
			Type collectionType = new TypeToken<ArrayList<MessageData>>(){}.getType();
		    List<MessageData> list = new Gson().fromJson(jsonText, collectionType); 
			
		    for (MessageData m : list) 
			{
				messagesArray.add(m);
			}
			// Items were added to the backing list directly, so the adapter is told that its data
			// changed.
			arrayAdapter.notifyDataSetChanged();
		}
        catch (Exception e)
		{
			Log.d("Error: ", e.getMessage());
		}
	    	  
		myListView.setAdapter(arrayAdapter);

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
			{
				// Builds one ACTION_SEND intent for each activity that accepts text/plain, each
				// pinned to its package. If no such activity is found, the tap does nothing.
				List<Intent> targetedShareIntents = new ArrayList<Intent>();
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
				if (!resInfo.isEmpty())
				{
					for (ResolveInfo resolveInfo : resInfo)
					{
						String packageName = resolveInfo.activityInfo.packageName;
						Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
						targetedShareIntent.setType("text/plain");
						// Packages whose name contains this substring are sent the store link
						// string instead of the message text.
						if (packageName.contains("facebook"))
						{
							targetedShareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.UrlPlayStoreLite));	
						}
						else
						{
							targetedShareIntent.putExtra(Intent.EXTRA_TEXT, messagesArray.get(position).message);							
						}
						targetedShareIntent.setPackage(packageName);
						targetedShareIntents.add(targetedShareIntent);
					}
					
					// A row with id 8888 opens Upgrade instead of sharing, even though the share
					// intents were already built.
					if(messagesArray.get(position).id == 8888)
					{
						Intent i = new Intent(List_Messages.this, Upgrade.class);
						startActivity(i);
					}
					else
					{
						// The last targeted intent becomes the chooser's main intent and the rest
						// go in EXTRA_INITIAL_INTENTS. Removing it first keeps it from being
						// listed twice. With three targets, the third is the main one and the
						// first two are extras.
						Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(targetedShareIntents.size() - 1), getString(R.string.sharewindowtitle));
						chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
						startActivity(chooserIntent);
					}
				}
			}
		}); 
	}
	
	private void setAdMobBanner()
	{
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("734A0FED4A063A15A72EE040B781E42F")
		.addTestDevice("AF49CE31B648AD061FF68B474A435A57")
		.build();				
		mAdView.loadAd(adRequest);
	}
	
	private void hideAdMobBanner()
	{
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.setVisibility(View.GONE);
	}
	
	
	/**
	 * Reads a whole asset into a String in the platform default charset, with the buffer sized by
	 * available(). An IOException, such as a missing file, is rethrown unchecked and ends
	 * onCreate.
	 */
	public static String fromJsonFileToString(String fileName, Context context) 
	{
	    try 
	    {
	        InputStream is = context.getAssets().open(fileName);
	        int size = is.available();
	        byte[] buffer = new byte[size];
	        is.read(buffer);
	        is.close();
	        return new String(buffer);
	    } 
	    catch (IOException ex) 
	    {
	        throw new RuntimeException(ex);
	    }
	}
	
	
	@Override
	public void onClick(View v) 
	{

	}
	
	@Override
	public void onStart() 
	{
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		super.onStart();
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// Uses the same check that made onCreate call setAdMobBanner, so resume and pause reach
		// only a banner that was loaded.
		if (!sPrefs.getBoolean("isp", _Check.messagesdefaultisp))
		{
			// Resume the AdView.
			mAdView.resume();
		}

	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		if (!sPrefs.getBoolean("isp", _Check.messagesdefaultisp))
		{
			// Pause the AdView.
			mAdView.pause();
		}

	}
	
	@Override
	public void onStop() 
	{
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();
	}
}
