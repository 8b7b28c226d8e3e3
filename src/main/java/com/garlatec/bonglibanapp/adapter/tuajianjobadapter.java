/*
 * Binds jobmodel items to text rows showing the job name, and styles every third row differently
 * from the rest. Row views are reused through a tagged imgview holder.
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
import com.garlatec.bonglibanapp.model.jobmodel;

import java.util.List;

public class tuajianjobadapter extends execbaseadapter {

	imgview imgview = null;
	List<jobmodel> listdclist;
	BitmapDisplayConfig bigPicDisplayConfigtmp;
	

	public tuajianjobadapter(List<jobmodel> list, BaseActivity activity) {
		super(list, activity);
		this.listdclist = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			imgview = new imgview();
			convertView = inflater.inflate(R.layout.adapter_tuajian_jobitem,
					null, false);
			ViewUtils.inject(imgview, convertView);
			convertView.setTag(imgview);
		} else {
			imgview = (imgview) convertView.getTag();
		}
		
		// Every third item is highlighted
		if((position+1)%3==0){
			// With zero-based positions, this matches 2, 5, 8 and so on. Both branches set the
			// background and text color, because a recycled view would otherwise keep the style of
			// the row it showed before.
			imgview.titletxt.setBackgroundResource(R.drawable.tjjobbg);
			imgview.titletxt.setTextColor(activity.getResources().getColor(R.color.tjjobseled));
		}else{
			imgview.titletxt.setBackgroundResource(R.drawable.tuajianjobbg);
			imgview.titletxt.setTextColor(activity.getResources().getColor(R.color.tjjoben));
		}
		
		// The job name is shown in full, without any length limit.
		imgview.titletxt.setText(listdclist.get(position).getJobname());
		return convertView;
	}

	class imgview {
		@ViewInject(R.id.titletxt)
		TextView titletxt;
	}
}
