/*
 * Hands out one lazily built BitmapUtils that every caller shares; only the first call's context
 * is used, and later calls ignore theirs.
 */
package com.garlatec.bonglibanapp.action;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {
	private static BitmapUtils bitmapUtils;

	/**
	 * One BitmapUtils for the whole process, built on first use with the given (application)
	 * context.
	 */
	public static BitmapUtils getBitmapUtils(Context appContext) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(appContext);
		}
		return bitmapUtils;
	}
}
