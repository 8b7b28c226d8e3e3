// Stand-in for the WeChat SDK, a payment service that cannot be had here: it never pays.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
