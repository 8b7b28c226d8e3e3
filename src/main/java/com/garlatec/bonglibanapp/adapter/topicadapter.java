/*
 * Binds topicmodel items to rows that show a full-width image, a title and a count line. When a
 * picture name is present, the image is loaded through BaseActivity.bitmapUtils, and the load
 * callback resizes the image view to the screen width while keeping the bitmap's aspect ratio.
 * Without a picture name, a local placeholder is shown and no load starts. Row views are reused
 * through a tagged imgview holder.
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
import com.garlatec.bonglibanapp.model.topicmodel;

import java.util.List;

public class topicadapter extends execbaseadapter {

	imgview imgview = null;
	List<topicmodel> listdclist;
	BitmapDisplayConfig bigPicDisplayConfigtmp;
	public static List<Boolean> listb;
	public static int itemchked = -1;

	public topicadapter(List<topicmodel> list, BaseActivity activity) {
		super(list, activity);
		this.listdclist = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			imgview = new imgview();
			convertView = inflater.inflate(R.layout.adapter_topic, null, false);
			ViewUtils.inject(imgview, convertView);
			convertView.setTag(imgview);
		} else {
			imgview = (imgview) convertView.getTag();
		}

		// main_load serves as both the loading image and the failure image.
		final BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
		bigPicDisplayConfig.setLoadingDrawable(activity.getResources().getDrawable(R.drawable.main_load));
		bigPicDisplayConfig.setLoadFailedDrawable(activity.getResources().getDrawable(R.drawable.main_load));
		BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>() {
			@Override
			public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {
				super.onLoadStarted(container, uri, config);
			}

			@Override
			public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {

				// Scales the height to the screen width using integer math. For example, a 400x300
				// bitmap on a 1080-pixel-wide screen gets a height of 1080*300/400 = 810.
				// Multiplying before dividing keeps the precision that integer division would
				// otherwise lose.
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				height = BaseActivity.screenWidth * height / width;
				// RelativeLayout.LayoutParams only takes effect if the image view's parent in the
				// row layout is a RelativeLayout.
				RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(BaseActivity.screenWidth, height);
				container.setLayoutParams(ll);
				// The size is set before the default callback puts the bitmap into the view.
				super.onLoadCompleted(container, uri, bitmap, config, from);
			}
		};
		// A null or empty picimg skips the network load and shows main_load on the transed
		// background color instead.
		if (listdclist.get(position).getPicimg() != null && !listdclist.get(position).getPicimg().equals("")) {
			BaseActivity.bitmapUtils.display(imgview.filmimg, appstatic.Serviceimgurl + listdclist.get(position).getPicimg(),
					bigPicDisplayConfig, callback);
		} else {
			imgview.filmimg.setImageResource(R.drawable.main_load);
			imgview.filmimg.setBackgroundColor(activity.getResources().getColor(R.color.transed));
		}
		imgview.titletxt.setText(listdclist.get(position).getTitle());
		// The tcount value is placed between fixed prefix and suffix text.
		imgview.titlerighttxt.setText("共"+listdclist.get(position).getTcount()+"部电影");
		return convertView;
	}

	/**
	 * A null list is ignored. Only content, content_summary, createtime, id, picimg, title and tcount
	 * are copied into new objects, which are appended.
	 */
	public void additem(List<topicmodel> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				topicmodel gm = new topicmodel();
				gm.setContent(list.get(i).getContent());
				gm.setContent_summary(list.get(i).getContent_summary());
				gm.setCreatetime(list.get(i).getCreatetime());
				gm.setId(list.get(i).getId());
				gm.setPicimg(list.get(i).getPicimg());
				gm.setTitle(list.get(i).getTitle());
				gm.setTcount(list.get(i).getTcount());
				listdclist.add(gm);
			}
		}
	}

	/**
	 * Holder filled by ViewUtils.inject from the view ids in adapter_topic.
	 */
	class imgview {
		@ViewInject(R.id.titletxt)
		TextView titletxt;

		@ViewInject(R.id.filmimg)
		ImageView filmimg;

		@ViewInject(R.id.titlerighttxt)
		TextView titlerighttxt;
	}
}
