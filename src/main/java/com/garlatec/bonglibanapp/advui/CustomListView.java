/*
 * Keeps the first visible row from onScroll and hands each touch to RefreshHead; when touch
 * returns true, onRefresh is called. Load-more starts from a footer click or, with autoLoadMore,
 * when scrolling stops with the last row in view. The loading flag blocks a second request until
 * onLoadMoreComplete.
 */
package com.garlatec.bonglibanapp.advui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlatec.bonglibanapp.R;

/**
 * ListView with pull-to-refresh (header advui_head, always the first row) and load-more (footer
 * list_footer_more, the last row while loading more is on). Setting a listener turns its feature on.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {
	public interface OnRefreshListener { void onRefresh(); }
	public interface OnLoadMoreListener { void onLoadMore(); }

	private final RefreshHead head;
	private final View foot;
	private final TextView footText;
	private final ProgressBar footBar;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadListener;
	/**
	 * canRefresh and canLoadMore stay false until a listener is set; loading is true from loadMore
	 * until onLoadMoreComplete.
	 */
	private boolean canRefresh, canLoadMore, autoLoadMore = true, loading;
	private int first;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		head = new RefreshHead(context);
		// The header is added as not selectable and counts as row 0, so callers subtract one from
		// click positions.
		addHeaderView(head.view, null, false);
		foot = LayoutInflater.from(context).inflate(R.layout.list_footer_more, this, false);
		footText = (TextView) foot.findViewById(R.id.load_more);
		footBar = (ProgressBar) foot.findViewById(R.id.pull_to_refresh_progress);
		foot.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { loadMore(); }
		});
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		refreshListener = l;
		canRefresh = true;
	}

	public void setOnLoadListener(OnLoadMoreListener l) {
		loadListener = l;
		setCanLoadMore(true);
	}

	public void setCanRefresh(boolean b) { canRefresh = b; }

	public void setAutoLoadMore(boolean b) {
		autoLoadMore = b;
		showFoot(false);
	}

	/** Adds the footer row when turned on and removes it when turned off. */
	public void setCanLoadMore(boolean b) {
		canLoadMore = b;
		// The footer count check keeps a repeated call from adding the footer twice.
		if (b && getFooterViewsCount() == 0) {
			addFooterView(foot);
			setvisibleload(true);
		} else if (!b) {
			removeFooterView(foot);
		}
	}

	/** Shows or hides the footer's text without removing the row. */
	public void setvisibleload(boolean b) {
		footText.setVisibility(b ? View.VISIBLE : View.GONE);
	}

	/** Ends a refresh; a load-more still pending is ended with it, as the list starts over. */
	public void onRefreshComplete() {
		head.done();
		onLoadMoreComplete();
	}

	public void onLoadMoreComplete() {
		loading = false;
		showFoot(false);
	}

	private void showFoot(boolean busy) {
		footBar.setVisibility(busy ? View.VISIBLE : View.GONE);
		// The idle text depends on autoLoadMore: one string when scrolling loads more, another
		// when a click is needed.
		footText.setText(busy ? R.string.p2refresh_doing_end_refresh
				: autoLoadMore ? R.string.p2refresh_end_load_more : R.string.p2refresh_end_click_load_more);
	}

	private void loadMore() {
		// Refused while a refresh is running, so a refresh and a load-more never overlap.
		if (!canLoadMore || loading || loadListener == null || head.state == RefreshHead.REFRESHING) return;
		loading = true;
		showFoot(true);
		loadListener.onLoadMore();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (canRefresh && head.touch(ev, RefreshHead.atTop(this, first)) && refreshListener != null)
			refreshListener.onRefresh();
		return super.dispatchTouchEvent(ev);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		first = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so while the footer is attached the last
		// position is the footer row.
		if (scrollState == SCROLL_STATE_IDLE && autoLoadMore && getLastVisiblePosition() == getCount() - 1)
			loadMore();
	}
}
