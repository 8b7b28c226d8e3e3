/*
 * Shows the detail page of one deal, passed in as a serializable "tm" extra, in a ProgressWebView
 * titled with the deal's title. Back navigation first steps through web history and only then
 * closes the screen.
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
import com.garlatec.bonglibanapp.advui.ProgressWebView;
import com.garlatec.bonglibanapp.model.tuangoumodel;
import com.umeng.analytics.MobclickAgent;

public class TuangouWebviewActivity extends BaseActivity {
	@ViewInject(R.id.loadcomwebview) ProgressWebView loadcomwebview;
	tuangoumodel tm = null;

	@SuppressLint("SetJavaScriptEnabled" )
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuangouwebview);
		ViewUtils.inject(activity);
		leftbtn();
		// Without the "tm" extra, the title and the web view stay empty.
		if(getIntent().hasExtra("tm"))
		{
			tm = (tuangoumodel) getIntent().getSerializableExtra("tm");
			centertxt(tm.getTitle());
			loadcomwebview.getSettings().setJavaScriptEnabled(true);
			loadcomwebview.getSettings().setAllowFileAccess(true); 
			loadcomwebview.getSettings().setPluginsEnabled(true);
			loadcomwebview.getSettings().setSupportZoom(true);
			loadcomwebview.getSettings().setAppCacheEnabled(true);
			// Loads the deal's page URL taken from the model.
			loadcomwebview.loadUrl(tm.getDzdpurl());
			loadcomwebview.setScrollBarStyle(0);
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
				// Same logic as onKeyDown, so the title button and the back key stay consistent.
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
		// Starts true, so the back key is always consumed.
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
		// Umeng page tracking, paired with onPageEnd under the same name in onPause.
		MobclickAgent.onPageStart("Zhaochihexiangqing");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Zhaochihexiangqing");
		MobclickAgent.onPause(this);
	}

}
