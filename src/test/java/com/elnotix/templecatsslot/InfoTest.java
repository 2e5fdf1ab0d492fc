/*
 * Checks Info against the bet values Game stores: its paytable labels are scaled by "bet" and
 * "bet_total", and its back, next and close buttons turn pages and finish the screen.
 */
package com.elnotix.templecatsslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InfoTest
{
	@Test
	public void paytableScaledByStoredBetsAndPagesTurn()
	{
		MenuTest.prefs().edit().putInt("bet", 10).putInt("bet_total", 50).commit();
		Info info = Robolectric.buildActivity(Info.class).setup().get();
		assertEquals("10,000", info.iconLabel1x5.getText().toString());
		assertEquals("50,000", info.iconLabel2x5.getText().toString());
		assertEquals("50", info.iconLabel7x3.getText().toString());
		
		info.backButton.performClick();
		// Back on the first page leaves the index at 0.
		assertEquals(0, info.pageIndex);
		
		info.nextButton.performClick();
		// Each page turn gets a second of looper time before the next click.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		info.nextButton.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(2, info.pageIndex);
		assertEquals(R.drawable.info_rules_2,
				Shadows.shadowOf(info.infoImage.getBackground()).getCreatedFromResId());
		// Page 2 shows a rules image and hides the paytable.
		assertEquals(View.INVISIBLE, info.paytableLayout.getVisibility());
		
		info.closeButton.performClick();
		assertTrue(info.isFinishing());
	}
}
