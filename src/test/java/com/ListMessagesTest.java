/*
 * Drives List_Messages and MessagesAdapter: which message source and banner a free or pro user
 * gets, the fonts and chevron images of rows, a malformed source, and what tapping a row starts.
 * Share targets are registered in Robolectric's package manager so a text share has apps to
 * resolve to. Preferences are written before open() so the new activity already sees them.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lovetextslite.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTypeface;

@RunWith(RobolectricTestRunner.class)
public class ListMessagesTest
{
	/**
	 * Runs the activity through setup() to the resumed state with the category extra that Home
	 * sends.
	 */
	static List_Messages open(int category)
	{
		return Robolectric.buildActivity(List_Messages.class, new Intent().putExtra("category", category)).setup().get();
	}

	static ListView list(List_Messages activity)
	{
		return (ListView) activity.findViewById(R.id.listView);
	}

	/**
	 * Registers an app whose activity answers ACTION_SEND with text/plain; its activity name is
	 * just the package name followed by .Share.
	 */
	static void addShareTarget(String packageName)
	{
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Share";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
	}

	/**
	 * Robolectric records how each typeface was made, and the family name holds the path the font
	 * was loaded from, so tests match on how that path ends.
	 */
	static String fontOf(TextView view)
	{
		ShadowTypeface.FontDesc font = shadowOf(view.getTypeface()).getFontDescription();
		return font.getFamilyName();
	}

	@Test
	public void notProReadsItsCategoryWithBanner()
	{
		List_Messages activity = open(3);
		assertEquals(activity.getString(R.string.TitleMessageList3), ((TextView) activity.findViewById(R.id.headerTitle)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
		ListView list = list(activity);
		// The free source of category 3 must give four rows, the last one being the teaser row
		// with id 8888.
		assertEquals(4, list.getCount());
		MessageData first = (MessageData) list.getItemAtPosition(0);
		// A null convertView makes the adapter inflate a fresh row, as the list does for a row it
		// has never shown.
		View row = list.getAdapter().getView(0, null, list);
		TextView text = (TextView) row.findViewById(R.id.messageView);
		assertEquals(first.message, text.getText().toString());
		assertTrue(fontOf(text).endsWith("BeautifulEveryTime.ttf"));
		MessageData teaser = (MessageData) list.getItemAtPosition(3);
		assertEquals(8888, teaser.id);
		TextView teaserText = (TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.messageView);
		// The teaser row must use a different font from the message rows.
		assertTrue(fontOf(teaserText).endsWith("codebold.otf"));
	}

	@Test
	public void proReadsItsOwnSourceWithoutBanner()
	{
		// isp set to true marks the user as pro.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("isp", true).commit();
		List_Messages activity = open(3);
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
		ListView list = list(activity);
		// The pro source of category 3 must give seven rows and no teaser row.
		assertEquals(7, list.getCount());
		for (int i = 0; i < list.getCount(); i++)
		{
			assertTrue(((MessageData) list.getItemAtPosition(i)).id != 8888);
		}
	}

	@Test
	public void malformedSourceLeavesListEmpty() throws Exception
	{
		// Adds a zip holding a truncated JSON array as an extra asset path, so the source of
		// category 2 can't be parsed; opening the activity must not throw and must leave the list
		// empty.
		File apk = File.createTempFile("assets", ".zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk));
		out.putNextEntry(new ZipEntry("assets/mssg_source2.txt"));
		// Neither the object nor the array is closed, so parsing fails partway.
		out.write("[{\"id\": 1, \"message\": ".getBytes());
		out.close();
		RuntimeEnvironment.getApplication().getAssets().addAssetPath(apk.getPath());
		assertEquals(0, list(open(2)).getCount());
	}

	@Test
	public void chevronColoursMatchInOrderWithRedFallback()
	{
		// Names and expected drawables pair by index. Names holding two colours show which one
		// wins: red-blue must give the red arrow, blue-green the blue arrow. Orange matches none
		// of the listed colours and must fall back to red.
		String[] chevrons = {"blue", "dark green", "purple", "yellow", "pink", "gold", "red-blue", "blue-green", "orange"};
		int[] drawables = {R.drawable.chevron_arrow_blue, R.drawable.chevron_arrow_green, R.drawable.chevron_arrow_purple,
				R.drawable.chevron_arrow_yellow, R.drawable.chevron_arrow_pink, R.drawable.chevron_arrow_gold,
				R.drawable.chevron_arrow_red, R.drawable.chevron_arrow_blue, R.drawable.chevron_arrow_red};
		ArrayList<MessageData> messages = new ArrayList<MessageData>();
		for (String chevron : chevrons)
		{
			MessageData m = new MessageData();
			m.message = chevron;
			m.chevron = chevron;
			messages.add(m);
		}
		// The adapter is built on the application context with the row layout, so no activity is
		// needed to get rows.
		MessagesAdapter adapter = new MessagesAdapter(RuntimeEnvironment.getApplication(), R.layout.ress_list_row, messages);
		for (int i = 0; i < chevrons.length; i++)
		{
			ImageView chevron = (ImageView) adapter.getView(i, null, null).findViewById(R.id.chevronView);
			// The chevron name is the failure message, so a failing assert says which name went
			// wrong.
			assertEquals(chevrons[i], drawables[i], shadowOf(chevron.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void tapSharesMessageThroughChooser()
	{
		addShareTarget("org.example.chat");
		addShareTarget("com.facebook.katana");
		List_Messages activity = open(1);
		ListView list = list(activity);
		// A null view at position 0 still fires the list's item click listener, as a tap on the
		// first row would.
		list.performItemClick(null, 0, 0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent main = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		// Only the non-Facebook target goes into EXTRA_INITIAL_INTENTS, so one registered chat app
		// gives one entry, and it carries the tapped message.
		assertEquals(1, others.length);
		Intent chat = (Intent) others[0];
		assertEquals("org.example.chat", chat.getPackage());
		assertEquals(((MessageData) list.getItemAtPosition(0)).message, chat.getStringExtra(Intent.EXTRA_TEXT));
		// The com.facebook.katana target gets the chooser's main intent, and its text is the Play
		// Store link instead of the message.
		assertEquals("com.facebook.katana", main.getPackage());
		assertEquals(activity.getString(R.string.UrlPlayStoreLite), main.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void tapWithoutShareTargetDoesNothing()
	{
		List_Messages activity = open(1);
		list(activity).performItemClick(null, 0, 0);
		// With no app answering a text share, the tap must start nothing, not even an empty
		// chooser.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void teaserRowOpensUpgrade()
	{
		addShareTarget("org.example.chat");
		List_Messages activity = open(1);
		ListView list = list(activity);
		// The last row of a free list is the teaser row; tapping it must open Upgrade instead of
		// sharing, even though a share target exists.
		list.performItemClick(null, list.getCount() - 1, 0);
		assertEquals(Upgrade.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
