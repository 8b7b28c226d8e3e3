/*
 * Supplies rows for a list of film entries, each with a thumbnail, a shortened title and summary,
 * and three counts. The static isdel flag switches every row into delete mode, where a button
 * sends a like/dellike request and removes the row at once. Rows are recycled through a tagged
 * holder, and additem copies new entries onto the displayed list.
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.chktype;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.filmmodel;

import java.util.List;

public class melikeadapter extends execbaseadapter {
	/**
	 * The list shared with the superclass; it is read by getView, grown by additem and shrunk by
	 * the delete button.
	 */
	List<filmmodel> listdclist;
	imgview imgview;
	public static int itemchked = -1;
	public static List<Boolean> listb;
	/**
	 * Static, so turning delete mode on or off affects all instances; rows update only when they
	 * are rebound.
	 */
	public static boolean isdel = false;
	BitmapDisplayConfig bigPicDisplayConfigtmp;

	public melikeadapter(List<filmmodel> list, BaseActivity act) {
		super(list, act);
		listdclist = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflate and inject happen once per row view; later calls reuse the holder stored with
		// setTag.
		if (convertView == null) {
			imgview = new imgview();
			convertView = inflater.inflate(R.layout.adapter_melikeitem, null,
					false);
			ViewUtils.inject(imgview, convertView);
			convertView.setTag(imgview);
		} else {
			imgview = (imgview) convertView.getTag();
		}
		// The same main_load drawable covers both the loading state and the failure state.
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
				super.onLoadCompleted(container, uri, bitmap, config, from);
			}
		};
		// Thumbnail size comes from the screen width: a 720-wide screen gives 720/2 - 5 = 355 by
		// 720/5 = 144.
		int width = BaseActivity.screenWidth / 2 - 5;
		int height = BaseActivity.screenWidth / 5;
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width,
				height);

		imgview.ncgima.setLayoutParams(ll);
		// The image is requested only for a non-empty picimg appended to appstatic.Serviceimgurl;
		// otherwise the placeholder and transed background are applied.
		if (listdclist.get(position).getPicimg() != null
				&& !listdclist.get(position).getPicimg().equals("")) {
			BaseActivity.bitmapUtils.display(imgview.ncgima,
					appstatic.Serviceimgurl
							+ listdclist.get(position).getPicimg(),
					bigPicDisplayConfig, callback);
		} else {
			imgview.ncgima.setImageResource(R.drawable.main_load);
			imgview.ncgima.setBackgroundColor(activity.getResources().getColor(
					R.color.transed));
		}
		// The GONE branch matters because recycled rows may carry a visible button from an earlier
		// bind.
		if (isdel) {
			imgview.delbtn.setVisibility(View.VISIBLE);
			imgview.delbtn.getBackground().setAlpha(180);
			imgview.delbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The request carries the user token and the row's film id as query parameters
					// to like/dellike via the activity's HttpUtil.
					RequestParams rp = new RequestParams();
					rp.addQueryStringParameter("token",
							appstatic.getUserinfo(activity).token);
					rp.addQueryStringParameter("filmid",
							listdclist.get(position).getId());
					activity.HttpUtil("like/dellike", rp, "32", 1, "");
					// The local row is removed and the list refreshed right after issuing the
					// request, regardless of how the request turns out.
					listdclist.remove(position);
					notifyDataSetChanged();
				}
			});
		} else {
			imgview.delbtn.setVisibility(View.GONE);
		}
		// The title and summary are passed through chktype.within with 14 and 18 respectively
		// before being set.
		imgview.filmname.setText(new chktype().within(listdclist.get(position)
				.getTitle(), 14));
		imgview.filmdec.setText(new chktype().within(listdclist.get(position)
				.getContent_summary(), 18));
		imgview.likenum.setText(listdclist.get(position).getLikenum());
		imgview.favnum.setText(listdclist.get(position).getFavnum());
		imgview.commnum.setText(listdclist.get(position).getCommnum());
		return convertView;
	}

	class imgview {
		@ViewInject(R.id.imageView1)
		ImageView ncgima;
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
		@ViewInject(R.id.delbtn)
		Button delbtn;
	}

	/**
	 * Each entry is rebuilt field by field into a new filmmodel and appended to listdclist; a null
	 * argument does nothing, and redrawing is left to the caller.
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
