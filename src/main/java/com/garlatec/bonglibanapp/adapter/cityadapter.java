/*
 * Adapter over a SortModel list that has to be grouped by sort letter, because the letter header
 * shows only where the letter differs from the row above.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.SortModel;

import java.util.List;

/**
 * Community rows sorted by letter; the first row of each letter shows that letter above its name.
 */
public class cityadapter extends execbaseadapter {
	List<SortModel> listdclist;
	/**
	 * Set on every getView call to the holder of the row being bound; it is not kept per row.
	 */
	CityViewHolder holder;

	public cityadapter(List<SortModel> list, BaseActivity activity) {
		super(list, activity);
		listdclist = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new CityViewHolder();
			convertView = inflater.inflate(R.layout.adapter_city_item, null, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		String letter = listdclist.get(position).getSortLetters();
		// For letters A, A, B, rows 0 and 2 show their letter and row 1 hides it. The text is set
		// even on hidden rows, so a reused view never keeps a stale letter.
		boolean first = position == 0 || !letter.equals(listdclist.get(position - 1).getSortLetters());
		holder.catalog.setVisibility(first ? View.VISIBLE : View.GONE);
		holder.catalog.setText(letter);
		holder.title.setText(listdclist.get(position).getName());
		return convertView;
	}

	class CityViewHolder {
		@ViewInject(R.id.catalog)
		TextView catalog;
		@ViewInject(R.id.title)
		TextView title;
	}
}
