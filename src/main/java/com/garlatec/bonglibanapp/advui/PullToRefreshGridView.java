/*
 * Supplies a plain GridView, built from the same XML attributes, as the list that
 * PullToRefreshBase wraps, so grid attributes such as columns apply to it.
 */
package com.garlatec.bonglibanapp.advui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** PullToRefreshBase around a GridView. */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {
	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context, attrs);
	}
}
