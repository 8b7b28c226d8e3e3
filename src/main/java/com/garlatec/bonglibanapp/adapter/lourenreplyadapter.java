/*
 * Renders reply rows: avatar, nickname, time, content, and a score label followed by an icon
 * chosen from the band table returned by stalist.listxinxin(). Avatars load through the shared
 * bitmapUtils and get corners rounded with radius 2 before display, or a local default image when
 * the path is empty. Tapping an avatar opens UserinfoActivity for that reply's user only when
 * appstatic.getUserinfo returns non-null. The park label is hidden on every row.
 */
package com.garlatec.bonglibanapp.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.garlatec.bonglibanapp.activity.UserinfoActivity;
import com.garlatec.bonglibanapp.model.lourenreplymodel;
import com.garlatec.bonglibanapp.model.xinxinmodel;
import com.garlatec.bonglibanapp.sta.stalist;

import java.util.List;

public class lourenreplyadapter extends execbaseadapter {
	LourenReplyViewHolder holder;
	/**
	 * The band table is fetched once, when the adapter is constructed, and reused for every row.
	 */
	List<xinxinmodel> listxx=stalist.listxinxin();
	List<lourenreplymodel> listdclist=null;
	public lourenreplyadapter(List<lourenreplymodel> listData, BaseActivity activity) {
		super(listData, activity);
		listdclist=listData;
	}
	
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new LourenReplyViewHolder();
			convertView = inflater.inflate(
                    R.layout.adapter_lourenreply_item, null, false);
			ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
        	holder = (LourenReplyViewHolder) convertView.getTag();
        }
		BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>() {                         
		   @Override                         
		   public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {                             
		    super.onLoadStarted(container, uri, config);                         
		   }                     
		   //加载完成之后的回调                         
		   @Override                         
		   public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,BitmapDisplayConfig config, BitmapLoadFrom from) {                            
		    // The default callback receives a copy of the bitmap rounded with radius 2 instead of
		    // the original.
		    super.onLoadCompleted(container, uri, PictureUtils.getRoundedCornerBitmap(bitmap, 2), config, from);                         
		   }                     
		};                 

		// The path is compared with an empty string by calling equals on it, so a null userimg
		// throws; an empty one shows the local default avatar.
		if(listdclist.get(position).getUserimg().equals("")){
			holder.usericon.setImageResource(R.drawable.cai_touxiangs);
		}else{
			BaseActivity.bitmapUtils.display(holder.usericon, appstatic.Serviceimgurl+listdclist.get(position).getUserimg(),callback);
		}
		holder.usericon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When getUserinfo returns null the tap does nothing.
				if(appstatic.getUserinfo(activity)!=null){
					Intent intent=new Intent(activity,UserinfoActivity.class);
					// The profile screen receives the reply's user id under the key "userid".
					intent.putExtra("userid", listdclist.get(position).getUserid());
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			}
		});
		holder.replytxt.setText(listdclist.get(position).getContent());
		holder.usernick.setText(listdclist.get(position).getUsernick());
		holder.ctime.setText(listdclist.get(position).getCreatetime());
		// The raw repnum string is shown with a unit suffix appended.
		holder.topictxt.setText(listdclist.get(position).getRepnum()+"分");
		
		// The score is scaled by ten before it is compared with the bands, so "4.5" gives 45.0. A
		// null or non-numeric repnum throws here.
		float expnum=Float.parseFloat(listdclist.get(position).getRepnum())*10;
		for (int j = 0; j < listxx.size(); j++) {
		// A band matches when start < expnum <= end, so 45.0 falls in a band from 40 to 50, but
		// 40.0 does not. The first matching band wins because of the break. If no band matches,
		// the row's drawable is left untouched.
		if(expnum>listxx.get(j).getStartint()&&expnum<=listxx.get(j).getEndstartint()){
			Drawable dbg = activity.getResources().getDrawable(listxx.get(j).getDrawableimg());
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; without bounds the icon would not appear.
            dbg.setBounds(0, 0, dbg.getMinimumWidth(), dbg.getMinimumHeight());
            holder.topictxt.setCompoundDrawables(dbg, null, null, null);
            break;
		}
		}
		// The park label is hidden on every bind, so recycled rows never show it.
		holder.parktxt.setVisibility(View.GONE);
		return convertView;
	}
	
	class LourenReplyViewHolder {
		@ViewInject(R.id.usericon)
		ImageView usericon;
		@ViewInject(R.id.replytxt)
		TextView replytxt;
		@ViewInject(R.id.usernick)
		TextView usernick;
		@ViewInject(R.id.topictxt)
		TextView topictxt;
		@ViewInject(R.id.parktxt)
		TextView parktxt;
		@ViewInject(R.id.ctime)
		TextView ctime;
	}
	
	/**
	 * Appends new copies holding id, content, user id, nickname, image, time and repnum. A null
	 * list adds nothing.
	 */
	public void additem(List<lourenreplymodel> listnew){
		if(listnew!=null){
			for (int i = 0; i < listnew.size(); i++) {
				lourenreplymodel gm=new lourenreplymodel();
				gm.setId(listnew.get(i).getId());
				gm.setContent(listnew.get(i).getContent());
				gm.setUserid(listnew.get(i).getUserid());
				gm.setUsernick(listnew.get(i).getUsernick());
				gm.setUserimg(listnew.get(i).getUserimg());
				gm.setCreatetime(listnew.get(i).getCreatetime());
				gm.setRepnum(listnew.get(i).getRepnum());
				listdclist.add(gm);
			}
		}
	}
}
