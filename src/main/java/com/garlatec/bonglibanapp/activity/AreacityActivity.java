/*
 * Lists the areas of one city fetched from the server and opens CitynewActivity for the area the
 * user taps. On creation, init sends an "Area" request with the user's token, if any, and the
 * incoming city id as "citytype", tagged "11". readspon takes the reply: it shows a toast when the
 * reply is empty, reports a server error code, or else runs asynccookboot, which parses the reply
 * into listapp and cbadapter and then attaches the adapter. A tap passes on the area id together
 * with the incoming "cityid" and "xqaction" extras.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.areacityadapter;
import com.garlatec.bonglibanapp.model.areamodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 说明：城市
 */
public class AreacityActivity extends BaseActivity {

	List<areamodel> listapp;
	areacityadapter cbadapter;
	@ViewInject(R.id.swipelistView)
	ListView swipelistView;
	public static Activity areacityactivity;
	/**
	 * Defaults to "", so "citytype" is sent empty when the intent carries no "cityid".
	 */
	String cityid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_areacity);
		ViewUtils.inject(activity);
		centertxt("读取片区");
		areacityactivity = this;
		leftbtn();
		init();
		swipelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent i = new Intent(activity, CitynewActivity.class);
				i.putExtra("areaid", listapp.get(position).getId());
				if (getIntent().hasExtra("cityid")) {
					i.putExtra("cityid", getIntent().getStringExtra("cityid"));
				}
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
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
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
	}

	private void init() {
		RequestParams rp = new RequestParams();
		if (appstatic.getUserinfo(activity) != null) {
			rp.addQueryStringParameter("token", appstatic.getUserinfo(activity)
					.getToken());
		}
		if (getIntent().hasExtra("cityid")) {
			cityid = getIntent().getStringExtra("cityid");
		}
		rp.addQueryStringParameter("citytype", cityid);
		/* 请求 */
		http_action(rp, true);
	}

	private void http_action(RequestParams rp, boolean isrefush) {
		// The tag "11" comes back as onResult in readspon, which uses it to route the reply.
		HttpUtil("Area", rp, "11", 1, "正在读取");
	}

	@Override
	public void readspon(String spon, String onResult) {
		// Only replies tagged "11" are handled; others are ignored.
		if (onResult.equals("11")) {
			// An empty reply is treated as a network failure, and the list is left unchanged.
			if (spon.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试.");
			} else {
				// When jsonaction returns true, the code in appstatic.errorcode goes to
				// errorcodetoaction and no parsing happens.
				if (jsonaction(spon)) {
					errorcodetoaction(activity, appstatic.errorcode);
				} else {
					new asynccookboot(context, swipelistView, spon).execute();
				}
			}
		}
	}

	/**
	 * Turns the reply into the list adapter: it shows the list, parses in onProgressUpdate, then
	 * closes the progress bar and attaches cbadapter.
	 */
	class asynccookboot extends AsyncTask<Void, String, Void> {
		Context context;
		ListView myListView;
		String jsonstr = "";

		public asynccookboot(Context context, ListView myListView,
				String jsonstr) {
			this.context = context;
			this.myListView = myListView;
			this.jsonstr = jsonstr;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The only background step triggers onProgressUpdate, so the JSON parsing runs on the
			// main thread.
			publishProgress();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			BaseHelperxmw.dismissProcessBar((Activity) context);
			// If parsing gave a null or empty list, cbadapter keeps its earlier value, which is
			// null before the first successful load.
			myListView.setAdapter(cbadapter);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			myListView.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... values) {

			// listapp is replaced here, and the click handler reads rows from it by position.
			listapp = new jsonfromlist(jsonstr).listarea();
			if (listapp != null && listapp.size() > 0) {
				cbadapter = new areacityadapter(listapp, (BaseActivity) context);
			}
			super.onProgressUpdate(values);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Chenshi");
		MobclickAgent.onPause(this);
	}

	// 定义关闭事件
	public static void finishthis() {
		// Closes whichever instance onCreate last stored in areacityactivity.
		areacityactivity.finish();
	}
}
