/*
 * Shows product rows, each with a picture, title, unit, price and a quantity stepper. The add and
 * subtract buttons change the row's tmpnum in the shared list by that row's prostep and then
 * report to the DelCallback. The callback must be registered through SetOnSetHolderClickListener
 * before any button is pressed. Pictures load through BaseActivity.bitmapUtils and get rounded
 * corners. Each ImageView is tagged with the picture name, so a recycled row already showing that
 * picture is not reloaded. additem appends copies to the same list the rows are drawn from.
 */
package com.garlatec.bonglibanapp.adapter;

import android.graphics.Bitmap;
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
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.maicaimodel;

import java.util.List;

public class maicaiadapter extends execbaseadapter {
	/**
	 * Holds whichever row getView bound last and is overwritten on every call, so the click
	 * handlers work from the captured position rather than from this field.
	 */
	imgview imgview;
	List<maicaimodel> listdclist;

	/**
	 * The caller's list object itself is kept, not a copy, so stepper edits and additem appends
	 * show up in the caller's list.
	 */
	public maicaiadapter(List<maicaimodel> dclist, BaseActivity activity) {
		super(dclist, activity);
		listdclist = dclist;
	}

	/**
	 * del receives the row position and either "del" or "add". onHolderClick receives the add
	 * button's window coordinates just before del reports an add.
	 */
	public interface DelCallback {
		void del(int position, String camma);

		void onHolderClick(int[] xy);
	}

	/**
	 * Null until SetOnSetHolderClickListener runs; both click handlers call it without a check.
	 */
	DelCallback delcall;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Only a fresh row is inflated and injected; a recycled row reuses the holder stored in
		// its tag.
		if (convertView == null) {
			imgview = new imgview();
			convertView = inflater.inflate(R.layout.adapter_maicai_item, null, false);
			ViewUtils.inject(imgview, convertView);
			convertView.setTag(imgview);
		} else {
			imgview = (imgview) convertView.getTag();
		}
		// A new config and callback are built on every bind; main_loadolds serves as both the
		// loading and the failed image.
		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
		bigPicDisplayConfig.setLoadingDrawable(activity.getResources()
				.getDrawable(R.drawable.main_loadolds));
		bigPicDisplayConfig.setLoadFailedDrawable(activity.getResources()
				.getDrawable(R.drawable.main_loadolds));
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

				// Swaps the loaded bitmap for a rounded-corner copy (radius argument 2) before the
				// default display logic shows it.
				super.onLoadCompleted(container, uri,
						PictureUtils.getRoundedCornerBitmap(bitmap, 2), config,
						from);
			}
		};
		// getPicimg must not be null here. An empty name shows main_load and clears the tag, so
		// the next row that has a picture loads it again.
		if (!listdclist.get(position).getPicimg().equals("")) {
			if (!listdclist.get(position).getPicimg()
					.equals(imgview.picimg.getTag())) {
				BaseActivity.bitmapUtils.display(imgview.picimg,
						appstatic.Serviceimgurl
								+ listdclist.get(position).getPicimg(),
						bigPicDisplayConfig, callback);
				imgview.picimg.setTag(listdclist.get(position).getPicimg());
			}
		} else {
			imgview.picimg.setImageResource(R.drawable.main_load);
			imgview.picimg.setTag(null);
		}
		imgview.pttitle.setText(listdclist.get(position).getPttitle());
		imgview.puunit.setText("/" + listdclist.get(position).getPutitle());
		imgview.price.setText("￥" + listdclist.get(position).getPrice());
		imgview.numtxt.setText(listdclist.get(position).getTmpnum());
		// tmpnum must parse as a number. At 0 or below, subtract is disabled; above 999, add is
		// disabled; otherwise both are enabled, each with the matching icon.
		double numtmp = Double
				.parseDouble(listdclist.get(position).getTmpnum());
		if (numtmp <= 0) {
			imgview.delbtn.setEnabled(false);
			imgview.addbtn.setEnabled(true);
			imgview.delbtn.setImageResource(R.drawable.dels_n);
			imgview.addbtn.setImageResource(R.drawable.adds_a);
		} else if (numtmp > 999) {
			imgview.delbtn.setEnabled(true);
			imgview.addbtn.setEnabled(false);
			imgview.delbtn.setImageResource(R.drawable.dels_a);
			imgview.addbtn.setImageResource(R.drawable.adds_n);
		} else {
			imgview.delbtn.setEnabled(true);
			imgview.addbtn.setEnabled(true);
			imgview.delbtn.setImageResource(R.drawable.dels_a);
			imgview.addbtn.setImageResource(R.drawable.adds_a);
		}
		imgview.delbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Values are reread from the list at click time, so they include earlier clicks on
				// this row.
				double numtmp = Double.parseDouble(listdclist.get(position)
						.getTmpnum());
				double prostep = Double.parseDouble(listdclist.get(position)
						.getProstep());
				if (numtmp > 0) {
					// The result is clamped at 0 and stored as a double string: tmpnum "3" with
					// prostep "5" becomes "0.0", and "1" with step "0.5" becomes "0.5". del fires
					// only when the count was above 0.
					listdclist.get(position).setTmpnum(Math.max(numtmp - prostep, 0) + "");
					delcall.del(position, "del");
				}
			}
		});
		imgview.addbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				double numtmp = Double.parseDouble(listdclist.get(position)
						.getTmpnum());
				double prostep = Double.parseDouble(listdclist.get(position)
						.getProstep());
				// A click at 999 or more does nothing. Below that the step is added with no cap,
				// so 998 with step 5 becomes "1003.0". The count is stored first, then
				// onHolderClick gets the button position, then del reports "add".
				if (numtmp < 999) {
					listdclist.get(position).setTmpnum((numtmp + prostep) + "");
					int[] xy = new int[2];
					v.getLocationInWindow(xy);
					delcall.onHolderClick(xy);
					delcall.del(position, "add");
				}
			}

		});
		return convertView;
	}

	class imgview {
		@ViewInject(R.id.picimg)
		ImageView picimg;
		@ViewInject(R.id.pttitle)
		TextView pttitle;
		@ViewInject(R.id.price)
		TextView price;
		@ViewInject(R.id.numtxt)
		TextView numtxt;

		@ViewInject(R.id.addbtn)
		ImageButton addbtn;
		@ViewInject(R.id.delbtn)
		ImageButton delbtn;

		@ViewInject(R.id.puunit)
		TextView puunit;

	}

	/**
	 * Keeps a single listener; a later call replaces the earlier one.
	 */
	public void SetOnSetHolderClickListener(DelCallback delcall) {

		this.delcall = delcall;
	}

	/**
	 * Each listed field is copied into a new maicaimodel, so the appended rows are separate
	 * objects from the argument's. A null list is ignored, and redrawing the list is left to the
	 * caller.
	 */
	public void additem(List<maicaimodel> dclist) {
		if (dclist != null) {

			for (int i = 0; i < dclist.size(); i++) {
				maicaimodel gm = new maicaimodel();
				gm.setId(dclist.get(i).getId());
				gm.setCreatetime(dclist.get(i).getCreatetime());
				gm.setIsbusinessstatus(dclist.get(i).getIsbusinessstatus());
				gm.setIsinventorystatus(dclist.get(i).getIsinventorystatus());
				gm.setJobid(dclist.get(i).getJobid());
				gm.setLouren_store_id(dclist.get(i).getLouren_store_id());
				gm.setParkid(dclist.get(i).getParkid());
				gm.setPicimg(dclist.get(i).getPicimg());
				gm.setUserid(dclist.get(i).getUserid());

				gm.setProduct_title_id(dclist.get(i).getProduct_title_id());
				gm.setProduct_unit_id(dclist.get(i).getProduct_unit_id());
				gm.setPttitle(dclist.get(i).getPttitle());
				gm.setPutitle(dclist.get(i).getPutitle());
				gm.setPrice(dclist.get(i).getPrice());
				gm.setTmpnum(dclist.get(i).getTmpnum());
				gm.setProweight(dclist.get(i).getProweight());
				gm.setProstep(dclist.get(i).getProstep());
				listdclist.add(gm);
			}

		}
	}

}
