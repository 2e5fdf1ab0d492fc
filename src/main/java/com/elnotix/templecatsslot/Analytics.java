package com.elnotix.templecatsslot;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.a.c;
import com.google.android.gms.a.g;

import java.util.HashMap;

/**
 * Application subclass that lazily creates one tracker per TrackerType; activities cast
 * getApplication() to this type, so the manifest must name it as the application class.
 */
public class Analytics extends Application {

	public enum TrackerType {
		APP_TRACKER, 
		GLOBAL_TRACKER
	};
	
	HashMap<TrackerType, g> trackers = new HashMap<TrackerType, g>();

	/**
	 * Synchronized so that concurrent first calls for the same type build a single tracker and
	 * share the cached one.
	 */
	synchronized g getTracker(TrackerType trackerId) {
		if (!trackers.containsKey(trackerId)) {
			c analytics = c.a((Context) this);
			
			g tracker = null;
			if(trackerId == TrackerType.APP_TRACKER)
			{
				tracker = analytics.a(R.xml.app_tracker);
			}
			else if(trackerId == TrackerType.GLOBAL_TRACKER)
			{
				tracker = analytics.a(R.xml.global_tracker);
			}
			// Any type without a branch above is cached as null.
			trackers.put(trackerId, tracker);
		}
		return trackers.get(trackerId);
	}
	
}
