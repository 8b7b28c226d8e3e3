/*
 * Submits a refund request with a reason for the order whose id arrives in the "orderid" extra.
 * After posting, the button is disabled and showtime is called. Each returnhandler call advances a
 * counter that re-enables the button at appstatic.NETWORKOUTTIME. A reply tagged "53" dismisses
 * the progress bar, calls closetime, and then either leaves the screen or hands the reply to
 * tologin.
 */
package com.garlatec.bonglibanapp.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

public class DrawbackAddActivity extends BaseActivity{
	@ViewInject(R.id.okbtn)
	ImageButton okbtn;
	@ViewInject(R.id.dlbedit)
	EditText dlbedit;
	
	@ViewInject(R.id.ordertxt)
	TextView ordertxt;
	
	/**
	 * Stays empty when no extra was passed, and submit then refuses with a message.
	 */
	String orderid = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawbackadd);
		ViewUtils.inject(activity);
		centertxt("申请退款");
		leftbtn();
		if(getIntent().hasExtra("orderid")){
			orderid = getIntent().getStringExtra("orderid");
			ordertxt.setText("退款订单号:"+orderid);
		}
	}
	@OnClick({R.id.okbtn})
	public void dlbclk(View v){
		if (v.getId() == R.id.okbtn) {
			// The reason is checked before the order id, so with both missing only the reason
			// prompt shows.
			if(dlbedit.getText().toString().equals("")){
				showTextToast("请输入退款原因");
			}else if(orderid.equals("")){
				showTextToast("请返回获取订单号");
			}else{
				RequestParams rp = new RequestParams();
				rp.addBodyParameter("token", appstatic.getUserinfo(activity).getToken());
				rp.addBodyParameter("orderid", orderid);
				rp.addBodyParameter("reason", dlbedit.getText().toString());
				HttpUtil("Orders/drawbackuseradd", rp, "53", 2,"正在提交...");
				// Disabled to stop repeat submits; the counter is reset so the timeout count
				// starts from this submit.
				okbtn.setEnabled(false);
				clicksoure = 0;
				showtime();
			}
		}
	}
	/**
	 * Counts returnhandler calls since the last submit.
	 */
	int clicksoure = 0;
	@Override
	public void returnhandler() {
		super.returnhandler();
		// Once the count reaches NETWORKOUTTIME the button is enabled again and the count restarts
		// from zero.
		clicksoure ++;
		if(clicksoure>=appstatic.NETWORKOUTTIME){
			okbtn.setEnabled(true);
			clicksoure = 0;
		}
	}
	
	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// The back key is consumed and leaves the screen the same way as the title back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			onBackPressed();
			
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	public void readspon(String spon, String onResult) {
		super.readspon(spon, onResult);
		if(onResult.equals("53")){
			BaseHelperxmw.dismissProcessBar(activity);
			// Called before leaving, pairing with the showtime call made on submit.
			closetime();
			if (!jsonaction(spon, true, true)) {
				onBackPressed();
				overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
				finish();
			} else {
				tologin(spon);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("drawbackAdd");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("drawbackAdd");
		MobclickAgent.onPause(this);
	}
}
