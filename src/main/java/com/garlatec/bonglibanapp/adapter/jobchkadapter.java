/*
 * Lists job names for choosing, binding only the name of each jobmodel into a reused row whose
 * holder is stored in the view tag. additem appends copies of a further page onto the list held
 * since construction.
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

public class jobchkadapter extends execbaseadapter {
	
	JobChkViewHolder holder;
	List<jobmodel> listdclist=null;
	public jobchkadapter(List<jobmodel> listData, BaseActivity activity) {
		super(listData, activity);
		listdclist=listData;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new JobChkViewHolder();
			convertView = inflater.inflate(
                    R.layout.adapter_jobchk_item, null, false);
			ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
        	holder = (JobChkViewHolder) convertView.getTag();
        }
		// Only the job name is written; the user count view in this row layout is left as the
		// layout defines it.
		holder.jobtxt.setText(listdclist.get(position).getJobname());
		return convertView;
	}
	
	class JobChkViewHolder {
		@ViewInject(R.id.jobtxt)
		TextView jobtxt;
		@ViewInject(R.id.usercounttxt)
		TextView usercounttxt;

	}
	
	/**
	 * Copies id, name, user count, content and tmptoast into fresh jobmodel objects appended to
	 * the backing list. A null list is ignored, and no observer is notified.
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
