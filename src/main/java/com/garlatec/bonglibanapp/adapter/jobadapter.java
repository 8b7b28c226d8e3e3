/*
 * Lists jobs, binding each jobmodel's name and user count into a reused row whose holder lives in
 * the view tag. additem appends copies of a further page onto the list the constructor was given.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.jobmodel;

import java.util.List;

public class jobadapter extends execbaseadapter {
	
	JobViewHolder holder;
	/**
	 * Same list object the base class received, so items appended here are the items the adapter
	 * displays.
	 */
	List<jobmodel> listdclist=null;
	public jobadapter(List<jobmodel> listData, BaseActivity activity) {
		super(listData, activity);
		listdclist=listData;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new JobViewHolder();
			convertView = inflater.inflate(
                    R.layout.adapter_jobmore_item, null, false);
			ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
        	holder = (JobViewHolder) convertView.getTag();
        }
		holder.jobtxt.setText(listdclist.get(position).getJobname());
		holder.usercounttxt.setText(listdclist.get(position).getUsercount());
		return convertView;
	}
	
	class JobViewHolder {
		@ViewInject(R.id.jobtxt)
		TextView jobtxt;
		@ViewInject(R.id.usercounttxt)
		TextView usercounttxt;

	}
	
	/**
	 * Each item is rebuilt from id, name, user count, content and tmptoast into a new jobmodel and
	 * appended. A null list adds nothing, and observers are not notified here.
	 */
	public void additem(List<jobmodel> listnew){
		if(listnew!=null){
			for (int i = 0; i < listnew.size(); i++) {
				jobmodel gm=new jobmodel();
				gm.setId(listnew.get(i).getId());
				gm.setJobname(listnew.get(i).getJobname());
				gm.setUsercount(listnew.get(i).getUsercount());
				gm.setContent(listnew.get(i).getContent());
				gm.setTmptoast(listnew.get(i).getTmptoast());
				listdclist.add(gm);
			}
		}
	}
}
