/*
 * Builds post rows: an avatar loaded from the image server and rounded, title and content
 * shortened by chktype.within to 35 and 50, nickname, creation time, reply count, a grid of at
 * most four pictures taken from a comma-separated path list, and a badge when topic is "1". The
 * delete button is shown only while the static XqggActivity.userstatus is true; tapping it opens a
 * confirmation dialog and, on confirm with user info present, passes the row position to the
 * DelCallback. additem appends copies of incoming items to the adapter's list.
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
import com.garlatec.bonglibanapp.activity.XqggActivity;
import com.garlatec.bonglibanapp.advui.NoScrollGridView;
import com.garlatec.bonglibanapp.model.xqggmodel;

import java.util.ArrayList;
import java.util.List;

public class xqggadapter extends execbaseadapter {

	ViewHolder holder;
	/**
	 * Only the three-argument constructor sets this; with the two-argument one it stays null, and
	 * confirming a delete would throw NullPointerException.
	 */
	DelCallback delcall;
	List<xqggmodel> listdclist;

	public xqggadapter(List<xqggmodel> listdclist, BaseActivity baseactivity) {
		super(listdclist, baseactivity);
		this.listdclist = listdclist;
	}
	public xqggadapter(List<xqggmodel> listdclist, BaseActivity baseactivity,DelCallback delcall) {
		super(listdclist, baseactivity);
		this.listdclist = listdclist;
		this.delcall=delcall;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_xqgg_item, null,
					false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
		bigPicDisplayConfig.setLoadingDrawable(activity.getResources()
				.getDrawable(R.drawable.cai_touxiangs));
		bigPicDisplayConfig.setLoadFailedDrawable(activity.getResources()
				.getDrawable(R.drawable.cai_touxiangs));

		// Replaces each loaded bitmap with a copy rounded at radius 2.0f before the default
		// handler displays it; onLoadStarted only delegates.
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
				super.onLoadCompleted(container, uri,
						PictureUtils.getRoundedCornerBitmap(bitmap, 2.0f), config,
						from);
			}
		};

		// Unlike picimg, userimg is not checked for empty before the URL is built.
		BaseActivity.bitmapUtils.display(holder.usericon,
				appstatic.Serviceimgurl + listdclist.get(position).getUserimg(),
				bigPicDisplayConfig, callback);

		holder.title.setText(chktype.within(listdclist.get(position).getTitle(), 35));
		holder.dectxt.setText(chktype.within(listdclist.get(position).getContent(), 50));
		holder.usernick.setText(listdclist.get(position).getUsernick());
		holder.ctime.setText(listdclist.get(position).getCreatetime());

		if (!listdclist.get(position).getPicimg().equals("")) {
			holder.imggrid.setVisibility(View.VISIBLE);
			// The grid is made non-clickable, unpressed and disabled so it does not react to
			// touches itself.
			holder.imggrid.setClickable(false);
			holder.imggrid.setPressed(false);
			holder.imggrid.setEnabled(false);

			// Splitting "a,b,c,d,e" gives five paths; the loop visits all of them but only indices
			// 0 to 3 are added, so four pictures are shown.
			String[] picarr = listdclist.get(position).getPicimg().split(",");
			List<String> liststrarr = new ArrayList<String>();
			for (int i = 0; i < picarr.length; i++) {
				if (i < 4)
					liststrarr.add(picarr[i]);
			}
			// A new gridimgadapter is created on every bind of a row that has pictures.
			gridimgadapter ga = new gridimgadapter(liststrarr, activity);
			holder.imggrid.setAdapter(ga);
		} else {
			holder.imggrid.setVisibility(View.GONE);
		}
		holder.repcount.setText(listdclist.get(position).getRepcount());
		
		// The static flag is read at bind time, so rows already on screen keep their button
		// visibility until they are rebound.
		if(XqggActivity.userstatus){
			holder.delbtn.setVisibility(View.VISIBLE);
		}else{
			holder.delbtn.setVisibility(View.GONE);
		}
		
		if (listdclist.get(position).getTopic().equals("1")) {
			holder.tuijianimg.setVisibility(View.VISIBLE);
		} else {
			holder.tuijianimg.setVisibility(View.GONE);
		}
		
		// The listener is set again on every bind so the captured position matches the item now
		// shown in a recycled row.
		holder.delbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final Dialog abar = new Dialog(activity, R.style.dialog);
				View abareven = LayoutInflater.from(activity).inflate(
						R.layout.dialog_two_button, null);
				((TextView)abareven.findViewById(R.id.primary_title)).setText("您确定删除这条信息");
				((TextView)abareven.findViewById(R.id.second_title)).setVisibility(View.GONE);
				
				final TextView cancel = (TextView) abareven
						.findViewById(R.id.cancel);
				cancel.setText("取消");
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						abar.dismiss();
					}
				});

				final TextView confirm = (TextView) abareven
						.findViewById(R.id.confirm);
				confirm.setText("删除");
				confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						abar.dismiss();
						// When appstatic.getUserinfo returns null, the dialog closes and nothing
						// is passed to the callback.
						if (appstatic.getUserinfo(activity) != null){
							delcall.del(position);
						}
					}
				});

				abar.setContentView(abareven);
				Window dialogWindow = abar.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				// The dialog is 100 px narrower than the screen; for a width of 1080 px it is 980
				// px wide.
				lp.width = BaseActivity.screenWidth - 100;
				dialogWindow.setAttributes(lp);
				abar.show();
			}
		});

		return convertView;
	}
	/**
	 * Receives the adapter position of the confirmed row; this adapter does not remove the item
	 * itself.
	 */
	public interface DelCallback {
		public void del(int position);
	}
	class ViewHolder {
		@ViewInject(R.id.usericon)
		ImageView usericon;
		@ViewInject(R.id.title)
		TextView title;
		@ViewInject(R.id.dectxt)
		TextView dectxt;
		@ViewInject(R.id.tuijianimg)
		ImageView tuijianimg;
		@ViewInject(R.id.usernick)
		TextView usernick;
		@ViewInject(R.id.content)
		TextView content;
		@ViewInject(R.id.ctime)
		TextView ctime;
		@ViewInject(R.id.imggrid)
		NoScrollGridView imggrid;
		@ViewInject(R.id.repcount)
		TextView repcount;
		@ViewInject(R.id.delbtn)
		Button delbtn;
	}

	public void additem(List<xqggmodel> listdclists) {

		// A null argument is ignored; twelve fields are copied into each new model before it is
		// appended.
		if (listdclists != null) {
			for (int i = 0; i < listdclists.size(); i++) {
				xqggmodel gm = new xqggmodel();

				gm.setId(listdclists.get(i).getId());
				gm.setContent(listdclists.get(i).getContent());
				gm.setPicimg(listdclists.get(i).getPicimg());
				gm.setTitle(listdclists.get(i).getTitle());
				gm.setUserid(listdclists.get(i).getUserid());
				gm.setUsernick(listdclists.get(i).getUsernick());
				gm.setUserimg(listdclists.get(i).getUserimg());
				gm.setCreatetime(listdclists.get(i).getCreatetime());
				gm.setStartdate(listdclists.get(i).getStartdate());
				gm.setEnddate(listdclists.get(i).getEnddate());
				gm.setRepcount(listdclists.get(i).getRepcount());
				gm.setTopic(listdclists.get(i).getTopic());

				listdclist.add(gm);
			}
		}
	}

}
