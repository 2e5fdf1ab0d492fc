/*
 * Drives GameOver's back button under Robolectric. The pressed image shows at once. Only after the
 * main looper runs on does the screen open Menu, finish and call System.exit with 0, which NoExit
 * turns into an exception the test can read.
 */
package com.elnotix.templecatsslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest
{
	/** Stops GameOver's System.exit, which would end the test JVM. */
	static class NoExit extends SecurityManager
	{
		/**
		 * Left empty so installing this manager and every other permission check go through; only
		 * exit is refused.
		 */
		@Override
		public void checkPermission(Permission perm) { }
		
		@Override
		public void checkExit(int status)
		{
			// The status rides in the message, so the test can assert which code exit was called
			// with.
			throw new SecurityException("exit " + status);
		}
	}
	
	@SuppressWarnings("removal")
	@Test
	public void backShowsPressedImageThenOpensMenu()
	{
		GameOver gameOver = Robolectric.buildActivity(GameOver.class).setup().get();
		gameOver.backButton.performClick();
		assertEquals(R.drawable.game_button_back_click,
				Shadows.shadowOf(gameOver.backButton.getBackground()).getCreatedFromResId());
		// Nothing is started on the click itself; the move to Menu happens in later looper work.
		assertNull(Shadows.shadowOf(gameOver).getNextStartedActivity());
		
		String exit = null;
		System.setSecurityManager(new NoExit());
		try
		{
			// Running 500 ms of queued work reaches the exit call, whose SecurityException ends
			// the run and lands in the catch.
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		}
		catch (SecurityException stopped)
		{
			exit = stopped.getMessage();
		}
		finally
		{
			// Cleared in finally so later tests run without this manager.
			System.setSecurityManager(null);
		}
		assertEquals("exit 0", exit);
		// The exception stops the queued work at exit, so the Menu start and the finish seen here
		// must both come before it.
		Intent next = Shadows.shadowOf(gameOver).getNextStartedActivity();
		assertEquals(Menu.class.getName(), next.getComponent().getClassName());
		assertTrue(gameOver.isFinishing());
	}
}
