// Stand-in for the JPush client, a push service that cannot be had here: no network, never registered.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Empty here, while JPush's own init starts its push service.
	 */
	public static void init(Context context) {
	}

	/** Always "" (the app treats an empty id as not registered). */
	public static String getRegistrationID(Context context) {
		return "";
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
