// Stand-in for the WeChat SDK, a payment service that cannot be had here: it never pays. handleIntent answers every intent with a pay response (type 5) whose errCode is ERR_USER_CANCEL (-2); only a test may change that code with WXAPIFactory.setTestResult(int), which the app never calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static volatile int testResult = BaseResp.ErrCode.ERR_USER_CANCEL;

	/** Test hook: the errCode of the pay responses that follow. */
	public static void setTestResult(int errCode) {
		testResult = errCode;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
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
