/*
 * Renders each parkmodel as a list row showing its park name, with a choice image shown only when
 * its ischk flag equals "1". Rows are inflated once and then reused through a holder kept in the
 * view tag, and the list given to the constructor is read by position on every getView call.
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
import com.garlatec.bonglibanapp.model.parkmodel;

import java.util.List;

public class citynewadapter extends execbaseadapter {
	
	/**
	 * The holder of the row most recently bound; getView overwrites it on each call, so it means
	 * nothing between calls.
	 */
	CityNewViewHolder holder;
	List<parkmodel> listdclist=null;
	public citynewadapter(List<parkmodel> listData, BaseActivity activity) {
		super(listData, activity);
		listdclist=listData;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new CityNewViewHolder();
			convertView = inflater.inflate(
                    R.layout.adapter_citynew_item, null, false);
			ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
        	holder = (CityNewViewHolder) convertView.getTag();
        }
		holder.quarters_tv.setText(listdclist.get(position).getParkname());
		
		// The flag is compared as a string, so a null ischk throws here and any value other than
		// "1" hides the image.
		if(listdclist.get(position).getIschk().equals("1")){
			holder.choice.setVisibility(View.VISIBLE);
		}else{
			holder.choice.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	
	class CityNewViewHolder {
		
		@ViewInject(R.id.quarters_tv)
		TextView quarters_tv;
		@ViewInject(R.id.empty_header)
		View empty_header;
		@ViewInject(R.id.divider)
		View divider;
		@ViewInject(R.id.choice)
		ImageView choice;
		
	}
	
	
	
	
	
}
