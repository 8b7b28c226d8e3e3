/*
 * Binds a list of selectable job entries to rows, showing each name shortened by chktype.within to
 * 35 and marking rows whose flag is "1" with the xqimg_a image and transed text color. The list
 * sits in a static field, so the static chkimg method flips the "0"/"1" flag in whichever list the
 * most recently constructed adapter received. additem appends copies of incoming entries to that
 * same list.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.chktype;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.usersavormodel;

import java.util.List;

public class usersavoradapter extends execbaseadapter {

	ViewHolder holder;
	/**
	 * Static and overwritten by every constructor call, so creating a second adapter changes the
	 * list that chkimg and additem act on for all instances.
	 */
	public static List<usersavormodel> listdclist;

	public usersavoradapter(List<usersavormodel> listdclist,
			BaseActivity baseactivity) {
		super(listdclist, baseactivity);
		this.listdclist = listdclist;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_usersavor_item,
					null, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.jobname.setText(chktype.within(
				listdclist.get(position).getJobname(), 35));

		// Any flag other than "1" renders as unchecked; a null flag throws NullPointerException
		// here.
		if (listdclist.get(position).getIschk().equals("1")) {
			holder.chkimg.setImageResource(R.drawable.xqimg_a);
			holder.jobname.setTextColor(activity.getResources().getColor(
					R.color.transed));
		} else {
			holder.chkimg.setImageResource(R.drawable.xqimg_n);
			holder.jobname.setTextColor(activity.getResources().getColor(
					R.color.black));
		}

		return convertView;
	}

	/**
	 * 改变点击状态
	 */
	public static void chkimg(int postion) {
		// A flag of "0" becomes "1", and any other value, including "1", becomes "0"; so "1"
		// toggles to "0" and back to "1" on the next call.
		if (listdclist.get(postion).getIschk().equals("0"))
			listdclist.get(postion).setIschk("1");
		else
			listdclist.get(postion).setIschk("0");

	}

	class ViewHolder {
		@ViewInject(R.id.jobname)
		TextView jobname;
		@ViewInject(R.id.chkimg)
		ImageView chkimg;
	}

	public void additem(List<usersavormodel> listdclists) {

		// A null argument is ignored; each entry is copied field by field into a new model before
		// being appended.
		if (listdclists != null) {
			for (int i = 0; i < listdclists.size(); i++) {
				usersavormodel gm = new usersavormodel();

				gm.setId(listdclists.get(i).getId());
				gm.setJobname(listdclists.get(i).getJobname());
				gm.setJobimg(listdclists.get(i).getJobimg());
				gm.setIschk(listdclists.get(i).getIschk());
				listdclist.add(gm);
			}
		}
	}

}
