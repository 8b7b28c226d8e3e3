/*
 * Adapter for the cells of the nested park grid, showing each park's name in one text view. It
 * uses the same tag-held, annotation-injected holder pattern as the other adapters.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.parkmodel;

import java.util.List;

public class areacityforcityadapter extends execbaseadapter {
	List<parkmodel> listdclist;
	BitmapDisplayConfig bigPicDisplayConfigtmp;

	public areacityforcityadapter(List<parkmodel> listdclist,
			BaseActivity activity) {
		super(listdclist, activity);
		this.listdclist = listdclist;
	}

	class imgview {
		@ViewInject(R.id.titletxt)
		TextView titletxt;
	}

	imgview imgview;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			imgview = new imgview();
			convertView = inflater.inflate(R.layout.adapter_areacityforcity_item,
					null, false);
			ViewUtils.inject(imgview, convertView);
			convertView.setTag(imgview);
		} else {
			imgview = (imgview) convertView.getTag();
		}
		// Each cell takes the park name of its position in the list passed to the constructor.
		imgview.titletxt.setText(listdclist.get(position).getParkname());
		return convertView;
	}

}
