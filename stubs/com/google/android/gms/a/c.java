/*
 * Stand-in for the analytics SDK's entry class under its shrunk name (c). Not the real SDK: it
 * only builds trackers from the app's tracker xml; hits are logged, never sent over a network.
 */
package com.google.android.gms.a;

import android.content.Context;
import android.content.res.XmlResourceParser;

public class c
{
	private final Context context;

	private c(Context context)
	{
		this.context = context;
	}

	public static c a(Context context)
	{
		return new c(context.getApplicationContext());
	}

	/**
	 * Makes a tracker from a tracker settings xml: its string "ga_trackingId" names it.
	 */
	public g a(int configResId)
	{
		String trackingId = null;
		try (XmlResourceParser parser = context.getResources().getXml(configResId))
		{
			for (int event = parser.next(); event != XmlResourceParser.END_DOCUMENT; event = parser.next())
			{
				if (event == XmlResourceParser.START_TAG && "ga_trackingId".equals(parser.getAttributeValue(null, "name")))
				{
					trackingId = parser.nextText();
				}
			}
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Unreadable tracker settings " + configResId, e);
		}
		return new g(trackingId);
	}
}
