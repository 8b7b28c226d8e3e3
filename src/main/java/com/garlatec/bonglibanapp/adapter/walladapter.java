/*
 * Shows one image per entry of a list of drawable resource ids, setting each as the background of
 * the row's ImageView. Rows are recycled through a tag holding the looked-up view.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.activity.BaseActivity;

import java.util.List;

public class walladapter extends execbaseadapter {

	ViewHolder holder;
	List<Integer> listimg;

	public walladapter(List<Integer> listimg, BaseActivity baseactivity) {
		super(listimg, baseactivity);
		this.listimg = listimg;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_wallitem, null,
					false);
			// The lookup happens only once per inflated row; reused rows take the view from the
			// tag.
			holder.ncgima = (ImageView) convertView.findViewById(R.id.ncgima);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list value is used as a drawable resource id and applied as the background, not as
		// the image source.
		holder.ncgima.setBackgroundResource(listimg.get(position));
		return convertView;
	}

	static class ViewHolder {
		ImageView ncgima;
	}

}
