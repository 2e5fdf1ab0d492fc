/*
 * Start menu that decides from the credits stored in the "game_result" preferences whether
 * Continue is active. New game sets credits to 1000 and Continue keeps the stored value; both show
 * an interstitial, save credits, open Game and finish this activity. Exit shows a different ad and
 * finishes after half a second. onCreate also logs screen views and starts the ad SDKs, and the
 * matching activity lifecycle methods forward their callbacks to them.
 */
package com.elnotix.templecatsslot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.appnext.appnextsdk.Appnext;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class Menu extends Activity implements View.OnClickListener
{
	private SoundPool soundPool;
	private int soundId;
	
	Button newGameButton, continueButton, exitButton;
	/**
	 * continueState is 1 when credits > 0 and 0 otherwise; updateContinueButton sets it and
	 * onClick only reads it.
	 */
	int credits, continueState;
	/**
	 * Set by the first accepted tap and never cleared, because every accepted tap ends in
	 * finish(); it stops a second tap from starting the game or the exit twice.
	 */
	boolean isBusy;
	private StartAppAd startAppAd;
	Appnext appnextAds;
	
	SharedPreferences prefs;
	final String keyCredits = "credits";
	
	//Analytics
	Tracker globalTracker;
	Tracker appTracker;
	String screenName = "Menu";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		
		//Analytics
		globalTracker = ((Analytics) getApplication()).getTracker(Analytics.TrackerType.GLOBAL_TRACKER);
		globalTracker.setScreenName(screenName);
		globalTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		appTracker = ((Analytics) getApplication()).getTracker(Analytics.TrackerType.APP_TRACKER);
		appTracker.setScreenName(screenName);
		appTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        Chartboost.onCreate(this);
        Chartboost.cacheInterstitial("Default");
        
        StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();
        
        appnextAds = new Appnext(this);
        appnextAds.addMoreAppsRight("YOUR_APPNEXT_PLACEMENT_ID");
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundId = soundPool.load(this, R.raw.s_button_lines, 1);
		
		newGameButton = (Button) findViewById(R.id.button_menu_newgame);
		newGameButton.setOnClickListener(this);	
		newGameButton.setSoundEffectsEnabled(false);
		
		continueButton = (Button) findViewById(R.id.button_menu_continue);
		continueButton.setOnClickListener(this);
		continueButton.setSoundEffectsEnabled(false);
		
		exitButton = (Button) findViewById(R.id.button_menu_exit);
		exitButton.setOnClickListener(this);
		exitButton.setSoundEffectsEnabled(false);
		
		// loadCredits must run before updateContinueButton, which reads credits.
		isBusy = false;
		loadCredits();
		updateContinueButton();
	}
	
	@Override
    public void onStart() 
	{
        super.onStart();
        Chartboost.onStart(this);
    }
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		Chartboost.onResume(this);
		startAppAd.onResume();
	}
	 
	@Override
	protected void onPause() 
	{
	    super.onPause();
	    Chartboost.onPause(this);
	    startAppAd.onPause();
	}
    
	@Override
	public void onStop() 
	{
		super.onStop();
	    Chartboost.onStop(this);
	}
	 
	@Override
	protected void onDestroy() 
	{
	    super.onDestroy();
	    Chartboost.onDestroy(this);
	    soundPool.release();
	}
	
	/**
	 * Back key ignored; the exit button is the way out.
	 */
	@Override
	public void onBackPressed() 
	{
		
	}
	
	/**
	 * E.g. stored credits of 250 enable Continue; 0, or no stored value, show the _null image and
	 * disable it.
	 */
	public void updateContinueButton()
	{
		if(credits > 0)
		{
			continueState = 1;
			continueButton.setBackgroundResource(R.drawable.bmc_continue);
		}
		else
		{
			continueState = 0;
			continueButton.setBackgroundResource(R.drawable.menu_button_continue_null);
		}
	}
	
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.button_menu_continue:
			{
				if(continueState != 0 && !isBusy)
				{
					isBusy = true;
					soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
					Chartboost.showInterstitial("Default");
					startGame();
				}
				break;
			}
			case R.id.button_menu_newgame:
			{
				if(!isBusy)
				{
					isBusy = true;
					soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
					Chartboost.showInterstitial("Default");
					// Overwrites credits before startGame saves them, so a new game always begins
					// with 1000.
					credits = 1000;
					startGame();
				}
				break;
			}
			case R.id.button_menu_exit:
			{
				if(!isBusy)
				{
					isBusy = true;
					soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
					startAppAd.showAd();
					// The 500 ms delay lets the click sound play before finish; the credits saved
					// are the ones loadCredits read.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() 
					{
						public void run() 
						{
							saveCredits();
							finish();
						}
					}, 500);
				}
				break;
			}
		}
	}
	
	public void startGame()
	{
		saveCredits();
		Intent intent = new Intent(Menu.this, Game.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * commit() writes synchronously, so the value is stored before startGame launches the next
	 * activity.
	 */
	void saveCredits() 
	{
	    prefs = getSharedPreferences("game_result", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt(keyCredits, credits);
	    editor.commit();
	}
	 
	void loadCredits() 
	{
	    prefs = getSharedPreferences("game_result", Context.MODE_PRIVATE);
	    credits = prefs.getInt(keyCredits, 0); 
	}
}
