/*
 * Launches Menu and dumps its visible view tree, then checks the Analytics application behind it.
 * Each of the two trackers carries its own tracking id under "&tid", and the app tracker's screen
 * name, "&cd", is already "Menu" once Menu is set up.
 */
package com.elnotix.templecatsslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Starts the app in Robolectric, its host here, as the launcher does: the Menu under the real
 * Analytics application, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void launcherShowsMenu()
	{
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		print(menu.findViewById(android.R.id.content), "");
		
		assertTrue(menu.getApplication() instanceof Analytics);
		Analytics analytics = (Analytics) menu.getApplication();
		Tracker global = analytics.getTracker(Analytics.TrackerType.GLOBAL_TRACKER);
		Tracker app = analytics.getTracker(Analytics.TrackerType.APP_TRACKER);
		assertEquals("YOUR_GLOBAL_TRACKING_ID", global.get("&tid"));
		assertEquals("YOUR_APP_TRACKING_ID", app.get("&tid"));
		assertEquals("Menu", app.get("&cd"));
	}
	
	/**
	 * Prints one line per visible view, indented two more spaces per level; an invisible view is
	 * skipped along with all its children.
	 */
	static void print(View view, String indent)
	{
		if(view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		StringBuilder line = new StringBuilder(indent + view.getClass().getSimpleName());
		if(view.getId() != View.NO_ID)
		{
			// Views with NO_ID are left unnamed, since that id has no resource entry.
			line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
		}
		if(view instanceof TextView)
		{
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		// Only backgrounds built from a resource report an id above 0, so only those are named.
		if(view.getBackground() != null && Shadows.shadowOf(view.getBackground()).getCreatedFromResId() > 0)
		{
			line.append(" image ").append(view.getResources().getResourceEntryName(
					Shadows.shadowOf(view.getBackground()).getCreatedFromResId()));
		}
		System.out.println(line);
		if(view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
