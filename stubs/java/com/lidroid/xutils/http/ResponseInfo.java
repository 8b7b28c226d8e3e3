// Stand-in for the xUtils library, which is not served: small working replacement with the members this app calls.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
