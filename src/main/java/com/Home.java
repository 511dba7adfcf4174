package com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lovetextslite.R;

/**
 * Home menu: a button for each message category (its tag is the category number) and one for
 * Settings, wired through android:onClick in activity_home.
 */
public class Home extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
	}

	public void openCategory(View v)
	{
		Intent i = new Intent(this, List_Messages.class);
		i.putExtra("category", Integer.parseInt((String) v.getTag()));
		startActivity(i);
	}

	public void openSettings(View v)
	{
		startActivity(new Intent(this, Settings.class));
	}
}
