/*
 * Stand-in for the StartApp interstitial. Not the real SDK: no ad is fetched or drawn; a loaded
 * ad is "shown" by a line in the log.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd
{
	private static final String TAG = "StartApp";
	private boolean loaded;

	public StartAppAd(Context context) { }

	public void loadAd()
	{
		loaded = StartAppSDK.appId != null;
	}

	public void onResume() { }

	public void onPause() { }

	public void showAd()
	{
		Log.i(TAG, loaded ? "showing ad" : "no ad loaded");
		loaded = false;
	}
}
