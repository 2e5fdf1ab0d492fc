/*
 * Stand-in for the Chartboost ad SDK. Not the real SDK: no ad is fetched or shown; it keeps which
 * locations were cached and logs what it would show.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Chartboost
{
	private static final String TAG = "Chartboost";
	private static final Set<String> cached = new HashSet<String>();
	private static String appId;

	public static void startWithAppId(Activity activity, String id, String signature)
	{
		appId = id;
		Log.i(TAG, "started " + id);
	}

	/**
	 * These lifecycle calls do nothing in this stub, unlike the real SDK.
	 */
	public static void onCreate(Activity activity) { }

	public static void onStart(Activity activity) { }

	public static void onResume(Activity activity) { }

	public static void onPause(Activity activity) { }

	public static void onStop(Activity activity) { }

	public static void onDestroy(Activity activity) { }

	public static void cacheInterstitial(String location)
	{
		if (appId != null)
		{
			cached.add(location);
		}
	}

	/** An interstitial shows only where one was cached, and it is used up. */
	public static void showInterstitial(String location)
	{
		Log.i(TAG, cached.remove(location) ? "interstitial " + location : "no interstitial cached at " + location);
	}
}
