// Stand-in for the xUtils library, which is not served: small working replacement with the members this app calls.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class DefaultBitmapLoadCallBack<T extends View> extends BitmapLoadCallBack<T> {
	@Override
	public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
		setBitmap(container, bitmap);
	}

	@Override
	public void onLoadFailed(T container, String uri, Drawable drawable) {
		setDrawable(container, drawable);
	}
}
