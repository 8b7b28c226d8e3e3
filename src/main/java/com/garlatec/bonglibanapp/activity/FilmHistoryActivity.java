/*
 * Shows the locally saved watch history, read from filmlog.json into liststr, in a pull-to-refresh
 * grid that pages through the list in memory. http_action copies one slice of liststr, into
 * listapp for the first page or listpro for later ones. An asynccookboot task then builds or
 * extends the adapter on the UI thread. Scrolling to the bottom while idle advances page, and
 * pull-to-refresh resets it to 0. The edit button toggles the static filmhistoryadapter.isdel
 * flag, which onResume clears. The adapter's delete callback removes an entry from liststr and
 * rewrites the whole file.
 */
package com.garlatec.bonglibanapp.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.adapter.filmhistoryadapter;
import com.garlatec.bonglibanapp.advui.PullToRefreshBase;
import com.garlatec.bonglibanapp.advui.PullToRefreshGridView;
import com.garlatec.bonglibanapp.model.filmmodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FilmHistoryActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	@ViewInject(R.id.typegridp)
	PullToRefreshGridView typegridp;// 下拉刷新

	private GridView typegrid;

	filmhistoryadapter cbadapter;
	List<filmmodel> listpro;
	List<filmmodel> listapp;
	/**
	 * Written in onScroll and read in onScrollStateChanged to tell whether the last grid item is
	 * on screen.
	 */
	int visibleLastIndex;
	/**
	 * Start offset in liststr of the next slice, equal to page * readpage; 0 marks a first-page
	 * load.
	 */
	int pagesize = 0;
	int page = 0;
	/**
	 * Turned off once a slice shorter than a full page arrives, which stops further bottom-of-grid
	 * loads until a refresh.
	 */
	boolean IsLoadShow = true;
	String savefilename = "filmlog.json";
	public List<filmmodel> liststr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filmhitsory);
		ViewUtils.inject(activity);// 注解view

		centertxt("观看历史");
		leftbtn();
		rightbtn();

		try {
			// On a read or parse exception the trace is printed and liststr stays null, so
			// http_action later shows "未找到观看历史".
			String tmpstr = appstatic.readfile(savefilename);
			// A null or empty file leaves liststr null rather than an empty list.
			if (tmpstr!=null&&!tmpstr.equals("")) {
				Gson gs = new Gson();
				liststr = gs
						.fromJson(tmpstr, new TypeToken<List<filmmodel>>() {
						}.getType());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		typegrid = typegridp.getRefreshableView();
		typegrid.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
				false, true, this));
		// 下拉刷新
		typegridp.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// doInBackground does nothing. The paging reset and reload run in onPostExecute on
				// the UI thread, after the task completes.
				AsyncTask<Void, String, Void> t = new AsyncTask<Void, String, Void>() {

					@Override
					protected Void doInBackground(Void... arg0) {

						return null;
					}

					@Override
					protected void onPreExecute() {

						super.onPreExecute();

					}

					@Override
					protected void onProgressUpdate(String... values) {

						super.onProgressUpdate(values);
					}

					@Override
					protected void onPostExecute(Void result) {
						pagesize = 0;
						page = 0;
						IsLoadShow = true;
						http_action();
					}

				};
				t.execute();
			}

			@Override
			public void onLoading() {
			}

		});

		typegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});

		// The first load is skipped when NETWORKSTSTUS is 0, even though the history is read from
		// a local file.
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("请检查您的网络连接");
		} else {
			http_action();

		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		visibleLastIndex = firstVisibleItem + visibleItemCount;
		typegridp.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		int itemsLastIndex = typegrid.getCount();
		int lastIndex = itemsLastIndex;

		// The bottom is reached when the idle grid shows an index at or past its item count.
		if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex >= lastIndex) {

			IsScroll = false;
			if (IsLoadShow) {
				page++;
				// If readpage parses to 10, the first bottom hit gives page 1 and pagesize 10, so
				// items 10–19 are read next.
				pagesize = page * Integer.parseInt(appstatic.readpage);
				http_action();
			}
		}

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			IsScroll = true;
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			IsScroll = true;
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			IsScroll = false;
		}
	}

	// 分页读取本地观看历史
	private void http_action() {

		if (liststr != null) {
			int readpage = Integer.parseInt(appstatic.readpage);

			// The first page is clamped to the list size, so a history of 4 items with a page size
			// of 10 copies all 4.
			if (pagesize == 0) {

				if (liststr.size() <= readpage) {
					readpage = liststr.size();
				}

				if (listapp != null) {
					listapp = null;
				}
				listapp = new ArrayList<filmmodel>();
				for (int i = 0; i < readpage; i++) {
					filmmodel fm = liststr.get(i);
					listapp.add(fm);
				}

			} else {
				// Later pages are clamped to what remains. With 25 items, a page size of 10 and
				// pagesize 20, readpage becomes 5 and items 20–24 are copied. With pagesize at or
				// past the size, readpage is 0 or less, the loop is skipped and listpro stays
				// empty.
				if (liststr.size() <= pagesize + readpage) {
					readpage = liststr.size() - pagesize;
				}

				if (listpro != null) {
					listpro = null;
				}
				listpro = new ArrayList<filmmodel>();
				for (int i = 0; i < readpage; i++) {
					filmmodel fm = liststr.get(pagesize + i);
					listpro.add(fm);
				}
			}

			// The slice is handed to the task, which does the adapter work through
			// publishProgress.
			new asynccookboot(context, typegrid).execute();

		} else {
			showTextToast("未找到观看历史");
		}

	}

	/**
	 * 加载观看历史
	 * 
	 */
	class asynccookboot extends AsyncTask<Void, String, Void> {
		Context context;
		GridView myListView;

		public asynccookboot(Context context, GridView myListView) {
			super();
			this.context = context;
			this.myListView = myListView;
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// The adapter is created in onProgressUpdate, on the UI thread, before onPostExecute
			// attaches it to the grid.
			publishProgress();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// First page: attach the adapter, stop paging if fewer than readpage items came back,
			// and end the pull-to-refresh animation.
			if (pagesize == 0) {
				myListView.setAdapter(cbadapter);

				if (listapp != null) {
					int appnum = listapp.size();
					if (appnum < Integer.parseInt(appstatic.readpage)) {
						IsLoadShow = false;// 数据加完不再加载

					}
				}

				typegridp.onRefreshComplete();
			} else {
				// Later page: an empty or short slice shows "已全部加载" and disables further loads.
				// For example, 5 items against a page size of 10 counts as the last page.
				if (listpro != null && listpro.size() > 0) {
					cbadapter.notifyDataSetChanged();
				
					int num = listpro.size();

					if (num < Integer.parseInt(appstatic.readpage)) {
						showTextToast("已全部加载");
						IsLoadShow = false;// 数据加完不再加载
					}
				} else {
					showTextToast("已全部加载");
					IsLoadShow = false;// 数据加完不再加载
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

			if (pagesize != 0)// 非首次加载
			{
				if (listpro != null && listpro.size() > 0) {

					new filmhistoryadapter(listapp, activity).additem(listpro);

				}

			} else {
				if (listapp != null && listapp.size() > 0) {
					cbadapter = new filmhistoryadapter(listapp,
							(BaseActivity) context);

					// The callback index is applied to liststr, then the full remaining list is
					// serialized back to filmlog.json. A write failure is only printed, and the
					// in-memory removal stands.
					cbadapter.setdelitem(new filmhistoryadapter.delitem() {
						
						@Override
						public void removeitem(int postion) {
							// 删除当前数据
							liststr.remove(postion);
							Gson gs = new Gson();
							String str = gs.toJson(liststr);
							try {
								appstatic.writeFile(savefilename, str);
							} catch (IOException e) {
								e.printStackTrace();
							}
							cbadapter.notifyDataSetChanged();

							// Once the list is emptied, the title button goes back to "编辑" and a
							// toast reports the history cleared.
							if (liststr==null||liststr.size()==0) {
								
								Button titlerightbtn=(Button) findViewById(R.id.titlerightbtn);
								titlerightbtn.setText("编辑");
								showTextToast("已全部清空");								
							}
							
						}
					});

				} else {

					showTextToast("未添加内容");
					myListView.setVisibility(View.GONE);

				}

			}

			super.onProgressUpdate(values);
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
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();

			}
		});

	}

	@Override
	public void rightbtn() {
		Button titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
		titlerightbtn.setVisibility(View.VISIBLE);
		titlerightbtn.setText("编辑");

		titlerightbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle does nothing until history exists and the adapter has been built by
				// the first-page load.
				if (liststr!=null&&liststr.size()>0&&cbadapter!=null) {
					// isdel is static on filmhistoryadapter, and the adapter reads it when
					// redrawing, so notifyDataSetChanged is needed for delete mode to show.
					filmhistoryadapter.isdel = !filmhistoryadapter.isdel;
					cbadapter.notifyDataSetChanged();

					Button b = (Button) v;
					if (filmhistoryadapter.isdel) {
						b.setText("取消");
					} else {
						b.setText("编辑");
					}
				}

			}
		});

	}

	@Override
	protected void onResume() {

		super.onResume();

		// 初始值
		filmhistoryadapter.isdel = false;
	}

}
