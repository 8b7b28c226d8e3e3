// Stand-in for the WeChat SDK, a payment service that cannot be had here: it never pays. handleIntent answers every intent with a pay response (type 5) whose errCode is ERR_USER_CANCEL (-2); only a test may change that code with WXAPIFactory.setTestResult(int), which the app never calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static volatile int testResult = BaseResp.ErrCode.ERR_USER_CANCEL;

	/** Test hook: the errCode of the pay responses that follow. */
	public static void setTestResult(int errCode) {
		testResult = errCode;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		final Context app = context.getApplicationContext();
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			/** Like WeChat after a payment, opens the app's wxapi.WXPayEntryActivity. */
			public boolean sendReq(BaseReq req) {
				// req is never read or checked; the WeChat SDK's sendReq returns false for a
				// request that fails its argument check.
				app.startActivity(new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp = new BaseResp() {
					public int getType() {
						return 5;
					}
				};
				resp.errCode = testResult;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
