/*
 * Binds scriptmodel records to rows of adapter_mescript_item, showing a rounded thumbnail, title,
 * creation time and a coloured review-status label. Thumbnails are loaded through the shared
 * BaseActivity.bitmapUtils from appstatic.Serviceimgurl followed by the record's picimg, with a
 * placeholder drawable while loading or after failure. The constructor passes the list to
 * execbaseadapter and keeps the same reference, and additem copies incoming records into that list
 * field by field.
 */
package com.garlatec.bonglibanapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.PictureUtils;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.scriptmodel;

import java.util.List;

public class mescriptadapter extends execbaseadapter {
    List<scriptmodel> listdclist;
    BitmapDisplayConfig bigPicDisplayConfigtmp;
	public static int itemchked = -1;
	public static List<Boolean> listb;
	public mescriptadapter(List<scriptmodel> list, BaseActivity activity) {
		super(list, activity);
		listdclist=list;
	}
	ViewHolder holder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_mescript_item, null, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		 // A new display config and callback are built on every getView call; the cai_touxiang
		 // drawable is used both while the image loads and if loading fails.
		 BitmapDisplayConfig bigPicDisplayConfig=new BitmapDisplayConfig();
		 bigPicDisplayConfig.setLoadingDrawable(activity.getResources().getDrawable(R.drawable.cai_touxiang));
         bigPicDisplayConfig.setLoadFailedDrawable(activity.getResources().getDrawable(R.drawable.cai_touxiang));
         BitmapLoadCallBack<ImageView> callback=new DefaultBitmapLoadCallBack<ImageView>() {
        	 @Override
        	 public void onLoadStarted(ImageView container, String uri,
        			 BitmapDisplayConfig config) {
        		 super.onLoadStarted(container, uri, config);
        	 }

        	 // Rounds the loaded bitmap's corners with radius 8 before the default callback places
        	 // it in the ImageView.
        	 @Override
        	 public void onLoadCompleted(ImageView container, String uri,
        			 Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        		 // 圆角显示
        		 super.onLoadCompleted(container, uri, PictureUtils.getRoundedCornerBitmap(bitmap,8), config, from);
        	 }
        	 
         };
         // Only a non-null, non-empty picimg starts a load, e.g. picimg "a.png" loads
         // Serviceimgurl + "a.png"; null or "" shows the launcher icon on the transed background
         // colour instead.
         if(listdclist.get(position).getPicimg()!=null&&!listdclist.get(position).getPicimg().equals("")){
        	 BaseActivity.bitmapUtils.display(holder.userimg,appstatic.Serviceimgurl+listdclist.get(position).getPicimg(),
        			 bigPicDisplayConfig,callback);
         }else{
      	   holder.userimg.setImageResource(R.drawable.ic_launcher);
      	   holder.userimg.setBackgroundColor(activity.getResources().getColor(R.color.transed));
         }
         holder.comtitle.setText(listdclist.get(position).getTitle());
         holder.timetxt.setText(listdclist.get(position).getCreatetime());
         // Defaults to the in-review text; status "1" and "2" replace it with the approved or
         // rejected text, while every other value, including "0", keeps the default with the
         // mscriptone colour. The colour is set in each branch, so a recycled row never keeps an
         // old colour.
         String startstr="正在审核";
         if(listdclist.get(position).getStatus().equals("1")){
        	 startstr="审核通过";
        	 holder.dectxt.setTextColor( activity.getResources().getColor(R.color.mscripttwo));
         }else if(listdclist.get(position).getStatus().equals("2")){
        	 startstr="审核不通过";
        	 holder.dectxt.setTextColor( activity.getResources().getColor(R.color.mscriptthree));
         }else{
        	 holder.dectxt.setTextColor( activity.getResources().getColor(R.color.mscriptone));
         }
         holder.dectxt.setText(startstr);
		return convertView;
	}

	/**
	 * A null list adds nothing; each record's comment text, time, id, status, picture and title
	 * are copied into a new scriptmodel, which is appended to the shared list.
	 */
	public void additem(List<scriptmodel> list) {
		if (list == null) {
		} else {
			for (int i = 0; i < list.size(); i++) {
				scriptmodel gm=new scriptmodel();
		        gm.setCommenttxt(list.get(i).getCommenttxt());
		        gm.setCreatetime(list.get(i).getCreatetime());
		        gm.setId(list.get(i).getId());
		        gm.setStatus(list.get(i).getStatus());
		        gm.setPicimg(list.get(i).getPicimg());
		        gm.setTitle(list.get(i).getTitle());
				listdclist.add(gm);
			}
		}
	}
	class ViewHolder{
		@ViewInject(R.id.comtitle)
		TextView comtitle;
		@ViewInject(R.id.dectxt)
		TextView dectxt;
		@ViewInject(R.id.userimg)
		ImageView userimg;
		@ViewInject(R.id.timetxt)
		TextView timetxt;
	}
}
