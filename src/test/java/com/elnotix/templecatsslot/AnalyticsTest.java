/*
 * Checks that the Analytics application keeps one Tracker per TrackerType: asking twice for the
 * same type returns the same object, and the two types never share one.
 */
package com.elnotix.templecatsslot;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest
{
	@Test
	public void oneTrackerPerTypeReusedOnEveryCall()
	{
		// Under Robolectric the running application is Analytics, which Start also asserts, so
		// this cast holds.
		Analytics analytics = (Analytics) RuntimeEnvironment.getApplication();
		Tracker app = analytics.getTracker(Analytics.TrackerType.APP_TRACKER);
		assertNotNull(app);
		assertSame(app, analytics.getTracker(Analytics.TrackerType.APP_TRACKER));
		assertNotSame(app, analytics.getTracker(Analytics.TrackerType.GLOBAL_TRACKER));
	}
}
