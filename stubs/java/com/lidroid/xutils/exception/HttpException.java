// Stand-in for the xUtils library, which is not served: small working replacement with the members this app calls.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private int exceptionCode;

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	/** The HTTP status code, or 0 when the request did not get a response. */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
