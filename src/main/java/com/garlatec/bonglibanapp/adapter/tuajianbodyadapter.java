/*
 * Binds xqggmodel items to single-text rows showing a shortened title, reusing row views through a
 * tagged imgview holder.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.chktype;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.xqggmodel;

import java.util.List;

public class tuajianbodyadapter extends execbaseadapter {

	imgview imgview = null;
	List<xqggmodel> listdclist;

	public tuajianbodyadapter(List<xqggmodel> list, BaseActivity activity) {
		super(list, activity);
		this.listdclist = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates and injects only when there is no view to reuse; otherwise the tagged holder is
		// taken back.
		if (convertView == null) {
			imgview = new imgview();
			convertView = inflater.inflate(R.layout.adapter_tuajian_xqggitem, null, false);
			ViewUtils.inject(imgview, convertView);
			convertView.setTag(imgview);
		} else {
			imgview = (imgview) convertView.getTag();
		}
		
		// Titles are limited through chktype.within with 32, not the 35 used by the other list
		// adapters.
		imgview.titletxt.setText(chktype.within(listdclist.get(position).getTitle(),32));
		return convertView;
	}

	class imgview {
		@ViewInject(R.id.titletxt)
		TextView titletxt;
	}
}
