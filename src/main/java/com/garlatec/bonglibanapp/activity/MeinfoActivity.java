/*
 * Loads a list for the current user's token from "Usermanager/usermeinfo" and sends a tapped row
 * to one of four screens according to its id. init starts the first load once from onCreate, and
 * later reloads come from pull-to-refresh; both send only the token, while load-more also sends
 * pagesize and readcount. Replies arrive through readspon or readrr, and a successful body is
 * parsed by asynccookboot. That task replaces the list when pagesize is 0 and appends otherwise.
 * IsLoadShow tracks whether load-more is enabled and is cleared when a page comes back shorter
 * than appstatic.readpage.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.meinfoadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.model.meinfomodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MeinfoActivity extends BaseActivity {
	@ViewInject(R.id.typelistview)
	CustomListView typelistview;
	meinfoadapter cbadapter;
	List<meinfomodel> listapp;
	List<meinfomodel> listpro;
	/**
	 * Offset of the last requested page: 0 makes the reply replace the list, and anything else
	 * appends it. Only load-more sets a non-zero value.
	 */
	int pagesize = 0;
	boolean IsLoadShow = true;// true为可点击
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meinfo);
		ViewUtils.inject(activity);
		centertxt("我的发布");
		leftbtn();
		rightbtn();
		// With no network nothing is requested and no listeners are attached. Otherwise the first
		// load starts here, once, because onResume does not reload.
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("请检查您的网络连接");
		} else {
			init();
			typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {

				@Override
				public void onRefresh() {

					// Reset to 0 so the reply replaces the list. Only the token is sent, yet
					// onPostExecute still measures the reply against appstatic.readpage.
					pagesize = 0;
					RequestParams rp = new RequestParams();
					if (appstatic.getUserinfo(activity) != null)
						rp.addQueryStringParameter("token", appstatic.getUserinfo(
								activity).getToken());
					http_action(rp, false);
					// 如果是没可点击状态则变成可加载状态
					if (IsLoadShow == false) {
						typelistview.setCanLoadMore(true);
						IsLoadShow = true;
					}
				}
			});

			typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

				@Override
				public void onLoadMore() {
					int itemsLastIndex = typelistview.getCount();// 数据集最后一项的索引
					// This is two less than the row count: with 12 rows pagesize becomes 10, the
					// offset of the next page. With exactly 2 rows it is 0, and the response
					// replaces the list.
					int lastIndex = itemsLastIndex - 2;
					// Ignored once IsLoadShow is false, so scrolling past the end after the last
					// page sends no request.
					if (IsLoadShow) {
						pagesize = lastIndex;
						RequestParams rp = new RequestParams();
						rp.addQueryStringParameter("pagesize", pagesize + "");
						rp.addQueryStringParameter("readcount", appstatic.readpage);
						if (appstatic.getUserinfo(activity) != null)
							rp.addQueryStringParameter("token", appstatic.getUserinfo(
									activity).getToken());
						http_action(rp, false);
					}
				}
			});

			typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position - 1 skips the first row to index listapp. Id "1" opens
					// OrdertypeserviceActivity with types "3"; ids "2" to "4" open XqggActivity,
					// BbsActivity and RsscActivity with action "me"; any other id does nothing.
					if (listapp.get(position - 1).getId().equals("1")) {
						Intent orderactivity = new Intent(activity, OrdertypeserviceActivity.class);
						orderactivity.putExtra("types", "3");
						startActivity(orderactivity);
						overridePendingTransition(R.anim.alpha_in,
		              				R.anim.alpha_out);	
					} else if (listapp.get(position - 1).getId().equals("2")) {
						Intent xqggactivity = new Intent(activity, XqggActivity.class);
						xqggactivity.putExtra("action", "me");
						startActivity(xqggactivity);
						overridePendingTransition(R.anim.alpha_in,
          				R.anim.alpha_out);	
					} else if (listapp.get(position - 1).getId().equals("3")) {
						Intent bbsactivity = new Intent(activity, BbsActivity.class);
						bbsactivity.putExtra("action", "me");
						startActivity(bbsactivity);
						overridePendingTransition(R.anim.alpha_in,
          				R.anim.alpha_out);	
					} else if (listapp.get(position - 1).getId().equals("4")) {
						Intent rsscactivity = new Intent(activity, RsscActivity.class);
						rsscactivity.putExtra("action", "me");
						startActivity(rsscactivity);
						overridePendingTransition(R.anim.alpha_in,
          				R.anim.alpha_out);	
					}
				}
			});
		}
	}

	/**
	 * isrefush only chooses whether HttpUtil shows a loading message: init passes true and the
	 * list gestures pass false. Every request uses tag "11", which readrr and readspon filter on.
	 */
	private void http_action(RequestParams rp, boolean isrefush) {

		if (isrefush)
			HttpUtil("Usermanager/usermeinfo", rp, "11", 1,
					"正在努力为您加载");
		else
			HttpUtil("Usermanager/usermeinfo", rp, "11", 1,
					"");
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
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Same exit path as the title button: onBackPressed, the slide transition and finish,
		// returning true to consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, keyEvent);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Meinfo");
		MobclickAgent.onResume(this);
	}

	
	boolean Isstatus = true;
	
	/**
	 * Sends the first request with the loading message. pagesize keeps its initial 0, so the reply
	 * fills the list.
	 */
	private void init() {
		RequestParams rp = new RequestParams();
		if (appstatic.getUserinfo(activity) != null)
			rp.addQueryStringParameter("token", appstatic.getUserinfo(activity)
					.getToken());
		http_action(rp, true);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Meinfo");
		MobclickAgent.onPause(this);
	}
	@Override
	public void readrr(String msg, String onResult) {
		super.readrr(msg, onResult);
		// Stops the running indicator for tag "11", passing the current pagesize to endloading.
		if (onResult.equals("11"))
			endloading(typelistview, pagesize);
	}

	@Override
	public void readspon(String spon, String onResult) {
		if (onResult.equals("11"))
		{
			// There are three outcomes. An empty body gives a retry toast and stops the indicator,
			// a body that jsonaction flags goes to errorcodetoaction, and any other body is
			// parsed.
			if (spon.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试.");
				endloading(typelistview, pagesize);
			} else {
				if (jsonaction(spon)) {
					endloading(typelistview, pagesize);
					errorcodetoaction(activity, appstatic.errorcode);
				} else {
					new asynccookboot(context, typelistview, spon).execute();
				}
			}
		}
	}

	/**
	 * Parsing happens in onProgressUpdate on the UI thread, started by publishProgress from
	 * doInBackground. onPostExecute then runs and applies the result using the same pagesize.
	 */
	class asynccookboot extends AsyncTask<Void, String, Void> {
		CustomListView myListView;
		String jsonstr = "";
		Context context;

		public asynccookboot(Context context, CustomListView myListView,
				String jsonstr) {
			this.context = context;
			this.myListView = myListView;
			this.jsonstr = jsonstr;
		}

		@Override
		protected Void doInBackground(Void... params) {
			publishProgress();
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			BaseHelperxmw.dismissProcessBar((Activity) context);
			// First page: installs cbadapter. If fewer rows than readpage came back (say 4 against
			// "10"), or none at all, it turns off load-more and hides the footer text.
			if (pagesize == 0) {
				// 刷新界面处理
				myListView.setAdapter(cbadapter);
				// 如果接口数据量小于客户端请求的数据量则表示全部加载了,把滑动加载置为false
				if ((listapp != null && listapp.size() < Integer
						.parseInt(appstatic.readpage))
						|| listapp == null)
				{
					myListView.setCanLoadMore(false);
					IsLoadShow = false;// 非可点击
					myListView.setvisibleload(false);// 隐藏尾部文字
				}

				// 刷新完成后回调处理
				typelistview.onRefreshComplete();
			} else {
				// 加载更多处理
				if (listpro != null && listpro.size() > 0) {
					cbadapter.notifyDataSetChanged();
					if (listpro.size() < Integer
							.parseInt(appstatic.readpage)) {
						showTextToast("已全部加载");
						myListView.setCanLoadMore(false);
						myListView.setvisibleload(false);
						IsLoadShow = false;// 非可点击
					}
				} else {
					showTextToast("已全部加载");
					myListView.setCanLoadMore(false);
					myListView.setvisibleload(false);
					IsLoadShow = false;// 非可点击
				}
				myListView.onLoadMoreComplete();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			myListView.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// A non-empty extra page is passed to additem of an adapter built over listapp, and
			// the notify in onPostExecute then redraws cbadapter.
			if (pagesize != 0) {
				listpro = new jsonfromlist(jsonstr)
						.listmeinfo();
				if (listpro != null && listpro.size() > 0) {
					new meinfoadapter(
							listapp, activity)
							.additem(listpro);
				}
			} else {
				listapp = new jsonfromlist(jsonstr)
						.listmeinfo();
				// An empty or missing first page only hides the list view; onPreExecute makes it
				// visible again on the next parsed reply.
				if (listapp != null && listapp.size() > 0) {
					cbadapter = new meinfoadapter(listapp,
							(BaseActivity) context);
				} else {
					myListView.setVisibility(View.GONE);

				}
			}
			super.onProgressUpdate(values);
		}
	}

}
