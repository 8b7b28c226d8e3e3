/*
 * Binds a list of rsscmodel posts to list rows, with one row view per visible item. The first
 * getView call for a row inflates the layout, injects its child views into an imgview holder and
 * stores that holder as the row's tag, and later calls for a reused view take the holder back from
 * the tag. Each bind loads the avatar through the shared BaseActivity.bitmapUtils with rounded
 * corners, fills in the text, and shows up to four pictures in a grid. When
 * RsscActivity.userstatus is true it also shows a delete button, whose confirmation dialog passes
 * the row position to DelCallback. additem appends copies of new posts to the same list the rows
 * are read from.
 */
package com.garlatec.bonglibanapp.adapter;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.garlatec.bonglibanapp.activity.RsscActivity;
import com.garlatec.bonglibanapp.advui.NoScrollGridView;
import com.garlatec.bonglibanapp.model.rsscmodel;

import java.util.ArrayList;
import java.util.List;

public class rsscadapter extends execbaseadapter {

	/**
	 * Holds the holder of the row bound most recently; it is overwritten on every getView call, so
	 * it is only meaningful inside the current call.
	 */
	imgview imgview = null;
	/**
	 * Same list object given to the base constructor; additem appends to it directly.
	 */
	List<rsscmodel> listdclist;
	/**
	 * Set only by the three-argument constructor.
	 */
	DelCallback delcall;

	/**
	 * Receives the position of a row whose deletion the user has confirmed in the dialog.
	 */
	public interface DelCallback {
		public void del(int position);
	}

	public rsscadapter(List<rsscmodel> list, BaseActivity activity) {
		super(list, activity);
		this.listdclist = list;
	}

	public rsscadapter(List<rsscmodel> list, BaseActivity activity,
			DelCallback callback) {
		super(list, activity);
		this.listdclist = list;
		this.delcall = callback;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means no view can be reused, so the layout is inflated and injected
		// once; otherwise the tagged holder already points at the child views.
		if (convertView == null) {
			imgview = new imgview();
			convertView = inflater.inflate(R.layout.adapter_rssc_item, null,
					false);
			ViewUtils.inject(imgview, convertView);
			convertView.setTag(imgview);
		} else {
			imgview = (imgview) convertView.getTag();
		}

		// A new config is built on every bind; the same placeholder drawable is shown while
		// loading and after a failure.
		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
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
				// Rounds the loaded bitmap's corners with radius 2.0f before the default callback
				// displays it.
				super.onLoadCompleted(container, uri,
						PictureUtils.getRoundedCornerBitmap(bitmap, 2.0f),
						config, from);
			}
		};
		BaseActivity.bitmapUtils.display(
				imgview.usericon,
				appstatic.Serviceimgurl
						+ listdclist.get(position).getUserimg(),
				bigPicDisplayConfig, callback);

		imgview.title.setText(chktype.within(listdclist.get(position).getTitle(),
				35));
		imgview.usernick.setText(listdclist.get(position).getUsernick());
		imgview.ctime.setText(listdclist.get(position).getCreatetime());
		// picimg holds comma-separated picture names; an empty string hides the grid altogether.
		if (!listdclist.get(position).getPicimg().equals("")) {
			imgview.imggrid.setVisibility(View.VISIBLE);
			// The grid is made non-clickable, unpressed and disabled so it does not react to
			// presses itself.
			imgview.imggrid.setClickable(false);
			imgview.imggrid.setPressed(false);
			imgview.imggrid.setEnabled(false);
			String[] picarr = listdclist.get(position).getPicimg().split(",");
			List<String> liststrarr = new ArrayList<String>();
			// Keeps at most the first four names; for "a,b,c,d,e" the grid receives a, b, c and d.
			for (int i = 0; i < picarr.length; i++) {
				if (i < 4) {
					liststrarr.add(picarr[i]);
				}
			}
			// A new gridimgadapter is created on each bind, so a recycled row never shows the
			// previous post's pictures.
			gridimgadapter ga = new gridimgadapter(liststrarr, activity);
			imgview.imggrid.setAdapter(ga);
		} else {
			imgview.imggrid.setVisibility(View.GONE);
		}

		imgview.repcount.setText(listdclist.get(position).getRepcount());
		// The header spacer is shown only above the first row; it must be hidden explicitly
		// otherwise because recycled views keep their old visibility.
		if (position == 0) {
			imgview.empty_header.setVisibility(View.VISIBLE);
		} else {
			imgview.empty_header.setVisibility(View.GONE);
		}
		// The static flag is read at bind time, so a change only shows up when rows are bound
		// again.
		if (RsscActivity.userstatus) {
			imgview.delbtn.setVisibility(View.VISIBLE);
		} else {
			imgview.delbtn.setVisibility(View.GONE);
		}

		// The listener is replaced on every bind so that a recycled button captures the current
		// position rather than an old one.
		imgview.delbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog abar = new Dialog(activity, R.style.dialog);
				View view = LayoutInflater.from(activity).inflate(
						R.layout.dialog_two_button, null);
				((TextView) view.findViewById(R.id.primary_title))
						.setText("您确定删除这条信息");
				((TextView) view.findViewById(R.id.second_title))
						.setVisibility(View.GONE);

				/** 取消 */
				TextView cancel = (TextView) view.findViewById(R.id.cancel);
				cancel.setText("取消");
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						abar.dismiss();
					}
				});
				/** 删除 */
				TextView confirm = (TextView) view.findViewById(R.id.confirm);
				confirm.setText("删除");
				confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						abar.dismiss();
						// The dialog is dismissed in every case, but the callback runs only when
						// appstatic.getUserinfo returns non-null.
						if (appstatic.getUserinfo(activity) != null) {
							delcall.del(position);
						}
					}
				});

				abar.setContentView(view);
				Window dialogWindow = abar.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				// Makes the dialog 100 pixels narrower than BaseActivity.screenWidth.
				lp.width = BaseActivity.screenWidth - 100;
				dialogWindow.setAttributes(lp);
				abar.show();
			}
		});
		return convertView;
	}

	/**
	 * A null list is ignored. Each item is copied field by field into a new rsscmodel (id,
	 * content, picimg, title, userid, usernick, userimg, createtime, startdate, enddate and
	 * repcount) and appended in order.
	 */
	public void additem(List<rsscmodel> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				rsscmodel gm = new rsscmodel();
				gm.setId(list.get(i).getId());
				gm.setContent(list.get(i).getContent());
				gm.setPicimg(list.get(i).getPicimg());
				gm.setTitle(list.get(i).getTitle());
				gm.setUserid(list.get(i).getUserid());
				gm.setUsernick(list.get(i).getUsernick());
				gm.setUserimg(list.get(i).getUserimg());
				gm.setCreatetime(list.get(i).getCreatetime());
				gm.setStartdate(list.get(i).getStartdate());
				gm.setEnddate(list.get(i).getEnddate());
				gm.setRepcount(list.get(i).getRepcount());
				listdclist.add(gm);
			}
		}
	}

	/**
	 * The holder's fields are filled by ViewUtils.inject from the matching view ids in the row
	 * layout.
	 */
	class imgview {

		@ViewInject(R.id.usericon)
		ImageView usericon;

		@ViewInject(R.id.usernick)
		TextView usernick;

		@ViewInject(R.id.ctime)
		TextView ctime;

		@ViewInject(R.id.title)
		TextView title;

		@ViewInject(R.id.content)
		TextView content;

		@ViewInject(R.id.repcount)
		TextView repcount;

		@ViewInject(R.id.imggrid)
		NoScrollGridView imggrid;

		@ViewInject(R.id.empty_header)
		View empty_header;

		@ViewInject(R.id.delbtn)
		Button delbtn;

	}
}
