/*
 * Covers Menu's buttons against the "game_result" preferences it shares with Game: new game,
 * continue with and without saved credits, and exit, which shows an ad and saves the credits only
 * after a delay. prefs() opens that same file for the other test classes.
 */
package com.elnotix.templecatsslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	static SharedPreferences prefs()
	{
		// Same name and mode as Game's, so these reads see what Game commits.
		return RuntimeEnvironment.getApplication().getSharedPreferences("game_result", Context.MODE_PRIVATE);
	}
	
	@Test
	public void newGameSavesThousandCreditsAndOpensGame()
	{
		// A stale 37 shows that new game overwrites the credits instead of keeping them.
		prefs().edit().putInt("credits", 37).commit();
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		menu.findViewById(R.id.button_menu_newgame).performClick();
		
		assertEquals(1000, prefs().getInt("credits", 0));
		Intent next = Shadows.shadowOf(menu).getNextStartedActivity();
		assertEquals(Game.class.getName(), next.getComponent().getClassName());
		assertTrue(menu.isFinishing());
	}
	
	@Test
	public void continueIsIgnoredWithoutCredits()
	{
		// No credits were saved in this test, so continue shows its disabled image.
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		assertEquals(R.drawable.menu_button_continue_null,
				Shadows.shadowOf(menu.continueButton.getBackground()).getCreatedFromResId());
		menu.continueButton.performClick();
		
		assertNull(Shadows.shadowOf(menu).getNextStartedActivity());
		// The click is ignored: no screen starts and Menu stays open.
		assertFalse(menu.isFinishing());
	}
	
	@Test
	public void continueKeepsSavedCreditsAndOpensGame()
	{
		prefs().edit().putInt("credits", 250).commit();
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		assertEquals(R.drawable.bmc_continue,
				Shadows.shadowOf(menu.continueButton.getBackground()).getCreatedFromResId());
		menu.continueButton.performClick();
		
		// Continue leaves the saved 250 as they were.
		assertEquals(250, prefs().getInt("credits", 0));
		assertEquals(Game.class.getName(),
				Shadows.shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
	
	@Test
	public void exitShowsAdSavesCreditsAndCloses()
	{
		prefs().edit().putInt("credits", 420).commit();
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		// Clearing after Menu is built means the 420 read back later can only come from the
		// credits Menu already holds.
		prefs().edit().clear().commit();
		menu.findViewById(R.id.button_menu_exit).performClick();
		// StartAppAd logs "showing ad" only when its ad was loaded, and loading needs
		// StartAppSDK.init to have recorded an app id first.
		assertTrue(ShadowLog.getLogsForTag("StartApp").stream().anyMatch(log -> log.msg.equals("showing ad")));
		assertFalse(menu.isFinishing());
		
		// Half a second of looper time lets the delayed save and finish run.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(420, prefs().getInt("credits", 0));
		assertTrue(menu.isFinishing());
	}
}
