// Stand-in for the Tencent QQ sign-in SDK, a service that cannot be had here: it never signs in.
package com.tencent.tauth.http;

import android.content.Context;
import android.util.Log;

public class TDebug {
	public static void msg(String msg, Context context) {
		Log.d("TDebug", String.valueOf(msg));
	}
}
