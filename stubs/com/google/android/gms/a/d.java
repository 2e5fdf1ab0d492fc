/*
 * Stand-in for the analytics SDK's hit builders under their shrunk names (d, d.a). Not the real
 * SDK: d.a builds the parameters of a screen view hit.
 */
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class d
{
	public static class a
	{
		public Map<String, String> a()
		{
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("&t", "screenview");
			return hit;
		}
	}
}
