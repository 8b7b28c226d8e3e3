/*
 * Lets a user pick up to eight interests from a paged grid and submit them. onCreate first
 * requests the user's saved interests (request code "12"), and readspon parses them into the
 * chosen grid and then requests the first page of all interests (code "11"). Later pages extend
 * that grid when it is scrolled to its end, and pull-to-refresh resets it. Taps on the main grid
 * append to listapp1, taps on the chosen grid remove from it, and submit sends listapp1's ids
 * (code "51") and stores the returned user. pagesize and IsLoadShow tell the parsing task a first
 * page from a later one and stop paging.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.savoradapter;
import com.garlatec.bonglibanapp.adapter.usersavoradapter;
import com.garlatec.bonglibanapp.advui.MyGridView;
import com.garlatec.bonglibanapp.model.userinfo;
import com.garlatec.bonglibanapp.model.usersavormodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UsersavorActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	/**
	 * IsLoadShow stays true while more pages may exist; a page shorter than appstatic.readuserpage
	 * sets it false, and only pull-to-refresh sets it true again.
	 */
	boolean IsLoadShow = true, IsScroll;
	@ViewInject(R.id.imggrid)
	MyGridView imggrid;// 主列表
	@ViewInject(R.id.chkedgridview)
	GridView chkedgridview;// 选择的列表
	LinearLayout head;
	usersavoradapter cbadapter;
	savoradapter savoradapter;
	/**
	 * Index one past the last visible item, recorded by onScroll and compared with the item count
	 * when scrolling stops.
	 */
	int visibleLastIndex;
	/**
	 * Sent as the "pagesize" query value; 0 marks a first-page load, which replaces listapp
	 * instead of appending to it.
	 */
	int pagesize = 0;

	/**
	 * listapp holds every interest shown in the main grid, listapp1 the chosen ones, listpro the
	 * most recent extra page, and listpro1 a one-item list used to add a tapped interest.
	 */
	List<usersavormodel> listapp, listapp1, listpro, listpro1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usersavor);
		ViewUtils.inject(activity);
		centertxt("选择兴趣");
		leftbtn();

		head = (LinearLayout) findViewById(R.id.head);
		head.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 17 applies to the grid view that is added to head with these params below.
		p.weight = 17;
		// The activity takes imggrid's scroll events itself, so onScroll must forward them to
		// imggrid.
		imggrid.setOnScrollListener(this);

		head.addView(imggrid.getView(), p);
		imggrid
				.setonRefreshListener(new MyGridView.OnRefreshListener() {
					public void onRefresh() {
						// Resetting pagesize to 0 makes the parsing task rebuild listapp and
						// cbadapter, and IsLoadShow is re-enabled so paging can resume.
						IsLoadShow = true;
						pagesize = 0;
						RequestParams rp = new RequestParams();
						rp.addQueryStringParameter("pagesize", pagesize + "");
						rp.addQueryStringParameter("readcount",
								appstatic.readuserpage);
						if (appstatic.getUserinfo(activity) != null)
							rp.addQueryStringParameter("token", appstatic
									.getUserinfo(activity).getToken());
						http_action(rp, false);
					}
				});
		imggrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (listapp1 != null) {
					// Selection is capped at eight: a ninth tap only shows a toast.
					if (listapp1.size() < 8) {
						boolean isdoubchk = false;
						// Duplicates are detected by comparing ids, not object identity.
						for (int i = 0; i < listapp1.size(); i++) {
							if (listapp1.get(i).getId().equals(
									listapp.get(position).getId())) {
								isdoubchk = true;
								break;
							}
						}

						if (!isdoubchk) {
							listpro1 = new ArrayList<usersavormodel>();
							usersavormodel tmpgm = listapp.get(position);
							listpro1.add(tmpgm);
							// The tapped item passes through a temporary adapter built on
							// listapp1, then the adapter that the chosen grid displays is
							// notified.
							new savoradapter(listapp1, activity)
									.additem(listpro1);
							savoradapter.notifyDataSetChanged();
							// The same position is passed to usersavoradapter's static chkimg, and
							// cbadapter is refreshed so the main grid redraws.
							usersavoradapter.chkimg(position);
							cbadapter.notifyDataSetChanged();
						} else
							showTextToast("已经选择此兴趣");
					} else
						showTextToast("最多可以选择8个兴趣");
				} else {
					// The first tap creates the chosen list and its adapter and attaches that
					// adapter to chkedgridview; later taps reuse them.
					listapp1 = new ArrayList<usersavormodel>();
					usersavormodel tmpgm = listapp.get(position);
					listapp1.add(tmpgm);
					savoradapter = new savoradapter(listapp1, activity);
					chkedgridview.setAdapter(savoradapter);
					usersavoradapter.chkimg(position);
					cbadapter.notifyDataSetChanged();
				}
			}
		});
		chkedgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Finds the main-grid index whose id matches the removed item so chkimg is called
				// for that row; if the item is not in listapp, only the removal happens.
				for (int i = 0; listapp != null && i < listapp.size(); i++) {
					if (listapp.get(i).getId()
							.equals(listapp1.get(position).getId())) {
						usersavoradapter.chkimg(i);
						cbadapter.notifyDataSetChanged();
						break;
					}
				}
				// Removal comes after the id lookup because the lookup reads
				// listapp1.get(position).
				listapp1.remove(position);
				savoradapter.notifyDataSetChanged();
			}
		});
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("pagesize", pagesize + "");
		rp.addQueryStringParameter("readcount", appstatic.readuserpage);
		if (appstatic.getUserinfo(activity) != null)
			rp.addQueryStringParameter("token", appstatic.getUserinfo(activity)
					.getToken());
		if (appstatic.getUserinfo(activity) != null) {

			// An empty saved savor is sent as "0".
			if (appstatic.getUserinfo(activity).getSavor().equals(""))
				rp.addQueryStringParameter("savor", "0");
			else
				rp.addQueryStringParameter("savor",
						appstatic.getUserinfo(activity).getSavor());
		}
		// Request code "12" starts the chain: its response fills the chosen grid and then fetches
		// the first interest page.
		HttpUtil("Usermanager/usersavor", rp, "12", 1, "");
		rightbtn();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// For example, firstVisibleItem 12 with 8 visible items gives 20.
		visibleLastIndex = firstVisibleItem + visibleItemCount;
		imggrid.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = imggrid.getCount();
		int lastIndex = itemsLastIndex;
		// Loads more only when scrolling has stopped, the last item is visible, and at least one
		// full page is shown. With readuserpage "20" and 20 items, reaching item 20 sends pagesize
		// 20; with 15 items nothing is requested.
		if (!(scrollState == SCROLL_STATE_IDLE
				&& visibleLastIndex >= lastIndex && lastIndex >= Integer
				.parseInt(appstatic.readuserpage)))
			return;
		IsScroll = false;
		pagesize = itemsLastIndex;
		// Once paging has ended, pagesize is bumped but no request is sent.
		if (!IsLoadShow)
			pagesize++;
		if (IsLoadShow) {
			RequestParams rp = new RequestParams();
			rp.addQueryStringParameter("pagesize", pagesize + "");
			rp.addQueryStringParameter("readcount", appstatic.readuserpage);
			if (appstatic.getUserinfo(activity) != null)
				rp.addQueryStringParameter("token", appstatic.getUserinfo(
						activity).getToken());
			http_action(rp, false);
		}
	}// 滚到底部时加载下一页

	// 从服务器获取兴趣列表
	private void http_action(RequestParams rp, boolean isrefush) {
		if (appstatic.getUserinfo(activity) == null) {
			// A city filter is added only for visitors with no stored user and only when citymodel
			// is set.
			if (citymodel != null)
				rp.addQueryStringParameter("cityid", citymodel.getId());
		}
		// isrefush only chooses whether HttpUtil gets a loading message; both paths use code "11".
		if (isrefush)
			HttpUtil("Usermanager/usersavor", rp, "11", 1, "正在努力为您加载");
		else
			HttpUtil("Usermanager/usersavor", rp, "11", 1, "");
	}

	// 添加左侧按钮事件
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false;
		// Back is consumed here so the slide animation matches the title bar's back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
			onKeyDown = true;
		} else
			onKeyDown = super.onKeyDown(keyCode, event);
		return onKeyDown;
	}

	// 添加右侧按钮事件
	@Override
	public void rightbtn() {
		Button titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
		// Submit is offered only to a stored user, and its handler relies on that to read the
		// token without a null check.
		if (appstatic.getUserinfo(activity) != null) {
			titlerightbtn.setVisibility(View.VISIBLE);
		} else
			titlerightbtn.setVisibility(View.GONE);
		titlerightbtn.setText("提交");
		titlerightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestParams rp = new RequestParams();
				rp.addQueryStringParameter("token", appstatic.getUserinfo(
						activity).getToken());
				if (listapp1 != null && listapp1.size() > 0) {
					String tmpsavor = "";
					for (int i = 0; i < listapp1.size(); i++) {
						// Ids are joined with trailing commas and the last one is cut off, e.g.
						// ids 3, 7, 9 give "3,7,9,", then "3,7,9".
						tmpsavor += listapp1.get(i).getId() + ",";
					}
					tmpsavor = tmpsavor.substring(0, tmpsavor.length() - 1);
					rp.addQueryStringParameter("savor", tmpsavor);
				} else
					rp.addQueryStringParameter("savor", "0");
				HttpUtil("Usermanager/upuserinfo", rp, "51", 1, "正在提交...");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking under "WebBBS" starts here and ends in onPause, so the two calls stay
		// paired.
		MobclickAgent.onPageStart("WebBBS");
		MobclickAgent.onResume(this);
	}

	/**
	 * Builds the same request as a refresh but with the current pagesize, and passes true so a
	 * loading message is shown.
	 */
	private void init() {
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("pagesize", pagesize + "");
		rp.addQueryStringParameter("readcount", appstatic.readuserpage);
		if (appstatic.getUserinfo(activity) != null)
			rp.addQueryStringParameter("token", appstatic.getUserinfo(activity)
					.getToken());
		http_action(rp, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WebBBS");
		MobclickAgent.onPause(this);
	}

	@Override
	public void readrr(String msg, String onResult) {
		super.readrr(msg, onResult);
		// After the base handling, a "11" result also ends the grid's refresh state so its
		// indicator does not stay visible.
		if (onResult.equals("11"))
			imggrid.onRefreshComplete();
	}

	@Override
	public void readspon(String spon, String onResult) {
		if (onResult.equals("11")) {
			BaseHelperxmw.dismissProcessBar(activity);
			// An empty response is handled as a network failure.
			if (spon.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试.");
				imggrid.onRefreshComplete();
			} else {
				// A true result from jsonaction is handled as an error and routed through
				// appstatic.errorcode; otherwise the page is parsed by asynccookboot.
				if (jsonaction(spon)) {
					imggrid.onRefreshComplete();
					errorcodetoaction(activity, appstatic.errorcode);
				} else {
					new asynccookboot(context, imggrid, spon).execute();
				}
			}
		} else if (onResult.equals("12")) {
			BaseHelperxmw.dismissProcessBar(activity);
			if (spon.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试.");
			} else {
				if (jsonaction(spon)) {
					errorcodetoaction(activity, appstatic.errorcode);
				} else {

					new asynccooksavor(context, chkedgridview, spon).execute();
					RequestParams rp = new RequestParams();
					rp.addQueryStringParameter("pagesize", pagesize + "");
					rp.addQueryStringParameter("readcount",
							appstatic.readuserpage);
					if (appstatic.getUserinfo(activity) != null)
						rp.addQueryStringParameter("token", appstatic
								.getUserinfo(activity).getToken());
					// The first interest page is requested only after the saved interests have
					// been handed to asynccooksavor.
					http_action(rp, true);
				}
			}
		} else if (onResult.equals("51")) {
			BaseHelperxmw.dismissProcessBar(activity);
			// For submit, a jsonaction error sends the user to tologin.
			if (jsonaction(spon)) {
				tologin(spon);
			} else {
				userinfo ui = appstatic.getUserinfo(activity);
				String token = ui.getToken();
				ui = new jsonfromlist(spon).readuserinfo();
				// The parsed user replaces the stored one, but the token is copied over from the
				// previous user.
				ui.setToken(token);
				appstatic.saveuser(activity, ui);
				onBackPressed();
				overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
				finish();
			}
		}
	}

	/**
	 * doInBackground only calls publishProgress, so parsing and list updates run in
	 * onProgressUpdate on the UI thread, before onPostExecute attaches or refreshes the adapter.
	 */
	class asynccookboot extends AsyncTask<Void, String, Void> {
		Context context;
		String jsonstr = "";
		MyGridView myListView;

		public asynccookboot(Context context, MyGridView myListView,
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
			// A first page sets cbadapter, which onProgressUpdate has just rebuilt, on the grid. A
			// first page shorter than readuserpage, or no list at all, ends paging.
			if (pagesize == 0) {
				myListView.onRefreshComplete();
				myListView.setAdapter(cbadapter);
				if ((listapp != null
						&& listapp.size() < Integer
						.parseInt(appstatic.readuserpage))
						|| listapp == null) {
					IsLoadShow = false;
				}
			} else {
				if (listpro != null && listpro.size() > 0) {
					cbadapter.notifyDataSetChanged();

					// A later page shorter than a full page means the last page; e.g. readuserpage
					// "20" and 7 returned items show "已全部加载" and stop paging.
					if (listpro.size() < Integer
							.parseInt(appstatic.readuserpage))// 返回的集合少于一页时
					{
						showTextToast("已全部加载");
						IsLoadShow = false;
					}
				} else {
					showTextToast("已全部加载");
					IsLoadShow = false;
				}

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
			if (pagesize != 0) {
				listpro = new jsonfromlist(jsonstr).listusersavor();
				if (listpro != null && listpro.size() > 0)// 初始化图片
				{
					// A parsed item marked "1" whose id is not in listapp1 is reset to "0". The
					// loop stops at the first item not marked "1", so only a leading run of marked
					// items is checked.
					if (listapp1 != null && listapp1.size() > 0) {
						for (int i = 0; i < listpro.size(); i++) {
							if (listpro.get(i).getIschk().equals("1")) {
								boolean ischk = false;
								for (int j = 0; j < listapp1.size(); j++) {
									if (listpro.get(i).getId().equals(
											listapp1.get(j).getId())) {
										ischk = true;
										break;
									}
								}
								if (!ischk)
									listpro.get(i).setIschk("0");
							} else
								break;
						}
					} else {
						for (int i = 0; i < listpro.size(); i++) {
							if (listpro.get(i).getIschk().equals("1"))
								listpro.get(i).setIschk("0");
						}
					}
					// The new page goes through a temporary adapter over listapp; onPostExecute
					// then notifies cbadapter.
					usersavoradapter adapter = new usersavoradapter(listapp,activity);
					adapter.additem(listpro);
				}
			} else {
				listapp = new jsonfromlist(jsonstr).listusersavor();
				if (listapp != null && listapp.size() > 0)// 初始化图片
				{
					if (listapp1 != null && listapp1.size() > 0) {
						for (int i = 0; i < listapp.size(); i++) {
							if (listapp.get(i).getIschk().equals("1")) {
								boolean ischk = false;
								for (int j = 0; j < listapp1.size(); j++) {
									if (listapp.get(i).getId().equals(
											listapp1.get(j).getId())) {
										ischk = true;
										break;
									}
								}
								if (!ischk)
									listapp.get(i).setIschk("0");
							} else
								break;
						}
					} else {
						for (int i = 0; i < listapp.size(); i++) {
							if (listapp.get(i).getIschk().equals("1"))
								listapp.get(i).setIschk("0");
						}
					}
					// The first page gets a new cbadapter over the freshly parsed listapp, which
					// onPostExecute sets on the grid.
					cbadapter = new usersavoradapter(listapp,(BaseActivity)context);
				} else {
					// An empty first page hides the main grid.
					showTextToast("未添加内容");
					myListView.setVisibility(View.GONE);
				}

			}
			super.onProgressUpdate(values);
		}

	}

	String tmpjob = "";

	/**
	 * Loads the saved interests into listapp1; as in asynccookboot, parsing happens in
	 * onProgressUpdate and onPostExecute then sets savoradapter on the chosen grid.
	 */
	class asynccooksavor extends AsyncTask<Void, String, Void> {
		Context context;
		String jsonstr = "";
		GridView myListView;

		public asynccooksavor(Context context, GridView myListView,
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

			// If parsing returned null, savoradapter keeps whatever value it already had.
			myListView.setAdapter(savoradapter);

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			myListView.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... values) {

			// Replaces the chosen list with the server's saved interests. savoradapter is rebuilt
			// whenever that list is returned, even when it is empty.
			listapp1 = new jsonfromlist(jsonstr).listusersavor();
			if (listapp1 != null) {
				savoradapter = new savoradapter(listapp1,(BaseActivity)context);
			}
			super.onProgressUpdate(values);
		}

	}
}
