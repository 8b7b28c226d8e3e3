// Stand-in for the WeChat SDK, a payment service that cannot be had here: it never pays.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign;
}
