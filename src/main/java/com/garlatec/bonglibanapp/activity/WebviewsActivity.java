/*
 * Opens the address from the "action" Intent extra in a ProgressWebView, with an optional title
 * from the "titles" extra and a title bar back button. onCreate inflates the layout, injects the
 * annotated views, applies the WebView settings and then loads the page. The back button and the
 * hardware back key both go back one page in the WebView history if possible, and otherwise finish
 * the activity with a slide animation. Analytics page timing opens in onResume and closes in
 * onPause.
 */
package com.garlatec.bonglibanapp.activity;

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

public class WebviewsActivity extends BaseActivity {
	@ViewInject(R.id.cityname)
	TextView cityname;
	@ViewInject(R.id.loginsetlin)
	LinearLayout loginsetlin;
	@ViewInject(R.id.loadcomwebview)
	ProgressWebView loadcomwebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webviews);
		// Runs after setContentView, since the annotated ids are looked up in that layout.
		ViewUtils.inject(activity);
		if (getIntent().hasExtra("titles")) {
			centertxt(getIntent().getStringExtra("titles"));
		}
		leftbtn();
		loadcomwebview.getSettings().setJavaScriptEnabled(true);
		loadcomwebview.getSettings().setAllowFileAccess(true);
		// These two calls need API 16 or higher, so older versions skip them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			loadcomwebview.getSettings().setAllowFileAccessFromFileURLs(false);
			loadcomwebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		loadcomwebview.getSettings().setPluginsEnabled(true);
		loadcomwebview.getSettings().setSupportZoom(true);
		loadcomwebview.getSettings().setAppCacheEnabled(true);
		// If the extra is absent no page is loaded and the view stays blank.
		if (getIntent().hasExtra("action")) {
			loadcomwebview.loadUrl(getIntent().getStringExtra("action"));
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
				if(loadcomwebview.canGoBack()){
					loadcomwebview.goBack();
				}else{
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
		// The back key always returns true, and other keys use the base class result.
		boolean isqued=true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(loadcomwebview.canGoBack()){
				loadcomwebview.goBack();
			}else{
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		}else{
			isqued=super.onKeyDown(keyCode, event);
		}
		return isqued;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Webxiangqing");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Webxiangqing");
		MobclickAgent.onPause(this);
	}
}
