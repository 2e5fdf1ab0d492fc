/*
 * Help screen with three pages: a paytable whose prizes scale with the stored bet, and two rules
 * images. onCreate logs screen views, binds the 25 prize labels with the font.ttf asset, reads bet
 * and betTotal from the "game_result" preferences, fills the labels and shows the paytable. The
 * back and next buttons move pageIndex between 0 and 2 and call changePage, which hides the page,
 * swaps its content when the hide animation ends and shows it again. canTurnPage is false during
 * that animation so taps cannot stack. The close button plays the click and finishes the activity.
 */
package com.elnotix.templecatsslot;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.NumberFormat;

public class Info extends Activity implements View.OnClickListener
{
	private SoundPool soundPool;
	private int soundId;
	
	/**
	 * Named row by column as in their view ids; each is filled by updatePrizeTexts with the
	 * prizeNxM value of the same name.
	 */
	TextView iconLabel1x5;
	TextView iconLabel1x4;
	TextView iconLabel1x3;
	TextView iconLabel2x5;
	TextView iconLabel2x4;
	TextView iconLabel2x3;
	TextView iconLabel2x2;
	TextView iconLabel3x5;
	TextView iconLabel3x4;
	TextView iconLabel3x3;
	TextView iconLabel3x2;
	TextView iconLabel4x5;
	TextView iconLabel4x4;
	TextView iconLabel4x3;
	TextView iconLabel4x2;
	TextView iconLabel5x5;
	TextView iconLabel5x4;
	TextView iconLabel5x3;
	TextView iconLabel5x2;
	TextView iconLabel6x5;
	TextView iconLabel6x4;
	TextView iconLabel6x3;
	TextView iconLabel7x5;
	TextView iconLabel7x4;
	TextView iconLabel7x3;
	
	/**
	 * Shared across views: hideAnimation runs on infoImage and, when leaving page 0, on
	 * paytableLayout, and its end listener set in changePage performs the page swap; showAnimation
	 * brings them back.
	 */
	Animation showAnimation;
	Animation hideAnimation;

	RelativeLayout paytableLayout;
	Button backButton;
	Button closeButton;
	Button nextButton;
	ImageView infoImage;
	
	/**
	 * Display strings for the prizes below, all rebuilt together by updatePrizeTexts.
	 */
	String prize1x5Text, prize1x4Text, prize1x3Text;
	String prize2x5Text, prize2x4Text, prize2x3Text, prize2x2Text;
	String prize3x5Text, prize3x4Text, prize3x3Text, prize3x2Text;
	String prize4x5Text, prize4x4Text, prize4x3Text, prize4x2Text;
	String prize5x5Text, prize5x4Text, prize5x3Text, prize5x2Text;
	String prize6x5Text, prize6x4Text, prize6x3Text;
	String prize7x5Text, prize7x4Text, prize7x3Text;
	
	/**
	 * Prize amounts: row 1 scales with betTotal and every other row with bet; all are recomputed
	 * in updatePrizeTexts and are 0 when no bet was stored.
	 */
	int prize1x5, prize1x4, prize1x3;
	int prize2x5, prize2x4, prize2x3, prize2x2;
	int prize3x5, prize3x4, prize3x3, prize3x2;
	int prize4x5, prize4x4, prize4x3, prize4x2;
	int prize5x5, prize5x4, prize5x3, prize5x2;
	int prize6x5, prize6x4, prize6x3;
	int prize7x5, prize7x4, prize7x3;
	
	/**
	 * Opened by loadBetValues on the "game_result" file, the same file Menu keeps credits in;
	 * these keys are only read here.
	 */
	SharedPreferences prefs;
	final String keyBet = "bet";
	final String keyBetTotal = "bet_total";
	
	/**
	 * Current page: 0 paytable, 1 first rules image, 2 second rules image; it starts at 0 as an
	 * int field default, matching the showPaytable call in onCreate.
	 */
	int pageIndex;
	int bet;
	int betTotal;
	/**
	 * False from changePage until the hide animation ends, so back and next ignore taps
	 * mid-transition.
	 */
	boolean canTurnPage;
	
	//Analytics
	Tracker globalTracker;
	Tracker appTracker;
	String screenName = "Info";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		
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
		
		// Each of the 25 labels below is looked up and given a Typeface built from the font.ttf
		// asset.
		iconLabel1x5 = (TextView) findViewById(R.id.text_info_icon1x5);
		iconLabel1x5.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel1x4 = (TextView) findViewById(R.id.text_info_icon1x4);
		iconLabel1x4.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel1x3 = (TextView) findViewById(R.id.text_info_icon1x3);
		iconLabel1x3.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel2x5 = (TextView) findViewById(R.id.text_info_icon2x5);
		iconLabel2x5.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel2x4 = (TextView) findViewById(R.id.text_info_icon2x4);
		iconLabel2x4.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel2x3 = (TextView) findViewById(R.id.text_info_icon2x3);
		iconLabel2x3.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel2x2 = (TextView) findViewById(R.id.text_info_icon2x2);
		iconLabel2x2.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel3x5 = (TextView) findViewById(R.id.text_info_icon3x5);
		iconLabel3x5.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel3x4 = (TextView) findViewById(R.id.text_info_icon3x4);
		iconLabel3x4.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel3x3 = (TextView) findViewById(R.id.text_info_icon3x3);
		iconLabel3x3.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel3x2 = (TextView) findViewById(R.id.text_info_icon3x2);
		iconLabel3x2.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel4x5 = (TextView) findViewById(R.id.text_info_icon4x5);
		iconLabel4x5.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel4x4 = (TextView) findViewById(R.id.text_info_icon4x4);
		iconLabel4x4.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel4x3 = (TextView) findViewById(R.id.text_info_icon4x3);
		iconLabel4x3.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel4x2 = (TextView) findViewById(R.id.text_info_icon4x2);
		iconLabel4x2.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel5x5 = (TextView) findViewById(R.id.text_info_icon5x5);
		iconLabel5x5.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel5x4 = (TextView) findViewById(R.id.text_info_icon5x4);
		iconLabel5x4.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel5x3 = (TextView) findViewById(R.id.text_info_icon5x3);
		iconLabel5x3.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel5x2 = (TextView) findViewById(R.id.text_info_icon5x2);
		iconLabel5x2.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel6x5 = (TextView) findViewById(R.id.text_info_icon6x5);
		iconLabel6x5.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel6x4 = (TextView) findViewById(R.id.text_info_icon6x4);
		iconLabel6x4.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel6x3 = (TextView) findViewById(R.id.text_info_icon6x3);
		iconLabel6x3.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel7x5 = (TextView) findViewById(R.id.text_info_icon7x5);
		iconLabel7x5.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel7x4 = (TextView) findViewById(R.id.text_info_icon7x4);
		iconLabel7x4.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		iconLabel7x3 = (TextView) findViewById(R.id.text_info_icon7x3);
		iconLabel7x3.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));
		
		paytableLayout = (RelativeLayout) findViewById(R.id.info_paytable);
		
		backButton = (Button) findViewById(R.id.button_info_back);
		backButton.setOnClickListener(this);
		backButton.setSoundEffectsEnabled(false);
		
		closeButton = (Button) findViewById(R.id.button_info_close);
		closeButton.setOnClickListener(this);
		closeButton.setSoundEffectsEnabled(false);
		
		nextButton = (Button) findViewById(R.id.button_info_next);
		nextButton.setOnClickListener(this);
		nextButton.setSoundEffectsEnabled(false);
		
		infoImage = (ImageView) findViewById(R.id.image_info_view);
		
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.info_visible);
		hideAnimation = AnimationUtils.loadAnimation(this, R.anim.info_invisible);
		
		// Order matters: loadBetValues must fill bet and betTotal before updatePrizeTexts reads
		// them, and showPaytable sets page 0's image and makes the paytable visible to match
		// pageIndex 0.
		loadBetValues();
		updatePrizeTexts();
		showPaytable();
		
		// Page turns are allowed only once the first page is in place.
		canTurnPage = true;
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		soundPool.release();
	}
	
	/**
	 * Empty override: the back key does nothing, so the close button is the way to leave.
	 */
	@Override
	public void onBackPressed() 
	{
		
	}
	
	/**
	 * Shows the _null image on page 0, where onClick ignores back, and the active image on the
	 * other pages.
	 */
	public void updateBackButton()
	{
		if(pageIndex == 0)
		{
			backButton.setBackgroundResource(R.drawable.game_button_back_null);
		}
		else
		{
			backButton.setBackgroundResource(R.drawable.bic_back);
		}
	}
	
	/**
	 * Mirror of updateBackButton for the last page, 2, where onClick ignores next.
	 */
	public void updateNextButton()
	{
		if(pageIndex == 2)
		{
			nextButton.setBackgroundResource(R.drawable.game_button_next_null);
		}
		else
		{
			nextButton.setBackgroundResource(R.drawable.bic_next);
		}
	}
	
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.button_info_back:
			{
				// The click is dropped on the first page or while a transition is running. Without
				// the canTurnPage check, a fast second tap could skip the page that is fading in.
				if(pageIndex != 0 && canTurnPage)
				{
					soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
					
					// Steps back one page, 1 to 0 and 2 to 1; the paytable becomes visible again
					// only when the hide animation ends on page 0.
					if(pageIndex == 1)
					{
						pageIndex = 0;
					}
					else if(pageIndex == 2)
					{
						pageIndex = 1;
					}
					changePage();
				}
				break;
			}
			case R.id.button_info_close:
			{
				// Close is not gated by canTurnPage, so it works even mid-transition.
				soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
				finish();
				break;
			}
			case R.id.button_info_next:
			{
				if(pageIndex != 2 && canTurnPage)
				{
					soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
					
					// Leaving page 0 also runs hideAnimation on the paytable, since the paytable
					// is visible only on that page; from page 1 it is already invisible.
					if(pageIndex == 0)
					{
						pageIndex = 1;
						paytableLayout.startAnimation(hideAnimation);
					}
					else if(pageIndex == 1)
					{
						pageIndex = 2;
					}
					changePage();
				}
				break;
			}
		}
	}
	
	/**
	 * Starts hideAnimation on infoImage, blocks page turns and sets a listener that, when hiding
	 * ends, loads the page for the pageIndex value at that moment and runs showAnimation. The
	 * listener is set after startAnimation yet still fires, because the end comes later, and it
	 * replaces any earlier listener on the shared animation. The buttons update at once, not after
	 * the animation. E.g. next from page 0: pageIndex is 1, the end callback calls showRules1,
	 * which hides the paytable, then shows the image again.
	 */
	public void changePage()
	{
		infoImage.startAnimation(hideAnimation);
		canTurnPage = false;
		
		hideAnimation.setAnimationListener(new Animation.AnimationListener() 
		{
			public void onAnimationStart(Animation animation) 
			{
				
			}
			
			public void onAnimationRepeat(Animation animation) 
			{
				
			}
			
			public void onAnimationEnd(Animation animation) 
			{
				// On page 0 the paytable also gets showAnimation, because it was hidden when that
				// page was left.
				if(pageIndex == 0)
				{
					showPaytable();
					paytableLayout.startAnimation(showAnimation);
				}
				else if(pageIndex == 1)
				{
					showRules1();
				}
				else if(pageIndex == 2)
				{
					showRules2();
				}
				infoImage.startAnimation(showAnimation);
				
				canTurnPage = true;
			}
		});
		updateBackButton();
		updateNextButton();
	}
	
	/**
	 * Page 0: the paytable image with the prize-label layout visible.
	 */
	public void showPaytable()
	{
		infoImage.setBackgroundResource(R.drawable.info_paytable);
		paytableLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Pages 1 and 2 hide the prize labels with INVISIBLE, which keeps their layout space.
	 */
	public void showRules1()
	{
		infoImage.setBackgroundResource(R.drawable.info_rules_1);
		paytableLayout.setVisibility(View.INVISIBLE);
	}
	
	public void showRules2()
	{
		infoImage.setBackgroundResource(R.drawable.info_rules_2);
		paytableLayout.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Computes each prize as a fixed multiplier times the stored bet (row 1 uses betTotal),
	 * formats it and writes it to its label. E.g. with bet 2 and betTotal 20: 1x5 is 200*20 =
	 * 4000, 2x5 is 5000*2 = 10000 and 7x3 is 5*2 = 10. The labels must be bound first, as onCreate
	 * does.
	 */
	public void updatePrizeTexts()
	{
		prize1x5 = 200 * betTotal;
		// Formats with the default locale's integer grouping, so 50000 shows as "50,000" in an
		// English locale.
		prize1x5Text = NumberFormat.getIntegerInstance().format(prize1x5);
		iconLabel1x5.setText(prize1x5Text);
		
		prize1x4 = 20 * betTotal;
		prize1x4Text = NumberFormat.getIntegerInstance().format(prize1x4);
		iconLabel1x4.setText(prize1x4Text);
		
		prize1x3 = 2 * betTotal;
		prize1x3Text = NumberFormat.getIntegerInstance().format(prize1x3);
		iconLabel1x3.setText(prize1x3Text);
		
		// From here on every prize uses bet, not betTotal; rows 4 and 5 share the same multipliers
		// 750, 100, 30 and 5.
		prize2x5 = 5000 * bet;
		prize2x5Text = NumberFormat.getIntegerInstance().format(prize2x5);
		iconLabel2x5.setText(prize2x5Text);
		
		prize2x4 = 1000 * bet;
		prize2x4Text = NumberFormat.getIntegerInstance().format(prize2x4);
		iconLabel2x4.setText(prize2x4Text);
		
		prize2x3 = 100 * bet;
		prize2x3Text = NumberFormat.getIntegerInstance().format(prize2x3);
		iconLabel2x3.setText(prize2x3Text);
		
		prize2x2 = 10 * bet;
		prize2x2Text = NumberFormat.getIntegerInstance().format(prize2x2);
		iconLabel2x2.setText(prize2x2Text);
		
		prize3x5 = 2000 * bet;
		prize3x5Text = NumberFormat.getIntegerInstance().format(prize3x5);
		iconLabel3x5.setText(prize3x5Text);
		
		prize3x4 = 400 * bet;
		prize3x4Text = NumberFormat.getIntegerInstance().format(prize3x4);
		iconLabel3x4.setText(prize3x4Text);
		
		prize3x3 = 40 * bet;
		prize3x3Text = NumberFormat.getIntegerInstance().format(prize3x3);
		iconLabel3x3.setText(prize3x3Text);
		
		prize3x2 = 5 * bet;
		prize3x2Text = NumberFormat.getIntegerInstance().format(prize3x2);
		iconLabel3x2.setText(prize3x2Text);
		
		prize4x5 = 750 * bet;
		prize4x5Text = NumberFormat.getIntegerInstance().format(prize4x5);
		iconLabel4x5.setText(prize4x5Text);
		
		prize4x4 = 100 * bet;
		prize4x4Text = NumberFormat.getIntegerInstance().format(prize4x4);
		iconLabel4x4.setText(prize4x4Text);
		
		prize4x3 = 30 * bet;
		prize4x3Text = NumberFormat.getIntegerInstance().format(prize4x3);
		iconLabel4x3.setText(prize4x3Text);
		
		prize4x2 = 5 * bet;
		prize4x2Text = NumberFormat.getIntegerInstance().format(prize4x2);
		iconLabel4x2.setText(prize4x2Text);
		
		prize5x5 = 750 * bet;
		prize5x5Text = NumberFormat.getIntegerInstance().format(prize5x5);
		iconLabel5x5.setText(prize5x5Text);
		
		prize5x4 = 100 * bet;
		prize5x4Text = NumberFormat.getIntegerInstance().format(prize5x4);
		iconLabel5x4.setText(prize5x4Text);
		
		prize5x3 = 30 * bet;
		prize5x3Text = NumberFormat.getIntegerInstance().format(prize5x3);
		iconLabel5x3.setText(prize5x3Text);
		
		prize5x2 = 5 * bet;
		prize5x2Text = NumberFormat.getIntegerInstance().format(prize5x2);
		iconLabel5x2.setText(prize5x2Text);
		
		// Rows 6 and 7 have only three prizes each, like row 1.
		prize6x5 = 150 * bet;
		prize6x5Text = NumberFormat.getIntegerInstance().format(prize6x5);
		iconLabel6x5.setText(prize6x5Text);
		
		prize6x4 = 40 * bet;
		prize6x4Text = NumberFormat.getIntegerInstance().format(prize6x4);
		iconLabel6x4.setText(prize6x4Text);
		
		prize6x3 = 5 * bet;
		prize6x3Text = NumberFormat.getIntegerInstance().format(prize6x3);
		iconLabel6x3.setText(prize6x3Text);
		
		prize7x5 = 100 * bet;
		prize7x5Text = NumberFormat.getIntegerInstance().format(prize7x5);
		iconLabel7x5.setText(prize7x5Text);
		
		prize7x4 = 25 * bet;
		prize7x4Text = NumberFormat.getIntegerInstance().format(prize7x4);
		iconLabel7x4.setText(prize7x4Text);
		
		prize7x3 = 5 * bet;
		prize7x3Text = NumberFormat.getIntegerInstance().format(prize7x3);
		iconLabel7x3.setText(prize7x3Text);
	}
	
	/**
	 * Missing keys read as 0, so before any bet is saved every prize shows 0.
	 */
	void loadBetValues()
	{
	    prefs = getSharedPreferences("game_result", Context.MODE_PRIVATE);
	    bet = prefs.getInt(keyBet, 0); 
	    betTotal = prefs.getInt(keyBetTotal, 0);
	}
}
