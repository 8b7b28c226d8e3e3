/*
 * Binds moneylogmodel entries to rows of adapter_moneylog_item, each showing a title, a signed
 * amount, a status label and a creation time. getView branches on the entry type: "1" is shown as
 * an outgoing entry with a minus sign and payout statuses, and any other type as incoming with a
 * plus sign and payment statuses. additem appends field-by-field copies to the same list passed to
 * the base adapter.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.moneylogmodel;

import java.util.List;

public class moneylogadapter extends execbaseadapter {
    List<moneylogmodel> listdclist;
	public moneylogadapter(List<moneylogmodel> list, BaseActivity activity) {
		super(list, activity);
		listdclist=list;
	}
	ViewHolder holder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_moneylog_item, null, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
        if(listdclist.get(position).getType().equals("1")){
            String titletmp="";
        	// An empty title falls back to the withdrawal label; a null title throws
        	// NullPointerException.
        	if(listdclist.get(position).getTitle().equals("")){
        		titletmp="提现";
        	}else{
        		titletmp=listdclist.get(position).getTitle();
        	}
        	holder.title.setText(titletmp);
        	holder.moneytxt.setText("-"+listdclist.get(position).getBalance());
        	// Status "0", "1" and "2" map to awaiting payout, paid out and refused; any other
        	// value leaves the previous text on a recycled row.
        	if(listdclist.get(position).getStatus().equals("0")){
        		holder.status.setText("待打款");
        	}else if(listdclist.get(position).getStatus().equals("1")){
        		holder.status.setText("已打款");
        	}else if(listdclist.get(position).getStatus().equals("2")){
        		holder.status.setText("不打款");
        	}
        }else{
            String titletmp="";
        	if(listdclist.get(position).getTitle().equals("")){
        		titletmp="服务收入";
        	}else{
        		titletmp=listdclist.get(position).getTitle();
        	}
        	holder.title.setText(titletmp); 
        	holder.moneytxt.setText("+"+listdclist.get(position).getBalance());
        	// In this branch an empty status also counts as paid, so type "2", balance "30" and
        	// status "" show +30 with the paid label.
        	if(listdclist.get(position).getStatus().equals("0")){
        		holder.status.setText("待付款");
        	}else if(listdclist.get(position).getStatus().equals("1")||listdclist.get(position).getStatus().equals("")){
        		holder.status.setText("已付款");
        	}
        }
        holder.ctime.setText(listdclist.get(position).getCreatetime());
		return convertView;
	}

	/**
	 * A null list adds nothing; otherwise the id, amount, time, type fields, user ids, both status
	 * fields and the title are copied into a new entry, which is appended to the list.
	 */
	public void additem(List<moneylogmodel> list) {
		if (list == null) {
		} else {
			for (int i = 0; i < list.size(); i++) {
				moneylogmodel gm=new moneylogmodel();
				gm.setId(list.get(i).getId());
				gm.setBalance(list.get(i).getBalance());
				gm.setCreatetime(list.get(i).getCreatetime());
				gm.setType(list.get(i).getType());
				gm.setTypeid(list.get(i).getTypeid());
				gm.setUserid(list.get(i).getUserid());
				gm.setUuid(list.get(i).getUuid());
				gm.setStatus(list.get(i).getStatus());
				gm.setLogstatus(list.get(i).getLogstatus());
				gm.setTitle(list.get(i).getTitle());
				listdclist.add(gm);
			}
		}
	}
	class ViewHolder{
		@ViewInject(R.id.title)
		TextView title;
		@ViewInject(R.id.moneytxt)
		TextView moneytxt;
		@ViewInject(R.id.status)
		TextView status;
		@ViewInject(R.id.ctime)
		TextView ctime;
	}
}
