/*
 * Posts a reply text to a server path supplied by the caller. onCreate reads the target id and the
 * request path from intent extras. The title's right button sends the text with the user token and
 * that id under tag "51". readspon closes the screen when jsonaction reports no error and
 * otherwise passes the response to tologin. Leaving uses a fade-in and zoom-exit transition,
 * whether by the title back button, the back key or a successful post.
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

public class ReplyaddActivity extends BaseActivity {

	@ViewInject(R.id.infoedit)
	EditText infoedit;

	@ViewInject(R.id.titlerightbtn)
	Button titlerightbtn;

	/**
	 * Both default to empty and are overwritten only when the intent carries the matching extra.
	 * url is used as is as the request path for HttpUtil.
	 */
	String id = "";
	String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replyadd);
		ViewUtils.inject(activity);
		leftbtn();
		rightbtn();
		centertxt("回复");

		if (getIntent().hasExtra("id")) {
			id = getIntent().getStringExtra("id");
		}

		if (getIntent().hasExtra("url")) {
			url = getIntent().getStringExtra("url");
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
				// Fade-in and zoom-exit transition, shared by every way of leaving this screen.
				overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean b;

		// The back key is consumed and leaves with the same transition; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) // 表示按返回键
		{

			onBackPressed();
			overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
			finish();

			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}

	@Override
	public void rightbtn() {
		titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
		titlerightbtn.setVisibility(View.VISIBLE);
		titlerightbtn.setText("发表");
		titlerightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String upinfoedit = infoedit.getText().toString();

				// Empty text is rejected with a toast and nothing is sent. Text made only of
				// spaces is not empty here, so it is still sent.
				if (upinfoedit != null && !upinfoedit.equals("")) {
					RequestParams rp = new RequestParams();
					rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
					rp.addQueryStringParameter("id", id);
					rp.addQueryStringParameter("context", upinfoedit);
					// Tag "51" is the value readspon matches to handle this reply.
					HttpUtil(url, rp, "51", 1, "正在提交...");
				} else {
					showTextToast("内容不能为空");
				}

			}
		});
	}

	@Override
	public void readspon(String spon, String onResult) {
		// The base readspon runs first, and the progress bar is dismissed after it.
		super.readspon(spon, onResult);
		BaseHelperxmw.dismissProcessBar(activity);
		if (onResult.equals("51")) {
			// A false jsonaction result counts as success and closes the screen. Otherwise the
			// whole response goes to tologin.
			if (!jsonaction(spon)) {
				onBackPressed();
				overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
				finish();
			} else {
				tologin(spon);
			}

		}
	}

	public void onResume() {

		super.onResume();
		// Page and session tracking, paired with the end calls in onPause.
		MobclickAgent.onPageStart("Gerenxiugai");
		MobclickAgent.onResume(this);

	}

	protected void onPause() {

		super.onPause();
		MobclickAgent.onPageEnd("Gerenxiugai");
		MobclickAgent.onPause(this);

	}

}
