/*
 * Shows a grid of images, one per string in the list, each string being a path joined to
 * appstatic.Serviceimgurl and loaded through the shared BaseActivity.bitmapUtils. Cells reuse a
 * holder stored in the view tag. Null or empty entries get the placeholder image directly instead
 * of a load.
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

import java.util.List;

public class gridimgadapter extends execbaseadapter {
	
	BitmapDisplayConfig bigPicDisplayConfigtmp;
	GridImgViewHolder holder;
	List<String> listdclist=null;
	public gridimgadapter(List<String> listData, BaseActivity activity) {
		super(listData, activity);
		listdclist=listData;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new GridImgViewHolder();
			convertView = inflater.inflate(
                    R.layout.adapter_gridimg_item, null, false);
			ViewUtils.inject(holder,convertView);
            convertView.setTag(holder);
        } else {
        	holder = (GridImgViewHolder) convertView.getTag();
        }
		// A fresh config per bind uses the same placeholder for both the loading and the failed
		// state.
		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig(); 
    	//设置加载中和加载失败时显示的图片     
		bigPicDisplayConfig.setLoadingDrawable(activity.getResources().getDrawable(R.drawable.main_load));     
		bigPicDisplayConfig.setLoadFailedDrawable(activity.getResources().getDrawable(R.drawable.main_load));     

		// Only a non-null, non-empty path is sent to the loader; anything else shows the
		// placeholder on a fixed background color.
		if(listdclist.get(position)!=null&&!listdclist.get(position).equals("")){
			BaseActivity.bitmapUtils.display(holder.filmimg, appstatic.Serviceimgurl+listdclist.get(position),bigPicDisplayConfig);
		}else{
			holder.filmimg.setImageResource(R.drawable.main_load);
			holder.filmimg.setBackgroundColor(activity.getResources().getColor(R.color.transed));
		}
		
		return convertView;
	}
	
	class GridImgViewHolder {
		@ViewInject(R.id.filmimg)
		ImageView filmimg;

	}
	
}
