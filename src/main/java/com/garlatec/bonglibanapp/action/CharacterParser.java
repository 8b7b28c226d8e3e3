/*
 * Maps each character of a string to a pinyin initial. It reads the character's two-byte GBK code
 * and finds which BOUNDS range holds it. getInstance returns one shared parser.
 */
package com.garlatec.bonglibanapp.action;

import java.io.UnsupportedEncodingException;

/**
 * Turns Chinese text into pinyin initials. The first-level GB2312 characters are ordered by
 * pinyin, so the initial follows from the GB2312 code; other characters are kept as they are.
 */
public class CharacterParser {
	/**
	 * Ascending range starts: codes from BOUNDS[i] up to, but not including, BOUNDS[i+1] map to
	 * LETTERS.charAt(i). The array must therefore hold exactly one more entry than LETTERS has
	 * letters.
	 */
	private static final int[] BOUNDS = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
			3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
	private static CharacterParser instance;

	public static CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * Each first-level Chinese character becomes its lowercase initial, e.g. "北京" gives "bj".
	 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (char ch : chs.toCharArray()) {
			sb.append(initial(ch));
		}
		return sb.toString();
	}

	private char initial(char ch) {
		// ASCII passes through untouched, so digits, punctuation and Latin letters keep their
		// case.
		if (ch < 128) {
			return ch;
		}
		try {
			byte[] b = String.valueOf(ch).getBytes("GBK");
			if (b.length == 2 && (b[0] & 0xff) > 160 && (b[1] & 0xff) > 160) {
				// Both bytes are taken less 160 to form row*100+position; for example, bytes 0xB0
				// and 0xA1 give 16*100+1 = 1601.
				int code = ((b[0] & 0xff) - 160) * 100 + (b[1] & 0xff) - 160;
				for (int i = 0; i < LETTERS.length(); i++) {
					if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
						return LETTERS.charAt(i);
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
		}
		// Codes outside every range, characters that are not two-byte GBK and a missing charset
		// all fall through to the character unchanged.
		return ch;
	}
}
