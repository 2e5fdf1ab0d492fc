/*
 * Runs a red-or-black double-or-nothing gamble on winnings saved in the "game_result" preferences.
 * onCreate loads the stored winnings as the bet and calls startRound, which starts a looping card
 * sound and a flickering card back. Tapping red or black calls playRound, which draws a random
 * card, animates it and hands off to resolveRound. That method doubles or zeroes the bet, saves
 * it, and then either calls nextRound for another draw or ends the session after at most five
 * draws. The shared canPlay flag blocks taps while delayed Handler steps are still running.
 */
package com.elnotix.templecatsslot;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.NumberFormat;

public class Riskgame extends Activity implements View.OnClickListener{

	// ------------------- RISKGAME ---------------------
	
	ImageView cardIndicator1, cardIndicator2, cardIndicator3, cardIndicator4, 
	cardIndicator5, cardImage, redButton, blackButton;
	Button takeExitButton;
	SharedPreferences preferences;
	MediaPlayer cardsPlayer, resultPlayer;
	
	// ******** ANALYTICS TRACKERS *********
	Tracker globalTracker;
	Tracker appTracker;

	String screenName = "Riskgame";
	
	// ********* SOUNDS *********
	private SoundPool soundPool;  
	/**
	 * IDs returned by SoundPool.load and later passed to soundPool.play for short one-shot
	 * effects.
	 */
	private int cardSoundId, buttonSoundId, nextSoundId;
	
	
	/**
	 * winnings and betAmount are set equal after every result. cardsLeft counts down from 5 to 0,
	 * one per draw. potentialWin is always twice betAmount.
	 */
	int winnings, potentialWin, betAmount, cardsLeft;
	/**
	 * canPlay is false while a draw or its animations are pending, and all three buttons ignore
	 * taps until it is true again. betRed and betBlack record which colour the current draw was
	 * bet on.
	 */
	boolean canPlay, betRed, betBlack;
	int redCardResource = R.drawable.riskgame_card_red;
	int blackCardResource = R.drawable.riskgame_card_black;
	int card14cResource = R.drawable.riskgame_card_14c;
	int card14pResource = R.drawable.riskgame_card_14p;
	int card14bResource = R.drawable.riskgame_card_14b;
	int card14kResource = R.drawable.riskgame_card_14k;
	/**
	 * cardType is 1 for a red face and 2 for a black face, as set by pickRandomCard. resolveRound
	 * compares it with the chosen colour.
	 */
	int nextCardResource, cardType;
	
	String winningText;
	String amountText;
	TextView winningView;
	/**
	 * Both keys are written by saveResult, but loadResult reads back only winningKey.
	 */
	final String winningKey = "winning";
	TextView amountView;
	final String amountRiskKey = "amount_risk";
	/**
	 * Holds the Handler created by the most recent flickerCard call. Removing its callbacks is
	 * what stops the flicker loop.
	 */
	Handler flipHandler;
	
	// --- Animations ---
	Animation cardAnimIn, cardAnimOut;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.riskgame);
		
		// Get tracker.
        globalTracker = ((Analytics) getApplication()).getTracker(
            Analytics.TrackerType.GLOBAL_TRACKER);
        // Set screen name.
        globalTracker.setScreenName(screenName);
        // Send a screen view.
        globalTracker.send(new HitBuilders.ScreenViewBuilder().build());
        appTracker = ((Analytics) getApplication()).getTracker(
                Analytics.TrackerType.APP_TRACKER);
            // Set screen name.
            appTracker.setScreenName(screenName);
            // Send a screen view.
            appTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Allows up to 10 overlapping effect streams on the music stream, matching the volume
		// stream set above.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		cardSoundId = soundPool.load(this, R.raw.s_riskgame_card, 1);
		buttonSoundId = soundPool.load(this, R.raw.s_riskgame_buttons, 1);
		nextSoundId = soundPool.load(this, R.raw.s_button_info_next, 1);
		
		// --- Labels ---
		winningView = (TextView) findViewById(R.id.text_risk_win);
		winningView.setTypeface(Typeface.createFromAsset(getAssets(), "font.ttf"));
		amountView = (TextView) findViewById(R.id.text_risk_amount);
		amountView.setTypeface(Typeface.createFromAsset(getAssets(), "font.ttf"));
		
		// --- Animations ---
		cardAnimIn = AnimationUtils.loadAnimation(this, R.anim.scale_card_1);
		cardAnimOut = AnimationUtils.loadAnimation(this, R.anim.scale_card_2);
		
		// --- Map views ---
		cardIndicator1 = (ImageView) findViewById(R.id.ind_card_1);
		cardIndicator2 = (ImageView) findViewById(R.id.ind_card_2);
		cardIndicator3 = (ImageView) findViewById(R.id.ind_card_3);
		cardIndicator4 = (ImageView) findViewById(R.id.ind_card_4);
		cardIndicator5 = (ImageView) findViewById(R.id.ind_card_5);
		cardImage = (ImageView) findViewById(R.id.image_card);
		redButton = (ImageView) findViewById(R.id.button_game_red);
		redButton.setOnClickListener(this);
		redButton.setSoundEffectsEnabled(false);
		blackButton = (ImageView) findViewById(R.id.button_game_black);
		blackButton.setOnClickListener(this);
		blackButton.setSoundEffectsEnabled(false);
		takeExitButton = (Button) findViewById(R.id.button_risk_take_exit);
		takeExitButton.setOnClickListener(this);
		takeExitButton.setSoundEffectsEnabled(false);
		
		// --- Setup game ---
		canPlay = false;
		loadResult();
		// The whole stored amount is put at stake. For example, 150 saved gives a bet of 150 and a
		// potential win of 300.
		betAmount = winnings;
		refreshLabels();
		startRound();
	}
	
	@Override
    protected void onResume() {
		// ----- Media Players -----
		super.onResume();
		// The card loop resumes only while waiting for a pick. During a draw, playRound has
		// already released and nulled it.
		if (cardsPlayer != null  && canPlay){
			cardsPlayer.start();
		}
		if (resultPlayer != null){
			resultPlayer.start();
		}
	}
	
	@Override
    protected void onPause() {
		// ----- Media Players -----
		super.onPause();
		if (cardsPlayer != null){
			cardsPlayer.pause();
		}
		if (resultPlayer != null){
			resultPlayer.pause();
		}
	}
	
	@Override
    protected void onDestroy() {
		// ----- Media Players -----
		super.onDestroy();
		// Clears pending flicker runnables so they stop touching views and rescheduling after the
		// Activity is gone.
		if (flipHandler != null){
			flipHandler.removeCallbacksAndMessages(null);
		}
		if (cardsPlayer != null){
			cardsPlayer.release();
			cardsPlayer = null;
		}
		if (resultPlayer != null){
			resultPlayer.release();
			resultPlayer = null;
		}
		soundPool.release();
	}
	
	/**
	 * Back is swallowed, so the take/exit button is the only way out of the screen.
	 */
	public void onBackPressed() {
		// Do nothing.
		return;
	}
	
	public void refreshLabels(){
		// Update amount label
		amountText = NumberFormat.getIntegerInstance().format(betAmount);
		// -- SET TEXT --
		amountView.setText(amountText);
		// Update Win label
		potentialWin = 2 * betAmount;
		winningText = NumberFormat.getIntegerInstance().format(potentialWin);
		// -- SET TEXT --
		winningView.setText(winningText);
		// Save
		saveResult();
	}

	@Override
	public void onClick(View v) {
		// onClick listener
		switch(v.getId()){
		case R.id.button_game_red:
			if (canPlay){
				// winnings is 0 after a loss and cardsLeft is 0 after the fifth draw; either one
				// blocks further picks.
				if (winnings != 0 && cardsLeft != 0){
					canPlay = false;
					betRed = true;
					soundPool.play(buttonSoundId, 1, 1, 0, 0, 1);
					blackButton.setImageResource(R.drawable.riskgame_button_black);
					redButton.setImageResource(R.drawable.riskgame_button_red_click);
					playRound();
				}
			}
			break;
		case R.id.button_game_black:
			if (canPlay){
				if (winnings != 0 && cardsLeft != 0){
					canPlay = false;
					betBlack = true;
					soundPool.play(buttonSoundId, 1, 1, 0, 0, 1);
					redButton.setImageResource(R.drawable.riskgame_button_red);
					blackButton.setImageResource(R.drawable.riskgame_button_black_click);
					playRound();
				}
			}
			break;
		case R.id.button_risk_take_exit:
			// Leaving is allowed only between draws. The card loop and flicker are stopped before
			// finish so they do not outlive the screen.
			if (canPlay){
				if (cardsPlayer != null){
					cardsPlayer.reset();
					cardsPlayer.release();
					cardsPlayer = null;
				}
				if (flipHandler != null){
					flipHandler.removeCallbacksAndMessages(null);
				}
				soundPool.play(nextSoundId, 1, 1, 0, 0, 1);
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	
	public void startRound(){
		cardsLeft = 5;
		betRed = false;
		betBlack = false;
		// A fresh looping player is made for this round. playRound releases it when a colour is
		// picked.
		cardsPlayer = MediaPlayer.create(this, R.raw.s_riskgame_cards);
		cardsPlayer.setLooping(true);
		// Reset Indicators
		cardIndicator1.setImageResource(blackCardResource);
		cardIndicator2.setImageResource(blackCardResource);
		cardIndicator3.setImageResource(blackCardResource);
		cardIndicator4.setImageResource(blackCardResource);
		cardIndicator5.setImageResource(blackCardResource);
		// Set first card
		cardImage.setImageResource(redCardResource);
		// Reset buttons
		redButton.setImageResource(R.drawable.riskgame_button_red);
		blackButton.setImageResource(R.drawable.riskgame_button_black);
		takeExitButton.setBackgroundResource(R.drawable.brc_take);
		// Play round
		Handler handler = new Handler();
		// After 200 ms, picks are enabled and the looping sound and flicker begin together.
		handler.postDelayed(new Runnable() {			
			public void run() {				
				canPlay = true;
				// cardsPlayer is null here only once onDestroy has released it.
				if (cardsPlayer != null){
					cardsPlayer.start();
					flickerCard();
				}
			}
		}, 200);		
	}
	
	public void playRound(){
		canPlay = false;
		// The count drops before resolveRound runs, so its checks see the remaining draws. The
		// first pick leaves 4.
		cardsLeft -= 1;
		// The take button shows its empty image while the draw is in progress.
		takeExitButton.setBackgroundResource(R.drawable.game_button_take_null);
		// Get random card
		pickRandomCard();
		if (cardsPlayer != null){
			cardsPlayer.reset();
			cardsPlayer.release();
			cardsPlayer = null;
		}
		if (flipHandler != null){
			flipHandler.removeCallbacksAndMessages(null);
		}
		// Show the back in the drawn card's colour
		if (cardType == 1){
			cardImage.setImageResource(redCardResource);
		}
		if (cardType == 2){
			cardImage.setImageResource(blackCardResource);			
		}
		// Card Animation		
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {			
			public void run() {
				soundPool.play(cardSoundId, 1, 1, 0, 0, 1);
				cardImage.startAnimation(cardAnimIn);			
			}
		}, 300);
		handler.postDelayed(new Runnable() {			
			public void run() {				
				cardImage.setImageResource(nextCardResource);
				cardImage.startAnimation(cardAnimOut);
			}
		}, 500);
		handler.postDelayed(new Runnable() {			
			public void run() {
				resolveRound();
			}
		}, 1000);
	}
	
	/**
	 * The indicator to update is number 5 minus cardsLeft. After the first draw cardsLeft is 4, so
	 * indicator 1 flips to the drawn face; after the fifth, indicator 5 does.
	 */
	public void updateIndicators(){
		// Update indicators
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				soundPool.play(cardSoundId, 1, 1, 0, 0, 1);
				if (cardsLeft == 4){
					cardIndicator1.startAnimation(cardAnimIn);
				}
				if (cardsLeft == 3){
					cardIndicator2.startAnimation(cardAnimIn);
				}
				if (cardsLeft == 2){
					cardIndicator3.startAnimation(cardAnimIn);
				}
				if (cardsLeft == 1){
					cardIndicator4.startAnimation(cardAnimIn);
				}
				if (cardsLeft == 0){
					cardIndicator5.startAnimation(cardAnimIn);
				}
			}
		}, 100);
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				if (cardsLeft == 4){
					cardIndicator1.setImageResource(nextCardResource);
					cardIndicator1.startAnimation(cardAnimOut);
				}
				if (cardsLeft == 3){
					cardIndicator2.setImageResource(nextCardResource);
					cardIndicator2.startAnimation(cardAnimOut);
				}
				if (cardsLeft == 2){
					cardIndicator3.setImageResource(nextCardResource);
					cardIndicator3.startAnimation(cardAnimOut);
				}
				if (cardsLeft == 1){
					cardIndicator4.setImageResource(nextCardResource);
					cardIndicator4.startAnimation(cardAnimOut);
				}
				if (cardsLeft == 0){
					cardIndicator5.setImageResource(nextCardResource);
					cardIndicator5.startAnimation(cardAnimOut);
				}
			}
		}, 300);
	}
	
	public void pickRandomCard(){
		// Math.random() is in [0,1), so this gives 0 to 11. Even values give cardType 1 (faces c
		// or b) and odd values give cardType 2 (faces p or k), so each colour has 6 of 12
		// outcomes. For example, 5 yields black with the 14p face.
		int randomInt = (int) (Math.random() * 12);
		switch (randomInt){
		case 0:
			cardType = 1;
			nextCardResource = card14cResource;
			break;
		case 1:
			cardType = 2;
			nextCardResource = card14pResource;
			break;
		case 2:
			cardType = 1;
			nextCardResource = card14bResource;
			break;
		case 3:
			cardType = 2;
			nextCardResource = card14kResource;
			break;
		case 4:
			cardType = 1;
			nextCardResource = card14cResource;
			break;
		case 5:
			cardType = 2;
			nextCardResource = card14pResource;
			break;
		case 6:
			cardType = 1;
			nextCardResource = card14bResource;
			break;
		case 7:
			cardType = 2;
			nextCardResource = card14kResource;
			break;
		case 8:
			cardType = 1;
			nextCardResource = card14cResource;
			break;
		case 9:
			cardType = 2;
			nextCardResource = card14pResource;
			break;
		case 10:
			cardType = 1;
			nextCardResource = card14bResource;
			break;
		case 11:
			cardType = 2;
			nextCardResource = card14kResource;
			break;
		}
	}
	
	public void resolveRound(){
		// Validate for cards
		if ((betRed && cardType == 1) || (betBlack && cardType == 2)){			
			// Play sound
			resultPlayer = MediaPlayer.create(this, R.raw.s_riskgame_win);
			resultPlayer.start();
			// Win
			betAmount = 2 * betAmount;
			winnings = betAmount;
			refreshLabels();
			// On sound completion
			resultPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (resultPlayer != null) {
						resultPlayer.stop();
						resultPlayer.release();
						resultPlayer = null;
					}
					// Validate for last step
					if (cardsLeft > 0){
						// Next card
						nextRound();
					} else {	
						// Update Indicators
						updateIndicators();
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {			
							@Override
							public void run() {
								// canPlay is true again, but the red and black handlers also
								// require cardsLeft != 0. So after five wins only take/exit
								// responds.
								canPlay = true;
								takeExitButton.setBackgroundResource(R.drawable.brc_take);
								blackButton.setImageResource(R.drawable.riskgame_button_black);
								redButton.setImageResource(R.drawable.riskgame_button_red);
							}
						}, 500);
					}
				}
			});
		} else {
			// Play sound
			resultPlayer = MediaPlayer.create(this, R.raw.s_riskgame_lost);
			resultPlayer.start();
			// Lost
			betAmount = 0;
			winnings = betAmount;
			refreshLabels();
			// On sound completion
			resultPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (resultPlayer != null) {
						resultPlayer.stop();
						resultPlayer.release();
						resultPlayer = null;
					}
					// The lost card's indicator is revealed before cardsLeft is forced to 0 below,
					// so it still targets the right slot.
					updateIndicators();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {			
						@Override
						public void run() {
							// Setting cardsLeft to 0 and leaving winnings at 0 block any further
							// red or black pick; the button now offers exit.
							cardsLeft = 0;
							canPlay = true;
							takeExitButton.setBackgroundResource(R.drawable.brc_exit);
							blackButton.setImageResource(R.drawable.riskgame_button_black);
							redButton.setImageResource(R.drawable.riskgame_button_red);
						}
					}, 500);
				}
			});			
		}
	}
	
	public void nextRound(){
		// A new looping player is created because playRound released the previous one; it starts
		// at 1000 ms.
		cardsPlayer = MediaPlayer.create(this, R.raw.s_riskgame_cards);
		cardsPlayer.setLooping(true);
		// Reset cards and state
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				// Back card
				soundPool.play(cardSoundId, 1, 1, 0, 0, 1);
				cardImage.startAnimation(cardAnimIn);
				if (betRed){
					betRed = false;
				}
				redButton.setImageResource(R.drawable.brc_red);
				if (betBlack){
					betBlack = false;
				}
				blackButton.setImageResource(R.drawable.brc_black);
			}
		}, 300);
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				// Back card
				cardImage.setImageResource(redCardResource);
				cardImage.startAnimation(cardAnimOut);
				// updateIndicators reads cardsLeft when its own delays fire, which here is the
				// count left by the last draw.
				updateIndicators();
			}
		}, 500);
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				// Next card, unless onDestroy has released the player
				if (cardsPlayer != null){
					cardsPlayer.start();
					flickerCard();
				}
			}
		}, 1000);
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				// Next card
				canPlay = true;
				takeExitButton.setBackgroundResource(R.drawable.brc_take);
				betRed = false;
				betBlack = false;
			}
		}, 1200);
	}
	
	/**
	 * Loops by self-scheduling: red now, black at 100 ms, then a fresh call at 200 ms. Each call
	 * replaces flipHandler, and the previous handler has no pending work by then, so clearing
	 * flipHandler stops the loop.
	 */
	public void flickerCard(){
		cardImage.setImageResource(R.drawable.riskgame_card_red);
		flipHandler = new Handler();
		flipHandler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				// --- FLICKER ---				
				cardImage.setImageResource(R.drawable.riskgame_card_black);
			}
		}, 100);
		flipHandler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				// --- FLICKER ---
				flickerCard();
			}
		}, 200);		
	}
	
	// ***** Preferences *****
	void saveResult() {
		// commit writes synchronously, so the saved amounts are on disk before refreshLabels
		// returns.
		preferences = getSharedPreferences("game_result", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(winningKey, winnings);
		editor.putInt(amountRiskKey, betAmount);
		editor.commit();
	}

	void loadResult() {
		preferences = getSharedPreferences("game_result", MODE_PRIVATE);
		// With nothing saved this is 0, and then red and black never start a draw.
		winnings = preferences.getInt(winningKey, 0);
	}
	
}
