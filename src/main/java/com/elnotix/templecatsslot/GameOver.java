/*
 * Game-over screen whose only way out is its back button. onCreate logs a screen view to both
 * trackers, loads the click sound and wires the button. onClick plays the sound, swaps the button
 * image and, half a second later, calls returnToMenu, which opens Menu and closes this screen. The
 * clicked flag set in onClick keeps later taps from queuing more returns.
 */
package com.elnotix.templecatsslot;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GameOver extends Activity implements View.OnClickListener
{
	private SoundPool soundPool;
	private int soundId;
	
	Button backButton;
	/**
	 * Becomes true on the first back-button tap and is never reset, since the activity then
	 * finishes.
	 */
	boolean clicked;
	
	//Analytics
		Tracker globalTracker;
		Tracker appTracker;
		String screenName = "GameOver";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameover);
		
		//Analytics
		globalTracker = ((Analytics) getApplication()).getTracker(Analytics.TrackerType.GLOBAL_TRACKER);
		globalTracker.setScreenName(screenName);
		globalTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		appTracker = ((Analytics) getApplication()).getTracker(Analytics.TrackerType.APP_TRACKER);
		appTracker.setScreenName(screenName);
		appTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundId = soundPool.load(this, R.raw.s_button_info_next, 1);
		
		backButton = (Button) findViewById(R.id.button_gameover_back);
		backButton.setOnClickListener(this);
		backButton.setSoundEffectsEnabled(false);
		clicked = false;
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		soundPool.release();
	}
	
	/**
	 * Left empty so the hardware back key does nothing; the on-screen back button is the only
	 * exit.
	 */
	@Override
	public void onBackPressed() 
	{
		
	}
	
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.button_gameover_back:
			{
				if(!clicked )
				{
					clicked = true;
					soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
					backButton.setBackgroundResource(R.drawable.game_button_back_click);
					
					// The 500 ms delay gives the click sound and the pressed image time to show
					// before the menu opens.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() 
					{
						public void run() 
						{
							returnToMenu();
						}
					}, 500);
				}
				break;
			}
		}
	}
	
	public void returnToMenu()
	{
		Intent intent = new Intent(GameOver.this, Menu.class);
		startActivity(intent);
		finish();
		System.exit(0);
	}
}
