/*
 * Shows one order passed in the "om" extra and, for helper (type "3") and grocery (type "4")
 * orders, also reads its task record from orders/lourenmore, which subclasses draw through
 * showlouren in the layout their layoutid returns. Each reply comes back into readspon under its
 * request code: "31" for the task record, "41" for the pay parameters that build a PayReq, and
 * "11" for the order list that onResume reads again to pick up this order's refundstatus. Payment
 * state passes through the shared appstatic.orderid and appstatic.orderstatus, which are set
 * before the pay request and checked on resume.
 */
package com.garlatec.bonglibanapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.model.lourenmodel;
import com.garlatec.bonglibanapp.model.ordermodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;

import org.json.JSONObject;

import java.util.List;

/**
 * An order's details from the "om" extra, with WeChat pay while it is unpaid. The result comes back
 * through WXPayEntryActivity, which sets appstatic.orderstatus "5" on success. A paid helper or
 * grocery order with no refund yet offers a refund request (DrawbackAddActivity).
 */
public class OrderMoreActivity extends BaseActivity {
	@ViewInject(R.id.orderidtxt)
	TextView orderidtxt;
	@ViewInject(R.id.mtitle)
	TextView mtitle;
	@ViewInject(R.id.money)
	TextView money;
	@ViewInject(R.id.timetxt)
	TextView timetxt;
	@ViewInject(R.id.statustxt)
	TextView statustxt;
	@ViewInject(R.id.paylin)
	LinearLayout paylin;
	@ViewInject(R.id.tozfbtn)
	Button tozfbtn;
	/** Only in the helper and grocery layouts. */
	@ViewInject(R.id.tofordwbbtn)
	Button tofordwbbtn;

	/**
	 * The order shown. When the extra is missing it is null, and both show() and the lourenmore
	 * request are skipped.
	 */
	ordermodel om;
	/**
	 * Created again for each pay reply with the appid the server returned, and registered with
	 * that appid before sendReq.
	 */
	IWXAPI api;

	/**
	 * Subclasses override this so that onCreate inflates their layout; the shared view ids are
	 * then injected from whichever layout it returns.
	 */
	protected int layoutid() {
		return R.layout.activity_ordermore;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutid());
		ViewUtils.inject(activity);
		centertxt("订单详情");
		leftbtn();
		om = (ordermodel) getIntent().getSerializableExtra("om");
		// show runs before the task record arrives, so the order fields appear at once and
		// showlouren fills in the rest later.
		show();
		// Helper and grocery orders read their task record (title, phone, address, items) too.
		if (om != null && (om.getType().equals("3") || om.getType().equals("4")) && appstatic.getUserinfo(activity) != null) {
			RequestParams rp = new RequestParams();
			rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
			rp.addQueryStringParameter("orderid", om.getOrderid());
			HttpUtil("orders/lourenmore", rp, "31", 1, "");
		}
	}

	void show() {
		if (om == null) {
			return;
		}
		orderidtxt.setText(om.getOrderid());
		if (om.getMtitle() != null) {
			mtitle.setText(om.getMtitle());
		}
		money.setText("￥" + om.getMoney());
		timetxt.setText(om.getCreatetime());
		String st = om.getStatus();
		// Pay is offered only while status is "0" and refundstatus is not "6"; an unpaid order
		// with "6" gets its own status text instead.
		boolean canpay = st.equals("0") && !"6".equals(om.getRefundstatus());
		// A paid order's refundstatus "1" to "4" is its refund, as the order list shows it.
		int dwb = st.equals("1") && om.getRefundstatus() != null && om.getRefundstatus().matches("[1-4]")
				? Integer.parseInt(om.getRefundstatus()) : 0;
		// Example: status "1" with refundstatus "3" gives dwb 3 and the fourth array entry, while
		// any other refundstatus, null included, gives dwb 0 and the first entry. Statuses not
		// listed, such as "4" or "6", leave the text empty.
		statustxt.setText(st.equals("0") ? ("6".equals(om.getRefundstatus()) ? "牛人无法服务" : "未支付")
				: st.equals("1") ? new String[] { "已支付", "已申请退款", "已驳回", "退款中", "已退款" }[dwb]
				: st.equals("2") ? "已确认" : st.equals("3") ? "待收货"
				: st.equals("5") ? "已配送" : (st.equals("7") || st.equals("8")) ? "退货" : "");
		paylin.setVisibility(canpay ? View.VISIBLE : View.GONE);
		// The null check is needed because the base layout has no refund button. The button shows
		// only for a paid order with no refund (dwb 0).
		if (tofordwbbtn != null) {
			tofordwbbtn.setVisibility(st.equals("1") && dwb == 0 ? View.VISIBLE : View.GONE);
		}
	}

	/** Fills the task record's views; only the helper and grocery screens have them. */
	protected void showlouren(lourenmodel lm) {
	}

	@OnClick({ R.id.tozfbtn, R.id.tofordwbbtn })
	public void clicken(View v) {
		if (appstatic.getUserinfo(activity) == null) {
			showTextToast("请先登录");
			tologin("");
			return;
		}
		if (v.getId() == R.id.tofordwbbtn) {
			Intent it = new Intent(activity, DrawbackAddActivity.class);
			it.putExtra("orderid", om.getOrderid());
			startActivity(it);
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			return;
		}
		// Stays disabled until the reply or readrr enables it again, so a second tap cannot send a
		// second wxpay request.
		tozfbtn.setEnabled(false);
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("token", appstatic.getUserinfo(activity).getToken());
		rp.addBodyParameter("orderid", om.getOrderid());
		HttpUtil("orders/wxpay", rp, "41", 2, "正在提交");
	}

	@Override
	public void readspon(String spon, String onResult) {
		super.readspon(spon, onResult);
		if (onResult.equals("41")) {
			BaseHelperxmw.dismissProcessBar(activity);
			tozfbtn.setEnabled(true);
			// When jsonaction reports an error reply, the code in appstatic.errorcode is handled
			// and no PayReq is built.
			if (jsonaction(spon, true, false)) {
				errorcodetoaction(activity, appstatic.errorcode);
				return;
			}
			try {
				// All seven fields come from the reply's info object. A missing one throws a
				// JSONException, which lands in the catch below and shows a toast.
				JSONObject info = new JSONObject(spon).getJSONObject("info");
				PayReq req = new PayReq();
				req.appId = info.getString("appid");
				req.partnerId = info.getString("partnerid");
				req.prepayId = info.getString("prepayid");
				req.nonceStr = info.getString("noncestr");
				req.timeStamp = info.getString("timestamp");
				req.packageValue = info.getString("package");
				req.sign = info.getString("sign");
				api = WXAPIFactory.createWXAPI(activity, req.appId);
				api.registerApp(req.appId);
				// Recorded before sendReq so that onResume can match the result left in
				// appstatic.orderstatus against this order; "0" clears any earlier result.
				appstatic.orderid = om.getOrderid();
				appstatic.orderstatus = "0";
				if (!api.sendReq(req)) {
					showTextToast("无法启动微信支付");
				}
			} catch (Exception e) {
				showTextToast("支付信息读取失败");
			}
		} else if (onResult.equals("11")) {
			if (!jsonaction(spon, false, false)) {
				// Every entry with this order's id copies its refundstatus and redraws the screen;
				// the local status is left as it is.
				List<ordermodel> list = new jsonfromlist(spon).listorder();
				for (int i = 0; list != null && i < list.size(); i++) {
					if (list.get(i).getOrderid().equals(om.getOrderid())) {
						om.setRefundstatus(list.get(i).getRefundstatus());
						show();
					}
				}
			}
		} else if (onResult.equals("31")) {
			if (!jsonaction(spon, false, false)) {
				lourenmodel lm = new jsonfromlist(spon).lourenmodel();
				if (lm != null) {
					showlouren(lm);
				}
			}
		}
	}

	@Override
	public void readrr(String msg, String onResult) {
		super.readrr(msg, onResult);
		// Any failed request re-enables the pay button, including failures of the "11" and "31"
		// requests.
		tozfbtn.setEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from WXPayEntryActivity: a successful payment of this order marks it paid here.
		if (om != null && "5".equals(appstatic.orderstatus) && om.getOrderid().equals(appstatic.orderid)) {
			// Only the status changes locally. orderstatus is cleared so that the same result is
			// not applied on the next resume.
			om.setStatus("1");
			appstatic.orderstatus = "";
			show();
		} else if (om != null && om.getStatus().equals("1") && appstatic.getUserinfo(activity) != null) {
			// A paid order is read again, as the order list does, so that coming back from
			// DrawbackAddActivity shows its refund.
			RequestParams rp = new RequestParams();
			rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
			HttpUtil("orders", rp, "11", 1, "");
		}
	}

	/** Opened right after a grocery order ("backs"), back goes to the order list. */
	void back() {
		if (getIntent().hasExtra("backs")) {
			startActivity(new Intent(activity, OrderActivity.class));
		}
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		finish();
	}

	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key takes the same route as the title button, so both honour "backs".
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
