/*
 * Shows a list of areas, one area name per row. New rows are inflated and annotation-injected into
 * a holder that is stored as the row tag, and recycled rows reuse that holder.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.areamodel;

import java.util.List;

public class areaadapter extends execbaseadapter {
	List<areamodel> listdclist;

	public areaadapter(List<areamodel> listdclist, BaseActivity activity) {
		super(listdclist, activity);
		this.listdclist = listdclist;
	}

	/**
	 * Holder views bound by xUtils annotations; divider and empty_header are injected but not set
	 * here.
	 */
	class imgview {
		@ViewInject(R.id.quarters_tv)
		TextView quarters_tv;
		@ViewInject(R.id.choice)
		ImageView choice;
		@ViewInject(R.id.divider)
		View divider;
		@ViewInject(R.id.empty_header)
		View empty_header;
	}

	/**
	 * Shared field overwritten on each getView call; after a call it refers only to the row just
	 * bound.
	 */
	imgview imgview;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			imgview = new imgview();
			convertView = inflater.inflate(R.layout.adapter_area_item, null,
					false);
			ViewUtils.inject(imgview, convertView);
			convertView.setTag(imgview);
		} else {
			imgview = (imgview) convertView.getTag();
		}

		imgview.quarters_tv.setText(listdclist.get(position).getAreaname());
		// The choice marker is hidden on every row, recycled ones included.
		imgview.choice.setVisibility(View.GONE);

		return convertView;
	}

}
