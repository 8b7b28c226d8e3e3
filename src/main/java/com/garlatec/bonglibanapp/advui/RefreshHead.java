/*
 * Drives the pull-to-refresh header through the states DONE, PULL, RELEASE and REFRESHING. touch
 * turns motion events into a pull distance, and setState maps state and distance onto the header's
 * padding, arrow, spinner and hint. Once a release starts a refresh, touch ignores every event
 * until done puts the header back to DONE.
 */
package com.garlatec.bonglibanapp.advui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlatec.bonglibanapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The pull-to-refresh header (layout advui_head) shared by CustomListView, MyGridView and
 * PullToRefreshBase. It hides itself with a negative top padding and follows the pull distance.
 */
class RefreshHead {
	static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	/** The pull distance is divided by this, so the header moves slower than the finger. */
	private static final int RATIO = 3;
	final View view;
	int state = DONE;
	private final int height;
	private final View arrow;
	private final ProgressBar bar;
	private final TextView tips, last;
	private float startY = -1;

	RefreshHead(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.advui_head, null);
		arrow = view.findViewById(R.id.head_arrowImageView);
		bar = (ProgressBar) view.findViewById(R.id.head_progressBar);
		tips = (TextView) view.findViewById(R.id.head_tipsTextView);
		last = (TextView) view.findViewById(R.id.head_lastUpdatedTextView);
		// Measuring once up front gives the full header height that setState subtracts in its
		// padding.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		height = view.getMeasuredHeight();
		setState(DONE, 0);
	}

	/** True when the list shows its first row from the top, so a downward pull means refresh. */
	static boolean atTop(AbsListView v, int first) {
		// The first row may sit partly above the padding even at index 0; an empty list counts as
		// being at the top.
		return first == 0 && (v.getChildCount() == 0 || v.getChildAt(0).getTop() >= v.getPaddingTop());
	}

	/** Follows one touch event; returns true when it released a pull far enough to refresh. */
	boolean touch(MotionEvent ev, boolean atTop) {
		if (state == REFRESHING) return false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press made away from the top is not tracked; the first move made once the list
			// reaches its top becomes the start instead.
			startY = atTop ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY < 0 && atTop) startY = ev.getY();
			if (startY < 0) break;
			// Example: a finger 90 pixels below startY gives dy 30; with a 60-pixel header that
			// shows 30 pixels in PULL, and from 180 pixels on the state is RELEASE.
			int dy = (int) ((ev.getY() - startY) / RATIO);
			if (dy > 0) setState(dy >= height ? RELEASE : PULL, dy);
			else if (state != DONE) setState(DONE, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (state == RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
				setState(REFRESHING, height);
				return true;
			}
			if (state != DONE) setState(DONE, 0);
			break;
		}
		return false;
	}

	/** Ends a refresh: hides the header and stamps the update time. */
	void done() {
		last.setText(view.getContext().getString(R.string.p2refresh_refresh_lasttime)
				+ new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		setState(DONE, 0);
	}

	private void setState(int s, int shown) {
		state = s;
		// A top padding of shown minus height slides the header: 0 hides it fully and height shows
		// all of it.
		view.setPadding(0, shown - height, 0, 0);
		bar.setVisibility(s == REFRESHING ? View.VISIBLE : View.GONE);
		arrow.setVisibility(s == REFRESHING ? View.GONE : View.VISIBLE);
		arrow.setRotation(s == RELEASE ? 180 : 0);
		tips.setText(s == RELEASE ? R.string.p2refresh_release_refresh
				: s == REFRESHING ? R.string.p2refresh_doing_head_refresh : R.string.p2refresh_pull_to_refresh);
	}
}
