// Stand-in for the Baidu mobile stats SDK, whose server can't be reached here: it writes each page
// visit (the page's class and how long it was shown) to the log instead of sending it.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StatService {
	private static final Map<String, Long> resumed = new HashMap<String, Long>();

	public static void onResume(Context context) {
		resumed.put(context.getClass().getName(), System.currentTimeMillis());
	}

	public static void onPause(Context context) {
		Long start = resumed.remove(context.getClass().getName());
		if (start != null) {
			Log.i("StatService", context.getClass().getName() + " shown " + (System.currentTimeMillis() - start) + " ms");
		}
	}
}
