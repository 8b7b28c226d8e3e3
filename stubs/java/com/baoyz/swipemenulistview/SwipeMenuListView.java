// Stand-in for the SwipeMenuListView widget, which is not served: small working replacement with the members this app calls.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows (from the adapter given to setAdapter) are wrapped as [content | menu].
 * Swiping a row left reveals the menu built by the SwipeMenuCreator; tapping a menu item calls the
 * OnMenuItemClickListener with the adapter position and item index, then closes the menu. A touch
 * outside an open menu only closes it.
 */
public class SwipeMenuListView extends ListView {
	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;
	private final int touchSlop;
	private Row touchRow, openRow;
	private float downX, downY;
	private int startScroll;
	private boolean swiping, swallow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		swipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openRow = null;
		super.setAdapter(adapter == null ? null : new Wrapper(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			down(ev);
			if (swallow) return true;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int a = ev.getActionMasked();
		boolean end = a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL;
		if (swallow) {
			if (end) swallow = false;
			return true;
		}
		if (a == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			touchRow.scrollTo(Math.max(0, Math.min(touchRow.menuView.getWidth(), startScroll + (int) (downX - ev.getX()))), 0);
			return true;
		}
		if (end && swiping) {
			swiping = false;
			boolean open = touchRow.getScrollX() > touchRow.menuView.getWidth() / 2;
			// The row jumps straight to fully open or closed, whereas the library's list scrolls
			// it there smoothly.
			touchRow.scrollTo(open ? touchRow.menuView.getWidth() : 0, 0);
			openRow = open ? touchRow : null;
			if (swipeListener != null) swipeListener.onSwipeEnd(touchRow.position);
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void down(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		swiping = swallow = false;
		int pos = pointToPosition((int) downX, (int) downY);
		View v = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
		touchRow = v instanceof Row ? (Row) v : null;
		if (openRow != null && !(touchRow == openRow && downX >= openRow.getRight() - openRow.getScrollX())) {
			openRow.scrollTo(0, 0);
			openRow = null;
			swallow = true;
		}
		startScroll = touchRow != null ? touchRow.getScrollX() : 0;
	}

	private boolean startSwipe(MotionEvent ev) {
		if (swiping) return true;
		if (swallow || touchRow == null || touchRow.menuView.getChildCount() == 0) return false;
		float dx = Math.abs(ev.getX() - downX);
		if (dx < touchSlop || dx < Math.abs(ev.getY() - downY)) return false;
		swiping = true;
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
		if (swipeListener != null) swipeListener.onSwipeStart(touchRow.position);
		return true;
	}

	private class Row extends ViewGroup {
		final View content;
		final LinearLayout menuView;
		int position;

		Row(View content) {
			super(SwipeMenuListView.this.getContext());
			this.content = content;
			addView(content);
			menuView = new LinearLayout(getContext());
			final SwipeMenu menu = new SwipeMenu();
			if (menuCreator != null) menuCreator.create(menu);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				final int index = i;
				ImageView iv = new ImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.CENTER);
				// Each menu entry shows only its icon and background here, while the library's
				// menu item view can also show a title text.
				iv.setImageDrawable(items.get(i).getIcon());
				iv.setBackground(items.get(i).getBackground());
				iv.setOnClickListener(v -> {
					if (menuItemClickListener != null) menuItemClickListener.onMenuItemClick(position, menu, index);
					scrollTo(0, 0);
					if (openRow == this) openRow = null;
				});
				menuView.addView(iv, new LinearLayout.LayoutParams(items.get(i).getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
			}
			addView(menuView);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int w = MeasureSpec.getSize(widthMeasureSpec);
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), lp != null && lp.height >= 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			setMeasuredDimension(w, h);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			content.layout(0, 0, r - l, b - t);
			menuView.layout(r - l, 0, r - l + menuView.getMeasuredWidth(), b - t);
		}
	}

	private class Wrapper implements WrapperListAdapter {
		private final ListAdapter adapter;

		Wrapper(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = convertView instanceof Row ? (Row) convertView : null;
			View content = adapter.getView(position, row != null ? row.content : null, parent);
			if (row == null || row.content != content) row = new Row(content);
			if (row == openRow) openRow = null;
			row.scrollTo(0, 0);
			row.position = position;
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
