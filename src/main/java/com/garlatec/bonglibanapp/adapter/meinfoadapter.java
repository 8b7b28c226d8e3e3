/*
 * Binds each info entry's name and user count into a two-text row, reusing row views through a
 * tagged holder, and appends copies of new entries with additem.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.meinfomodel;

import java.util.List;

public class meinfoadapter extends execbaseadapter {
	List<meinfomodel> listdclist;
	imgview imgview;

	public meinfoadapter(List<meinfomodel> list, BaseActivity act) {
		super(list, act);
		listdclist = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is inflated and injected only when no recycled view is given; otherwise the
		// holder is read back from the tag.
		if (convertView == null) {
			imgview = new imgview();
			convertView = inflater.inflate(R.layout.adapter_meinfo_item, null,
					false);
			ViewUtils.inject(imgview, convertView);
			convertView.setTag(imgview);
		} else {
			imgview = (imgview) convertView.getTag();
		}
		imgview.jobtxt.setText(listdclist.get(position).getInfoname());
		imgview.usercounttxt.setText(listdclist.get(position).getUcount());
		return convertView;
	}

	class imgview {
		@ViewInject(R.id.jobtxt)
		TextView jobtxt;
		@ViewInject(R.id.usercounttxt)
		TextView usercounttxt;
	}

	/**
	 * Copies the id, name and count of each entry into a new model on listdclist; a null list is
	 * ignored, and no redraw is triggered here.
	 */
	public void additem(List<meinfomodel> item) {
		if (item != null) {
			for (int i = 0; i < item.size(); i++) {
				meinfomodel gm = new meinfomodel();
				gm.setId(item.get(i).getId());
				gm.setInfoname(item.get(i).getInfoname());
				gm.setUcount(item.get(i).getUcount());
				listdclist.add(gm);

			}
		}
	}
}
