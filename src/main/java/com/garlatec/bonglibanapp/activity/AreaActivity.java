/*
 * Shows a fixed list of two cities and opens the area list for the one the user taps. Tapping a
 * row starts AreacityActivity with that row's id as "cityid", and passes on an "xqaction" flag
 * when this screen was started with one. The title bar shows a back button when the stored user
 * has a usable city id, or a login button when there is no stored user. onResume rebuilds the list
 * and logs the page to analytics, and onPause ends the analytics page. The static reference lets
 * other screens close this one through finishthis.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.adapter.areaadapter;
import com.garlatec.bonglibanapp.model.areamodel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：城市
 */
public class AreaActivity extends BaseActivity {

	/**
	 * Rebuilt by init on every resume; the click handler reads it by row position, so it must hold
	 * the same entries as the adapter.
	 */
	List<areamodel> listapp;
	areaadapter cbadapter;
	@ViewInject(R.id.swipelistView)
	ListView swipelistView;
	/**
	 * Set in onCreate to the most recently created instance, so finishthis can close it from
	 * elsewhere.
	 */
	public static Activity areaactivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area);
		ViewUtils.inject(activity);
		areaactivity = this;
		centertxt("读取城市");
		// There are three cases: user info with a city id that is not null, "0" or "" shows the
		// back button; user info with such an id shows neither button; no user info shows the
		// login button.
		if (appstatic.getUserinfo(activity) != null) {
			if (appstatic.getUserinfo(activity).getCityid() != null
					&& !appstatic.getUserinfo(activity).getCityid().equals("0")
					&& !appstatic.getUserinfo(activity).getCityid().equals("")) {
				leftbtn();
			}
		} else {
			rightbtn();
		}
		swipelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent i = new Intent(activity, AreacityActivity.class);
				// Row position indexes listapp, so tapping the second row sends id "2".
				i.putExtra("cityid", listapp.get(position).getId());
				// Only the presence of the extra is checked; the value passed on is always "1".
				if (getIntent().hasExtra("xqaction")) {
					i.putExtra("xqaction", "1");
				}
				startActivity(i);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

	}

	@Override
	public void rightbtn() {
		Button titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
		titlerightbtn.setVisibility(View.VISIBLE);
		titlerightbtn.setText("登录");
		titlerightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, loginactivity.class);
				i.putExtra("action", "area");
				startActivity(i);
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}
		});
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
				// The transition is set after the back press so that closing uses the alpha_in and
				// zoom_exit animations.
				overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
				finish();
			}
		});
	}

	// 友盟统计的动作
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Chenshi"); // 统计页面
		MobclickAgent.onResume(this);
		// Runs on every return to the front, so the list and adapter are recreated each time.
		init();
	}

	/**
	 * Builds a fixed list of two entries, with ids "1" and "2", and does no network work.
	 */
	private void init() {
		listapp = new ArrayList<areamodel>();
		areamodel am = new areamodel();
		am.setId("1");
		am.setAreaname("天津");
		listapp.add(am);
		areamodel am2 = new areamodel();
		am2.setId("2");
		am2.setAreaname("武汉");
		listapp.add(am2);
		cbadapter = new areaadapter(listapp, activity);
		swipelistView.setAdapter(cbadapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Chenshi");
		MobclickAgent.onPause(this);
	}

	// 定义关闭事件
	public static void finishthis() {
		// Closes whichever instance onCreate last stored in areaactivity.
		areaactivity.finish();
	}
}
