// Stand-in for the xUtils library, which is not served: small working replacement with the members this app calls.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	/**
	 * Only GET and POST are here; the xUtils HttpMethod also lists PUT, DELETE and other verbs.
	 */
	public enum HttpMethod {
		GET, POST
	}
}
