/*
 * Application subclass that lazily builds and caches one analytics Tracker per TrackerType; the
 * screens cast getApplication() to this class, so it must be the app's Application, and call
 * getTracker to log screen views.
 */
package com.elnotix.templecatsslot;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class Analytics extends Application {

	public enum TrackerType {
		APP_TRACKER, 
		GLOBAL_TRACKER
	};
	
	HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

	/**
	 * Synchronized so concurrent first calls for one type build a single Tracker; every later call
	 * returns the cached instance.
	 */
	synchronized Tracker getTracker(TrackerType trackerId) {
		if (!trackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			
			Tracker tracker = null;
			if(trackerId == TrackerType.APP_TRACKER)
			{
				tracker = analytics.newTracker(R.xml.app_tracker);
			}
			else if(trackerId == TrackerType.GLOBAL_TRACKER)
			{
				tracker = analytics.newTracker(R.xml.global_tracker);
			}
			trackers.put(trackerId, tracker);
		}
		return trackers.get(trackerId);
	}
	
}
