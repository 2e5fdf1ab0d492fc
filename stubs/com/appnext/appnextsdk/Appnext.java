/*
 * Stand-in for the Appnext "more apps" SDK. Not the real SDK: no button is added and no app list
 * is fetched; the placement is logged.
 */
package com.appnext.appnextsdk;

import android.content.Context;
import android.util.Log;

public class Appnext
{
	public Appnext(Context context) { }

	public void addMoreAppsRight(String placementId)
	{
		Log.i("Appnext", "more apps button for " + placementId);
	}
}
