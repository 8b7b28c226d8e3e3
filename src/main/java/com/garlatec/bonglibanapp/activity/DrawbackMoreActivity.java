/*
 * Shows the refund record for one order and lets the user apply again when the refund was refused.
 * Each onResume sends the intent's order id with request tag "28". readspon puts the first record
 * of the reply into dwb, and init then shows or hides the status rows by its refund status. The
 * confirm button reads the same dwb, so it does nothing until a reply has filled it. Because the
 * load runs in onResume, coming back from the reapply screen fetches the record again.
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
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.model.drawbackmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DrawbackMoreActivity extends BaseActivity {

	@ViewInject(R.id.ordertxt)
	TextView ordertxt;
	@ViewInject(R.id.timetxt)
	TextView timetxt;
	@ViewInject(R.id.dwbonetxt)
	TextView dwbonetxt;
	@ViewInject(R.id.dwbtwotxt)
	TextView dwbtwotxt;
	@ViewInject(R.id.dwbfortxt)
	TextView dwbfortxt;
	@ViewInject(R.id.dwbmoneytxt)
	TextView dwbmoneytxt;
	/**
	 * Copied from the "orderid" extra on each resume and sent as a query parameter. It stays empty
	 * when the extra is absent, and then no request is made.
	 */
	String orderid = "";
	@ViewInject(R.id.utimetxt)
	TextView utimetxt;
	@ViewInject(R.id.ursontxt)
	TextView ursontxt;
	@ViewInject(R.id.llin)
	LinearLayout llin;
	@ViewInject(R.id.ltimetxt)
	TextView ltimetxt;
	@ViewInject(R.id.lrsontxt)
	TextView lrsontxt;
	@ViewInject(R.id.okbtn)
	Button okbtn;

	@ViewInject(R.id.dwbfortitletxt)
	TextView dwbfortitletxt;
	@ViewInject(R.id.dwbforvaltxt)
	TextView dwbforvaltxt;

	@ViewInject(R.id.tosevenlin)
	LinearLayout tosevenlin;

	/**
	 * Null until a tag "28" reply holds at least one record. Both init and the button check it
	 * before using it.
	 */
	drawbackmodel dwb = null;

	int clicksoure = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawbackmore);
		ViewUtils.inject(activity);
		centertxt("退款详情");
		leftbtn();

		// This only shows a toast. onResume still attempts the load.
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("请检查您的网络连接");
		}
	}

	@OnClick(value = { R.id.okbtn })
	public void dlbclk(View view) {
		switch (view.getId()) {
		case R.id.okbtn:
			// Status "2" is the only state in which init shows the tosevenlin block, and only then
			// does the click open DrawbackAddActivity with this record's order id. For any other
			// status, or before a record has arrived, the click does nothing.
			if (dwb != null && dwb.getRefundstatus().equals("2")) {
				Intent it = new Intent(activity, DrawbackAddActivity.class);
				it.putExtra("orderid", dwb.getOrderid());
				startActivity(it);
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}
			break;

		}
	}

	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Back goes through onBackPressed, then the slide animation is set, then finish
				// runs. onKeyDown takes the same three steps, so both ways out animate alike.
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void readspon(String spon, String requestcode) {
		super.readspon(spon, requestcode);

		// Other tags are left to the base class call above. The progress bar is dismissed only for
		// this request.
		if (requestcode.equals("28")) {
			BaseHelperxmw.dismissProcessBar(activity);
			if (jsonaction(spon, true, false)) {
				errorcodetoaction(activity, appstatic.errorcode);
			} else {
				jsonfromlist jl = new jsonfromlist(spon);

				// Only the first record is used. A null or empty list leaves dwb and the screen as
				// they were.
				List<drawbackmodel> listdwb = jl.listdraw();
				if (listdwb != null && listdwb.size() > 0) {

					dwb = listdwb.get(0);
					init();
				}
			}
		}
	}

	public void init() {
		if (dwb != null) {
			ordertxt.setText(dwb.getOrderid());
			timetxt.setText(dwb.getCreatetime());
			// The amount gets the yuan suffix, so a value of 100 shows as "100元".
			dwbmoneytxt.setText(dwb.getMoney() + "元");

			// The user's side always shows the request's create time and reason, whatever the
			// status.
			utimetxt.setText(dwb.getCreatetime());
			ursontxt.setText("退款原因:" + dwb.getReason());
			// Each of the four status branches sets all seven status views, so a reload never
			// keeps rows from an earlier status. A status outside "1" to "4" leaves the views as
			// the layout or the last call left them.
			if (dwb.getRefundstatus().equals("1")) {
				llin.setVisibility(View.GONE);
				dwbonetxt.setVisibility(View.VISIBLE);
				dwbonetxt.setText("已申请退款");
				dwbtwotxt.setVisibility(View.GONE);
				dwbfortxt.setVisibility(View.GONE);
				dwbfortitletxt.setVisibility(View.GONE);
				dwbforvaltxt.setVisibility(View.GONE);
				tosevenlin.setVisibility(View.GONE);

			} else if (dwb.getRefundstatus().equals("2")) {
				llin.setVisibility(View.VISIBLE);
				ltimetxt.setText(dwb.getLourenactiontime());
				lrsontxt.setText("拒绝原因:" + dwb.getLourenreason());
				dwbonetxt.setVisibility(View.GONE);
				dwbtwotxt.setVisibility(View.VISIBLE);
				dwbfortxt.setVisibility(View.GONE);
				dwbfortitletxt.setVisibility(View.GONE);
				dwbforvaltxt.setVisibility(View.GONE);

				tosevenlin.setVisibility(View.VISIBLE);
			} else if (dwb.getRefundstatus().equals("3")) {
				llin.setVisibility(View.VISIBLE);
				ltimetxt.setText(dwb.getLourenactiontime());
				// An empty reason from the other party shows a fixed "agreed" text instead of a
				// label with nothing after it.
				if (dwb.getLourenreason().equals("")) {
					lrsontxt.setText("已同意退款");
				} else {
					lrsontxt.setText("同意原因:" + dwb.getLourenreason());
				}
				dwbonetxt.setVisibility(View.VISIBLE);
				dwbonetxt.setText("退款中");
				dwbtwotxt.setVisibility(View.GONE);
				dwbfortxt.setVisibility(View.GONE);
				dwbfortitletxt.setVisibility(View.GONE);
				dwbforvaltxt.setVisibility(View.GONE);

				tosevenlin.setVisibility(View.GONE);
			} else if (dwb.getRefundstatus().equals("4")) {
				llin.setVisibility(View.VISIBLE);
				ltimetxt.setText(dwb.getLourenactiontime());
				if (dwb.getLourenreason().equals("")) {
					lrsontxt.setText("已同意退款");
				} else {
					lrsontxt.setText("同意原因:" + dwb.getLourenreason());
				}
				dwbonetxt.setVisibility(View.GONE);
				dwbtwotxt.setVisibility(View.GONE);
				dwbfortxt.setVisibility(View.VISIBLE);
				dwbfortitletxt.setVisibility(View.VISIBLE);

				dwbforvaltxt.setVisibility(View.VISIBLE);
				// Only status "4" shows the refund time row, filled from getRefundtime.
				dwbforvaltxt.setText(dwb.getRefundtime());
				tosevenlin.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (getIntent().hasExtra("orderid")) {
			orderid = getIntent().getStringExtra("orderid");

			RequestParams rp = new RequestParams();
			rp.addQueryStringParameter("token",
					appstatic.getUserinfo(activity).getToken());
			rp.addQueryStringParameter("orderid", orderid);

			HttpUtil("Orders/drawback", rp, "28", 1, "正在努力加载");
		}

		MobclickAgent.onPageStart("drawbackMore");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("drawbackMore");
		MobclickAgent.onPause(this);
	}

}
