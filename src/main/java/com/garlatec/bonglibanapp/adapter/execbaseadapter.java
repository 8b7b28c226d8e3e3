/*
 * Answers BaseAdapter's count, item and id questions from the caller's own list, so changing that
 * list and calling notifyDataSetChanged is enough to refresh the rows.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.garlatec.bonglibanapp.activity.BaseActivity;

import java.util.List;

/**
 * Base of the list adapters: holds the row list, the activity and its inflater. Subclasses keep
 * their own typed reference to the same list and write getView.
 */
public abstract class execbaseadapter extends BaseAdapter {
	protected List<?> list;
	protected BaseActivity activity;
	protected LayoutInflater inflater;

	public execbaseadapter(List<?> list, BaseActivity activity) {
		this.list = list;
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list counts as empty. Item ids are simply the row positions.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
