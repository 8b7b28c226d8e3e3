/*
 * Replaces Gallery's fling with a one-step move: a fling becomes a left or right key press, and
 * onKeyDown selects the neighbouring item or does nothing at either end.
 */
package com.garlatec.bonglibanapp.advui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/** Gallery for banners and the guide pages: a fling turns exactly one picture. */
public class gallerys extends Gallery {
	public gallerys(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A positive x velocity means a rightward swipe, which shows the previous picture.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	/** Left and right turn one picture at once: Gallery's own slide reposts itself until the clock moves on. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int d = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : 0;
		if (d == 0) return super.onKeyDown(keyCode, event);
		int p = getSelectedItemPosition() + d;
		// Returning false at either end leaves the selection unchanged.
		if (p < 0 || p >= getCount()) return false;
		setSelection(p);
		return true;
	}
}
