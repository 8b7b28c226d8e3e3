/*
 * Shows a paged, pull-to-refresh list fetched from "Meservice/medwbtask" and opens a detail screen
 * for a tapped row. Every request goes through http_action, and its reply comes back through
 * readspon or readrr. A successful body is handed to asynccookboot, which parses it and either
 * replaces the list or appends to it. The shared pagesize field decides which: 0 means a first
 * page that replaces the list, and any other value is the offset of an appended page. IsLoadShow
 * and the list's load-more flag are turned off when a page returns fewer rows than
 * appstatic.readpage, and every refresh turns them back on.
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
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.metaskadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.model.metaskmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MedwbActivity extends BaseActivity {
	@ViewInject(R.id.typelistview)
	CustomListView typelistview;
	@ViewInject(R.id.infoslin)
	LinearLayout infoslin;
	View loadheadView;
	metaskadapter cbadapter;
	List<metaskmodel> listapp;
	List<metaskmodel> listpro;
	/**
	 * Row offset sent as the "pagesize" query parameter. A value of 0 marks a first-page load, and
	 * asynccookboot reads it to choose between replacing and appending rows.
	 */
	int pagesize = 0;
	/**
	 * Mirrors the list's load-more flag. onLoadMore sends nothing while it is false, and refresh
	 * or init set both back to true.
	 */
	boolean IsLoadShow = true;// true为可点击
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dwb);
		ViewUtils.inject(activity);
		centertxt("退款管理");
		leftbtn();
		rightbtn();
		// With no network only a toast is shown and no list listeners are attached, so pulling and
		// scrolling send no requests.
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("请检查您的网络连接");
		} else {
			typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {

				@Override
				public void onRefresh() {

					// Resetting to 0 before the request makes the response replace the list
					// instead of appending to it.
					pagesize = 0;
					RequestParams rp = new RequestParams();
					rp.addQueryStringParameter("pagesize",
							new StringBuilder(String.valueOf(pagesize))
									.toString());
					rp.addQueryStringParameter("readcount", appstatic.readpage);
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
					// Two less than the row count gives the next offset: with 12 rows, pagesize
					// becomes 10.
					int lastIndex = itemsLastIndex - 2;
					if (IsLoadShow) {
						pagesize = lastIndex;
						RequestParams rp = new RequestParams();
						rp.addQueryStringParameter("pagesize",
								new StringBuilder(String.valueOf(pagesize))
										.toString());
						rp.addQueryStringParameter("readcount",
								appstatic.readpage);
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
					Intent infoa = new Intent(activity, MetaskMoreActivity.class);
					// Positions are one ahead of listapp indexes, so position 1 opens listapp
					// element 0, and the selected model is passed under the "more" extra.
					infoa.putExtra("more", listapp.get(position-1));
					startActivity(infoa);
					overridePendingTransition(R.anim.in_from_right,
              				R.anim.out_to_left);
				}
			});
		}
	}

	/**
	 * Both branches call the same endpoint with tag "11"; isrefush only decides whether HttpUtil
	 * gets a loading message or an empty string. Replies for tag "11" come back through readrr and
	 * readspon.
	 */
	private void http_action(RequestParams rp, boolean isrefush) {

		if (isrefush)
			HttpUtil("Meservice/medwbtask", rp, "11", 1,
					"正在努力为您加载");
		else
			HttpUtil("Meservice/medwbtask", rp, "11", 1,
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
		// The back key does the same as the title button: onBackPressed, the slide transition and
		// finish. It returns true so the event is not passed on.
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
		// This runs on every resume and reloads from the first page, replacing the list.
		init();
		MobclickAgent.onPageStart("Medwb");
		MobclickAgent.onResume(this);
	}

	/**
	 * Builds the first-page request with a visible loading message. It also re-enables load-more,
	 * so a list that had reached its end can page again after the reload.
	 */
	private void init() {
		pagesize = 0;
		if (IsLoadShow == false) {
			typelistview.setCanLoadMore(true);
			IsLoadShow = true;
		}
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("pagesize",
				new StringBuilder(String.valueOf(pagesize)).toString());
		rp.addQueryStringParameter("readcount", appstatic.readpage);
		if (appstatic.getUserinfo(activity) != null)
			rp.addQueryStringParameter("token", appstatic.getUserinfo(activity)
					.getToken());
		http_action(rp, true);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Medwb");
		MobclickAgent.onPause(this);
	}
	@Override
	public void readrr(String msg, String onResult) {
		super.readrr(msg, onResult);
		// For tag "11" the running refresh or load-more indicator is ended through endloading with
		// the current pagesize, matching the load that was started.
		if (onResult.equals("11"))
			endloading(typelistview, pagesize);
	}

	@Override
	public void readspon(String spon, String onResult) {
		if (onResult.equals("11"))
		{
			// An empty body ends loading with a retry toast. A body for which jsonaction returns
			// true goes to errorcodetoaction with appstatic.errorcode, and any other body is
			// parsed by asynccookboot.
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
	 * doInBackground only calls publishProgress, so the parsing in onProgressUpdate runs on the UI
	 * thread, before onPostExecute updates the list and the paging flags.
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
			// First page: the adapter built in onProgressUpdate is installed. Example: with
			// readpage "10" and 7 rows returned, load-more is switched off and the footer text
			// hidden; a null list does the same.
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
						IsLoadShow = false;// 非可点击
					}
				} else {
					showTextToast("已全部加载");
					myListView.setCanLoadMore(false);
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
			// New rows are passed to additem of an adapter built over listapp, and cbadapter is
			// only notified later, in onPostExecute.
			if (pagesize != 0) {
				listpro = new jsonfromlist(jsonstr)
						.listmetask();
				if (listpro != null && listpro.size() > 0) {
					new metaskadapter(
							listapp, activity)
							.additem(listpro);
				}
			} else {
				listapp = new jsonfromlist(jsonstr)
						.listmetask();
				// An empty or missing first page hides the list and shows infoslin in its place,
				// and cbadapter is left as it was.
				if (listapp != null && listapp.size() > 0) {
					cbadapter = new metaskadapter(listapp,
							(BaseActivity) context);
				} else {
					myListView.setVisibility(View.GONE);
					infoslin.setVisibility(View.VISIBLE);

				}
			}
			super.onProgressUpdate(values);
		}
	}

}
