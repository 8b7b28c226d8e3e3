// Stand-in for the Tencent QQ sign-in SDK, a service that cannot be had here: it never signs in.
package com.tencent.tauth.http;

public interface Callback {
	void onSuccess(Object obj);

	void onFail(int ret, String msg);

	void onCancel(int flag);
}
