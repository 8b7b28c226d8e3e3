/*
 * Binds a list of mepummodel records to rows of the adapter_mepum_item layout, showing park name,
 * job title, description, tag and a review-status icon. The constructor passes the list to
 * execbaseadapter and keeps the same reference in listdclist, so getView reads from the same list
 * that additem appends to. getView reuses recycled rows through the ViewHolder stored as the row's
 * tag.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.mepummodel;

import java.util.List;

public class mepumadapter extends execbaseadapter {
    List<mepummodel> listdclist;
	public mepumadapter(List<mepummodel> list, BaseActivity activity) {
		super(list, activity);
		listdclist=list;
	}
	/**
	 * Shared across calls; each getView reassigns it to the holder of the row being bound, so it
	 * refers to the current row only during that call.
	 */
	ViewHolder holder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_mepum_item, null, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
        holder.parktxt.setText(listdclist.get(position).getPark_name());
        holder.jobtxt.setText(listdclist.get(position).getParkjobtitle()+"服务(");
        holder.titletxt.setText(listdclist.get(position).getJobdec());
        holder.tagtxt.setText(listdclist.get(position).getTag());
        // Status "0", "1" and "2" pick the pending, approved and rejected icons; any other value
        // sets no image, so a recycled row keeps the icon it last showed, and a null status throws
        // NullPointerException.
        if(listdclist.get(position).getStatus().equals("0")){
        	//审核中
        	holder.statusimg.setImageResource(R.drawable.shenhez);
        }else if(listdclist.get(position).getStatus().equals("1")){
        	//已通过
        	holder.statusimg.setImageResource(R.drawable.yitongg);
        }else if(listdclist.get(position).getStatus().equals("2")){
        	//未通过
        	holder.statusimg.setImageResource(R.drawable.weitongg);
        }
		return convertView;
	}

	/**
	 * A null list adds nothing; each record is copied field by field into a new model appended to
	 * the shared list, and redrawing is left to the caller.
	 */
	public void additem(List<mepummodel> list) {
		if (list == null) {
		} else {
			for (int i = 0; i < list.size(); i++) {
				mepummodel gm=new mepummodel();
		        gm.setId(list.get(i).getId());
		        gm.setJobdec(list.get(i).getJobdec());
		        gm.setJobprice(list.get(i).getJobprice());
		        gm.setSex(list.get(i).getSex());
		        gm.setTag(list.get(i).getTag());
		        gm.setTel(list.get(i).getTel());
		        gm.setUserimg(list.get(i).getUserimg());
		        gm.setUsernick(list.get(i).getUsernick());
		        gm.setUserid(list.get(i).getUserid());
		        gm.setParkjobtitle(list.get(i).getParkjobtitle());
		        gm.setTmptoast(list.get(i).getTmptoast());
		        gm.setExpnum(list.get(i).getExpnum());
		        gm.setPark_name(list.get(i).getPark_name());
		        gm.setStatus(list.get(i).getStatus());
				listdclist.add(gm);
			}
		}
	}
	class ViewHolder{
		@ViewInject(R.id.parktxt)
		TextView parktxt;
		@ViewInject(R.id.jobtxt)
		TextView jobtxt;
		@ViewInject(R.id.titletxt)
		TextView titletxt;
		@ViewInject(R.id.tagtxt)
		TextView tagtxt;
		@ViewInject(R.id.statusimg)
		ImageView statusimg;
	}
}
