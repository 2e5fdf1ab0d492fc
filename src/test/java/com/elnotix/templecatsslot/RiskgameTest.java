/*
 * Plays one round of Riskgame on 50 stored under "winning". Picking red ends either doubled or
 * lost, depending on the drawn card. Take then writes the outcome back under "winning" for Game's
 * onResume to collect.
 */
package com.elnotix.templecatsslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RiskgameTest
{
	/** The host's part: each sound is described as 100 ms long. */
	@Before
	public void describeSounds()
	{
		// MediaInfo(100, 0) gives no prepare delay, so each player is ready at once and completes
		// after 100 ms of looper time.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}
	
	@Test
	public void drawOnRedDoublesOrLosesThenTakeSavesAmount()
	{
		MenuTest.prefs().edit().putInt("winning", 50).commit();
		Riskgame risk = Robolectric.buildActivity(Riskgame.class).setup().get();
		assertEquals("50", risk.amountView.getText().toString());
		// Shows what the stake becomes if won: 2 × 50.
		assertEquals("100", risk.winningView.getText().toString());
		
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		risk.redButton.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		MediaPlayer result = risk.resultPlayer;
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// The result sound's player is released once it completes.
		assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(result).getState());
		// Card type 1 pays the doubled 100; any other card loses the stake.
		int expected = risk.cardType == 1 ? 100 : 0;
		assertEquals(expected, risk.winnings);
		
		risk.takeExitButton.performClick();
		assertTrue(risk.isFinishing());
		// Take saves the final amount, 100 or 0, for Game to add back.
		assertEquals(expected, MenuTest.prefs().getInt("winning", -1));
	}
}
