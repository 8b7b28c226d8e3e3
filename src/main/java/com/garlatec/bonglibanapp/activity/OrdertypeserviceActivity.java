/*
 * Shows a paged list of service orders fetched from the "orders" endpoint and opens a detail
 * screen for a tapped order. Requests are built in onResume/init, pull-to-refresh and load-more,
 * and all of them go through http_action. The response comes back to readspon and is parsed by
 * asynccookboot. The shared pagesize field is the offset sent to the server and also tells the
 * parser whether to replace the list (0) or append a page. IsLoadShow tracks whether more pages
 * can be loaded and is reset whenever the offset returns to 0.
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
import com.garlatec.bonglibanapp.adapter.orderadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.model.ordermodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OrdertypeserviceActivity extends BaseActivity {

	@ViewInject(R.id.infoslin)
	LinearLayout infoslin;
	CustomListView typelistview;
	/**
	 * Offset of the first order to fetch, not a page size; 0 means the first page.
	 */
	int pagesize = 0;
	orderadapter cbadapter;
	/**
	 * listapp holds all loaded orders shown by cbadapter; listpro holds only the most recently
	 * appended page.
	 */
	List<ordermodel> listapp, listpro;
	/**
	 * Cleared when a page comes back shorter than appstatic.readpage; while it is true, the last
	 * list row is treated as the loading row and taps on it are ignored.
	 */
	boolean IsLoadShow = true;///判断数据是否已加载完成
	/**
	 * The status=1 parameter is added to refresh and load-more requests only while this is false;
	 * no code in this class assigns it.
	 */
	boolean Isstatus = true;
	String types = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordertypeservice);
		ViewUtils.inject(activity);
		centertxt("牛人服务");
		leftbtn();//自定义的左边按钮
		typelistview = (CustomListView) findViewById(R.id.typelistview);
		// Without network the listeners below are never attached, so refresh, load-more and item
		// taps stay inactive for this screen instance.
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("请检查您的网络连接");
		} else {
			typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Refresh restarts from offset 0 so the response replaces the whole list
					// instead of being appended.
					pagesize = 0;

					if (null != appstatic.getUserinfo(activity)) {
						RequestParams rp = new RequestParams();
						rp.addQueryStringParameter("pagesize",
								pagesize + "");
						rp.addQueryStringParameter("readcount",
								appstatic.readpage);
						rp.addQueryStringParameter("token", appstatic
								.getUserinfo(activity).getToken());
						if (!Isstatus) {
							rp.addQueryStringParameter("status", "1");
						}
						http_action(rp, false);
					}

					// Re-enables load-more if an earlier short page had switched it off.
					if (!IsLoadShow) {
						typelistview.setCanLoadMore(true);///加载数据
						IsLoadShow = true;//设置为可以加载
					}

				}
			});

			typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {

					final int item_count = (typelistview.getCount());
					// Two rows are subtracted from the view's count to get the offset, so a count
					// of 12 asks for orders from offset 10.
					final int load_more_item = item_count - 2;
					// Once all data is loaded this is false and no further request goes out.
					if (IsLoadShow) {
						pagesize = load_more_item;

						if (null != appstatic.getUserinfo(activity)) {
							RequestParams rp = new RequestParams();
							rp.addQueryStringParameter("pagesize",
									pagesize + "");
							rp.addQueryStringParameter("readcount",
									appstatic.readpage);
							rp.addQueryStringParameter("token", appstatic
									.getUserinfo(activity).getToken());
							if (!Isstatus) {
								rp.addQueryStringParameter("status", "1");
							}
							http_action(rp, false);
						}
					}
				}
			});

			typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					if (IsLoadShow) {

						// While loading is possible the last row is the load-more row, so a tap on
						// it is ignored; rows start at position 1, so position - 1 indexes
						// listapp.
						if ((typelistview.getAdapter().getCount() - 1) != position) {
							// Type "3" opens OrderparkMoreActivity, type "4"
							// OrdermaicaiMoreActivity and any other type OrderMoreActivity; the
							// tapped order is passed as the "om" extra.
							if (listapp.get(position - 1).getType().equals("3")) {
								Intent i = new Intent(activity,
										OrderparkMoreActivity.class);
								i.putExtra("om", listapp.get(position - 1));
								startActivity(i);
								overridePendingTransition(R.anim.alpha_in,
										R.anim.alpha_out);
							} else if (listapp.get(position - 1).getType().equals("4")) {
								Intent i = new Intent(activity,
										OrdermaicaiMoreActivity.class);
								i.putExtra("om", listapp.get(position - 1));
								startActivity(i);
								overridePendingTransition(R.anim.alpha_in,
										R.anim.alpha_out);
							} else {
							Intent i = new Intent(activity,
									OrderMoreActivity.class);
							i.putExtra("om", listapp.get(position - 1));
							startActivity(i);
							overridePendingTransition(R.anim.alpha_in,
									R.anim.alpha_out);
 						}
						}
					} else {
                        // With everything loaded the tapped row is not checked against the last
                        // position, so every row maps to an order.
                        if (listapp.get(position - 1).getType().equals("3")) {
                            Intent i = new Intent(activity,
                                    OrderparkMoreActivity.class);
                            i.putExtra("om", listapp.get(position - 1));
                            startActivity(i);
                            overridePendingTransition(R.anim.alpha_in,
                                    R.anim.alpha_out);
                        } else if (listapp.get(position - 1).getType().equals("4")) {
                            Intent i = new Intent(activity,
                                    OrdermaicaiMoreActivity.class);
                            i.putExtra("om", listapp.get(position - 1));
                            startActivity(i);
                            overridePendingTransition(R.anim.alpha_in,
                                    R.anim.alpha_out);
                        } else {
                        Intent i = new Intent(activity,
								OrderMoreActivity.class);
						i.putExtra("om", listapp.get(position - 1));
						startActivity(i);
						overridePendingTransition(R.anim.alpha_in,
								R.anim.alpha_out);
					}
					}
				}
			});
		}
	}

	private void init() {
		// Without stored user info no request is made, since the request needs its token.
		if (appstatic.getUserinfo(activity) == null) {
			showTextToast("请先登录");
		} else {
			RequestParams rp = new RequestParams();
			rp.addQueryStringParameter("pagesize", pagesize + "");
			rp.addQueryStringParameter("readcount", appstatic.readpage);
			rp.addQueryStringParameter("token", appstatic.getUserinfo(activity)
					.getToken());
       		// Passing true makes http_action show a loading message; refresh and load-more pass
       		// false.
       		http_action(rp, true);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The first page is requested again on every resume, starting from offset 0.
		pagesize = 0;
		if (!IsLoadShow) {
			typelistview.setCanLoadMore(true);
			IsLoadShow = true;
		}
		this.init();
		MobclickAgent.onPageStart("Ordertypeservice"); //统计页面
		MobclickAgent.onResume(this);          //统计时长 
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Ordertypeservice");
		MobclickAgent.onPause(this);

	}


	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(Button.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				OrdertypeserviceActivity.this.overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		});
	}


	/**
	 * Parses a response on the UI thread: doInBackground only publishes progress, so
	 * onProgressUpdate, which is queued before onPostExecute, builds the list, and onPostExecute
	 * then binds it and updates the load-more state.
	 */
	class asynccookboot extends AsyncTask<Void, String, Void> {
		Context context;
		CustomListView myListView;
		String jsonstr = "";

		public asynccookboot(Context context, CustomListView lv, String str) {
			this.context = context;
			this.myListView = lv;
			this.jsonstr = str;
		}

		@Override
		protected Void doInBackground(Void... params) {
			this.publishProgress();
			return null;
		}


		@Override
		protected void onPostExecute(Void result) {
			BaseHelperxmw.dismissProcessBar((Activity) context);
			// Offset 0 means a fresh list; with readpage "10", a first page of 7 orders turns
			// load-more off because no further page exists.
			if (pagesize == 0) {
				myListView.setAdapter(cbadapter);
				if (null != listapp
						&& listapp.size() < Integer.parseInt(appstatic.readpage)) {
					myListView.setCanLoadMore(false);///加载所有数据
					IsLoadShow = false;
				}

				typelistview.onRefreshComplete();
			} else {
				// For an appended page, a full page keeps load-more on, while a short or empty one
				// reports that everything is loaded.
				if (null != listpro && listpro.size() > 0) {
					cbadapter.notifyDataSetChanged();
					if (listpro.size() < Integer.parseInt(appstatic.readpage)) {
						showTextToast("已全部加载");
						myListView.setCanLoadMore(false);///加载所有数据
						IsLoadShow = false;
					}
					myListView.onLoadMoreComplete();
				} else {
					showTextToast("已全部加载");
					myListView.setCanLoadMore(false);///加载所有数据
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
				// The new page is handed to a separate adapter built over listapp; cbadapter,
				// built over the same listapp, is refreshed in onPostExecute.
				listpro = new jsonfromlist(jsonstr).listorder();
				if (null != listpro && listpro.size() > 0) {
					orderadapter adapter = new orderadapter(listapp, activity);
					adapter.additem(listpro);
				}
			} else {
				listapp = new jsonfromlist(jsonstr).listorder();
				if (null != listapp && listapp.size() > 0) {
					cbadapter = new orderadapter(listapp, (BaseActivity) context);
				} else {
					// An empty first page hides the list and shows the infoslin view instead.
					myListView.setVisibility(View.GONE);
					infoslin.setVisibility(View.VISIBLE);
				}
			}

			super.onProgressUpdate(values);
		}

	}

	@Override
	public void readrr(String msg, String onResult) {
		super.readrr(msg, onResult);
		// Tag "11" matches the one http_action passes to HttpUtil, so only this screen's order
		// requests stop the loading indicator here.
		if (onResult.equals("11"))
			endloading(typelistview, pagesize);
	}

	@Override
	public void readspon(String spon, String onResult) {
		if (onResult.equals("11")) {

			// An empty body ends loading with a retry toast, a body that jsonaction flags is
			// handled through appstatic.errorcode, and anything else goes to the parser.
			if (spon.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试.");
				endloading(typelistview, pagesize);
			} else if (jsonaction(spon)) {
				endloading(typelistview, pagesize);
				errorcodetoaction(activity, appstatic.errorcode);
			} else {
				new asynccookboot(context, typelistview, spon).execute();
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			OrdertypeserviceActivity.this.overridePendingTransition(
					android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			finish();
		}
		// Back is handled above, yet the event still goes on to the superclass.
		return super.onKeyDown(keyCode, event);
	}


	private void http_action(RequestParams rp, boolean isloadhttp) {

		// A "types" extra from the launching intent, when present, is added to every request made
		// here.
		if (getIntent().hasExtra("types")) {
			types = getIntent().getStringExtra("types");
			rp.addQueryStringParameter("types", types);
		}

		if (isloadhttp) {
			HttpUtil("orders", rp, "11", 1,"正在努力为您加载");
		} else {
			HttpUtil("orders", rp, "11", 1,"");
		}

	}

}
