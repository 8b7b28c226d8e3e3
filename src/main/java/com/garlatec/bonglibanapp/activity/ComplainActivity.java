/*
 * Shows the user's complaint list or repair list in a web view, selected by btnstart. onCreate
 * inflates the layout, injects the annotated views, sets the title and wires the back button.
 * onResume calls init, which configures the web view and loads the list for the current tab using
 * the user's token, so the list reloads on each return to the screen. The two tab buttons change
 * btnstart, swap their backgrounds and reload the page, and the add button opens
 * ComplainAddActivity. Without user info nothing loads; init shows a toast instead.
 */
package com.garlatec.bonglibanapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.advui.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

public class ComplainActivity extends BaseActivity {
	@ViewInject(R.id.addbtn)
	ImageButton addbtn;// 新增投诉报修

	@ViewInject(R.id.loadcomwebview)
	ProgressWebView loadcomwebview;

	@ViewInject(R.id.cityname)
	TextView cityname;

	@ViewInject(R.id.loginsetlin)
	LinearLayout loginsetlin;

	@ViewInject(R.id.comleftbtn)
	Button comleftbtn;

	@ViewInject(R.id.comrightbtn)
	Button comrightbtn;

	

	/**
	 * Shared by oclick and init, so a resume reloads whichever tab was last chosen. 1 loads
	 * xqlist/tousu?token=…, 2 loads the same path with type=1 added.
	 */
	int btnstart = 1;// 1:我的投诉 2：我的保修

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain);
		// Runs after setContentView so the @ViewInject ids can be found in the inflated layout.
		ViewUtils.inject(activity);
		centertxt("投诉报修");
		leftbtn();
	}

	/**
	 * One handler serves all three buttons and branches on the clicked view's id.
	 */
	@OnClick({ R.id.addbtn,  R.id.comleftbtn,
		 R.id.comrightbtn })
	public void oclick(View v) {
		if (v.getId() == R.id.addbtn)// 新增投诉报修
		{
			Intent i = new Intent(activity, ComplainAddActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

		} 

		else if (v.getId() == R.id.comleftbtn)// 我的投诉
		{
			

			// Tab switching needs user info; with none the click does nothing and btnstart keeps
			// its old value.
			if (appstatic.getUserinfo(activity)!=null) {
				btnstart = 1;

				comleftbtn
						.setBackgroundResource(R.drawable.toush_a);
				comrightbtn
						.setBackgroundResource(R.drawable.baoxou_n);
				loadcomwebview.loadUrl(appstatic.openurl
						+ "xqlist/tousu?token="
						+ appstatic.getUserinfo(activity).getToken());
			}

		} else if (v.getId() == R.id.comrightbtn)// 我的报修
		{
			if (appstatic.getUserinfo(activity)!=null) {

				btnstart = 2;

				comleftbtn
						.setBackgroundResource(R.drawable.toush_n);
				comrightbtn
						.setBackgroundResource(R.drawable.baoxou_a);
				// The two tabs differ only by the type=1 parameter on the same list endpoint.
				loadcomwebview.loadUrl(appstatic.openurl
						+ "xqlist/tousu?type=1&token="
						+ appstatic.getUserinfo(activity).getToken());

			}

		}

	}

	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The slide override after onBackPressed gives the exit its left-to-right
				// animation before finish.
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed by returning true, so the default key handling is skipped; every other
		// key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();

			return true;
		}

		else {

			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public void rightbtn() {
		Button titlerightbtn = (Button) findViewById(R.id.titlerightbtn);

		// The right button is shown only with user info. Its text is the current park name when
		// citymodel is set, otherwise "设置小区" when logged in.
		if (appstatic.getUserinfo(activity) == null) {
			titlerightbtn.setVisibility(View.GONE);
		} else {
			titlerightbtn.setVisibility(View.VISIBLE);
		}
		//设置右边边栏名称
		if (citymodel!=null) {//当前小区名称
			titlerightbtn.setText(citymodel.getPark_name());
		}
		else {
			if (appstatic.getUserinfo(activity)!=null) {
			titlerightbtn.setText("设置小区");
			}
		}

		titlerightbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no user info the click opens the login screen. Otherwise it opens
				// CityActivity with the extra action=complain.
				if (appstatic.getUserinfo(activity) == null) {
					Intent i = new Intent(activity, loginactivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.alpha_in,
							R.anim.alpha_out);
				}
				else
				{
					Intent i = new Intent(activity, CityActivity.class);
					i.putExtra("action", "complain");

					startActivity(i);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);

				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here lets the list pick up changes made on the add or login screens.
		init();
		// 友盟

		MobclickAgent.onPageStart("Baoxou"); // 统计页面
		MobclickAgent.onResume(this);

		
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Ends the "Baoxou" page started in onResume, so each visit is counted as one page view.
		MobclickAgent.onPageEnd("Baoxou");
		MobclickAgent.onPause(this);
	}

	private void init() {

		if (appstatic.getUserinfo(activity) != null) {
			// 设置webview基本设置
			loadcomwebview.getSettings().setJavaScriptEnabled(true);
			loadcomwebview.getSettings().setAllowFileAccess(true);
			loadcomwebview.getSettings().setPluginsEnabled(true);
			loadcomwebview.getSettings().setSupportZoom(true);
			loadcomwebview.getSettings().setAppCacheEnabled(true);

			// 加载webview数据
			if (btnstart == 1) {
				loadcomwebview.loadUrl(appstatic.openurl
						+ "xqlist/tousu?token="
						+ appstatic.getUserinfo(activity).getToken());
			} else if (btnstart == 2) {
				loadcomwebview.loadUrl(appstatic.openurl
						+ "xqlist/tousu?type=1&token="
						+ appstatic.getUserinfo(activity).getToken());
			}

			loadcomwebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		} else {
			showTextToast("请先登录");
		}

	}

}
