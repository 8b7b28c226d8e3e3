// Stand-in for the Tencent MTA analytics SDK, a service that cannot be had here: records nothing, sends nothing.
package com.tencent.stat;

public enum StatReportStrategy {
	APP_LAUNCH
}
