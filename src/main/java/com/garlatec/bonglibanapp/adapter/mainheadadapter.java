/*
 * Supplies list rows for film entries, each showing the film's picture stretched to the full
 * screen width with its aspect ratio kept, and the film's title. getView reuses row views through
 * a holder kept in the view tag and reads each row from listdclist. additem appends copies of new
 * entries to that same list.
 */
package com.garlatec.bonglibanapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.filmmodel;

import java.util.List;

public class mainheadadapter extends execbaseadapter {
	/**
	 * The list object handed to the superclass; getView reads from it and additem appends to it.
	 */
	List<filmmodel> listdclist;
	/**
	 * Holder for the row being bound; it is reassigned on each getView call.
	 */
	imgview imgview;
	/**
	 * Static, so one value is shared by every instance of this adapter; it starts at -1.
	 */
	public static int itemchked = -1;
	public static List<Boolean> listb;
	BitmapDisplayConfig bigPicDisplayConfigtmp;

	public mainheadadapter(List<filmmodel> list, BaseActivity act) {
		super(list, act);
		listdclist = list;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its annotated holder fields are bound by ViewUtils.inject only
		// once; recycled rows take the holder back from the tag and skip the lookup.
		if (convertView == null) {
			imgview = new imgview();
			convertView = inflater.inflate(R.layout.adapter_main_headitem, null,
					false);
			ViewUtils.inject(imgview, convertView);
			convertView.setTag(imgview);
		} else {
			imgview = (imgview) convertView.getTag();
		}
		// A new config on each call; main_load is shown while the picture loads and again if
		// loading fails.
		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
		bigPicDisplayConfig.setLoadingDrawable(activity.getResources()
				.getDrawable(R.drawable.main_load));
		bigPicDisplayConfig.setLoadFailedDrawable(activity.getResources()
				.getDrawable(R.drawable.main_load));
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
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// Scales the height to the screen width while keeping the aspect ratio,
				// multiplying before dividing to keep integer precision; for example, a 600x300
				// bitmap on a 1080-wide screen gives 1080*300/600 = 540.
				height = BaseActivity.screenWidth * height / width;
				RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
						BaseActivity.screenWidth, height);
				container.setLayoutParams(ll);
				super.onLoadCompleted(container, uri, bitmap, config, from);
			}
		};
		// Only a non-null, non-empty picimg is fetched, from appstatic.Serviceimgurl followed by
		// picimg; otherwise the placeholder and the transed background are set directly.
		if (listdclist.get(position).getPicimg() != null
				&& !listdclist.get(position).getPicimg().equals("")) {
			BaseActivity.bitmapUtils.display(imgview.filmimg,
					appstatic.Serviceimgurl
							+ listdclist.get(position).getPicimg(),
					bigPicDisplayConfig, callback);
		} else {
			imgview.filmimg.setImageResource(R.drawable.main_load);
			imgview.filmimg.setBackgroundColor(activity.getResources().getColor(
					R.color.transed));
		}
		imgview.titletxt.setText(listdclist.get(position).getTitle());
		return convertView;
	}

	class imgview {
		@ViewInject(R.id.filmimg)
		ImageView filmimg;
		@ViewInject(R.id.titletxt)
		TextView titletxt;
	}

	/**
	 * Appends a new filmmodel for each incoming entry, copying it field by field, and ignores a
	 * null list; nothing here notifies the adapter, so the caller must call notifyDataSetChanged
	 * to redraw.
	 */
	public void additem(List<filmmodel> item) {
		if (item != null) {
			for (int i = 0; i < item.size(); i++) {
				filmmodel gm = new filmmodel();
				gm.setActor(item.get(i).getActor());
				gm.setAreaid(item.get(i).getAreaid());
				gm.setAreaname(item.get(i).getAreaname());
				gm.setCommnum(item.get(i).getCommnum());
				gm.setContent(item.get(i).getContent());
				gm.setContent_summary(item.get(i).getContent_summary());
				gm.setCreatetime(item.get(i).getCreatetime());
				gm.setDirect(item.get(i).getDirect());
				gm.setFavnum(item.get(i).getFavnum());
				gm.setId(item.get(i).getId());
				gm.setIs_push(item.get(i).getIs_push());
				gm.setTitle(item.get(i).getTitle());
				gm.setLikenum(item.get(i).getLikenum());
				gm.setPicimg(item.get(i).getPicimg());
				gm.setScore(item.get(i).getScore());
				gm.setTypeid(item.get(i).getTypeid());
				gm.setTypename(item.get(i).getTypename());
				gm.setVideo(item.get(i).getVideo());
				gm.setViewcount(item.get(i).getViewcount());
				gm.setYearid(item.get(i).getYearid());
				gm.setYearname(item.get(i).getYearname());
				listdclist.add(gm);

			}
		}
	}
}
