/*
 * Shows a fixed page in a ProgressWebView under a constant title, built from the base address in
 * appstatic.openurl plus the path "Bangnipai/commore". onCreate runs layout inflation, field
 * injection, WebView setup and loading in that order. The title bar back button and the hardware
 * back key both step back through the page history first, and close the activity only once no
 * history remains. Analytics page timing is paired between onResume and onPause.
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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.advui.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

public class WebviewbanglipaimoreActivity extends BaseActivity {
	@ViewInject(R.id.cityname)
	TextView cityname;
	@ViewInject(R.id.loginsetlin)
	LinearLayout loginsetlin;
	@ViewInject(R.id.loadcomwebview)
	ProgressWebView loadcomwebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webviewbanglipaimore);
		// Runs after setContentView so the annotated views can be found in the inflated layout.
		ViewUtils.inject(activity);
		centertxt("竞拍说明");
		leftbtn();
		loadcomwebview.getSettings().setJavaScriptEnabled(true);
		loadcomwebview.getSettings().setAllowFileAccess(true);
		loadcomwebview.getSettings().setPluginsEnabled(true);
		loadcomwebview.getSettings().setSupportZoom(true);
		loadcomwebview.getSettings().setAppCacheEnabled(true);
		// The address is fixed here, and no Intent extra is read for it, unlike the other web
		// activities.
		loadcomwebview.loadUrl(appstatic.openurl+"Bangnipai/commore");
		loadcomwebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	}

	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loadcomwebview.canGoBack()) {
					loadcomwebview.goBack();
				} else {
					onBackPressed();
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
					finish();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for the back key whether the page went back or the activity closed, so the
		// base class never sees that key.
		boolean isqued = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (loadcomwebview.canGoBack()) {
				loadcomwebview.goBack();
			} else {
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		} else {
			isqued = super.onKeyDown(keyCode, event);
		}
		return isqued;
	}

	/**
	 * On click it starts a new instance of this same activity on top of the current one, with a
	 * slide-in-from-right animation.
	 */
	@Override
	public void rightbtn() {
		Button titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
		titlerightbtn.setVisibility(View.VISIBLE);
		titlerightbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						WebviewbanglipaimoreActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Uses the same page name as onPause so the start and end of the visit pair up.
		MobclickAgent.onPageStart("Webbanglipai");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Webbanglipai");
		MobclickAgent.onPause(this);
	}
}
