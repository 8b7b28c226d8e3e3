// Stand-in for the Tencent MTA analytics SDK, a service that cannot be had here: records nothing, sends nothing.
package com.tencent.stat;

public class StatConfig {
	public static void setDebugEnable(boolean enable) {
	}

	public static void setAutoExceptionCaught(boolean enable) {
	}

	public static void setStatSendStrategy(StatReportStrategy strategy) {
	}
}
