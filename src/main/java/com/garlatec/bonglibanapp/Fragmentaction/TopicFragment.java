/*
 * Shows a paged list of topics from the "topic" endpoint, with pull-to-refresh, load-more and
 * tap-to-open. Every fetch goes through http_action, sending the offset in pagesize and
 * appstatic.readpage as the page length. The reply comes back to readspon under tag "11", and
 * asynccookboot parses it. pagesize also sets the mode: zero replaces listapp and builds a new
 * adapter, and nonzero appends the parsed page. IsLoadShow tracks whether load-more is enabled on
 * the list, and item clicks use it to decide how to treat the last row.
 */
package com.garlatec.bonglibanapp.Fragmentaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.activity.MainActivity;
import com.garlatec.bonglibanapp.adapter.topicadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.model.topicmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;

import java.util.List;

public class TopicFragment extends BaseAFragment {
	topicadapter cbadapter;
	int visibleLastIndex;
	/**
	 * Offset sent as the pagesize query parameter; zero marks a first page or a refresh, and
	 * asynccookboot branches on it.
	 */
	int pagesize = 0;
	/**
	 * True while more pages may exist; cleared when a short or empty page arrives and set again on
	 * refresh.
	 */
	boolean IsLoadShow = true;
	@ViewInject(R.id.typelistview)
	CustomListView typelistview;
	/**
	 * listapp holds every loaded topic behind the adapter; listpro holds only the latest appended
	 * page and decides whether the end was reached.
	 */
	List<topicmodel> listapp = null;
	List<topicmodel> listpro = null;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setFragmentContentView(R.layout.activity_topic);
		ViewUtils.inject(this, view);
		centertxt("专题");

		typelistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View arg1,
							int position, long id) {
						
						// Positions are shifted by one, so row 1 opens listapp index 0; the footer
						// row is skipped only while load-more is shown.
						if (IsLoadShow == true) {
							// the last row is the load-more footer
							if (typelistview.getAdapter().getCount() - 1 != position) {
								Intent ii = new Intent(context, MainActivity.class);
								ii.putExtra("topicid", listapp.get(position - 1)
										.getId());
								ii.putExtra("title", listapp.get(position - 1)
										.getTitle());
								context.startActivity(ii);
								context.overridePendingTransition(R.anim.alpha_in,
										R.anim.alpha_out);
							}
						} else {
							// With load-more off there is no footer check, and the same position -
							// 1 mapping is used.
							Intent ii = new Intent(context, MainActivity.class);
							ii.putExtra("topicid", listapp.get(position - 1)
									.getId());
							ii.putExtra("title", listapp.get(position - 1)
									.getTitle());
							context.startActivity(ii);
							context.overridePendingTransition(R.anim.alpha_in,
									R.anim.alpha_out);
						}

					}
				});
		typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh turns load-more back on first, because an earlier short page may have
				// switched it off.
				if (IsLoadShow == false) {
					typelistview.setCanLoadMore(true);
					IsLoadShow = true;
				}

				// An offset of zero makes the reply replace the whole list rather than append to
				// it.
				pagesize = 0;
				RequestParams rp = new RequestParams();
				rp.addQueryStringParameter("pagesize", pagesize + "");
				rp.addQueryStringParameter("readcount", appstatic.readpage);
				http_action(rp, false);
			}
		});

		typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				int itemsLastIndex = typelistview.getCount();
				// The offset is the row count minus 2. For example, 12 rows gives pagesize 10.
				int lastIndex = itemsLastIndex - 2;

				// Requests stop once a short page has cleared IsLoadShow.
				if (IsLoadShow == true) {
					pagesize = lastIndex;
					RequestParams rp = new RequestParams();
					rp.addQueryStringParameter("pagesize", pagesize + "");
					rp.addQueryStringParameter("readcount", appstatic.readpage);
					http_action(rp, false);
				}
			}
		});

		// With no network only a toast is shown and nothing is requested.
		if (appstatic.NETWORKSTSTUS == 0) {
			context.showTextToast("请检查您的网络连接");
		} else {
			RequestParams rp = new RequestParams();
			rp.addQueryStringParameter("pagesize", pagesize + "");
			rp.addQueryStringParameter("readcount", appstatic.readpage);
			http_action(rp, true);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Only the first load passes true and shows a progress message; refresh and load-more rely on
	 * the list's own indicators.
	 */
	private void http_action(RequestParams rp, boolean isrefush) {
		if (isrefush) {
			HttpUtil("topic", rp, "11", 1, "正在努力为您加载");
		} else {
			HttpUtil("topic", rp, "11", 1, "");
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
		// An empty body and a reply that jsonaction flags both end the loading state. Only the
		// empty body shows a retry toast; the flagged reply hands appstatic.errorcode to
		// errorcodetoaction. Any other body is parsed.
		if (onResult.equals("11")) {
			if (spon.equals("")) {
				showTextToast("请求失败,请重试");
				endloading(typelistview, pagesize);
			} else if (jsonaction(spon)) {
				endloading(typelistview, pagesize);
				errorcodetoaction(activity, appstatic.errorcode);
			} else {
				new asynccookboot(context, typelistview, spon).execute();
			}
		}
	}

	/**
	 * doInBackground only calls publishProgress, so parsing happens in onProgressUpdate on the
	 * main thread, and that update is posted before onPostExecute changes the list.
	 */
	class asynccookboot extends AsyncTask<Void, String, Void> {
		String jsonstr = "";
		CustomListView myListView;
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

			// For example, with readpage "10" a first page of 7 topics disables load-more, while a
			// page of 10 keeps it on.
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
				// A nonempty page shorter than readpage, or an empty page, ends paging with an
				// all-loaded toast.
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
			if (pagesize != 0) {
				// The new page is passed to additem on an adapter built over the same listapp;
				// cbadapter is notified later in onPostExecute.
				listpro = new jsonfromlist(jsonstr).listtopic();
				if (listpro != null && listpro.size() > 0) {
					topicadapter cb = new topicadapter(listapp,
							(BaseActivity) context);
					cb.additem(listpro);
				}
			} else {
				listapp = new jsonfromlist(jsonstr).listtopic();
				if (listapp != null && listapp.size() > 0) {
					cbadapter = new topicadapter(listapp, (BaseActivity) context);
				} else {

					// A null or empty first page hides the list and leaves cbadapter as it was.
					showTextToast("未添加内容");
					myListView.setVisibility(View.GONE);
				}
			}
			super.onProgressUpdate(values);
		}
	}

}
