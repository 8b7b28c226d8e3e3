/*
 * Puts a RefreshHead above a list and checks each touch before the list sees it.
 * dispatchTouchEvent asks whether the list is at its top, using the first visible row the caller
 * last passed to onScroll, lets the head follow the pull, and calls onRefresh when a release
 * starts a refresh. With no listener set the head is never fed events. The caller later calls
 * onRefreshComplete to hide the head, and the event always goes on to the list.
 */
package com.garlatec.bonglibanapp.advui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout holding the refresh header above a list view; pulling the list down from
 * its top and releasing calls onRefresh. The caller owns the list's scroll listener and forwards
 * onScroll here.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {
	public interface OnRefreshListener {
		void onRefresh();
		void onLoading();
	}

	private final RefreshHead head;
	private final T view;
	private OnRefreshListener listener;
	private int first;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		head = new RefreshHead(context);
		addView(head.view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view = createRefreshableView(context, attrs);
		// Built from the same attributes, the list would carry this view's id too, so its own id
		// is cleared.
		view.setId(View.NO_ID);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/** Builds the inner list from the same XML attributes (columns, spacing and the like). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() { return view; }

	public void setOnRefreshListener(OnRefreshListener l) { listener = l; }

	public void onRefreshComplete() { head.done(); }

	public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		first = firstVisibleItem;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (listener != null && head.touch(ev, RefreshHead.atTop(view, first))) listener.onRefresh();
		return super.dispatchTouchEvent(ev);
	}
}
