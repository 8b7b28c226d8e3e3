/*
 * Binds film rows: a picture fetched from appstatic.Serviceimgurl plus the picimg name and
 * stretched to the screen width, along with the title, type, summary, view, favourite and like
 * counts as text. The list given to the constructor is kept directly and extended by additem with
 * copied models. Selection state lives in the static listb and itemchked, which every instance
 * shares. chkimg changes that state, but getView never reads it.
 */
package com.garlatec.bonglibanapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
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
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.filmmodel;

import java.util.List;

public class mainbadadapter extends execbaseadapter {
	/**
	 * Reassigned on every bind, so it refers to the last row drawn.
	 */
	imgview imgview;
	List<filmmodel> listdclist;
	BitmapDisplayConfig bigPicDisplayConfigtmp;
	/**
	 * Static and never assigned in this class. It must hold one entry per row before chkimg runs.
	 */
	public static List<Boolean> listb;

	/**
	 * -1 until chkimg first runs. After that it keeps the last position passed in, even when that
	 * call cleared the entry.
	 */
	public static int itemchked = -1;

	public mainbadadapter(List<filmmodel> ficmmodellist, BaseActivity activity) {
		super(ficmmodellist, activity);
		listdclist = ficmmodellist;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated and injected once, and a recycled row takes its holder from the
		// tag.
		if (convertView == null) {
			imgview = new imgview();
			convertView = inflater.inflate(R.layout.adapter_mainbaditem, null, false);
			ViewUtils.inject(imgview, convertView);
			convertView.setTag(imgview);
		} else {
			imgview = (imgview) convertView.getTag();
		}

		// Rebuilt on each bind; main_load is both the loading and the failed image.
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

				int bmpWidth = bitmap.getWidth();
				int bmpHeight = bitmap.getHeight();

				// scale to full screen width, keeping the aspect ratio
				int hi = (BaseActivity.screenWidth * bmpHeight) / bmpWidth;

				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(BaseActivity.screenWidth,
						hi);
				// The ImageView is resized before the default callback puts the bitmap in, so the
				// picture appears at the scaled height.
				container.setLayoutParams(ll);

				super.onLoadCompleted(container, uri, bitmap, config, from);
			}
		};

		// Null and empty names both fall back to main_load over the transed colour. There is no
		// tag check here, so a picture is requested on every bind.
		if (listdclist.get(position).getPicimg() == null
				|| listdclist.get(position).getPicimg().equals("")) {
			imgview.ncgima.setImageResource(R.drawable.main_load);
			imgview.ncgima.setBackgroundColor(activity.getResources().getColor(
					R.color.transed));
		} else {

			BaseActivity.bitmapUtils.display(imgview.ncgima,
					appstatic.Serviceimgurl
							+ listdclist.get(position).getPicimg(),
					bigPicDisplayConfig, callback);
		}

		imgview.filmname.setText(listdclist.get(position).getTitle());
		imgview.filmtype.setText(listdclist.get(position).getTypename());
		imgview.filmdec.setText(listdclist.get(position).getContent_summary());
		imgview.looknum.setText(listdclist.get(position).getViewcount());
		imgview.favnum.setText(listdclist.get(position).getFavnum());
		imgview.likenum.setText(listdclist.get(position).getLikenum());

		return convertView;
	}

	/**
	 * Clears every other entry and flips the chosen one, so at most one stays true. For example,
	 * with [true,false,false], chkimg(2) gives [false,false,true] and chkimg(0) gives
	 * [false,false,false]. postion must be a valid index into listb.
	 */
	public static void chkimg(int postion) {
		for (int i = 0; i < listb.size(); i++) {
			if (i != postion)
				listb.set(i, false);
		}
		listb.set(postion, !listb.get(postion));
		itemchked = postion;
	}

	class imgview {
		@ViewInject(R.id.imageView1)
		ImageView ncgima;
		@ViewInject(R.id.filmname)
		TextView filmname;
		@ViewInject(R.id.filmtype)
		TextView filmtype;

		@ViewInject(R.id.filmdectxt)
		TextView filmdec;

		@ViewInject(R.id.looknum)
		TextView looknum;

		@ViewInject(R.id.favnum)
		TextView favnum;

		@ViewInject(R.id.likenum)
		TextView likenum;

	}

	/**
	 * Copies each listed field into a new filmmodel and appends it, so the list never holds the
	 * argument's own objects. A null list is ignored, and redrawing is left to the caller.
	 */
	public void additem(List<filmmodel> ficmmodellist) {
		if (ficmmodellist != null) {

			for (int i = 0; i < ficmmodellist.size(); i++) {
				filmmodel gm = new filmmodel();
				gm.setActor(ficmmodellist.get(i).getActor());
				gm.setAreaid(ficmmodellist.get(i).getAreaid());
				gm.setAreaname(ficmmodellist.get(i).getAreaname());
				gm.setCommnum(ficmmodellist.get(i).getCommnum());
				gm.setContent(ficmmodellist.get(i).getContent());
				gm.setContent_summary(ficmmodellist.get(i)
						.getContent_summary());
				gm.setCreatetime(ficmmodellist.get(i).getCreatetime());
				gm.setDirect(ficmmodellist.get(i).getDirect());
				gm.setFavnum(ficmmodellist.get(i).getFavnum());
				gm.setId(ficmmodellist.get(i).getId());
				gm.setIs_push(ficmmodellist.get(i).getIs_push());
				gm.setTitle(ficmmodellist.get(i).getTitle());
				gm.setLikenum(ficmmodellist.get(i).getLikenum());
				gm.setPicimg(ficmmodellist.get(i).getPicimg());
				gm.setScore(ficmmodellist.get(i).getScore());
				gm.setTypeid(ficmmodellist.get(i).getTypeid());
				gm.setTypename(ficmmodellist.get(i).getTypename());
				gm.setVideo(ficmmodellist.get(i).getVideo());
				gm.setViewcount(ficmmodellist.get(i).getViewcount());
				gm.setYearid(ficmmodellist.get(i).getYearid());
				gm.setYearname(ficmmodellist.get(i).getYearname());

				listdclist.add(gm);
			}

		}
	}

}
