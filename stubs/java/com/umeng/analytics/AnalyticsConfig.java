// Stand-in for the Umeng analytics SDK, a service that cannot be had here: records nothing, sends nothing.
package com.umeng.analytics;

public class AnalyticsConfig {
	public static void enableEncrypt(boolean enable) {
	}
}
