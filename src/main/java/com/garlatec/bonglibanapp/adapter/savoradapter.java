/*
 * Binds usersavormodel items to single-text rows that show the job name, reusing row views through
 * a tagged imgview holder. additem appends copies of new items to the list the rows are read from.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.chktype;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.usersavormodel;

import java.util.List;

public class savoradapter extends execbaseadapter {

	imgview imgview = null;
	List<usersavormodel> listdclist;

	public savoradapter(List<usersavormodel> list, BaseActivity activity) {
		super(list, activity);
		this.listdclist = list;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and injects only when there is no view to reuse; otherwise the tagged holder is
		// taken back.
		if (convertView == null) {
			imgview = new imgview();
			convertView = inflater.inflate(R.layout.adapter_savor_item, null,
					false);
			ViewUtils.inject(imgview, convertView);
			convertView.setTag(imgview);
		} else {
			imgview = (imgview) convertView.getTag();
		}

		// The job name goes through chktype.within with a limit of 35 before it is displayed.
		imgview.titletxt.setText(chktype.within(listdclist.get(position).getJobname(), 35));
		return convertView;
	}

	/**
	 * A null list is ignored. Only id, jobname, jobimg and ischk are copied into new objects,
	 * which are appended to the adapter's list.
	 */
	public void additem(List<usersavormodel> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				usersavormodel gm = new usersavormodel();
				gm.setId(list.get(i).getId());
				gm.setJobname(list.get(i).getJobname());
				gm.setJobimg(list.get(i).getJobimg());
				gm.setIschk(list.get(i).getIschk());
				listdclist.add(gm);
			}
		}
	}

	class imgview {

		@ViewInject(R.id.titletxt)
		TextView titletxt;
	}
}
