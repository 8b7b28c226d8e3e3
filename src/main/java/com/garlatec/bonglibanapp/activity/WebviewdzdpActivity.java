/*
 * Loads the address from the "action" Intent extra into a ProgressWebView, titled by the optional
 * "titles" extra, with only a back button in the title bar. onCreate inflates the layout, injects
 * the views, configures the WebView and then loads the page. Back navigation, from the title bar
 * or the hardware key, first walks the WebView history. It finishes the activity with a slide-out
 * only when there is nothing left to go back to. Analytics timing runs from onResume to onPause.
 */
package com.garlatec.bonglibanapp.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.advui.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

public class WebviewdzdpActivity extends BaseActivity {
	@ViewInject(R.id.loginsetlin)
	LinearLayout loginsetlin;
	@ViewInject(R.id.loadcomwebview)
	ProgressWebView loadcomwebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webviewdzdp);
		// Must come after setContentView so the injected fields are not null.
		ViewUtils.inject(activity);
		if (getIntent().hasExtra("titles")) {
			centertxt(getIntent().getStringExtra("titles"));
		}
		leftbtn();
		loadcomwebview.getSettings().setJavaScriptEnabled(true);
		loadcomwebview.getSettings().setAllowFileAccess(true);
		// The two file URL restrictions are set only on API 16 and above, where those settings
		// exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			loadcomwebview.getSettings().setAllowFileAccessFromFileURLs(false);
			loadcomwebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		loadcomwebview.getSettings().setPluginsEnabled(true);
		loadcomwebview.getSettings().setSupportZoom(true);
		loadcomwebview.getSettings().setAppCacheEnabled(true);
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
				// Page history takes priority, so the activity is left only from the first page
				// loaded.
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
		// Only the back key is consumed here, and any other key goes to the base class.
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
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Webdzdpxiangqing");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Webdzdpxiangqing");
		MobclickAgent.onPause(this);
	}
}
