// Stand-in for the WeChat SDK, a payment service that cannot be had here: it never pays.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;

	/** 5 is a pay response. */
	public abstract int getType();
}
