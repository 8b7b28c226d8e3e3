/*
 * Builds the two Weibo OAuth2 request addresses once, at class load, from the key, secret and
 * redirect constants. The fetched access token is kept in a mutable static.
 */
package com.garlatec.bonglibanapp.action;

/**
 * Weibo OAuth2 addresses for the web sign-in page. The app key and secret are not part of this
 * project; fill them in to use the sign-in. The redirect host is the one WebViewActivity watches.
 */
public class WeiboConstant {
	private static final String APP_KEY = "";
	private static final String APP_SECRET = "";
	private static final String REDIRECT_URL = "http://www.callback.example";

	/**
	 * Values are joined in as they are, with no URL encoding, so they must not contain characters
	 * that need escaping.
	 */
	public static final String SINA_OAUTH = "https://api.weibo.com/oauth2/authorize?client_id="
			+ APP_KEY + "&response_type=code&display=mobile&redirect_uri=" + REDIRECT_URL;
	/** The authorization code is appended to this. */
	public static final String SINA_ACCESS_TOKEN = "https://api.weibo.com/oauth2/access_token?client_id="
			+ APP_KEY + "&client_secret=" + APP_SECRET
			+ "&grant_type=authorization_code&redirect_uri=" + REDIRECT_URL + "&code=";
	/** Set by WebViewActivity once the token has been fetched. */
	public static String ACCESS_TOKEN = "";
}
