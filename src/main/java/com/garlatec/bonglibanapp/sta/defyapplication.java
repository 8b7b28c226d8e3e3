/*
 * Application subclass that tracks open activities so they can all be finished together, and that
 * sets up image loading and push messaging at startup. Activities register with addActivity and
 * unregister with removeactivity. exit finishes every activity still in the list. onCreate
 * configures the shared ImageLoader before initialising JPush with debug mode off.
 */
package com.garlatec.bonglibanapp.sta;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

public class defyapplication extends Application {

	/**
	 * A LinkedList accepts duplicates, and remove drops only the first matching entry.
	 */
	List<Activity> allListacActivity = new LinkedList<Activity>();

	public void addActivity(Activity activity) {
		allListacActivity.add(activity);
	}

	public void exit() {
		// Finishes the activities but leaves them in the list; each entry is cleared only by its
		// own removeactivity call.
		for (Activity activity : allListacActivity) {
			activity.finish();
		}
	}

	public void removeactivity(Activity activity) {
		allListacActivity.remove(activity);

	}

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
	}

	private void initImageLoader(Context context) {
		// Uses a 4 MB LRU memory cache and a disc cache capped at 50 MB or 100 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).memoryCache(new LruMemoryCache(4 * 1024 * 1024))
				.memoryCacheSize(4 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.build();
		ImageLoader.getInstance().init(config);
	}

}
