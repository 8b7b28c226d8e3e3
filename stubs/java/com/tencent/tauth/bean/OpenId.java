// Stand-in for the Tencent QQ sign-in SDK, a service that cannot be had here: it never signs in, so no OpenId is ever made.
package com.tencent.tauth.bean;

public class OpenId {
	private String openId;

	public String getOpenId() {
		// Always null here, since openId is never assigned.
		return openId;
	}
}
