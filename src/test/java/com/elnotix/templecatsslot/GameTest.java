/*
 * Exercises Game's pays and credit bookkeeping, opening it as Menu's new game does so that it
 * starts on the 1,000 credits Menu stores. computeWin is fed hand-built grids whose expected pays
 * are traced through LINES and LINE_PAYS. The bet, lines, spin and risk buttons are then clicked
 * and the "game_result" preferences checked, with a pause and resume standing for the return from
 * Riskgame.
 */
package com.elnotix.templecatsslot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameTest
{
	/** Opens Game as Menu's new game does. */
	static ActivityController<Game> openFromMenu()
	{
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		menu.findViewById(R.id.button_menu_newgame).performClick();
		Intent intent = Shadows.shadowOf(menu).getNextStartedActivity();
		// Reusing Menu's intent means Game's onCreate reads the credits Menu just committed.
		return Robolectric.buildActivity(Game.class, intent).setup();
	}
	
	/** Reels 1 to 5 filled with 2, 3, 4, 5, 6: no line has a run and no scatter shows. */
	static int[] noWin()
	{
		// Each line starts on a 2 and meets a 3 on reel 2, so every run is 1.
		return new int[] {2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6};
	}
	
	static void middleRow(int[] cells, int... symbols)
	{
		for (int reel = 0; reel < symbols.length; reel++)
		{
			cells[reel * 3 + 1] = symbols[reel];
		}
	}
	
	@Test
	public void linesPayRunsFromFirstReelAndScatterPaysOnTotalBet()
	{
		Game game = openFromMenu().get();
		game.bet = 2;
		assertEquals(0, game.computeWin(noWin()));
		
		// Line 1 has three 3s; lines 8 and 9 start on the same 3 and pay two.
		int[] cells = noWin();
		middleRow(cells, 3, 3, 3);
		assertEquals((40 + 5 + 5) * 2, game.computeWin(cells));
		game.lines = 1;
		assertEquals(40 * 2, game.computeWin(cells));
		
		// Reel 1 breaks the run of 4s.
		cells = noWin();
		middleRow(cells, 2, 4, 4, 4, 4);
		assertEquals(0, game.computeWin(cells));
		
		// Two 6s or two 7s pay nothing.
		middleRow(cells, 6, 6);
		// Reel 3's middle is still the 4 from the grid before, so the run is 2, and the
		// two-in-a-row pay for 6 and for 7 is 0.
		assertEquals(0, game.computeWin(cells));
		middleRow(cells, 7, 7);
		assertEquals(0, game.computeWin(cells));
		
		// Five scatters on line 1 pay only as scatters, on the total bet; three anywhere pay 2.
		game.lines = 9;
		cells = noWin();
		middleRow(cells, 1, 1, 1, 1, 1);
		assertEquals(200 * 2 * 9, game.computeWin(cells));
		cells = noWin();
		// Three 1s on reels 1, 3 and 5 take SCATTER_PAYS[0]: 2 × 2 × 9 = 36.
		cells[0] = 1;
		cells[8] = 1;
		cells[13] = 1;
		assertEquals(2 * 2 * 9, game.computeWin(cells));
	}
	
	@Test
	public void spinTakesTotalBetAndPaysItsCells()
	{
		Game game = openFromMenu().get();
		game.bet = 3;
		game.spinButton.performClick();
		
		int win = game.computeWin(game.cells);
		assertEquals(win, game.lastWin);
		// A total bet of 3 × 9 = 27 leaves the 1,000 credits before the win is added.
		assertEquals(1000 - 27 + win, game.credits);
		assertEquals(game.credits, MenuTest.prefs().getInt("credits", 0));
	}
	
	@Test
	public void spinRefusedBelowTotalBet()
	{
		Game game = openFromMenu().get();
		// One short of the default total bet, 1 × 9.
		game.credits = 8;
		int[] before = game.cells.clone();
		game.spinButton.performClick();
		
		assertEquals(8, game.credits);
		// The cells are still all zeros from construction, so an unchanged array shows no spin
		// took place.
		assertArrayEquals(before, game.cells);
	}
	
	@Test
	public void betAndLinesStoredForInfo()
	{
		Game game = openFromMenu().get();
		game.betButton.performClick();
		game.betButton.performClick();
		game.linesButton.performClick();
		// Bet goes 1, 2, 3 and lines wrap from 9 to 9 % 9 + 1 = 1, so the stored total is 3 × 1 =
		// 3.
		assertEquals(3, MenuTest.prefs().getInt("bet", 0));
		assertEquals(3, MenuTest.prefs().getInt("bet_total", 0));
		
		game.bet = 10;
		game.betButton.performClick();
		assertEquals(1, MenuTest.prefs().getInt("bet", 0));
		
		game.infoButton.performClick();
		assertEquals(Info.class.getName(),
				Shadows.shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}
	
	@Test
	public void riskedWinComesBackAsCredits()
	{
		ActivityController<Game> controller = openFromMenu();
		Game game = controller.get();
		game.riskButton.performClick();
		// With lastWin still 0 the risk button does nothing.
		assertNull(Shadows.shadowOf(game).getNextStartedActivity());
		
		game.lastWin = 100;
		game.riskButton.performClick();
		SharedPreferences prefs = MenuTest.prefs();
		assertEquals(100, prefs.getInt("winning", 0));
		// The risked 100 leaves the credits before Riskgame opens: 1,000 − 100 = 900.
		assertEquals(900, prefs.getInt("credits", 0));
		assertEquals(Riskgame.class.getName(),
				Shadows.shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		
		// Riskgame doubled it.
		prefs.edit().putInt("winning", 200).commit();
		// onResume adds the 200 to 900 and writes "winning" back as 0.
		controller.pause().resume();
		assertEquals(1100, game.credits);
		assertEquals(1100, prefs.getInt("credits", 0));
		// The default of −1 shows the key was written as 0 and not removed.
		assertEquals(0, prefs.getInt("winning", -1));
	}
	
	@Test
	public void lostRiskOfAllCreditsOpensGameOver()
	{
		ActivityController<Game> controller = openFromMenu();
		Game game = controller.get();
		game.lastWin = 1000;
		game.riskButton.performClick();
		// Taking the Riskgame intent off the queue leaves the next read for whatever onResume
		// starts.
		Shadows.shadowOf(game).getNextStartedActivity();
		
		MenuTest.prefs().edit().putInt("winning", 0).commit();
		// Credits were 0 after the risk and nothing comes back, so checkGameOver in onResume opens
		// GameOver and finishes Game.
		controller.pause().resume();
		assertEquals(GameOver.class.getName(),
				Shadows.shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}
}
