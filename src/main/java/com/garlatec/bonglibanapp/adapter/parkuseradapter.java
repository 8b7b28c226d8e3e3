/*
 * Binds service-provider records to list rows, showing a rounded avatar, a sex icon, a
 * description, a score with a range-based badge, and price and tag text. The badge ranges come
 * from `stalist.listxinxin()`, read once in the constructor. Taps open a detail screen, or, if a
 * user is logged in, an ordering screen chosen by job title. A provider whose business status is
 * not "1" gets status text instead of the two buttons. `additem` appends copied records to the
 * same list the superclass holds.
 */
package com.garlatec.bonglibanapp.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.garlatec.bonglibanapp.action.chktype;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.activity.MaicaiActivity;
import com.garlatec.bonglibanapp.activity.ParkuserAddActivity;
import com.garlatec.bonglibanapp.activity.ParkuserMoreActivity;
import com.garlatec.bonglibanapp.model.parkusermodel;
import com.garlatec.bonglibanapp.model.xinxinmodel;
import com.garlatec.bonglibanapp.sta.stalist;

import java.util.List;

public class parkuseradapter extends execbaseadapter {
	List<parkusermodel> listdclist;
	/**
	 * Score ranges with a start, an end and a drawable, scanned in order for each row to pick the
	 * score badge.
	 */
	List<xinxinmodel> listxx;

	public parkuseradapter(List<parkusermodel> list, BaseActivity activityt) {
		super(list, activityt);
		listxx = stalist.listxinxin();
		listdclist = list;
	}

	ViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_parkuser_item, null,
					false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new display config is built on every bind, with one placeholder drawable used both
		// while loading and on failure.
		final BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
		bigPicDisplayConfig.setLoadingDrawable(activity.getResources()
				.getDrawable(R.drawable.cai_touxiangs));
		bigPicDisplayConfig.setLoadFailedDrawable(activity.getResources()
				.getDrawable(R.drawable.cai_touxiangs));
		BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>() {

			@Override
			public void onLoadStarted(ImageView container, String uri,
					BitmapDisplayConfig config) {

				super.onLoadStarted(container, uri, config);
			}

			@Override
			public void onLoadCompleted(ImageView container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				// Each loaded bitmap is passed through `getRoundedCornerBitmap` with radius 2.0
				// before the default callback displays it.
				super.onLoadCompleted(
						container,
						uri,
						PictureUtils.getRoundedCornerBitmap(bitmap, 2.0F),
						config, from);
			}

		};
		// The image address is `Serviceimgurl` with the record's `userimg` appended directly,
		// without a separator.
		BaseActivity.bitmapUtils.display(holder.usericon, appstatic.Serviceimgurl
				+ listdclist.get(position).getUserimg(), bigPicDisplayConfig,
				callback);
		// An empty value or "0" shows one icon, "1" and "2" show others, and any other value
		// leaves the icon a recycled row already had.
		if (listdclist.get(position).getSex().equals("") || listdclist.get(position).getSex().equals("0")) {
			holder.seximg.setImageResource(R.drawable.womanimg);
		} else if (listdclist.get(position).getSex().equals("1")) {
			holder.seximg.setImageResource(R.drawable.monimg);
		} else if(listdclist.get(position).getSex().equals("2")){
			holder.seximg.setImageResource(R.drawable.w_weizhi);
		}
		// The ellipsis is appended whatever `within` returns, even for short descriptions.
		holder.dectxt.setText(chktype.within(listdclist.get(position)
				.getJobdec(), 60) + "…");
		holder.usernick.setText(listdclist.get(position).getUsernick());
		holder.tagstxt.setText(listdclist.get(position).getTag());
		holder.usernum
				.setText(listdclist.get(position).getExpnum() + "分");
		holder.pricetxt.setText(listdclist.get(position).getJobprice());
		// `expnum` must parse as a float, or `parseFloat` throws. Multiplying by 10 gives, for
		// example, "4.5" → 45.0.
		float startint = Float.parseFloat(listdclist.get(position).getExpnum()) * 10;
		// The first range with `start < score <= end` sets the badge and stops the scan. If no
		// range matches, a recycled row keeps its earlier badge.
		for (int l = 0; l < listxx.size(); l++) {
			if (startint > listxx.get(l).getStartint()
					&& startint <= listxx.get(l).getEndstartint()) {
				Drawable img = activity.getResources().getDrawable(
						listxx.get(l).getDrawableimg());
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
				holder.usernum
						.setCompoundDrawables(img, null, null, null);
				break;
			}
		}
		holder.morebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity, ParkuserMoreActivity.class);
				it.putExtra("more", listdclist.get(position));
				activity.startActivity(it);
				activity.overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});
		holder.toorderbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ordering requires a logged-in user; otherwise a toast is shown and the login
				// flow starts.
				if (appstatic.getUserinfo(activity) != null) 
				{
					// A job title of exactly "买菜" opens `MaicaiActivity` with user id, record id
					// and the record itself. Any other title opens the generic add screen.
					if(listdclist.get(position).getParkjobtitle().equals("买菜")){
						Intent it = new Intent(activity, MaicaiActivity.class);
						it.putExtra("userid", listdclist.get(position).getUserid());
						it.putExtra("pumid", listdclist.get(position).getId());
						it.putExtra("pumtmp", listdclist.get(position));
						activity.startActivity(it);
						activity.overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}else{
						Intent it = new Intent(activity, ParkuserAddActivity.class);
						it.putExtra("more", listdclist.get(position));
						activity.startActivity(it);
						activity.overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}
				}else{
					activity.showTextToast("请先登录");
					activity.tologin("");
				}
			}
		});
		
		// Only business status "1" shows the two buttons; their listeners are attached above
		// either way, but hidden buttons cannot be tapped.
		if(listdclist.get(position).getIsbusinessstatus().equals("1")){
			holder.serstatustxt.setVisibility(View.GONE);
			holder.toorderbtn.setVisibility(View.VISIBLE);
			holder.morebtn.setVisibility(View.VISIBLE);
		}else{
			holder.serstatustxt.setVisibility(View.VISIBLE);
			holder.toorderbtn.setVisibility(View.GONE);
			holder.morebtn.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Appends a fresh `parkusermodel` per element, with the listed fields copied; null input is
	 * ignored, and the caller must refresh the list afterward.
	 */
	public void additem(List<parkusermodel> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				parkusermodel gm = new parkusermodel();
				gm.setId(list.get(i).getId());
				gm.setJobdec(list.get(i).getJobdec());
				gm.setJobprice(list.get(i).getJobprice());
				gm.setSex(list.get(i).getSex());
				gm.setTag(list.get(i).getTag());
				gm.setTel(list.get(i).getTel());
				gm.setUserimg(list.get(i).getUserimg());
				gm.setUsernick(list.get(i).getUsernick());
				gm.setUserid(list.get(i).getUserid());
				gm.setParkjobtitle(list.get(i).getParkjobtitle());
				gm.setTmptoast(list.get(i).getTmptoast());
				gm.setExpnum(list.get(i).getExpnum());
				gm.setPark_name(list.get(i).getPark_name());
				gm.setIsbusinessstatus(list.get(i).getIsbusinessstatus());
				listdclist.add(gm);
			}
		}
	}

	class ViewHolder {
		@ViewInject(R.id.pricetxt)
		TextView pricetxt;
		@ViewInject(R.id.usernicktxt)
		TextView usernick;
		@ViewInject(R.id.usericon)
		ImageView usericon;
		@ViewInject(R.id.tagstxt)
		TextView tagstxt;
		@ViewInject(R.id.dectxt)
		TextView dectxt;
		@ViewInject(R.id.seximg)
		ImageView seximg;
		@ViewInject(R.id.morebtn)
		ImageButton morebtn;
		@ViewInject(R.id.toorderbtn)
		ImageButton toorderbtn;
		@ViewInject(R.id.usernum)
		TextView usernum;
		@ViewInject(R.id.serstatustxt)
		TextView serstatustxt;
	}
}
