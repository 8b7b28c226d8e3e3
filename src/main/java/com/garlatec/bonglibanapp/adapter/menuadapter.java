/*
 * Binds menu entries, each a map with an icon resource id and a title, into rows of an icon and a
 * text view, reusing rows through a tagged holder.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.activity.BaseActivity;

import java.util.List;
import java.util.Map;

public class menuadapter extends execbaseadapter {
	List<Map<String, String>> listmenu = null;
	imgview imgview;
	Map<String, String> map = null;

	public menuadapter(List<Map<String, String>> list, BaseActivity act) {
		super(list, act);
		listmenu = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			imgview = new imgview();
			convertView = inflater.inflate(R.layout.adapter_menu, null, false);
			// Views are looked up with findViewById once per inflated row and kept in the holder
			// for reuse.
			imgview.menuicon=(ImageView)convertView.findViewById(R.id.menuicon);
			imgview.menutxt=(TextView)convertView.findViewById(R.id.menutxt);
			convertView.setTag(imgview);
		} else {
			imgview = (imgview) convertView.getTag();
		}
		map=listmenu.get(position);
		// The icon value must be a decimal resource id string; a missing or non-numeric value
		// makes Integer.parseInt throw NumberFormatException.
		imgview.menuicon.setImageResource(Integer.parseInt(map.get("icon")));
		imgview.menutxt.setText(map.get("title"));
		return convertView;
	}

	static class imgview {
		ImageView menuicon;
		TextView menutxt;
	}
}
