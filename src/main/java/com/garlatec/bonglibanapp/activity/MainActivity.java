/*
 * Shows a paged list of films from the "film" endpoint, filtered by whichever of filmname, yearid,
 * areaid, typeid and topicid the starting intent carries. The first load, pull-to-refresh and
 * load-more each build the same request, differing only in the offset held in pagesize, and send
 * it with tag 11. The reply comes back through readspon and is parsed by asynccookboot, which
 * replaces the adapter when pagesize is 0 and appends otherwise. IsLoadShow tracks whether
 * load-more is enabled and turns off once a page returns fewer rows than appstatic.readpage.
 * Tapping a row opens FilmMoreActivity with that film.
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
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.mainbadadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.model.filmmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;

import java.util.List;

public class MainActivity extends BaseActivity {
	/**
	 * Row offset of the next request rather than a page size. A value of 0 means the first page
	 * and selects the replace branch in asynccookboot.
	 */
	int pagesize = 0;
	CustomListView typelistview;
	/**
	 * True while load-more is enabled. It also decides whether the last row is treated as a footer
	 * when tapped.
	 */
	boolean IsLoadShow = true;
	/**
	 * Films behind cbadapter, replaced on each first-page load.
	 */
	List<filmmodel> listapp;
	mainbadadapter cbadapter;

	/**
	 * Rows from the latest load-more reply. Their count decides whether more pages remain.
	 */
	List<filmmodel> listpro;
	String filmname = null;
	String yearid = null;
	String areaid = null;
	String typeid = null;
	String topicid = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addmenu(R.layout.acitivity_mainf);
		ViewUtils.inject(activity);
		leftbtn();
		if (this.getIntent().hasExtra("title")) {
			centertxt(getIntent().getStringExtra("title"));
		} else {
			centertxt("搜索电影");
		}
		typelistview = (CustomListView) findViewById(R.id.typelistview);

		typelistview
				.setOnRefreshListener(new CustomListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Resetting the offset makes the reply take the replace path. Load-more is
						// turned back on in case an earlier pass disabled it.
						pagesize = 0;
						RequestParams rp = new RequestParams(); 
						rp.addQueryStringParameter(
								"pagesize",
								new StringBuilder(
										String.valueOf(pagesize))
										.toString());
						rp.addQueryStringParameter("readcount",
								appstatic.readpage);
						if (getIntent().hasExtra("filmname")) {
							filmname = getIntent().getStringExtra("filmname");
							rp.addQueryStringParameter("filmname", filmname);
						}
						if (getIntent().hasExtra("yearid")) {
							    yearid = getIntent()
									.getStringExtra("yearid");
							rp.addQueryStringParameter("yearid", yearid);
						}
						if (getIntent().hasExtra("areaid")) {
							areaid = getIntent()
									.getStringExtra("areaid");
							rp.addQueryStringParameter("areaid", areaid);
						}
						if (getIntent().hasExtra("typeid")) {
							typeid = getIntent()
									.getStringExtra("typeid");
							rp.addQueryStringParameter("typeid", typeid);
						}
						if (getIntent().hasExtra("topicid")) {
							topicid = getIntent()
									.getStringExtra("topicid");
							rp.addQueryStringParameter("topicid", topicid);
						}
					    // A refresh sends no loading message, unlike the first load.
					    http_action(rp,false);
						if (!IsLoadShow) {
							typelistview.setCanLoadMore(true);
							IsLoadShow = true;
						}

					}

				});

		typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				int itemsLastIndex = typelistview.getCount();
				// Offset is the list view's row count minus 2, e.g. 22 rows sends pagesize 20.
				final int lastIndex = itemsLastIndex - 2;
				// A request is sent only while load-more is enabled.
				if (IsLoadShow) {
					pagesize = lastIndex;
					RequestParams rp = new RequestParams(); ;
					rp.addQueryStringParameter("pagesize", new StringBuilder(
							String.valueOf(pagesize)).toString());
					rp.addQueryStringParameter("readcount", appstatic.readpage);
					if (getIntent().hasExtra("filmname")) {
						filmname = getIntent().getStringExtra("filmname");
						rp.addQueryStringParameter("filmname", filmname);
					}
					if (getIntent().hasExtra("yearid")) {
						yearid = getIntent()
								.getStringExtra("yearid");
						rp.addQueryStringParameter("yearid", yearid);
					}
					if (getIntent().hasExtra("areaid")) {
						areaid = getIntent()
								.getStringExtra("areaid");
						rp.addQueryStringParameter("areaid", areaid);
					}
					if (getIntent().hasExtra("typeid")) {
						typeid = getIntent()
								.getStringExtra("typeid");
						rp.addQueryStringParameter("typeid", typeid);
					}
					if (getIntent().hasExtra("topicid")) {
						topicid = getIntent()
								.getStringExtra("topicid");
						rp.addQueryStringParameter("topicid", topicid);
					}

					http_action(rp,false);
				}
			}
		});
		typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions are shifted by one against listapp, so position 1 opens listapp[0].
				// While load-more is on, a tap on the last position opens nothing.
				if (IsLoadShow) {
					if (typelistview.getAdapter().getCount() - 1 != arg2) {
						Intent i = new Intent(activity, FilmMoreActivity.class);
						i.putExtra("more", listapp.get(arg2 - 1));
						startActivity(i);
						overridePendingTransition(R.anim.alpha_in,
								R.anim.alpha_out);
					}
				} else {
					Intent i = new Intent(activity, FilmMoreActivity.class);
					i.putExtra("more", listapp.get(arg2 - 1));
					startActivity(i);
					overridePendingTransition(R.anim.alpha_in,
							R.anim.alpha_out);
				}
			}

		});
		// With NETWORKSTSTUS at 0, only a toast is shown and no request is made.
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("请检查您的网络连接");
		} else {
			RequestParams rp = new RequestParams(); 
			rp.addQueryStringParameter("pagesize", new StringBuilder(
					String.valueOf(pagesize)).toString());
			rp.addQueryStringParameter("readcount", appstatic.readpage);
			if (getIntent().hasExtra("filmname")) {
				filmname = getIntent().getStringExtra("filmname");
				rp.addQueryStringParameter("filmname", filmname);
			}
			if (getIntent().hasExtra("yearid")) {
				yearid = getIntent()
						.getStringExtra("yearid");
				rp.addQueryStringParameter("yearid", yearid);
			}
			if (getIntent().hasExtra("areaid")) {
				areaid = getIntent()
						.getStringExtra("areaid");
				rp.addQueryStringParameter("areaid", areaid);
			}
			if (getIntent().hasExtra("typeid")) {
				typeid = getIntent()
						.getStringExtra("typeid");
				rp.addQueryStringParameter("typeid", typeid);
			}
			if (getIntent().hasExtra("topicid")) {
				topicid = getIntent()
						.getStringExtra("topicid");
				rp.addQueryStringParameter("topicid", topicid);
			}
			// Only this first load passes true, which sends a loading message.
			http_action(rp,true);
		}
	}

	@Override
	public void readrr(String msg, String onResult) {
		super.readrr(msg, onResult);
		if (onResult.equals("11"))
			endloading(typelistview, pagesize);
	}

	@Override
	public void readspon(String spon, String onResult) {
		// An empty reply ends loading with a toast. When jsonaction reports true, loading ends and
		// errorcodetoaction runs with appstatic.errorcode. Only other replies reach the parser.
		if (onResult.equals("11")) {
			if (spon.equals("")) {
				showTextToast("请求失败,请重试");
				endloading(typelistview, pagesize);
			} else {
				if (jsonaction(spon)) {
					endloading(typelistview, pagesize);
					errorcodetoaction(activity, appstatic.errorcode);
				} else {
					new asynccookboot(context, typelistview, spon)
							.execute(new Void[] {});
				}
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
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		});
	}

	private void http_action(RequestParams rp,boolean isrefush) {
		
		if(isrefush){
			HttpUtil("film", rp, "11", 1,"正在努力为您加载");
		}else{
			HttpUtil("film", rp, "11", 1, "");
		}
		
	}

	/**
	 * doInBackground only calls publishProgress, so parsing in onProgressUpdate and the list
	 * updates in onPostExecute both run on the UI thread, in that order.
	 */
	class asynccookboot extends AsyncTask<Void, String, Void> {
		Context context;
		CustomListView myListView;
		String jsonstr = "";

		public asynccookboot(Context context, CustomListView myListView,
				String jsonstr) {
			this.context = context;
			this.myListView = myListView;
			this.jsonstr = jsonstr;
		}

		@Override
		protected Void doInBackground(Void... params) {
			this.publishProgress();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			BaseHelperxmw.dismissProcessBar((Activity) context);
			// First page: the parsed adapter is set on the list. Fewer rows than readpage, for
			// example 12 against "20", turns load-more off. readpage must parse as an int.
			if (pagesize == 0) {
				myListView.setAdapter(cbadapter);
				if (listapp != null
						&& listapp.size() < Integer
								.parseInt(appstatic.readpage)) {
					myListView.setCanLoadMore(false);
					IsLoadShow = false;
				}
				typelistview.onRefreshComplete();
			} else {
				// Later page: a short page turns load-more off after notifying the adapter, and an
				// empty or null page turns it off with the same toast.
				if (listpro != null && listpro.size() > 0) {
					cbadapter.notifyDataSetChanged();
					if (listpro.size() < Integer
							.parseInt(appstatic.readpage)) {
						showTextToast("已全部加载");
						myListView.setCanLoadMore(false);
						IsLoadShow = false;
					}
				} else {
					showTextToast("已全部加载");
					myListView.setCanLoadMore(false);
					IsLoadShow = false;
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
			// For later pages, the new rows are passed to additem on a second adapter built on
			// listapp, after which onPostExecute notifies cbadapter.
			if (pagesize != 0) {
				listpro =new jsonfromlist(jsonstr).listfilm();
				if (listpro != null && listpro.size() > 0) {
					mainbadadapter cb = new mainbadadapter(listapp, activity);
					cb.additem(listpro);
				}

			} else {
				listapp =new jsonfromlist(jsonstr).listfilm();

				// On an empty first page, the list is hidden and cbadapter is left as it was, and
				// onPostExecute still sets it on the list.
				if (listapp != null && listapp.size() > 0) {
					cbadapter = new mainbadadapter(listapp, (BaseActivity) context);
					
				} else {
					showTextToast("未添加内容");
					myListView.setVisibility(View.GONE);
				}

			}
			super.onProgressUpdate(values);
		}

	}

	/**
	 * The back key closes this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the same exit as the title button. The key is still passed to the base class,
		// and other keys go only there.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
