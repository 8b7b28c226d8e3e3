/*
 * Binds order records to list rows, choosing from each order's status and refund status which
 * action buttons and status text to show, and handling taps on three of those buttons. The model
 * list passed in is the same list object the superclass gets; `additem` appends to it and the
 * cancel and delete handlers remove from it. `getView` reuses row views through a tagged
 * `ViewHolder`, so each bind overwrites whatever a recycled row showed before. Payment opens one
 * of three detail activities by order type. Cancel and delete confirm in a dialog, send a request
 * through the hosting activity, and then drop the row at once.
 */
package com.garlatec.bonglibanapp.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.activity.OrderMoreActivity;
import com.garlatec.bonglibanapp.activity.OrdermaicaiMoreActivity;
import com.garlatec.bonglibanapp.activity.OrderparkMoreActivity;
import com.garlatec.bonglibanapp.model.ordermodel;

import java.util.List;

public class orderadapter extends execbaseadapter {
	/**
	 * The same list object handed to the superclass constructor, so adding or removing here
	 * changes the rows the adapter reports.
	 */
	List<ordermodel> listdclist;
	public static List<Boolean> listb;
	public static int itemchked = -1;
	BitmapDisplayConfig bigPicDisplayConfigtmp;
	public orderadapter(List<ordermodel> list, BaseActivity activityt) {
		super(list, activityt);
		listdclist = list;
	}

	/**
	 * Holder of the row currently being bound; it is reassigned on every `getView` call, and the
	 * click listeners below capture `position`, not this field.
	 */
	ViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null `convertView` means no recycled row is available, so one is inflated and its
		// child views are injected once and stored as the tag; otherwise the stored holder is
		// reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_order_item, null,
					false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/**
		 * 区分商品 订单类型（0：正常商品 1：正常菜品 2：正常总订单 3：停车订单 4：买菜订单）
		 */
		
		if(listdclist.get(position).getType().equals("2")){
			// Type "2" rows show the title alone; `getType` must be non-null because `equals` is
			// called on it.
			holder.mtitle.setText(listdclist.get(position).getMtitle());
		}else{
			// Every other type appends `oldmoney` and "元"; for example, title "A" with `oldmoney`
			// "30" shows "A30元".
			holder.mtitle.setText(listdclist.get(position).getMtitle()+listdclist.get(position).getOldmoney()+"元");
		}
		
		// Only a "￥" prefix is added; the money string is shown as stored, without formatting.
		holder.money.setText("￥" + listdclist.get(position).getMoney());
		// Every status branch below sets the visibility of all seven row widgets, because a
		// recycled row keeps the previous order's state. Adding a widget means setting it in every
		// branch. `getStatus` and `getRefundstatus` must be non-null.
		if (listdclist.get(position).getStatus().equals("0")) { // 未支付
			holder.statubtn.setVisibility(View.GONE);
			holder.delbtn.setVisibility(View.GONE);
			holder.fkqrbtn.setVisibility(View.GONE);
			holder.dlrbtn.setVisibility(View.GONE);
			// An unpaid order whose refund status is "6" hides the pay button and shows text
			// instead. The cancel button stays visible in both cases.
			if(listdclist.get(position).getRefundstatus().equals("6")){
				holder.fukuanbtn.setVisibility(View.GONE);
				holder.statustxt.setVisibility(View.VISIBLE);
				holder.statustxt.setText("牛人无法服务");
			}else{
				holder.statustxt.setVisibility(View.GONE);
				holder.fukuanbtn.setVisibility(View.VISIBLE);
			}
			holder.quxiaobtn.setVisibility(View.VISIBLE);
		} else if (listdclist.get(position).getStatus().equals("1")) { // 已支付
			// Hidden first so that only refund statuses "6" and "7" below have to turn it back on.
			holder.statustxt.setVisibility(View.GONE);
			// For paid orders, refund statuses "1" through "4" each show `dlrbtn` with a different
			// image, and "2" and "4" also allow deletion.
			if(listdclist.get(position).getRefundstatus().equals("1")){
				holder.fukuanbtn.setVisibility(View.GONE);
				holder.quxiaobtn.setVisibility(View.GONE);
				holder.statubtn.setVisibility(View.GONE);
				holder.delbtn.setVisibility(View.GONE);
				holder.fkqrbtn.setVisibility(View.GONE);
				holder.dlrbtn.setVisibility(View.VISIBLE);
				holder.dlrbtn.setImageResource(R.drawable.ybhsq);
			}else if(listdclist.get(position).getRefundstatus().equals("2")){
				holder.fukuanbtn.setVisibility(View.GONE);
				holder.quxiaobtn.setVisibility(View.GONE);
				holder.statubtn.setVisibility(View.GONE);
				holder.delbtn.setVisibility(View.VISIBLE);
				holder.fkqrbtn.setVisibility(View.GONE);
				holder.dlrbtn.setVisibility(View.VISIBLE);
				holder.dlrbtn.setImageResource(R.drawable.sqbh);
			}else if(listdclist.get(position).getRefundstatus().equals("3")){
				holder.fukuanbtn.setVisibility(View.GONE);
				holder.quxiaobtn.setVisibility(View.GONE);
				holder.statubtn.setVisibility(View.GONE);
				holder.delbtn.setVisibility(View.GONE);
				holder.fkqrbtn.setVisibility(View.GONE);
				holder.dlrbtn.setVisibility(View.VISIBLE);
				holder.dlrbtn.setImageResource(R.drawable.tuik);
			}else if(listdclist.get(position).getRefundstatus().equals("4")){
				holder.fukuanbtn.setVisibility(View.GONE);
				holder.quxiaobtn.setVisibility(View.GONE);
				holder.statubtn.setVisibility(View.GONE);
				holder.delbtn.setVisibility(View.VISIBLE);
				holder.fkqrbtn.setVisibility(View.GONE);
				holder.dlrbtn.setVisibility(View.VISIBLE);
				holder.dlrbtn.setImageResource(R.drawable.cgtk);
			}else if(listdclist.get(position).getRefundstatus().equals("0")){
				holder.fukuanbtn.setVisibility(View.GONE);
				holder.quxiaobtn.setVisibility(View.GONE);
				holder.statubtn.setVisibility(View.GONE);
				holder.delbtn.setVisibility(View.VISIBLE);
				holder.fkqrbtn.setVisibility(View.GONE);
				holder.dlrbtn.setVisibility(View.GONE);
			}else if(listdclist.get(position).getRefundstatus().equals("5")){
				holder.fukuanbtn.setVisibility(View.GONE);
				holder.quxiaobtn.setVisibility(View.GONE);
				holder.statubtn.setVisibility(View.GONE);
				holder.delbtn.setVisibility(View.VISIBLE);
				holder.fkqrbtn.setVisibility(View.GONE);
				holder.dlrbtn.setVisibility(View.GONE);
			}else if(listdclist.get(position).getRefundstatus().equals("6")){
				// Refund status "6" hides every button and leaves only the text, so the row offers
				// no action here.
				holder.fukuanbtn.setVisibility(View.GONE);
				holder.quxiaobtn.setVisibility(View.GONE);
				holder.statubtn.setVisibility(View.GONE);
				holder.delbtn.setVisibility(View.GONE);
				holder.fkqrbtn.setVisibility(View.GONE);
				holder.dlrbtn.setVisibility(View.GONE);
				holder.statustxt.setVisibility(View.VISIBLE);
				holder.statustxt.setText("牛人无法服务,请申请退款");
			}else if(listdclist.get(position).getRefundstatus().equals("7")){
				holder.fukuanbtn.setVisibility(View.GONE);
				holder.quxiaobtn.setVisibility(View.GONE);
				holder.statubtn.setVisibility(View.GONE);
				holder.delbtn.setVisibility(View.VISIBLE);
				holder.fkqrbtn.setVisibility(View.GONE);
				holder.dlrbtn.setVisibility(View.GONE);
				holder.statustxt.setVisibility(View.VISIBLE);
				holder.statustxt.setText("牛人开始服务");
			}else{
				holder.fukuanbtn.setVisibility(View.GONE);
				holder.quxiaobtn.setVisibility(View.GONE);
				holder.statubtn.setVisibility(View.GONE);
				holder.delbtn.setVisibility(View.VISIBLE);
				holder.fkqrbtn.setVisibility(View.GONE);
				holder.dlrbtn.setVisibility(View.GONE);
			}
		} else if (listdclist.get(position).getStatus().equals("2")) { // 已确认
			holder.statustxt.setVisibility(View.GONE);
			holder.fukuanbtn.setVisibility(View.GONE);
			holder.quxiaobtn.setVisibility(View.GONE);
			holder.statubtn.setVisibility(View.GONE);
			holder.delbtn.setVisibility(View.VISIBLE);
			holder.fkqrbtn.setVisibility(View.GONE);
			holder.dlrbtn.setVisibility(View.GONE);
		} else if (listdclist.get(position).getStatus().equals("3")) { // 待收货
			holder.statustxt.setVisibility(View.GONE);
			holder.fukuanbtn.setVisibility(View.GONE);
			// Status "3" is the only status besides unpaid that keeps the cancel button visible.
			holder.quxiaobtn.setVisibility(View.VISIBLE);
			holder.statubtn.setVisibility(View.VISIBLE);
			holder.statubtn.setImageResource(R.drawable.daishenhe);
			holder.delbtn.setVisibility(View.GONE);
			holder.fkqrbtn.setVisibility(View.GONE);
			holder.dlrbtn.setVisibility(View.GONE);
		} else if (listdclist.get(position).getStatus().equals("5")) { // 已配送
			holder.statustxt.setVisibility(View.GONE);
			holder.fukuanbtn.setVisibility(View.GONE);
			holder.quxiaobtn.setVisibility(View.GONE);
			holder.statubtn.setVisibility(View.GONE);
			holder.delbtn.setVisibility(View.GONE);
			holder.fkqrbtn.setVisibility(View.VISIBLE);
			holder.dlrbtn.setVisibility(View.GONE);
		} else if (listdclist.get(position).getStatus().equals("8") || listdclist.get(position).getStatus().equals("7")) { // 退货
			holder.statustxt.setVisibility(View.GONE);
			holder.fukuanbtn.setVisibility(View.GONE);
			holder.quxiaobtn.setVisibility(View.GONE);
			holder.statubtn.setVisibility(View.VISIBLE);
			holder.delbtn.setVisibility(View.VISIBLE);
			holder.fkqrbtn.setVisibility(View.GONE);
			if (listdclist.get(position).getStatus().equals("8")) {
				holder.statubtn.setImageResource(R.drawable.daichuli);
			} else if(listdclist.get(position).getStatus().equals("7")){
				holder.statubtn.setImageResource(R.drawable.daiqueren);
			}
			holder.dlrbtn.setVisibility(View.GONE);
		} else {
			holder.statustxt.setVisibility(View.GONE);
			holder.fukuanbtn.setVisibility(View.GONE);
			holder.quxiaobtn.setVisibility(View.GONE);
			holder.statubtn.setVisibility(View.GONE);
			holder.delbtn.setVisibility(View.VISIBLE);
			holder.fkqrbtn.setVisibility(View.GONE);
			holder.dlrbtn.setVisibility(View.GONE);
		}

		// Listeners are replaced on every bind, so a recycled row always acts on the order at its
		// current `position`.
		holder.fukuanbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type "3" and type "4" orders open their own detail screens; all other types open
				// the general one.
				if (listdclist.get(position).getType().equals("3")) {
					Intent it = new Intent(activity, OrderparkMoreActivity.class);
					// The whole model travels under the "om" key, so `ordermodel` must be
					// `Serializable` or `Parcelable` for this `putExtra` overload to compile.
					it.putExtra("om", listdclist.get(position));
					activity.startActivity(it);
					activity.overridePendingTransition(R.anim.alpha_in,
							R.anim.alpha_out);
				} else if (listdclist.get(position).getType().equals("4")) {
					Intent it = new Intent(activity, OrdermaicaiMoreActivity.class);
					it.putExtra("om", listdclist.get(position));
					activity.startActivity(it);
					activity.overridePendingTransition(R.anim.alpha_in,
							R.anim.alpha_out);
				} else {
					Intent it = new Intent(activity, OrderMoreActivity.class);
					it.putExtra("om", listdclist.get(position));
					activity.startActivity(it);
					activity.overridePendingTransition(R.anim.alpha_in,
							R.anim.alpha_out);
				}
			
			}
		});

		holder.quxiaobtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(activity)
						.setMessage("您确定取消这条订单?")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// `getUserinfo` must return a logged-in user here, since
										// `getToken` is called on its result directly.
										RequestParams rp = new RequestParams();
										rp.addBodyParameter("token",
												appstatic.getUserinfo(activity)
														.getToken());
										rp.addBodyParameter("orderid", listdclist.get(position).getOrderid());
										// Endpoint, parameters and the remaining arguments go to
										// the hosting activity's `HttpUtil`, which handles the
										// response.
										activity.HttpUtil("orders/delorder", rp, "21", 2,"");
										// The row is removed locally right after the request is
										// issued, without waiting for a reply.
										// `notifyDataSetChanged` then rebinds the remaining rows
										// so their listeners capture the shifted positions.
										listdclist.remove(position);
										notifyDataSetChanged();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									// Declining only closes the dialog; nothing is sent or
									// changed.
									@Override
									public void onClick(
											DialogInterface dialog, int which) {

									}
								}).show();
				
			}
		});

		// Delete runs the same request to `orders/delorder` and the same local removal as cancel;
		// only the confirmation message differs.
		holder.delbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(activity)
						.setMessage("您确定删除这条订单?")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										RequestParams rp = new RequestParams();
										rp.addBodyParameter("token",
												appstatic.getUserinfo(activity)
														.getToken());
										rp.addBodyParameter("orderid", listdclist.get(position).getOrderid());
										activity.HttpUtil("orders/delorder", rp, "21", 2,"");
										listdclist.remove(position);
										notifyDataSetChanged();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

									}
								}).show();
				
			}
		});
		return convertView;
	}

	/**
	 * Appends a new `ordermodel` for each element, with the listed fields copied over; a null list
	 * is ignored.
	 */
	public void additem(List<ordermodel> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ordermodel gm = new ordermodel();
				gm.setId(list.get(i).getId());
				gm.setType(list.get(i).getType());
				gm.setTypeid(list.get(i).getTypeid());
				gm.setMoney(list.get(i).getMoney());
				gm.setUserid(list.get(i).getUserid());
				gm.setCreatetime(list.get(i).getCreatetime());
				gm.setStatus(list.get(i).getStatus());
				gm.setOrderid(list.get(i).getOrderid());
				gm.setMtitle(list.get(i).getMtitle());
				gm.setOldmoney(list.get(i).getOldmoney());
				gm.setRefundstatus(list.get(i).getRefundstatus());
				gm.setDlcreatetime(list.get(i).getDlcreatetime());
				gm.setDlid(list.get(i).getDlid());
				gm.setReason(list.get(i).getReason());
				gm.setLourenactiontime(list.get(i).getLourenactiontime());
				gm.setLourenreason(list.get(i).getLourenreason());
				gm.setLourenstatus(list.get(i).getLourenstatus());
				// The data-set change is not signalled here, so the caller must call
				// `notifyDataSetChanged` afterward for new rows to appear.
				listdclist.add(gm);
			}
		}
	}

	class ViewHolder {
		@ViewInject(R.id.viewdis)
		View viewdis;
		@ViewInject(R.id.mtitle)
		TextView mtitle;
		@ViewInject(R.id.money)
		TextView money;
		@ViewInject(R.id.statubtn)
		ImageButton statubtn;
		@ViewInject(R.id.fukuanbtn)
		ImageButton fukuanbtn;
		@ViewInject(R.id.quxiaobtn)
		ImageButton quxiaobtn;
		@ViewInject(R.id.delbtn)
		ImageButton delbtn;
		@ViewInject(R.id.fkqrbtn)
		ImageButton fkqrbtn;
		@ViewInject(R.id.dlrbtn)
		ImageButton dlrbtn;
		@ViewInject(R.id.statustxt)
		TextView statustxt;
	}
}
