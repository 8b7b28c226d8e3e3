/*
 * The same pull-to-refresh as CustomListView, built on RefreshHead. Each touch goes to the header
 * together with whether the grid is at its top, judged from the first visible item forwarded
 * through onScroll.
 */
package com.garlatec.bonglibanapp.advui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * GridView with pull-to-refresh. Its header (getView) is placed by the caller above the grid; the
 * caller owns the scroll listener and forwards onScroll here.
 */
public class MyGridView extends GridView {
	public interface OnRefreshListener { void onRefresh(); }

	private final RefreshHead head;
	private OnRefreshListener listener;
	/**
	 * Stays 0 until the caller forwards onScroll.
	 */
	private int first;

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		head = new RefreshHead(context);
	}

	public View getView() { return head.view; }

	public void setonRefreshListener(OnRefreshListener l) { listener = l; }

	/**
	 * Only resets the header; there is no load-more state to end here.
	 */
	public void onRefreshComplete() { head.done(); }

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		first = firstVisibleItem;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (listener != null && head.touch(ev, RefreshHead.atTop(this, first))) listener.onRefresh();
		return super.dispatchTouchEvent(ev);
	}
}
