/*
 * Stand-in for the StartApp ad SDK's set-up. Not the real SDK: it only records the ids.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK
{
	static String appId;

	public static void init(Activity activity, String developerId, String id, boolean returnAds)
	{
		appId = id;
		Log.i("StartApp", "init " + developerId + " " + id);
	}
}
