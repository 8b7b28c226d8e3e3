/*
 * Forum post list. Each row shows an avatar loaded asynchronously and given rounded corners, a
 * shortened title and content, nickname, time, reply count, up to four picture thumbnails in a
 * nested grid, and badges for three flags. The delete button follows the static
 * BbsActivity.userstatus. Confirming the dialog passes the row position to the DelCallback
 * supplied through the three-argument constructor. additem appends field-by-field copies of posts
 * to the same list the rows are read from.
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
import android.widget.LinearLayout;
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
import com.garlatec.bonglibanapp.activity.BbsActivity;
import com.garlatec.bonglibanapp.advui.NoScrollGridView;
import com.garlatec.bonglibanapp.model.bbsmodel;

import java.util.ArrayList;
import java.util.List;

public class bbsadapter extends execbaseadapter {
	List<bbsmodel> listdclist;

	/**
	 * Leaves delcall unset; only the three-argument constructor below supplies it.
	 */
	public bbsadapter(List<bbsmodel> listdclist, BaseActivity activity) {
		super(listdclist, activity);
		this.listdclist = listdclist;
	}

	class imgview {
		@ViewInject(R.id.usericon)
		ImageView usericon;
		@ViewInject(R.id.ctime)
		TextView ctime;
		@ViewInject(R.id.jinhuaimg)
		ImageView jinhuaimg;
		@ViewInject(R.id.title)
		TextView title;
		@ViewInject(R.id.dectxt)
		TextView dectxt;
		@ViewInject(R.id.usernick)
		TextView usernick;
		@ViewInject(R.id.content)
		TextView content;
		@ViewInject(R.id.imggrid)
		NoScrollGridView imggrid;
		@ViewInject(R.id.delbtn)	
		Button delbtn;
		@ViewInject(R.id.retieimg)
		ImageView retieimg;
		@ViewInject(R.id.zhidingimg)
		ImageView zhidingimg;
		@ViewInject(R.id.repcount)
		TextView repcount;
		@ViewInject(R.id.istoplin)
		LinearLayout istoplin;
	}

	imgview imgview;


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			imgview = new imgview();
			convertView = inflater.inflate(R.layout.adapter_bbs_item, null,
					false);
			ViewUtils.inject(imgview, convertView);
			convertView.setTag(imgview);
		} else {
			imgview = (imgview) convertView.getTag();
		}
		// A new display config and callback are built on each bind; both use cai_touxiangs as the
		// loading image and the failure image.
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
				// The loaded bitmap is replaced by PictureUtils' rounded-corner version, with 2 as
				// its radius argument, before it is displayed.
				super.onLoadCompleted(container, uri,
						PictureUtils.getRoundedCornerBitmap(bitmap, 2), config,
						from);

			}

		};

		// The avatar URL is appstatic.Serviceimgurl followed by the post's user image path.
		BaseActivity.bitmapUtils.display(imgview.usericon,
				appstatic.Serviceimgurl + listdclist.get(position).getUserimg(),
				bigPicDisplayConfig, callback);
		// chktype.within receives 35 for the title and 50 for the content as length limits.
		imgview.title.setText(chktype.within(listdclist.get(position).getTitle(), 35));
		imgview.dectxt.setText(chktype.within(listdclist.get(position).getContent(), 50));
		imgview.usernick.setText(listdclist.get(position).getUsernick());
		imgview.ctime.setText(listdclist.get(position).getCreatetime());
		// picimg holds comma-separated picture paths, and an empty string hides the grid; for
		// example, "a,b,c,d,e" splits into five parts, of which only the first four go to
		// gridimgadapter.
		if (!listdclist.get(position).getPicimg().equals("")) {
			imgview.imggrid.setVisibility(View.VISIBLE);
			imgview.imggrid.setClickable(false);
			imgview.imggrid.setPressed(false);
			imgview.imggrid.setEnabled(false); 

			String[] picarr = listdclist.get(position).getPicimg().split(",");
			List<String> liststrarr = new ArrayList<String>();
			// at most four pictures are shown
			for (int i = 0; i < picarr.length; i++) {
				if (i < 4) {
					liststrarr.add(picarr[i]);
				}
			}
			gridimgadapter ga = new gridimgadapter(liststrarr, activity);
			imgview.imggrid.setAdapter(ga);
		} else {
			imgview.imggrid.setVisibility(View.GONE);
		}

		// userstatus is static and read at bind time, so it shows or hides the delete button on
		// every row alike.
		if(BbsActivity.userstatus){
			imgview.delbtn.setVisibility(View.VISIBLE);
		}else{
			imgview.delbtn.setVisibility(View.GONE);
		}
		// The listener captures the final position, so a confirmed delete reports the index the
		// row had when it was bound; each bind replaces the listener.
		imgview.delbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog abar = new Dialog(activity, R.style.dialog);
				View view = LayoutInflater.from(activity).inflate(
						R.layout.dialog_two_button, null);
				((TextView) view.findViewById(R.id.primary_title)).setText("您确定删除这条信息");
				((TextView) view.findViewById(R.id.second_title))
						.setVisibility(View.GONE);
				TextView cancel = ((TextView) view.findViewById(R.id.cancel));
				cancel.setText("取消");
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						abar.dismiss();
					}
				});
				TextView confirm = ((TextView) view.findViewById(R.id.confirm));
				confirm.setText("删除");
				confirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						abar.dismiss();
						// The delete callback runs only when appstatic returns stored user info.
						if (appstatic.getUserinfo(activity) != null) {
							delcall.del(position);
						}

					}
				});
				abar.setContentView(view);

				Window dialogWindow = abar.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				// The dialog is the screen width minus 100 pixels wide.
				lp.width = BaseActivity.screenWidth - 100;
				dialogWindow.setAttributes(lp);

				abar.show();
			}
		});
		imgview.repcount.setText(listdclist.get(position).getRepcount());
		// The strip shows if any of the three flags is "1", and each flag then toggles its own
		// badge; for example, isfiery "1" with the others "0" shows the strip and only retieimg.
		if (listdclist.get(position).getIsfiery().equals("1")||listdclist.get(position).getIssel().equals("1")||listdclist.get(position).getIstopic().equals("1")) {
			imgview.istoplin.setVisibility(View.VISIBLE);
		} else {
			imgview.istoplin.setVisibility(View.GONE);
		}
		if (listdclist.get(position).getIsfiery().equals("1") ) {
			imgview.retieimg.setVisibility(View.VISIBLE);
		} else {
			imgview.retieimg.setVisibility(View.GONE);
		}
		if (listdclist.get(position).getIssel().equals("1")) {
			imgview.jinhuaimg.setVisibility(View.VISIBLE);
		} else {
			imgview.jinhuaimg.setVisibility(View.GONE);
		}
		if (listdclist.get(position).getIstopic().equals("1")) {
			imgview.zhidingimg.setVisibility(View.VISIBLE);
		} else {
			imgview.zhidingimg.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * A null list is ignored; every item is copied into a new bbsmodel, and only the fields set
	 * below carry over.
	 */
	public void additem(List<bbsmodel> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				bbsmodel gm = new bbsmodel();
				gm.setId(list.get(i).getId());
				gm.setContent(list.get(i).getContent());
				gm.setPicimg(list.get(i).getPicimg());
				gm.setTitle(list.get(i).getTitle());
				gm.setUserid(list.get(i).getUserid());
				gm.setUsernick(list.get(i).getUsernick());
				gm.setUserimg(list.get(i).getUserimg());
				gm.setCreatetime(list.get(i).getCreatetime());
				gm.setRepcount(list.get(i).getRepcount());
				gm.setIsfiery(list.get(i).getIsfiery());
				gm.setIssel(list.get(i).getIssel());
				gm.setIstopic(list.get(i).getIstopic());
				
				listdclist.add(gm);
			}
		}
	}
	
	/**
	 * Set only by the three-argument constructor.
	 */
	DelCallback delcall;
	public bbsadapter(List<bbsmodel> listdclist,BaseActivity activity,DelCallback delcall){
		super(listdclist, activity);
		this.listdclist = listdclist;
		this.delcall=delcall;
	}
	/**
	 * Implemented by the owning screen; it receives the position of the row whose deletion was
	 * confirmed.
	 */
	public interface DelCallback{
		void del(int position);
	}
}
