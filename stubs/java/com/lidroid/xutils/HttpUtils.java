// Stand-in for the xUtils library, which is not served: small working replacement with the members this app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Requests run on a shared pool with HttpURLConnection; callbacks arrive on the main thread. No response cache is kept. */
public class HttpUtils {
	private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	static {
		POOL.allowCoreThreadTimeOut(true);
	}
	private static final int TIMEOUT = 15000;
	private final Handler main = new Handler(Looper.getMainLooper());

	public HttpUtils configHttpCacheSize(int size) {
		return this;
	}

	public HttpUtils configRequestThreadPoolSize(int n) {
		synchronized (POOL) {
			if (n > POOL.getMaximumPoolSize()) {
				POOL.setMaximumPoolSize(n);
				POOL.setCorePoolSize(n);
			} else {
				POOL.setCorePoolSize(n);
				POOL.setMaximumPoolSize(n);
			}
		}
		return this;
	}

	public void send(final HttpRequest.HttpMethod method, final String url, RequestParams params, final RequestCallBack<String> callBack) {
		final RequestParams p = params != null ? params : new RequestParams();
		start(callBack, new Job<String>() {
			public String run() throws Exception {
				HttpURLConnection c = open(url + query(url, p.getQueryStringParams()));
				// No upload progress is reported here, whereas xUtils also calls onLoading with
				// isUploading true while it sends a request body.
				if (method == HttpRequest.HttpMethod.POST) writeBody(c, p);
				check(c);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				copy(c, out, 0, callBack);
				return new String(out.toByteArray(), StandardCharsets.UTF_8);
			}
		});
	}

	/** Downloads url into target; with autoResume an existing partial file is continued by a Range request. */
	public void download(final String url, final String target, final boolean autoResume, boolean autoRename, final RequestCallBack<File> callBack) {
		// autoRename is ignored here, whereas xUtils renames the finished file after the name in
		// the response's Content-Disposition header.
		start(callBack, new Job<File>() {
			public File run() throws Exception {
				File file = new File(target);
				long have = autoResume && file.exists() ? file.length() : 0;
				HttpURLConnection c = open(url);
				if (have > 0) c.setRequestProperty("Range", "bytes=" + have + "-");
				check(c);
				boolean append = c.getResponseCode() == 206;
				try (OutputStream out = new FileOutputStream(file, append)) {
					copy(c, out, append ? have : 0, callBack);
				}
				return file;
			}
		});
	}

	private interface Job<T> {
		T run() throws Exception;
	}

	private <T> void start(final RequestCallBack<T> cb, final Job<T> job) {
		main.post(new Runnable() {
			public void run() {
				cb.onStart();
			}
		});
		POOL.execute(new Runnable() {
			public void run() {
				try {
					final T result = job.run();
					main.post(new Runnable() {
						public void run() {
							cb.onSuccess(new ResponseInfo<T>(result));
						}
					});
				} catch (final Exception e) {
					final HttpException he = e instanceof HttpException ? (HttpException) e : new HttpException(e);
					final String msg = e.getMessage() != null ? e.getMessage() : e.toString();
					main.post(new Runnable() {
						public void run() {
							cb.onFailure(he, msg);
						}
					});
				}
			}
		});
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(TIMEOUT);
		c.setReadTimeout(TIMEOUT);
		return c;
	}

	private static void check(HttpURLConnection c) throws IOException, HttpException {
		int code = c.getResponseCode();
		if (code < 200 || code >= 300) {
			String msg = c.getResponseMessage();
			c.disconnect();
			throw new HttpException(code, msg != null ? msg : "HTTP " + code);
		}
	}

	private static String query(String url, List<NameValuePair> list) throws IOException {
		if (list.isEmpty()) return "";
		return (url.contains("?") ? "&" : "?") + encode(list);
	}

	private static String encode(List<NameValuePair> list) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair nv : list) {
			if (sb.length() > 0) sb.append('&');
			sb.append(URLEncoder.encode(nv.getName(), "UTF-8")).append('=');
			if (nv.getValue() != null) sb.append(URLEncoder.encode(nv.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	private static void writeBody(HttpURLConnection c, RequestParams p) throws IOException {
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		if (p.getFileParams().isEmpty()) {
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(encode(p.getBodyParams()).getBytes(StandardCharsets.UTF_8));
			}
			return;
		}
		String b = "----xutils" + System.nanoTime();
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		try (OutputStream out = c.getOutputStream()) {
			for (NameValuePair nv : p.getBodyParams()) {
				write(out, "--" + b + "\r\nContent-Disposition: form-data; name=\"" + nv.getName() + "\"\r\n"
						+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n" + (nv.getValue() != null ? nv.getValue() : "") + "\r\n");
			}
			for (RequestParams.FileParam f : p.getFileParams()) {
				write(out, "--" + b + "\r\nContent-Disposition: form-data; name=\"" + f.name + "\"; filename=\"" + f.file.getName() + "\"\r\n"
						+ "Content-Type: " + f.mimeType + "\r\n\r\n");
				try (InputStream in = new FileInputStream(f.file)) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
				}
				write(out, "\r\n");
			}
			write(out, "--" + b + "--\r\n");
		}
	}

	private static void write(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(StandardCharsets.UTF_8));
	}

	/** Copies the response body to out, reporting progress (cumulative, at most every 300 ms and at the end). */
	private void copy(HttpURLConnection c, OutputStream out, long current, final RequestCallBack<?> cb) throws IOException {
		final long total = c.getContentLengthLong() < 0 ? -1 : c.getContentLengthLong() + current;
		long last = 0;
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
				current += n;
				long now = System.currentTimeMillis();
				if (now - last >= 300) {
					last = now;
					progress(cb, total, current);
				}
			}
		} finally {
			c.disconnect();
		}
		progress(cb, total, current);
	}

	private void progress(final RequestCallBack<?> cb, final long total, final long current) {
		main.post(new Runnable() {
			public void run() {
				cb.onLoading(total, current, false);
			}
		});
	}
}
