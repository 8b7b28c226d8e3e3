/*
 * Paged list of community posts loaded from the "Xqgg" endpoint into a pull-to-refresh list. init,
 * onRefresh and onLoadMore build request parameters and pass them through http_action, which tags
 * each request "11". readspon hands a successful reply to asynccookboot, which parses it and
 * either replaces the list (offset pagesize 0) or appends a page. Further loading is turned off
 * once a page comes back shorter than appstatic.readpage. State shared across these steps is
 * pagesize, listapp, listpro, cbadapter and IsLoadShow. onResume separately asks "Xqgg/ischkadd"
 * (tag "19") whether to show the publish button.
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
import com.garlatec.bonglibanapp.adapter.xqggadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.advui.PopMenu;
import com.garlatec.bonglibanapp.model.xqggmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class XqggActivity extends BaseActivity {
	@ViewInject(R.id.typelistview)
	CustomListView typelistview;
	List<xqggmodel> listpro;
	List<xqggmodel> listapp;
	/**
	 * Offset for the next request rather than a page number; 0 means a fresh load that replaces
	 * the list.
	 */
	int pagesize = 0;
	/**
	 * Whether load-more requests are allowed; cleared at the end of the data and restored by a
	 * refresh.
	 */
	boolean IsLoadShow = true;
	xqggadapter cbadapter;
	private PopMenu popMenu;
	private View popView;
	/**
	 * Labels for the pop menu; see popmenuItemClickListener for what a choice does.
	 */
	String[] sarrs = { "发表帖子", "发起活动", "发起投票" };
	/**
	 * Static, so it is shared by all instances; reset on each onCreate and set when the starting
	 * intent carries "action".
	 */
	public static boolean userstatus = false;
	boolean Isstatus = true;
	String actiontype = "";
	@ViewInject(R.id.infoslin)
	LinearLayout infoslin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xqgg);
		ViewUtils.inject(activity);
		centertxt("发布消息");
		leftbtn();
		userstatus = false;
		if (getIntent().hasExtra("action")) {
			userstatus = true;
		}
		popMenu = new PopMenu(context, 160);
		popMenu.addItems(sarrs);
		popMenu.setOnItemClickListener(popmenuItemClickListener);
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("请检查您的网络连接");
		} else {
			init();
			typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {

				@Override
				public void onRefresh() {

					// Refresh restarts at offset 0 so that asynccookboot rebuilds the list instead
					// of appending to it.
					pagesize = 0;
					RequestParams rp = new RequestParams();
					rp.addQueryStringParameter("pagesize", pagesize + "");
					rp.addQueryStringParameter("readcount", appstatic.readpage);

					if (appstatic.getUserinfo(activity) != null) {
						rp.addQueryStringParameter("token", appstatic
								.getUserinfo(activity).getToken());
					}

					http_action(rp, false);
					// If the end had been reached, a refresh re-enables load more, because the
					// list is reloaded from the start.
					if (!IsLoadShow) {
						typelistview.setCanLoadMore(true);
						IsLoadShow = true;
					}
				}
			});

			// 载入更多的监听
			typelistview
					.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

						@Override
						public void onLoadMore() {

							int itemsLastIndex = typelistview.getCount();
							// The offset is two less than the list view's row count; for example,
							// a count of 12 requests from offset 10. No request is sent once
							// IsLoadShow is false.
							final int lastIndex = itemsLastIndex - 1 - 1;
							if (IsLoadShow) {
								pagesize = lastIndex;
								RequestParams rp = new RequestParams();
								rp.addQueryStringParameter("pagesize", lastIndex
										+ "");
								rp.addQueryStringParameter("readcount", appstatic.readpage);

								if (appstatic.getUserinfo(activity) != null) {
									rp.addQueryStringParameter("token", appstatic
											.getUserinfo(activity).getToken());
								}

								http_action(rp, false);

							}
						}
					});

			// 点击
			typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent intent = new Intent(activity,
							XqggmoreActivity.class);
					// Row positions run one ahead of listapp indexes, so row 1 opens listapp[0].
					intent.putExtra("more", listapp.get(arg2 - 1));
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);

				}
			});
		}

	}

	/**
	 * Adds cityid only when no user is logged in and a city is known, and forwards the starting
	 * intent's "action" extra. isrefush only decides whether a loading message is passed to
	 * HttpUtil; every call uses tag "11".
	 */
	private void http_action(RequestParams rp, boolean isrefush) {
		// 判断是否登录
		if (appstatic.getUserinfo(activity) == null && citymodel != null)
			rp.addQueryStringParameter("cityid", citymodel.getId());
		// actiontype stays empty when the intent lacks the extra, which keeps the action parameter
		// out of the request.
		if(this.getIntent().hasExtra("action"))
			actiontype=this.getIntent().getStringExtra("action");
		if(!actiontype.equals("")){
			rp.addQueryStringParameter("action",getIntent().getStringExtra("action"));
		}
		if (isrefush)
			HttpUtil("Xqgg", rp, "11", 1,"正在努力为您加载");
		else
			HttpUtil("Xqgg", rp, "11", 1, "");
	}

	@Override
	public void leftbtn() {
		// The title back button and the hardware back key in onKeyDown both call onBackPressed,
		// apply the slide animation, then finish.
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

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean is = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
			is = true;
		} else {
			is = super.onKeyDown(keyCode, event);
		}
		return is;
	}

	@Override
	public void rightbtn() {
		Button titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
		// The publish button shows only for a logged-in user; rightbtn is reached from the "19"
		// reply.
		if (appstatic.getUserinfo(activity) != null) {
			titlerightbtn.setVisibility(View.VISIBLE);
		} else {
			titlerightbtn.setVisibility(View.GONE);
		}
		titlerightbtn.setText("发布");
		titlerightbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, XqggAddActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garlatec.bonglibanapp.activity.BaseActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the publish button state is checked again after returning from
		// XqggAddActivity.
		if (appstatic.getUserinfo(activity) != null) {

			RequestParams rp = new RequestParams();
			rp.addQueryStringParameter("token", appstatic.getUserinfo(activity)
					.getToken());
			HttpUtil("Xqgg/ischkadd", rp, "19", 1, "");
		}
		MobclickAgent.onPageStart("Xqgg");
		MobclickAgent.onResume(this);
	}

	private void init() {
		RequestParams rp = new RequestParams();
		// Uses the current pagesize, which is 0 on first creation, and asks http_action to show
		// the loading message.
		rp.addQueryStringParameter("pagesize", pagesize + "");
		rp.addQueryStringParameter("readcount", appstatic.readpage);
		if (appstatic.getUserinfo(activity) != null) {
			rp.addQueryStringParameter("token", appstatic.getUserinfo(activity)
					.getToken());
		}
		http_action(rp, true);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Xqgg");
		MobclickAgent.onPause(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garlatec.bonglibanapp.activity.BaseActivity#readspon(java.lang
	 * .String, java.lang.String)
	 */
	@Override
	public void readrr(String msg, String onResult) {
		super.readrr(msg, onResult);
		// When a list request fails, the refresh or load-more indicator is still closed.
		if (onResult.equals("11"))
			endloading(typelistview, pagesize);
	}

	@Override
	public void readspon(String spon, String onResult) {
		if (onResult.equals("11")) {

			// An empty reply shows a toast and closes the loading state. If jsonaction returns
			// true, the reply carries an error code, handled by errorcodetoaction; otherwise
			// parsing continues in asynccookboot.
			if (spon.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试.");
				endloading(typelistview, pagesize);
			} else {
				if (jsonaction(spon)) {
					endloading(typelistview, pagesize);
					errorcodetoaction(activity, appstatic.errorcode);
				} else {
					new asynccookboot(context, typelistview, spon)
							.execute();
				}
			}
		}else if(onResult.equals("19")){
			// Tag "19" dismisses the progress bar, and a reply without an error shows the publish
			// button.
			BaseHelperxmw.dismissProcessBar(activity);
			if (!jsonaction(spon,false, false)) {
				rightbtn();
			}else{
				errorcodetoaction(activity, appstatic.errorcode);
			}
		}
	}

	// 生成异步
	class asynccookboot extends AsyncTask<Void, String, Void> {

		Context context;
		CustomListView myListView;
		String jsonstr = "";

		public asynccookboot(Context context, CustomListView myListView,
				String spon) {
			this.context = context;
			this.myListView = myListView;
			this.jsonstr = spon;

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			// doInBackground only calls publishProgress, so parsing and adapter work in
			// onProgressUpdate run on the UI thread before onPostExecute.
			this.publishProgress();
			return null;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Void result) {

			BaseHelperxmw.dismissProcessBar((Activity) this.context);
			// Fresh load: attach the adapter built in onProgressUpdate. With readpage "10", a
			// first page of 7 rows, or no list at all, turns load more off.
			if (pagesize == 0) {
				myListView.setAdapter(cbadapter);
				if ((listapp != null
						&& listapp.size() < Integer.parseInt(appstatic.readpage))
						|| listapp == null) {
					myListView.setCanLoadMore(false);
					IsLoadShow = false;
					myListView.setvisibleload(false);
				}
				typelistview.onRefreshComplete();
			} else {

				// Appended page: an empty page, or one shorter than readpage, ends loading with a
				// toast.
				if (listpro != null && listpro.size() > 0) {
					cbadapter.notifyDataSetChanged();
					if (listpro.size() < Integer.parseInt(appstatic.readpage)) {
						showTextToast("已全部加载");
						myListView.setCanLoadMore(false);
						IsLoadShow = false;
					}
				} else {
					showTextToast("已全部加载");
					myListView.setCanLoadMore(false);
					IsLoadShow = false;
				}
				// 设置加载完成的状态
				myListView.onLoadMoreComplete();
			}
			super.onPostExecute(result);
		}

		// 设置加载条化可以显示
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			myListView.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
		 */
		@Override
		protected void onProgressUpdate(final String... values) {
			// For a later page, the rows go into listpro and are added through a temporary adapter
			// over listapp; cbadapter, built over the same listapp, is notified in onPostExecute.
			if (pagesize != 0) {
				listpro = new jsonfromlist(jsonstr).listxqgg();

				if (listpro != null && listpro.size() > 0) {
					xqggadapter ixqgga = new xqggadapter(listapp,
							activity);
					ixqgga.additem(listpro);
				}
			} else {

				listapp = new jsonfromlist(jsonstr).listxqgg();
				// A non-empty first page hides the empty-state view and builds cbadapter with a
				// delete callback; an empty one hides the list and shows infoslin.
				if (listapp != null && listapp.size() > 0) {
					infoslin.setVisibility(View.GONE);
					cbadapter = new xqggadapter(listapp,
							(BaseActivity) context, new xqggadapter.DelCallback() {
								
								@Override
								public void del(final int pisition) { 
									if (listapp != null) {
										RequestParams rp = new RequestParams();
										rp.addBodyParameter(
												"token",
												appstatic.getUserinfo(activity)
														.getToken());
										// The delete is sent as body parameters with tag "53", and
										// the row is removed locally at once without waiting for
										// the reply; pisition must index listapp.
										rp.addBodyParameter("id", listapp.get(pisition).getId());
										HttpUtil("Xqgg/delitem", rp, "53", 2,
												"");
										listapp.remove(pisition);
										cbadapter.notifyDataSetChanged();
									}
								}
							});
				} else {
					myListView.setVisibility(View.GONE);
					infoslin.setVisibility(View.VISIBLE);
				}
			}
			super.onProgressUpdate(values);
		}

	}

	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view,
				final int position, final long id) {
			// Every menu item opens XqggAddActivity; the chosen position is not used.
			popMenu.dismiss();
			Intent i = new Intent(activity, XqggAddActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

		}
	};
}
