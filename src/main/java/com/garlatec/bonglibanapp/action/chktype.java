/*
 * Display helpers that cut strings to a length and shorten large counts to 万 units.
 */
package com.garlatec.bonglibanapp.action;

import java.text.DecimalFormat;

public class chktype {
	/**
	 * The first len characters of str (all of it when shorter); null gives "".
	 */
	public static String within(String str, int len) {
		if (str == null) {
			return "";
		}
		// A negative len makes substring throw.
		return str.length() > len ? str.substring(0, len) : str;
	}

	/**
	 * Counts of 10000 and more are shown in 万 with one decimal, e.g. "12345" gives "1.2万".
	 * Text that is not a whole number comes back unchanged.
	 */
	public static String numtostr(String num) {
		try {
			long n = Long.parseLong(num.trim());
			if (n >= 10000) {
				// 0.# keeps at most one decimal: 12345 gives 1.2345, shown as 1.2, and 20000 shows
				// as 2.
				return new DecimalFormat("0.#").format(n / 10000.0) + "万";
			}
			return String.valueOf(n);
		} catch (Exception e) {
			// null also lands here through trim and comes back as null.
			return num;
		}
	}
}
