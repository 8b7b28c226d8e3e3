// Stand-in for the xUtils library, which is not served: small working replacement with the members this app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads http(s), content://, file:// and plain-path images off the main thread, scaled down to the
 * configured max size, and hands them to the callback on the main thread. Memory cache only: the
 * disk-cache and auto-rotation settings are accepted but not used.
 */
public class BitmapUtils {
	private final Context context;
	private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<View, String> pending = new WeakHashMap<View, String>();
	private final Object pauseLock = new Object();
	private boolean paused, memoryCacheEnabled = true;
	private int readTimeout = 15000, poolSize = 3;
	private LruCache<String, Bitmap> memCache;
	private ThreadPoolExecutor pool;

	public BitmapUtils(Context context) {
		this.context = context;
		defaultConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		defaultConfig.setLoadingDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		defaultConfig.setLoadFailedDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		defaultConfig.setBitmapConfig(config);
		return this;
	}

	/**
	 * This value also serves as the connect timeout here, whereas xUtils BitmapUtils has a
	 * separate connect-timeout setting.
	 */
	public BitmapUtils configDefaultReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
		return this;
	}

	public BitmapUtils configThreadPoolSize(int n) {
		poolSize = n;
		return this;
	}

	public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
		if (!enabled) memCache = null;
		return this;
	}

	public BitmapUtils configDiskCacheEnabled(boolean enabled) {
		return this;
	}

	public BitmapUtils configDefaultShowOriginal(boolean showOriginal) {
		defaultConfig.setShowOriginal(showOriginal);
		return this;
	}

	public BitmapUtils configDefaultAutoRotation(boolean autoRotation) {
		return this;
	}

	public BitmapUtils configDefaultBitmapMaxSize(BitmapSize size) {
		defaultConfig.setBitmapMaxSize(size);
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null, null);
	}

	public <T extends View> void display(T container, String uri, BitmapDisplayConfig config) {
		display(container, uri, config, null);
	}

	public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
		display(container, uri, null, callBack);
	}

	public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig config, BitmapLoadCallBack<T> callBack) {
		if (container == null) return;
		final BitmapDisplayConfig cfg = config != null ? config : defaultConfig;
		final BitmapLoadCallBack<T> cb = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();
		pending.remove(container);
		if (TextUtils.isEmpty(uri)) {
			cb.onLoadFailed(container, uri, failedDrawable(cfg));
			return;
		}
		final BitmapSize max = cfg.isShowOriginal() ? null : cfg.getBitmapMaxSize() != null ? cfg.getBitmapMaxSize() : defaultConfig.getBitmapMaxSize();
		final String key = uri + (max == null ? "" : "#" + max.getWidth() + "x" + max.getHeight()) + cfg.getBitmapConfig();
		Bitmap cached = memCache != null ? memCache.get(key) : null;
		if (cached != null) {
			cb.onLoadStarted(container, uri, cfg);
			cb.onLoadCompleted(container, uri, cached, cfg, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		pending.put(container, uri);
		cb.setDrawable(container, cfg.getLoadingDrawable() != null ? cfg.getLoadingDrawable() : defaultConfig.getLoadingDrawable());
		cb.onLoadStarted(container, uri, cfg);
		pool().execute(new Runnable() {
			public void run() {
				Bitmap b = null;
				try {
					synchronized (pauseLock) {
						while (paused) pauseLock.wait();
					}
					b = decode(read(uri), max, cfg.getBitmapConfig());
				} catch (Exception e) {
					b = null;
				}
				final Bitmap bitmap = b;
				main.post(new Runnable() {
					public void run() {
						if (bitmap != null && memoryCacheEnabled) cache().put(key, bitmap);
						if (!uri.equals(pending.get(container))) return;
						pending.remove(container);
						if (bitmap != null) cb.onLoadCompleted(container, uri, bitmap, cfg, BitmapLoadFrom.URI);
						else cb.onLoadFailed(container, uri, failedDrawable(cfg));
					}
				});
			}
		});
	}

	public void pauseTasks() {
		synchronized (pauseLock) {
			paused = true;
		}
	}

	public void resumeTasks() {
		synchronized (pauseLock) {
			paused = false;
			pauseLock.notifyAll();
		}
	}

	private android.graphics.drawable.Drawable failedDrawable(BitmapDisplayConfig cfg) {
		return cfg.getLoadFailedDrawable() != null ? cfg.getLoadFailedDrawable() : defaultConfig.getLoadFailedDrawable();
	}

	private synchronized ThreadPoolExecutor pool() {
		if (pool == null) {
			pool = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
			pool.allowCoreThreadTimeOut(true);
		}
		return pool;
	}

	private LruCache<String, Bitmap> cache() {
		if (memCache == null) {
			memCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount() / 1024 + 1;
				}
			};
		}
		return memCache;
	}

	private byte[] read(String uri) throws IOException {
		InputStream in;
		HttpURLConnection c = null;
		// Any uri without a scheme is opened here as a plain file path, so an "assets/" path fails
		// to open, unlike the xUtils downloader, which reads such paths from the app's assets.
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			c = (HttpURLConnection) new URL(uri).openConnection();
			c.setConnectTimeout(readTimeout);
			c.setReadTimeout(readTimeout);
			if (c.getResponseCode() / 100 != 2) throw new IOException("HTTP " + c.getResponseCode());
			in = c.getInputStream();
		} else if (uri.contains("://")) {
			in = context.getContentResolver().openInputStream(Uri.parse(uri));
		} else {
			in = new FileInputStream(uri);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
			if (c != null) c.disconnect();
		}
	}

	private static Bitmap decode(byte[] data, BitmapSize max, Bitmap.Config config) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		if (max != null && max.getWidth() > 0 && max.getHeight() > 0) {
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, o);
			int s = 1;
			while (o.outWidth / s > max.getWidth() || o.outHeight / s > max.getHeight()) s *= 2;
			o.inSampleSize = s;
			o.inJustDecodeBounds = false;
		}
		o.inPreferredConfig = config;
		return BitmapFactory.decodeByteArray(data, 0, data.length, o);
	}
}
