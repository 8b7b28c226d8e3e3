// Stand-in for the xUtils library, which is not served: small working replacement with the members this app calls.
package com.lidroid.xutils.bitmap.core;

public class BitmapSize {
	private final int width, height;

	public BitmapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public BitmapSize scaleDown(int factor) {
		return new BitmapSize(width / factor, height / factor);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
