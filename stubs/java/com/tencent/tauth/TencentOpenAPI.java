// Stand-in for the Tencent QQ sign-in SDK, a service that cannot be had here: it never signs in.
package com.tencent.tauth;

import com.tencent.tauth.http.Callback;

public class TencentOpenAPI {
	/** Always answers onFail: the service is not available. */
	public static void openid(String accessToken, Callback callback) {
		// onFail runs at once, on the caller's thread, before openid returns; the SDK answers only
		// after its network request.
		callback.onFail(-1, "QQ sign-in is not available");
	}
}
