/*
 * Renders comment rows with avatar, nickname, creation time and text from each commentmodel, and
 * lets callers append further pages with additem. getView reuses rows through a holder stored in
 * the view tag, then builds a display config whose loading and failure images are both the default
 * avatar. Remote avatars go to the shared BaseActivity.bitmapUtils with a callback that rounds
 * their corners before they are shown. additem appends copies to the same list the constructor
 * stored and does not notify observers itself.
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
import com.garlatec.bonglibanapp.model.commentmodel;

import java.util.List;

public class commentadapter extends execbaseadapter {
	BitmapDisplayConfig bigPicDisplayConfigtmp;
	CommentViewHolder holder;
	List<commentmodel> listdclist=null;
	public static int itemchked=-1;
	public static List<Boolean> listb;
	public commentadapter(List<commentmodel> listData, BaseActivity activity) {
		super(listData, activity);
		listdclist=listData;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = inflater.inflate(
                    R.layout.adapter_comment_item, null, false);
			ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
        	holder = (CommentViewHolder) convertView.getTag();
        }
		// A new config is built on every bind, so each row's load gets its own placeholder
		// settings rather than sharing the unused field above.
		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig(); 
    	//设置加载中和加载失败时显示的图片     
		bigPicDisplayConfig.setLoadingDrawable(activity.getResources().getDrawable(R.drawable.cai_touxiang));     
		bigPicDisplayConfig.setLoadFailedDrawable(activity.getResources().getDrawable(R.drawable.cai_touxiang));     

		BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>() {                         
		   @Override                         
		   public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {                             
		    super.onLoadStarted(container, uri, config);                         
		   }                     
		   //加载完成之后的回调                         
		   @Override                         
		   public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,BitmapDisplayConfig config, BitmapLoadFrom from) {                            
		    // The loaded bitmap is replaced by a copy rounded with radius 8 before the default
		    // callback puts it into the ImageView.
		    super.onLoadCompleted(container, uri,PictureUtils.getRoundedCornerBitmap(bitmap, 8) , config, from);                         
		   }                     
		};                 

		// A null or empty image path skips the network load and shows the local default avatar on
		// a fixed background color.
		if(listdclist.get(position).getUserimg()!=null&&!listdclist.get(position).getUserimg().equals("")){
			
			// The stored value is a relative path joined to appstatic.Serviceimgurl, so a path
			// "a/b.png" loads Serviceimgurl + "a/b.png".
			BaseActivity.bitmapUtils.display(holder.userimg, appstatic.Serviceimgurl+listdclist.get(position).getUserimg(),bigPicDisplayConfig, callback);
		}else{
			holder.userimg.setImageResource(R.drawable.cai_touxiang);
			holder.userimg.setBackgroundColor(activity.getResources().getColor(R.color.transed));
		}
		
		holder.comtitle.setText(listdclist.get(position).getUsernick());
		holder.timetxt.setText(listdclist.get(position).getCreatetime());
		holder.dectxt.setText(listdclist.get(position).getCommenttxt());
		return convertView;
	}
	
	class CommentViewHolder {
		@ViewInject(R.id.userimg)
		ImageView userimg;
		@ViewInject(R.id.comtitle)
		TextView comtitle;
		@ViewInject(R.id.timetxt)
		TextView timetxt;
		@ViewInject(R.id.dectxt)
		TextView dectxt;

	}
	
	/**
	 * Only text, time, user id, image and nickname are copied into new objects, and a null list
	 * adds nothing.
	 */
	public void additem(List<commentmodel> listnew){
		if(listnew!=null){
			for (int i = 0; i < listnew.size(); i++) {
				commentmodel gm=new commentmodel();
				gm.setCommenttxt(listnew.get(i).getCommenttxt());
				gm.setCreatetime(listnew.get(i).getCreatetime());
				gm.setUserid(listnew.get(i).getUserid());
				gm.setUserimg(listnew.get(i).getUserimg());
				gm.setUsernick(listnew.get(i).getUsernick());
				listdclist.add(gm);
			}
		}
	}
}
