/*
 * Shows a web page in a ProgressWebView, taking its address from the "action" Intent extra and its
 * title from the "titles" extra, and opens WebviewbanglipaimoreActivity from the right title
 * button. onCreate must inflate the layout before ViewUtils.inject fills the annotated fields.
 * Only after that can the WebView be configured and loaded. The title bar back button and the
 * hardware back key share one rule: step back through the page history first, and close the
 * activity only when no history is left. Analytics page timing starts in onResume and ends in
 * onPause under one page name.
 */
package com.garlatec.bonglibanapp.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.advui.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

public class WebviewbanglipaiActivity extends BaseActivity {
	@ViewInject(R.id.cityname)
	TextView cityname;
	@ViewInject(R.id.loginsetlin)
	LinearLayout loginsetlin;
	@ViewInject(R.id.loadcomwebview)
	ProgressWebView loadcomwebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webviewbanglipai);
		// Must follow setContentView, because injection looks up the annotated ids in the inflated
		// layout and the fields stay null without it.
		ViewUtils.inject(activity);
		if (getIntent().hasExtra("titles")) {
			centertxt(getIntent().getStringExtra("titles"));
		}
		leftbtn();
		rightbtn();
		loadcomwebview.getSettings().setJavaScriptEnabled(true);
		loadcomwebview.getSettings().setAllowFileAccess(true);
		// The two file URL access settings exist only from API 16, so older devices skip these
		// calls and keep the platform defaults.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			loadcomwebview.getSettings().setAllowFileAccessFromFileURLs(false);
			loadcomwebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		loadcomwebview.getSettings().setPluginsEnabled(true);
		loadcomwebview.getSettings().setSupportZoom(true);
		loadcomwebview.getSettings().setAppCacheEnabled(true);
		// With no "action" extra nothing is loaded and the WebView stays blank.
		if (getIntent().hasExtra("action")) {
			loadcomwebview.loadUrl(getIntent().getStringExtra("action"));
		}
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
		// The back key is reported as handled (true) whether it moved the page back or closed the
		// activity, and other keys return whatever the base class decides.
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

	@Override
	public void rightbtn() {
		Button titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
		titlerightbtn.setVisibility(View.VISIBLE);
		// The label is fixed text rather than a string resource, and it matches the title that
		// WebviewbanglipaimoreActivity sets for itself.
		titlerightbtn.setText("竞拍说明");
		titlerightbtn.setTextSize(15.0f);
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
