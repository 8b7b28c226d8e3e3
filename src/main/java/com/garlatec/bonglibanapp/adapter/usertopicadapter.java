/*
 * Renders topic rows: a full-width banner loaded through the shared BaseActivity.bitmapUtils from
 * appstatic.Serviceimgurl plus the item's picture path, the title, content, creation time and
 * count, and a status image chosen by comparing the item's outtime with the device clock. additem
 * appends field-by-field copies of incoming items to the list the adapter was built with.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.usertopicmodel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class usertopicadapter extends execbaseadapter {

	ViewHolder holder;
	List<usertopicmodel> listdclist;

	public usertopicadapter(List<usertopicmodel> listdclist,
			BaseActivity baseactivity) {
		super(listdclist, baseactivity);
		this.listdclist = listdclist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_usertopicnew_item,
					null, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The display config is rebuilt on every bind, with main_load shown both while loading and
		// when the load fails.
		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
		bigPicDisplayConfig.setLoadingDrawable(activity.getResources()
				.getDrawable(R.drawable.main_load));
		bigPicDisplayConfig.setLoadFailedDrawable(activity.getResources()
				.getDrawable(R.drawable.main_load));

		// The banner height is the screen width divided by 2.5; for a width of 1080 px this is 432
		// px, and the int cast drops any fraction.
		float heights = (float) (BaseActivity.screenWidth / 2.5);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				BaseActivity.screenWidth, (int) heights);
		holder.topicimg.setLayoutParams(rl);

		// An empty picture path sets the placeholder directly instead of requesting the bare base
		// URL, which also replaces any image a recycled row still holds.
		if (!listdclist.get(position).getPicimg().equals(""))
			BaseActivity.bitmapUtils.display(holder.topicimg, appstatic.Serviceimgurl+listdclist.get(position).getPicimg(), bigPicDisplayConfig);
		else
			holder.topicimg.setImageResource(R.drawable.main_load);

		holder.titletxt.setText(listdclist.get(position).getTitle());
		holder.contenttxt.setText(listdclist.get(position).getContent());
		holder.outtimetxt.setText(listdclist.get(position).getCreatetime());
		holder.numtxt.setText(listdclist.get(position).getNum());
		// outtime must follow the pattern "yyyy-MM-dd HH:mm:ss"; a time later than now shows zzjx,
		// and a time equal to or earlier than now shows hd_js.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			long longtime = sdf.parse(listdclist.get(position).getOuttime())
					.getTime();
			if (longtime > System.currentTimeMillis()) {
				holder.statusimg.setImageResource(R.drawable.zzjx);
			} else {
				holder.statusimg.setImageResource(R.drawable.hd_js);
			}
		} catch (ParseException e) {
			// When parsing fails the status image is not set, so a recycled row keeps the image it
			// showed for its previous item.
			e.printStackTrace();
		}

		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.topicimg)
		ImageView topicimg;
		@ViewInject(R.id.titletxt)
		TextView titletxt;
		@ViewInject(R.id.contenttxt)
		TextView contenttxt;
		@ViewInject(R.id.outtimetxt)
		TextView outtimetxt;
		@ViewInject(R.id.numtxt)
		TextView numtxt;
		@ViewInject(R.id.statusimg)
		ImageView statusimg;
	}

	public void additem(List<usertopicmodel> listdclists) {

		// A null argument is ignored; nine fields are copied into each new model before it is
		// appended.
		if (listdclists != null) {
			for (int i = 0; i < listdclists.size(); i++) {
				usertopicmodel gm = new usertopicmodel();
				gm.setId(listdclists.get(i).getId());
				gm.setContent(listdclists.get(i).getContent());
				gm.setPicimg(listdclists.get(i).getPicimg());
				gm.setTitle(listdclists.get(i).getTitle());
				gm.setOuttime(listdclists.get(i).getOuttime());
				gm.setNum(listdclists.get(i).getNum());
				gm.setOpenurl(listdclists.get(i).getOpenurl());
				gm.setPrice(listdclists.get(i).getPrice());
				gm.setCreatetime(listdclists.get(i).getCreatetime());
				listdclist.add(gm);
			}
		}
	}

}
