/*
 * Lets the user accept or refuse a refund request passed in as a serialized drawbackmodel. The
 * "action" extra picks the mode: "1" refuses and needs a reason, "2" agrees and the reason is
 * optional. Submitting posts the record id, the action and the reason with tag "53" and disables
 * the button. The button is re-enabled once returnhandler has been called NETWORKOUTTIME times. A
 * successful reply closes the screen.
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
import com.garlatec.bonglibanapp.model.drawbackmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

public class DrawbacklourenAddActivity extends BaseActivity {

	@ViewInject(R.id.ordertxt)
	TextView ordertxt;

	@ViewInject(R.id.dlbedit)
	EditText dlbedit;
	@ViewInject(R.id.okbtn)
	ImageButton okbtn;

	@ViewInject(R.id.dwbcgtxt)
	TextView dwbcgtxt;
	@ViewInject(R.id.dwbsbtxt)
	TextView dwbsbtxt;

	/**
	 * Holds "1" or "2" from the intent and is sent unchanged as reasonstatus. An empty value
	 * blocks submission.
	 */
	String action = "";

	drawbackmodel dwb = null;

	/**
	 * Counts returnhandler calls since the last submit, and is reset to 0 on every submit so each
	 * wait starts from zero.
	 */
	int clicksoure = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawbacklourenadd);
		ViewUtils.inject(activity);
		centertxt("申请处理");
		leftbtn();
		if (getIntent().hasExtra("action")) {
			action = getIntent().getStringExtra("action");

			// Any other action value leaves both hint views and the label as the layout defines
			// them.
			if (action.equals("1")) {
				dwbcgtxt.setVisibility(View.GONE);
				dwbsbtxt.setVisibility(View.VISIBLE);
				ordertxt.setText("不同意退款(必填)");
			} else if (action.equals("2")) {
				dwbcgtxt.setVisibility(View.VISIBLE);
				dwbsbtxt.setVisibility(View.GONE);
				ordertxt.setText("同意退款(选填)");
			}

		}
		if (getIntent().hasExtra("dwb")) {
			dwb = (drawbackmodel) getIntent().getSerializableExtra("dwb");
		}
	}

	@OnClick(value = { R.id.okbtn })
	public void dlbclk(View view) {
		switch (view.getId()) {
		case R.id.okbtn:
			// Submission needs both extras. If either was missing, the toast asks the user to go
			// back and submit again instead of sending an incomplete request.
			if (!action.equals("") && dwb != null) {
				// Only a refusal must carry a reason. An agreement may send an empty string.
				if (action.equals("1") && dlbedit.getText().toString().equals("")) {
					showTextToast("请输入不同意原因");
				} else {
					RequestParams rp = new RequestParams();
					rp.addBodyParameter("token", appstatic.getUserinfo(activity)
							.getToken());
					rp.addBodyParameter("id", dwb.getId());
					rp.addBodyParameter("reasonstatus", action);
					rp.addBodyParameter("reason", dlbedit.getText().toString());

					HttpUtil("Orders/drawbacklourenadd", rp, "53", 2,
							"正在提交...");

					// Disabling the button before the reply stops repeat submits. returnhandler
					// lifts it after the timeout count.
					okbtn.setEnabled(false);
					clicksoure = 0;
					showtime();
				}
			}else{
				showTextToast("请返回重新提交");
			}

			break;

		}
	}

	@Override
	public void returnhandler() {
		super.returnhandler();
		clicksoure++;
		// For example, with NETWORKOUTTIME at 30 the button comes back on the 30th call after a
		// submit, unless the screen has already closed.
		if (clicksoure >= appstatic.NETWORKOUTTIME) {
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
			public void onClick(View view) {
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

		if (requestcode.equals("53")) {
			BaseHelperxmw.dismissProcessBar(activity);
			// closetime runs before the result is checked, so the timeout counting stops on both
			// success and error.
			closetime();
			if (jsonaction(spon, true, true)) {
				// On an error reply the raw response goes to tologin and the screen stays open.
				tologin(spon);
			} else {

				onBackPressed();
				overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
				finish();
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
