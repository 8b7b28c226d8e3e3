/*
 * Shows a local-deals web page in a ProgressWebView, loading it with the logged-in user's token.
 * The title back button and the back key both step back through web history before closing the
 * screen.
 */
package com.garlatec.bonglibanapp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.advui.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

public class TuangouActivity extends BaseActivity {
 @ViewInject(R.id.loadcomwebview) ProgressWebView loadcomwebview;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuangou);
		ViewUtils.inject(activity);
		leftbtn();
		centertxt("吃喝玩乐");
		// With no network only a toast is shown and nothing is loaded.
		if(appstatic.NETWORKSTSTUS == 0)
		{
			showTextToast("请检查您的网络连接");
		}
		else
		{
			// If the user is not logged in, the settings are still applied and clickcount(1) still
			// runs, but no URL is loaded, so the page stays blank.
			if(appstatic.getUserinfo(activity) == null)
			{
				showTextToast("请先登录");
			}
			loadcomwebview.getSettings().setJavaScriptEnabled(true);
			loadcomwebview.getSettings().setAllowFileAccess(true); 
			loadcomwebview.getSettings().setPluginsEnabled(true);
			loadcomwebview.getSettings().setSupportZoom(true);
			loadcomwebview.getSettings().setAppCacheEnabled(true);
			if(appstatic.getUserinfo(activity) != null)
			{
				// The user token is sent as a query parameter on the page URL.
				loadcomwebview.loadUrl(appstatic.openurl + "Searchtuangou/find?token="+appstatic.getUserinfo(activity).getToken());
			}
			// Style 0 is View.SCROLLBARS_INSIDE_OVERLAY.
			loadcomwebview.setScrollBarStyle(0);
			clickcount(1);
		}
	}

	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirrors onKeyDown, so the title button and the back key behave alike.
				if(loadcomwebview.canGoBack())
				{
					loadcomwebview.goBack();
				}
				else
				{
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				finish();
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts true, so the back key is always consumed, whether it steps back a page or closes
		// the screen.
		boolean flag = true;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(loadcomwebview.canGoBack())
			{
				loadcomwebview.goBack();
			}
			else
			{
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				finish();
			}
		}
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking for "Tuangou", paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("Tuangou");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Tuangou");
		MobclickAgent.onPause(this);
	}
}
