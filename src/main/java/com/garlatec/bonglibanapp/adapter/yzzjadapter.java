/*
 * Fills menu rows with a local drawable icon and a label taken from each yzzjmodel, reusing
 * inflated rows through a holder that xUtils ViewUtils fills from its @ViewInject annotations.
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
import com.garlatec.bonglibanapp.model.yzzjmodel;

import java.util.List;

public class yzzjadapter extends execbaseadapter {

	ViewHolder holder;
	List<yzzjmodel> listdclist;

	public yzzjadapter(List<yzzjmodel> listdclist, BaseActivity baseactivity) {
		super(listdclist, baseactivity);
		this.listdclist = listdclist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_yzzj_item, null,
					false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getMenuimg supplies a drawable resource id, not a URL, so the icon is set directly
		// without loading.
		holder.ncgima.setImageResource(listdclist.get(position).getMenuimg());
		holder.menutxt.setText(listdclist.get(position).getMenuname());
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.menutxt)
		TextView menutxt;
		/**
		 * The field named ncgima is bound to the layout id userimg, so a layout edit must keep
		 * that id.
		 */
		@ViewInject(R.id.userimg)
		ImageView ncgima;
	}
}
