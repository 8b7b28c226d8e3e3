/*
 * Renders film history cards with a cover image, shortened title and summary, and like, favourite
 * and comment counts, plus a per-row delete button in delete mode. The static isdel flag, shared
 * by every instance, is read on each getView to pick the mode. A delete click removes the item
 * from the backing list, reports its position to the delitem listener set through setdelitem, and
 * then refreshes the list. additem appends field-by-field copies of another page of filmmodel
 * objects to the same list.
 */
package com.garlatec.bonglibanapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.chktype;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.filmmodel;

import java.util.List;

public class filmhistoryadapter extends execbaseadapter {
	BitmapDisplayConfig bigPicDisplayConfigtmp;
	FilmHistoryViewHolder holder;
	List<filmmodel> listdclist=null;
	public static int itemchked=-1;
	public static List<Boolean> listb;
	/**
	 * Static, so one value switches delete mode for every instance; it takes effect only as rows
	 * are rebound.
	 */
	public static boolean isdel=false;
	public filmhistoryadapter(List<filmmodel> listData, BaseActivity activity) {
		super(listData, activity);
		listdclist=listData;
	}
	public View getView(final int position,View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new FilmHistoryViewHolder();
			convertView = inflater.inflate(
                    R.layout.adapter_filmhistoryitem, null, false);
			ViewUtils.inject(holder,convertView);
            convertView.setTag(holder);
        } else {
        	holder = (FilmHistoryViewHolder) convertView.getTag();
        }
		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig(); 
    	//设置加载中和加载失败时显示的图片     
		bigPicDisplayConfig.setLoadingDrawable(activity.getResources().getDrawable(R.drawable.main_load));     
		bigPicDisplayConfig.setLoadFailedDrawable(activity.getResources().getDrawable(R.drawable.main_load));     

		BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>() {                         
		   @Override                         
		   public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {                             
		    super.onLoadStarted(container, uri, config);                         
		   }                     
		   //加载完成之后的回调                         
		   @Override                         
		   public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,BitmapDisplayConfig config, BitmapLoadFrom from) {                            
		    super.onLoadCompleted(container, uri, bitmap, config, from);                         
		   }                     
		};                 


		// The cover size comes from the screen width with integer division: for 1080 px it is
		// 1080/2-5 = 535 wide and 1080/5 = 216 high.
		int tmpwidth=BaseActivity.screenWidth/2-5;
		int tmpheight=BaseActivity.screenWidth/5;
		LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(tmpwidth, tmpheight);
		holder.coverImage.setLayoutParams(ll);
		if(listdclist.get(position).getPicimg()!=null&&!listdclist.get(position).getPicimg().equals("")){
			BaseActivity.bitmapUtils.display(holder.coverImage, appstatic.Serviceimgurl+listdclist.get(position).getPicimg(),bigPicDisplayConfig, callback);
		}else{
			holder.coverImage.setImageResource(R.drawable.main_load);
			holder.coverImage.setBackgroundColor(activity.getResources().getColor(R.color.transed));
		}
		
		if(isdel){
			holder.delbtn.setVisibility(View.VISIBLE);
			// Alpha 180 out of 255 makes the button background partly transparent.
			holder.delbtn.getBackground().setAlpha(180);
			// The listener is set again on every bind so that a recycled row captures the position
			// it currently shows, not the one it was created for.
			holder.delbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println(position);
					// The item leaves the list before the listener hears of it, so the listener
					// sees the list already shortened. delitem must have been set through
					// setdelitem first, or this call meets a null field.
					listdclist.remove(position);
					delitem.removeitem(position);
					// Rebinding after the removal gives every later row its new, shifted position
					// for its own delete button.
					notifyDataSetChanged();
				}
			});
		}else{
			holder.delbtn.setVisibility(View.GONE);
		}
		
		// Title and summary pass through chktype.within with 14 and 18 respectively before
		// display.
		holder.filmname.setText(new chktype().within(listdclist.get(position).getTitle(), 14));
		holder.filmdec.setText(new chktype().within(listdclist.get(position).getContent_summary(), 18));
		holder.likenum.setText(listdclist.get(position).getLikenum());
		holder.favnum.setText(listdclist.get(position).getFavnum());
		holder.commnum.setText(listdclist.get(position).getCommnum());
		return convertView;
	}
	private delitem delitem;
	/**
	 * A null argument is ignored and keeps any listener already set.
	 */
	public void setdelitem(delitem delitem){
		if(delitem!=null){
			this.delitem=delitem;
		}
	}
	/**
	 * Callback through which the host learns the position of a row the user deleted.
	 */
	public interface delitem{
		public void removeitem(int pos);
	}
	class FilmHistoryViewHolder {
		@ViewInject(R.id.delbtn)
		Button delbtn;
		@ViewInject(R.id.imageView1)
		ImageView coverImage;
		@ViewInject(R.id.filmname)
		TextView filmname;
		@ViewInject(R.id.filmdectxt)
		TextView filmdec;
		@ViewInject(R.id.likenum)
		TextView likenum;
		@ViewInject(R.id.favnum)
		TextView favnum;
		@ViewInject(R.id.commnum)
		TextView commnum;
		

	}
	
	/**
	 * Each filmmodel is copied field by field into a new object before being appended; a null list
	 * adds nothing and observers are not notified.
	 */
	public void additem(List<filmmodel> listnew){
		if(listnew!=null){
			for (int i = 0; i < listnew.size(); i++) {
				filmmodel gm=new filmmodel();
				gm.setActor(listnew.get(i).getActor());
				gm.setAreaid(listnew.get(i).getAreaid());
				gm.setAreaname(listnew.get(i).getAreaname());
				gm.setCommnum(listnew.get(i).getCommnum());
				gm.setContent(listnew.get(i).getContent());
				gm.setContent_summary(listnew.get(i).getContent_summary());
				gm.setCreatetime(listnew.get(i).getCreatetime());
				gm.setDirect(listnew.get(i).getDirect());
				gm.setFavnum(listnew.get(i).getFavnum());
				gm.setId(listnew.get(i).getId());
				gm.setIs_push(listnew.get(i).getIs_push());
				gm.setTitle(listnew.get(i).getTitle());
				gm.setLikenum(listnew.get(i).getLikenum());
				gm.setPicimg(listnew.get(i).getPicimg());
				gm.setScore(listnew.get(i).getScore());
				gm.setTypeid(listnew.get(i).getTypeid());
				gm.setTypename(listnew.get(i).getTypename());
				gm.setVideo(listnew.get(i).getVideo());
				gm.setViewcount(listnew.get(i).getViewcount());
				gm.setYearid(listnew.get(i).getYearid());
				gm.setYearname(listnew.get(i).getYearname());
				listdclist.add(gm);
			}
		}
	}
}
