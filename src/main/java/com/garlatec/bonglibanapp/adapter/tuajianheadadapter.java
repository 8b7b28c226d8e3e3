/*
 * Binds guangguomodel images to an endlessly repeating sequence of rows. getCount reports
 * Integer.MAX_VALUE, and getItem, getItemId and getView all map the position onto the list with
 * the remainder of dividing by its size, so any position resolves to a real item. The list must
 * hold at least one item, because a remainder by zero throws ArithmeticException.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.guangguomodel;

import java.util.List;

public class tuajianheadadapter extends execbaseadapter {

	imgview imgview = null;
	List<guangguomodel> listdclist;
	BitmapDisplayConfig bigPicDisplayConfigtmp;

	public tuajianheadadapter(List<guangguomodel> list, BaseActivity activity) {
		super(list, activity);
		this.listdclist = list;
	}

	// Effectively endless so the list can wrap around
	@Override
	public int getCount() {

		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {

		// Wraps the position; with three items, position 7 maps to index 1.
		int tmp = position % list.size();

		return list.get(tmp);
	}

	@Override
	public long getItemId(int position) {
		// The id is the wrapped index, so in a three-item list positions 1 and 4 report the same
		// id 1.
		int tmp = position % list.size();

		return tmp;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// All data reads in this method use the wrapped index pst, never the raw position.
		final int pst = position % list.size();
		if (convertView == null) {
			imgview = new imgview();
			convertView = inflater.inflate(R.layout.adapter_tuajian_headitem, null, false);
			ViewUtils.inject(imgview, convertView);
			convertView.setTag(imgview);
		} else {
			imgview = (imgview) convertView.getTag();
		}

		final BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
		bigPicDisplayConfig.setLoadingDrawable(activity.getResources().getDrawable(R.drawable.main_loadold));
		bigPicDisplayConfig.setLoadFailedDrawable(activity.getResources().getDrawable(R.drawable.main_loadold));
		// A null or empty img skips the load and shows main_load on the transed color, which
		// differs from the main_loadold placeholder used while an image is loading.
		if (listdclist.get(pst).getImg() != null && !listdclist.get(pst).getImg().equals("")) {
			BaseActivity.bitmapUtils.display(imgview.filmimg, appstatic.Serviceimgurl + listdclist.get(pst).getImg(),
					bigPicDisplayConfig);
		} else {
			imgview.filmimg.setImageResource(R.drawable.main_load);
			imgview.filmimg.setBackgroundColor(activity.getResources().getColor(R.color.transed));
		}

		return convertView;
	}

	class imgview {
		@ViewInject(R.id.filmimg)
		ImageView filmimg;
	}
}
