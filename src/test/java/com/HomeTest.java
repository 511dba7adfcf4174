/*
 * Clicks each button of the Home menu and checks which activity it starts and, for categories,
 * which number it passes.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest
{
	@Test
	public void opensEachCategoryAndSettings()
	{
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// The first child of the content frame is the layout's root; its seven children must be
		// six category buttons in order, then Settings.
		ViewGroup menu = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(7, menu.getChildCount());
		for (int category = 1; category <= 6; category++)
		{
			menu.getChildAt(category - 1).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(List_Messages.class.getName(), next.getComponent().getClassName());
			// The button at index i must send category i + 1, so the first button sends 1; Home
			// parses the button's tag into this int extra.
			assertEquals(category, next.getIntExtra("category", 0));
		}
		menu.getChildAt(6).performClick();
		assertEquals(Settings.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
