/*
 * Sends a blocking form POST over HttpURLConnection and reads the whole reply as UTF-8 text; every
 * error becomes a null result.
 */
package com.garlatec.bonglibanapp.action;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpsUtil {
	/**
	 * POSTs params (form-encoded text) to url and returns the response body, or null on any
	 * failure. Blocks the calling thread.
	 */
	public static String HttpsPost(String url, String params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			// Ten-second limits on connecting and on each read keep a dead server from holding the
			// caller indefinitely.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Closing the output stream completes the request body before the reply is asked for.
			try (OutputStream out = conn.getOutputStream()) {
				out.write(params.getBytes("UTF-8"));
			}
			// A status of 400 or above makes getInputStream throw, so such replies also end as
			// null.
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					bos.write(buf, 0, n);
				}
				return bos.toString("UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
