// Stand-in for the WeChat SDK, a payment service that cannot be had here: it never pays.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
