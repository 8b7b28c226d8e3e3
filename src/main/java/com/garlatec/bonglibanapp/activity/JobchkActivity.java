/*
 * Shows a pageable, pull-to-refresh list of jobs from the Jobs/joblist endpoint, and returns the
 * job the user taps to the calling screen as result code 0. Every request goes through
 * http_action. Its reply arrives in readspon under tag "11", which checks it and then runs
 * asynccookboot to parse it and update the list. The shared pagesize field drives both sides: it
 * is sent as the paging offset, and when the reply is handled, 0 means replace the list while any
 * other value means append. IsLoadShow is cleared once a page comes back shorter than
 * appstatic.readpage, and pull-to-refresh sets it again.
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
import com.garlatec.bonglibanapp.adapter.jobchkadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.model.jobmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public  class JobchkActivity extends BaseActivity {

	/**
	 * Offset sent as the "pagesize" query parameter. 0 marks the first page, and asynccookboot
	 * reads it to choose between replacing and appending.
	 */
	int pagesize = 0;
	@ViewInject(R.id.typelistview)
	CustomListView typelistview;
	jobchkadapter cbadapter;
	/**
	 * listapp holds every row shown and backs cbadapter. listpro holds only the most recently
	 * appended page.
	 */
	List<jobmodel> listapp,listpro;//取原始数据
	/**
	 * Cleared once a short or empty page arrives, so onLoadMore stops sending requests. onRefresh
	 * sets it back to true.
	 */
	boolean IsLoadShow=true;//是否加载
boolean Isstatus=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobchk);
		ViewUtils.inject(activity);// 注入view和事件
		centertxt("选择服务");
		leftbtn();
		rightbtn();
		// Without a network only a toast is shown: no request is sent and no list listeners are
		// attached.
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("请检查您的网络连接");
		} else {
			init();

			typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {

				public void onRefresh() {

						// Refresh restarts from offset 0 so that asynccookboot rebuilds the list
						// instead of appending to it.
						pagesize = 0;
						RequestParams rp = new RequestParams();
						rp.addQueryStringParameter("pagesize", pagesize + "");
						rp.addQueryStringParameter("readcount", appstatic.readpage);
						// The token is added only when a user is stored, so the list also loads
						// for a logged-out user.
						if (appstatic.getUserinfo(activity) != null) {
							rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
						}
						http_action(rp, false);
						// Re-enables load-more in case an earlier short page had switched it off.
						if (!IsLoadShow) {
							typelistview.setCanLoadMore(true);
							IsLoadShow = true;
						}
				}

			});


			typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
				public void onLoadMore() {
					int itemsLastIndex = typelistview.getCount();
					// The offset is the list's row count minus two. For example, 12 rows give
					// pagesize 10.
					final int lastIndex = itemsLastIndex - 2;
					// Once the last page has been reached, no further request is sent.
					if (IsLoadShow) {
						pagesize = lastIndex;

						RequestParams rp = new RequestParams();
						rp.addQueryStringParameter("pagesize", pagesize + "");
						rp.addQueryStringParameter("readcount", appstatic.readpage);
						if (appstatic.getUserinfo(activity) != null) {
							rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
						}
						http_action(rp, false);

					}
				}

			});
			typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					Intent intent = new Intent(activity, ParkuserAddActivity.class);
					// position - 1 is used as the index into listapp, so row position 1 maps to
					// listapp.get(0).
					intent.putExtra("jobname", listapp.get(position - 1).getJobname());
					intent.putExtra("tmptoast", listapp.get(position - 1).getTmptoast());
					intent.putExtra("jobid", listapp.get(position - 1).getId());
					intent.putExtra("jm", listapp.get(position - 1));
					// The picked job's name, tmptoast text, id and whole jobmodel go back to the
					// caller as result code 0, and the screen then closes with a fade.
					setResult(0, intent);
					overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
					finish();

				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// When a child screen returns code 2, its extras are copied into a new result, passed on
		// as code 0, and this screen closes as well.
		if (resultCode == 2) {
			if (data != null) {

				Intent intent = new Intent(activity, ParkuserAddActivity.class);
				intent.putExtra("lourenname", data.getStringExtra("lourenname"));
				intent.putExtra("lourenuserid", data.getStringExtra("lourenuserid"));
				intent.putExtra("jobid", data.getStringExtra("jobid"));
				intent.putExtra("jobname", data.getStringExtra("jobname"));
				intent.putExtra("tmptoast", data.getStringExtra("tmptoast"));
				intent.putExtra("jm", data.getSerializableExtra("jm"));
				setResult(0, intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				finish();
			}
		}

	}
	private void http_action(RequestParams rp, boolean isrefush) {
		// isdel=1 is added to every request unless the launching Intent carries an "isshowone"
		// extra.
		if (!getIntent().hasExtra("isshowone")) {
			rp.addQueryStringParameter("isdel","1");
		}
		// Only the first load passes true, which shows the loading text. Refresh and load-more
		// send an empty message instead.
		if (isrefush) {
			HttpUtil("Jobs/joblist", rp, "11", 1, "正在努力为您加载");
		} else {
			HttpUtil("Jobs/joblist", rp, "11", 1, "");
		}

	}

	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		// The title back button and the hardware back key both finish with the slide-out-right
		// animation.
		titleleftbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			finish();
			// Returning true consumes the back key, so the default key handling is skipped.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume() {
		super.onResume();
		// Page tracking runs under the name "WebBBS" and is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("WebBBS");
		MobclickAgent.onResume(this);
	}


	/**
	 * The first load uses offset 0 and the visible loading message.
	 */
	private void init() {
		RequestParams rp = new RequestParams();

		rp.addQueryStringParameter("pagesize", pagesize + "");
		rp.addQueryStringParameter("readcount", appstatic.readpage);
		if (appstatic.getUserinfo(activity) != null) {
			rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
		}
		http_action(rp, true);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WebBBS");
		MobclickAgent.onPause(this);
	}

	@Override
	public void readrr(String msg, String onResult) {
		super.readrr(msg, onResult);
		// Tag "11" ties this to the job-list requests. endloading receives the list and the
		// current offset.
		if (onResult.equals("11"))
			endloading(typelistview, pagesize);
	}

	public void readspon(String spon, String onResult) {
		if (onResult.equals("11")) {
			// An empty reply is treated as an unstable network: a toast is shown and endloading
			// runs, leaving the data untouched.
			if (spon.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试.");
				endloading(typelistview, pagesize);
			} else {

				boolean iserror = jsonaction(spon);
				// When jsonaction reports true, endloading runs and errorcodetoaction receives
				// appstatic.errorcode. Otherwise the reply is parsed by asynccookboot.
				if (iserror == true) {
					endloading(typelistview, pagesize);
					errorcodetoaction(activity, appstatic.errorcode);
				} else {
					asynccookboot async = new asynccookboot(context,
							typelistview, spon);
					async.execute();
				}

			}
		}
	}

	/**
	 * doInBackground only calls publishProgress. Parsing and adapter updates therefore all run on
	 * the UI thread, first in onProgressUpdate and then in onPostExecute.
	 */
	class asynccookboot extends AsyncTask<Void, String, Void> {
		String jsonstr = "";
		Context context;
		CustomListView myListView;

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

		protected void onPostExecute(Void result) {
			BaseHelperxmw.dismissProcessBar((Activity) context);
			// First page: cbadapter is attached, having just been rebuilt in onProgressUpdate when
			// the reply had rows.
			if (pagesize == 0) {
				myListView.setAdapter(cbadapter);

				// This evaluates as (listapp non-null and shorter than readpage) or listapp null.
				// With readpage "10", a 7-row first page turns load-more off.
				if (listapp!=null&&listapp.size() < Integer.parseInt(appstatic.readpage)||listapp==null){
					myListView.setCanLoadMore(false);
					IsLoadShow = false;
					myListView.setvisibleload(false);
				}
				typelistview.onRefreshComplete();
			} else {

				// Later pages: a full page keeps load-more on. A short page, or no rows at all,
				// shows the all-loaded toast and turns load-more off.
				if (listpro != null && listpro.size() > 0) {
					cbadapter.notifyDataSetChanged();

					if (listpro.size() < Integer.parseInt(appstatic.readpage)) {
						showTextToast("已全部加载");
						myListView.setCanLoadMore(false);
						myListView.setvisibleload(false);
						IsLoadShow = false;
					}
				} else {
					showTextToast("已全部加载");
					myListView.setCanLoadMore(false);
					myListView.setvisibleload(false);
					IsLoadShow = false;
				}
				myListView.onLoadMoreComplete();
			}
			super.onPostExecute(result);

		}

		@Override
		protected void onPreExecute() {
			// Makes the list visible again, because an empty first page hides it in
			// onProgressUpdate.
			myListView.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... values) {

			if (pagesize != 0) {
				// Appended rows go through a new jobchkadapter built over listapp. cbadapter,
				// which was built over listapp on the first page, is notified afterwards in
				// onPostExecute.
				listpro = new jsonfromlist(jsonstr).listjob();
				if (listpro != null && listpro.size() > 0) {
					new jobchkadapter(listapp, activity).additem(listpro);
				}

			}else{
				// The first page replaces listapp. A null or empty result shows the "nothing
				// added" toast and hides the list instead.
				listapp = new jsonfromlist(jsonstr).listjob();
				if (listapp != null && listapp.size() > 0) {
					 cbadapter = new jobchkadapter(
							listapp, (BaseActivity)context);
				} else {
					showTextToast("未添加内容");
					myListView.setVisibility(View.GONE);
				}
			}

			super.onProgressUpdate(values);
		}
	}



}
