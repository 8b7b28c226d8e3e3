// Stand-in for the xUtils library, which is not served: small working replacement with the members this app calls.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	public static void e(String msg, Throwable tr) {
		// The tag is always "xUtils"; the xUtils LogUtils builds its tag from the calling class
		// and method.
		Log.e("xUtils", String.valueOf(msg), tr);
	}
}
