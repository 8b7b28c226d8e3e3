// Stand-in for the Tencent QQ sign-in SDK, a service that cannot be had here: it never signs in.
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class TencentOpenAPI2 {
	/**
	 * Opens no browser; answers, on the main thread after the caller's code has run, with the
	 * failure broadcast "com.tencent.auth.BROWSER" carrying an "error" extra and no access_token.
	 */
	public static void logIn(final Context context, String openId, String scope, String appId, String target, String callback, String statusUserIp, String statusOs) {
		// openId, scope, appId, target, callback, statusUserIp and statusOs are all ignored; only
		// context is used.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Intent i = new Intent("com.tencent.auth.BROWSER");
				i.setPackage(context.getPackageName());
				i.putExtra("error", "QQ sign-in is not available");
				context.sendBroadcast(i);
			}
		});
	}
}
