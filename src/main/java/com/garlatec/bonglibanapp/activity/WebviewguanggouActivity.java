/*
 * Displays the page given by the "action" Intent extra in a ProgressWebView, with an optional
 * title from the "titles" extra and a back button. This layout injects only the WebView field.
 * Both the title bar button and the hardware back key walk back through the page history before
 * closing the activity. Analytics page timing starts in onResume and ends in onPause.
 */
package com.garlatec.bonglibanapp.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.advui.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

public class WebviewguanggouActivity extends BaseActivity {
	@ViewInject(R.id.loadcomwebview)
	ProgressWebView loadcomwebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webviewgg);
		// Injection needs the layout inflated first, so this call must follow setContentView.
		ViewUtils.inject(activity);
		if (getIntent().hasExtra("titles")) {
			centertxt(getIntent().getStringExtra("titles"));
		}
		leftbtn();
		loadcomwebview.getSettings().setJavaScriptEnabled(true);
		loadcomwebview.getSettings().setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			loadcomwebview.getSettings().setAllowFileAccessFromFileURLs(false);
			loadcomwebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		loadcomwebview.getSettings().setPluginsEnabled(true);
		loadcomwebview.getSettings().setSupportZoom(true);
		loadcomwebview.getSettings().setAppCacheEnabled(true);
		// Without the "action" extra the WebView is left empty.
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
				// When the page cannot go back, the activity closes and overridePendingTransition
				// swaps in the platform slide-left and slide-right animations for the exit.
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
		// Starts as true so a back press counts as handled in both branches.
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
