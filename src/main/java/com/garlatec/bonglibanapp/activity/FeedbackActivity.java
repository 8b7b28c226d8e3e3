/*
 * Sends user feedback text together with a contact field. The contact field is prefilled with the
 * stored user's email when user info exists. The title bar's right button checks that the content
 * is not empty and sends both fields as query parameters with tag "51". A successful reply closes
 * the screen. An error reply is handled through errorcodetoaction using the shared error code.
 */
package com.garlatec.bonglibanapp.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

public class FeedbackActivity extends BaseActivity {

	/**
	 * The feedback body is required before sending.
	 */
	@ViewInject(R.id.content)
	EditText content;
	/**
	 * The contact value. It is sent as typed, even when empty.
	 */
	@ViewInject(R.id.context)
	EditText context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ViewUtils.inject(activity);
		leftbtn();
		rightbtn();
		centertxt("意见反馈");

		// Without stored user info the contact field stays blank for the user to fill.
		if (appstatic.getUserinfo(activity) != null) {
			context.setText(appstatic.getUserinfo(activity).getEmail());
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
				overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
			finish();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void rightbtn() {
		Button titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
		titlerightbtn.setVisibility(View.VISIBLE);
		titlerightbtn.setText("提交");
		titlerightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				String upinfoedit = content.getText().toString();

				// Only an empty body is rejected. Text made only of spaces passes and is sent.
				if (upinfoedit == null || upinfoedit.equals("")) {
					showTextToast("反馈内容不能为空");
				} else {

					RequestParams rp = new RequestParams();
					rp.addQueryStringParameter("content", upinfoedit);
					rp.addQueryStringParameter("context",
							context.getText().toString());
					HttpUtil("feedback/addfeed", rp, "51", 1, "正在提交");

				}

			}
		});
	}

	@Override
	public void readspon(String spon, String requestcode) {
		super.readspon(spon, requestcode);

		// Dismissed for every reply reaching this screen, before the tag is checked.
		BaseHelperxmw.dismissProcessBar(activity);

		if (requestcode.equals("51")) {
			// A false result is treated as success and closes the screen. A true result keeps it
			// open and uses appstatic.errorcode.
			if (!jsonaction(spon)) {
				onBackPressed();
				overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
				finish();
			} else {
				errorcodetoaction(activity, appstatic.errorcode);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("Feedback");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Feedback");
		MobclickAgent.onPause(this);
	}

}
