/*
 * Binds metaskmodel orders to rows of adapter_metask_item, showing park, job title, price,
 * description, a count, an expiry time and a status label. getView derives the status label from
 * two codes, checking lstatus first and refundstatus after; when lstatus is "7" it also compares
 * the expiry time against the device clock. The constructor passes the list to execbaseadapter and
 * keeps the same reference, and additem appends field-by-field copies of incoming records to it.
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
import com.garlatec.bonglibanapp.model.metaskmodel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class metaskadapter extends execbaseadapter {
    List<metaskmodel> listdclist;
	public metaskadapter(List<metaskmodel> list, BaseActivity activity) {
		super(list, activity);
		listdclist=list;
	}
	ViewHolder holder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_metask_item, null, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
        holder.parktxt.setText(listdclist.get(position).getPark_name());
        holder.jobtxt.setText(listdclist.get(position).getPark_job_title()+"服务(");
        // Prefixes the money value with the full-width yen sign, so a money value of 25 is shown
        // as ￥25.
        holder.moneytxt.setText("￥"+listdclist.get(position).getMoney());
        holder.titletxt.setText(chktype.within(listdclist.get(position).getDec(), 70));
        holder.numtxt.setText(listdclist.get(position).getRepnum());
        holder.outtimetxt.setText(listdclist.get(position).getOuttime());
        // Order matters here. The lstatus codes "0", "8" and "7" are checked before any refund
        // code, so lstatus "0" with refundstatus "4" still shows the unpaid text. lstatus "1"
        // shows the paid text only when refundstatus is "0"; with refundstatus "3" it falls
        // through to the refunding text. A combination that matches no branch leaves whatever
        // label the recycled row last had, and a null code throws NullPointerException.
        if(listdclist.get(position).getLstatus().equals("0")){
        	holder.status.setText("待付款");
        }else if(listdclist.get(position).getLstatus().equals("1")
        		&& listdclist.get(position).getRefundstatus().equals("0")){
        	holder.status.setText("已付款");
        }else if(listdclist.get(position).getLstatus().equals("8")){
        	holder.status.setText("待处理");
        }else if(listdclist.get(position).getLstatus().equals("7")){
        	//判断是否过期
        	SimpleDateFormat timestar = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        	try {
        		String tmptime = listdclist.get(position).getOuttime();
				long outtimes=timestar.parse(tmptime).getTime();
				if(outtimes>System.currentTimeMillis()){
		        	holder.status.setText("待确认");
				}else{
		        	holder.status.setText("已过期");
				}
			} catch (ParseException e) {
				// An unparsable outtime only logs the stack trace and leaves the label unchanged.
				e.printStackTrace();
			}
        }else if(listdclist.get(position).getRefundstatus().equals("1")){
        	holder.status.setText("用户申请退款");
        }else if(listdclist.get(position).getRefundstatus().equals("2")){
        	holder.status.setText("驳回退款申请");
        }else if(listdclist.get(position).getRefundstatus().equals("3")){
        	holder.status.setText("退款中");
        }else if(listdclist.get(position).getRefundstatus().equals("4")){
        	holder.status.setText("已退款");
        }else if(listdclist.get(position).getRefundstatus().equals("5")){
        	holder.status.setText("交易完成");
        }else if(listdclist.get(position).getRefundstatus().equals("6")){
        	holder.status.setText("无法服务");
        }else if(listdclist.get(position).getRefundstatus().equals("7")){
        	holder.status.setText("开始服务");
        }
		return convertView;
	}

	/**
	 * A null list adds nothing; every listed field, including delivery money, delivery flag and
	 * address, is copied onto a new metaskmodel, which is appended to the shared list.
	 */
	public void additem(List<metaskmodel> list) {
		if (list == null) {
		} else {
			for (int i = 0; i < list.size(); i++) {
				metaskmodel mm=new metaskmodel();
				mm.setDec(list.get(i).getDec());
		        mm.setId(list.get(i).getId());
		        mm.setLstatus(list.get(i).getLstatus());
		        mm.setMoney(list.get(i).getMoney());
		        mm.setOuttime(list.get(i).getOuttime());
		        mm.setPark_job_title(list.get(i).getPark_job_title());
		        mm.setPark_name(list.get(i).getPark_name());
		        mm.setRepcontent(list.get(i).getRepcontent());
		        mm.setRepnum(list.get(i).getRepnum());
		        mm.setTel(list.get(i).getTel());
		        mm.setTitle(list.get(i).getTitle());
		        mm.setUserid(list.get(i).getUserid());
		        mm.setRefundstatus(list.get(i).getRefundstatus());
		        mm.setLtype(list.get(i).getLtype());
		        mm.setUsername(list.get(i).getUsername());
		        mm.setAddress(list.get(i).getAddress());
		        mm.setPsmoney(list.get(i).getPsmoney());
		        mm.setPeisong(list.get(i).getPeisong());
				listdclist.add(mm);
			}
		}
	}
	class ViewHolder{
		@ViewInject(R.id.parktxt)
		TextView parktxt;
		@ViewInject(R.id.jobtxt)
		TextView jobtxt;
		@ViewInject(R.id.moneytxt)
		TextView moneytxt;
		@ViewInject(R.id.titletxt)
		TextView titletxt;
		@ViewInject(R.id.numtxt)
		TextView numtxt;
		@ViewInject(R.id.outtimetxt)
		TextView outtimetxt;
		@ViewInject(R.id.status)
		TextView status;
	}
}
