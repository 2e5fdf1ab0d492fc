package com.elnotix.templecatsslot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.NumberFormat;
import java.util.Random;

/**
 * The slot machine: 5 reels of 3 rows, up to 9 lines. Credits, the bet values that Info reads and
 * the amount risked in Riskgame all go through the "game_result" preferences.
 */
public class Game extends Activity implements View.OnClickListener
{
	/**
	 * The sound pool plays each button's sound, so the system click is turned off.
	 */
	private SoundPool soundPool;
	private int soundId, infoSoundId;
	
	/**
	 * The row (0 top, 1 middle, 2 bottom) that each of the 9 lines takes on reels 1 to 5.
	 */
	static final int[][] LINES = {
		{1, 1, 1, 1, 1},
		{0, 0, 0, 0, 0},
		{2, 2, 2, 2, 2},
		{0, 1, 2, 1, 0},
		{2, 1, 0, 1, 2},
		{0, 0, 1, 2, 2},
		{2, 2, 1, 0, 0},
		{1, 0, 0, 0, 1},
		{1, 2, 2, 2, 1}
	};
	
	/**
	 * Line pays, × bet, for 2, 3, 4 and 5 in a row, by symbol; the same figures as Info's paytable.
	 * Symbol 1 is the scatter and never pays on a line.
	 */
	static final int[][] LINE_PAYS = {
		{},
		{0, 0, 0, 0},
		{10, 100, 1000, 5000},
		{5, 40, 400, 2000},
		{5, 30, 100, 750},
		{5, 30, 100, 750},
		{0, 5, 40, 150},
		{0, 5, 25, 100}
	};
	
	/**
	 * Scatter pays, × total bet, for 3, 4 and 5 or more symbol 1 anywhere.
	 */
	static final int[] SCATTER_PAYS = {2, 20, 200};
	
	static final int[] CELL_IDS = {
		R.id.image_game_cell_0, R.id.image_game_cell_1, R.id.image_game_cell_2,
		R.id.image_game_cell_3, R.id.image_game_cell_4, R.id.image_game_cell_5,
		R.id.image_game_cell_6, R.id.image_game_cell_7, R.id.image_game_cell_8,
		R.id.image_game_cell_9, R.id.image_game_cell_10, R.id.image_game_cell_11,
		R.id.image_game_cell_12, R.id.image_game_cell_13, R.id.image_game_cell_14
	};
	
	static final int[] SYMBOL_IMAGES = {
		0, R.drawable.game_symbol_1, R.drawable.game_symbol_2, R.drawable.game_symbol_3,
		R.drawable.game_symbol_4, R.drawable.game_symbol_5, R.drawable.game_symbol_6,
		R.drawable.game_symbol_7
	};
	
	TextView creditsLabel, betLabel, linesLabel, winLabel;
	Button betButton, linesButton, spinButton, riskButton, infoButton;
	ImageView[] cellImages = new ImageView[15];
	
	/**
	 * Symbols 1 to 7; cell n is on reel n / 3, row n % 3.
	 */
	int[] cells = new int[15];
	int credits, bet, lines, lastWin;
	Random random = new Random();
	
	SharedPreferences prefs;
	final String keyCredits = "credits";
	final String keyBet = "bet";
	final String keyBetTotal = "bet_total";
	final String keyWinning = "winning";
	
	//Analytics
	Tracker globalTracker;
	Tracker appTracker;
	String screenName = "Game";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		
		//Analytics
		globalTracker = ((Analytics) getApplication()).getTracker(Analytics.TrackerType.GLOBAL_TRACKER);
		globalTracker.setScreenName(screenName);
		globalTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		appTracker = ((Analytics) getApplication()).getTracker(Analytics.TrackerType.APP_TRACKER);
		appTracker.setScreenName(screenName);
		appTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundId = soundPool.load(this, R.raw.s_button_lines, 1);
		infoSoundId = soundPool.load(this, R.raw.s_button_info_next, 1);
		
		creditsLabel = (TextView) findViewById(R.id.text_game_credits);
		betLabel = (TextView) findViewById(R.id.text_game_bet);
		linesLabel = (TextView) findViewById(R.id.text_game_lines);
		winLabel = (TextView) findViewById(R.id.text_game_win);
		Typeface font = Typeface.createFromAsset(getAssets(), "font.ttf");
		creditsLabel.setTypeface(font);
		betLabel.setTypeface(font);
		linesLabel.setTypeface(font);
		winLabel.setTypeface(font);
		
		betButton = (Button) findViewById(R.id.button_game_bet);
		linesButton = (Button) findViewById(R.id.button_game_lines);
		spinButton = (Button) findViewById(R.id.button_game_spin);
		riskButton = (Button) findViewById(R.id.button_game_risk);
		infoButton = (Button) findViewById(R.id.button_game_info);
		for (Button button : new Button[] {betButton, linesButton, spinButton, riskButton, infoButton})
		{
			button.setOnClickListener(this);
			button.setSoundEffectsEnabled(false);
		}
		
		for (int i = 0; i < 15; i++)
		{
			cellImages[i] = (ImageView) findViewById(CELL_IDS[i]);
		}
		
		// Every opening starts at bet 1 on 9 lines; neither is read back from the preferences.
		bet = 1;
		lines = 9;
		// Menu saved the credits just before opening this screen.
		prefs = getSharedPreferences("game_result", Context.MODE_PRIVATE);
		// With nothing stored the credits are 0, so onResume opens GameOver.
		credits = prefs.getInt(keyCredits, 0);
		// Written at once so Info sees bet 1 and a total of 9 even before a button is pressed.
		saveBetValues();
		updateLabels();
	}
	
	/**
	 * Runs on start and on every return, from Riskgame too: what Riskgame left under "winning" is
	 * paid back into the credits and cleared.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		credits += prefs.getInt(keyWinning, 0);
		// Clears "winning" and stores the credits in one commit, so a later resume does not pay it
		// again.
		saveResult(0);
		updateLabels();
		checkGameOver();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		soundPool.release();
	}
	
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.button_game_bet:
			{
				soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
				// Bet cycles 1 to 10; after 10 it goes back to 1.
				bet = bet % 10 + 1;
				saveBetValues();
				updateLabels();
				break;
			}
			case R.id.button_game_lines:
			{
				soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
				lines = lines % 9 + 1;
				saveBetValues();
				updateLabels();
				break;
			}
			case R.id.button_game_spin:
			{
				spin();
				break;
			}
			case R.id.button_game_risk:
			{
				// Only the last win can be risked, and only once.
				if(lastWin > 0)
				{
					soundPool.play(infoSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
					// Credits drop by the win until onResume adds back what Riskgame left: risking
					// 100 of 1000 stores 900, and a doubled 200 makes 1100.
					credits -= lastWin;
					saveResult(lastWin);
					lastWin = 0;
					startActivity(new Intent(Game.this, Riskgame.class));
				}
				break;
			}
			case R.id.button_game_info:
			{
				soundPool.play(infoSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
				saveBetValues();
				startActivity(new Intent(Game.this, Info.class));
				break;
			}
		}
	}
	
	/**
	 * Refused, with nothing changed, when the credits do not cover the total bet.
	 */
	public void spin()
	{
		if(credits < bet * lines)
		{
			return;
		}
		soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
		// Taken before the draw; the win is added to what remains.
		credits -= bet * lines;
		for (int i = 0; i < 15; i++)
		{
			// Each cell is drawn on its own, symbols 1 to 7 equally likely.
			cells[i] = random.nextInt(7) + 1;
			cellImages[i].setImageResource(SYMBOL_IMAGES[cells[i]]);
		}
		lastWin = computeWin(cells);
		credits += lastWin;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(keyCredits, credits);
		editor.commit();
		updateLabels();
		checkGameOver();
	}
	
	/**
	 * What the 15 cells pay at the current bet and lines: each active line pays the run of one
	 * symbol from reel 1, and symbol 1 pays as a scatter on the total bet.
	 */
	public int computeWin(int[] cells)
	{
		int win = 0;
		for (int line = 0; line < lines; line++)
		{
			// Reel 1 is cells 0 to 2, so its row is the cell index itself.
			int symbol = cells[LINES[line][0]];
			int run = 1;
			// Stops at the first other symbol, so a match on reels 1 and 3 alone is a run of 1.
			while (run < 5 && cells[run * 3 + LINES[line][run]] == symbol)
			{
				run++;
			}
			if(symbol != 1 && run >= 2)
			{
				// Runs of 2 to 5 take columns 0 to 3; three 3s at bet 2 pay 40 × 2 = 80.
				win += LINE_PAYS[symbol][run - 2] * bet;
			}
		}
		int scatters = 0;
		for (int cell : cells)
		{
			if(cell == 1)
			{
				scatters++;
			}
		}
		if(scatters >= 3)
		{
			// More than 5 scatters pay as 5; 4 scatters at bet 2 on 9 lines pay 20 × 2 × 9 = 360.
			win += SCATTER_PAYS[Math.min(scatters, 5) - 3] * bet * lines;
		}
		return win;
	}
	
	/**
	 * With no credits left the game is over.
	 */
	void checkGameOver()
	{
		// Credits above 0 but under the total bet keep this screen open, with spin refused.
		if(credits == 0)
		{
			startActivity(new Intent(Game.this, GameOver.class));
			finish();
		}
	}
	
	void updateLabels()
	{
		NumberFormat format = NumberFormat.getIntegerInstance();
		creditsLabel.setText(getString(R.string.game_credits_label, format.format(credits)));
		betLabel.setText(getString(R.string.game_bet_label, format.format(bet)));
		linesLabel.setText(getString(R.string.game_lines_label, format.format(lines)));
		winLabel.setText(getString(R.string.game_win_label, format.format(lastWin)));
	}
	
	/**
	 * Stores the credits with the amount that Riskgame plays for.
	 */
	void saveResult(int winning)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(keyWinning, winning);
		editor.putInt(keyCredits, credits);
		editor.commit();
	}
	
	/**
	 * Info scales its paytable by these.
	 */
	void saveBetValues()
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(keyBet, bet);
		// Total bet, such as bet 3 on 9 lines = 27.
		editor.putInt(keyBetTotal, bet * lines);
		editor.commit();
	}
}
