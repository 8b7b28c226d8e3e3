/*
 * Shows a list of string maps as selectable text rows: each row displays "name" and uses the
 * highlighted background and white text when "ischk" is "1". The list is held in a static field,
 * so the static chkimg can mark one position as selected and clear all the others without an
 * adapter instance. chkimg works on the list of the most recently constructed adapter and does not
 * redraw anything by itself.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.activity.BaseActivity;

import java.util.List;
import java.util.Map;

public class rsscinfoadapter extends execbaseadapter {

	imgview imgview = null;
	/**
	 * Static and shared by every instance; each constructor call replaces it.
	 */
	public static List<Map<String, String>> listdclist;

	public rsscinfoadapter(List<Map<String, String>> list, BaseActivity activity) {
		super(list, activity);
		listdclist = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			imgview = new imgview();
			convertView = inflater.inflate(R.layout.adapter_rsscinfo_item, null,
					false);
			ViewUtils.inject(imgview, convertView);
			convertView.setTag(imgview);
		} else {
			imgview = (imgview) convertView.getTag();
		}

		imgview.titletxt.setText(listdclist.get(position).get("name"));
		// Each map is expected to carry an "ischk" value. "1" gives the tjjobbg background with
		// white text, and any other value gives the plain style.
		if (listdclist.get(position).get("ischk").equals("1")) {
			imgview.titletxt.setBackgroundResource(R.drawable.tjjobbg);
			imgview.titletxt.setTextColor(activity.getResources().getColor(R.color.white));

		} else {
			imgview.titletxt.setBackgroundResource(R.drawable.tuajianjobbg);
			imgview.titletxt.setTextColor(activity.getResources().getColor(R.color.inctextcolor));
		}
		return convertView;
	}

	class imgview {
		@ViewInject(R.id.titletxt)
		TextView titletxt; 

	}

	/**
	 * Sets "ischk" to "1" at the given position and to "0" everywhere else, changing the maps in
	 * place. For a list of four items and position 2, the flags become 0, 0, 1, 0. A position
	 * outside the list clears every flag.
	 */
	public static void chkimg(int postion) {
		for (int i = 0; i < listdclist.size(); i++) {
			if (postion == i) {
				Map<String, String> map = listdclist.get(i);
				map.remove("ischk");
				map.put("ischk", "1");
				listdclist.set(i, map);
			} else {
				Map<String, String> map = listdclist.get(i);
				map.remove("ischk");
				map.put("ischk", "0");
				listdclist.set(i, map);
			}
		}
	}
}
