/*
 * Stand-in for the analytics SDK's tracker under its shrunk name (g). Not the real SDK: a hit is
 * written to the log with the tracking id and screen name, and nothing goes over a network.
 */
package com.google.android.gms.a;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class g
{
	private final String trackingId;
	private String screenName;

	g(String trackingId)
	{
		this.trackingId = trackingId;
	}

	/** Sets the screen name that later hits carry. */
	public void a(String screenName)
	{
		this.screenName = screenName;
	}

	/** Sends a hit. */
	public void a(Map<String, String> params)
	{
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("&tid", trackingId);
		hit.put("&cd", screenName);
		Log.i("Analytics", "hit " + hit);
	}
}
