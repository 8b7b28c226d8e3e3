/*
 * Shows the comments on one film, passed in the "more" extra, and lets a logged-in user read its
 * score and post a comment. Three request tags share readspon. Tag "11" pages the comment list the
 * same way as the topic list, with pagesize as offset and mode and IsLoadShow as the load-more
 * flag. Tag "36" answers a posted comment, which is then appended locally, and tag "41" returns
 * the score shown on the rating bar. No list or score request is sent while filmmodel is null.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.commentadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.model.commentmodel;
import com.garlatec.bonglibanapp.model.filmmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity {

	commentadapter cbadapter;
	int visibleLastIndex;
	int pagesize = 0;
	/**
	 * Last score text from tag "41", set to "0" when it is empty or missing, and forwarded as the
	 * "score" extra.
	 */
	String ret = "";
	boolean IsLoadShow = true;
	@ViewInject(R.id.typelistview)
	CustomListView typelistview;
	@ViewInject(R.id.ratingbar)
	RatingBar ratingbar;
	@ViewInject(R.id.commedit)
	EditText commedit;
	@ViewInject(R.id.relas)
	RelativeLayout relas;
	@ViewInject(R.id.sendbtn)
	Button sendbtn;
	List<commentmodel> listapp = null;
	List<commentmodel> listpro = null;
	/**
	 * Film whose comments are shown, read from the launching intent; its id goes into every
	 * request.
	 */
	filmmodel filmmodel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_comment);
		ViewUtils.inject(activity);
		centertxt("评论");
		leftbtn();

		typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Offset zero makes the reply replace the list; the request is sent before
				// load-more is turned back on.
				pagesize = 0;
				if (filmmodel != null) {
					RequestParams rp = new RequestParams();
					rp.addQueryStringParameter("id", filmmodel.getId());
					rp.addQueryStringParameter("pagesize", pagesize + "");
					rp.addQueryStringParameter("readcount", appstatic.readpage);
					http_action(rp, false);
				}
				if (IsLoadShow == false) {
					typelistview.setCanLoadMore(true);
					IsLoadShow = true;
				}
			}
		});

		typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				int itemsLastIndex = typelistview.getCount();
				// Same offset rule as the topic list: 12 rows gives pagesize 10.
				int lastIndex = itemsLastIndex - 2;

				if (IsLoadShow == true) {
					pagesize = lastIndex;
					if (filmmodel != null) {
						RequestParams rp = new RequestParams();
						rp.addQueryStringParameter("id", filmmodel.getId());
						rp.addQueryStringParameter("pagesize", pagesize + "");
						rp.addQueryStringParameter("readcount", appstatic.readpage);
						http_action(rp, false);
					}
				}
			}
		});

		typelistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View arg1,
							int position, long id) {
						if (IsLoadShow == true
								&& parent.getAdapter().getCount() - 1 != position) {

						}

					}
				});
		// The film is read whatever the network status, so send and the score area can use it.
		if (getIntent().hasExtra("more")) {
			filmmodel = (filmmodel) (getIntent()
					.getSerializableExtra("more"));
		}
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("请检查您的网络连接");
		} else {
			if (filmmodel != null) {
				RequestParams rp = new RequestParams();
				rp.addQueryStringParameter("id", filmmodel.getId());
				rp.addQueryStringParameter("pagesize", pagesize + "");
				rp.addQueryStringParameter("readcount", appstatic.readpage);
				http_action(rp, true);
				// The score is requested only for a logged-in user, because the request carries
				// that user's token.
				if (appstatic.getUserinfo(activity) != null) {
					RequestParams rp1 = new RequestParams();
					rp1.addQueryStringParameter("id", filmmodel.getId());
					rp1.addQueryStringParameter("token", appstatic
							.getUserinfo(activity).getToken());
					// Math.random() is below 1, so this rounds a value from 100000 up to 999999
					// and sends a six-digit integer.
					rp1.addQueryStringParameter(
							"math",
							Math.round(Math.random() * 899999 + 100000)
									+ "");
					HttpUtil("comment/readscore", rp1, "41", 1, "");
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first display the score is requested
		// twice; it is fetched again whenever the screen comes back to the front.
		if (appstatic.getUserinfo(activity) != null && filmmodel != null) {
			RequestParams rp1 = new RequestParams();
			rp1.addQueryStringParameter("id", filmmodel.getId());
			rp1.addQueryStringParameter("token", appstatic
					.getUserinfo(activity).getToken());
			rp1.addQueryStringParameter(
					"math",
					Math.round(Math.random() * 899999 + 100000)
							+ "");
			HttpUtil("comment/readscore", rp1, "41", 1, "");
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
		} else if (onResult.equals("36")) {
			// On success the posted comment is added to the list locally, and the list is not
			// reloaded.
			BaseHelperxmw.dismissProcessBar(activity);
			if (spon.equals("")) {
				showTextToast("请求失败,请重试");
			} else if (jsonaction(spon)) {
				errorcodetoaction(activity, appstatic.errorcode);
			} else {
				commentmodel cm = new commentmodel();
				// The text is read from the edit box when the reply arrives, and the time is a
				// fixed text label.
				cm.setCommenttxt(commedit.getText().toString());
				cm.setCreatetime("刚刚");
				cm.setUserid("");
				cm.setUsernick(appstatic.getUserinfo(activity).getNickname());
				cm.setUserimg(appstatic.getUserinfo(activity).getUserimg());
				// With no adapter yet, a one-item list and a new adapter are created and load-more
				// is switched off.
				if (cbadapter != null) {
					listapp.add(cm);
					cbadapter.notifyDataSetInvalidated();
				} else {
					listapp = new ArrayList<commentmodel>();
					listapp.add(cm);
					cbadapter = new commentadapter(listapp, activity);
					typelistview.setAdapter(cbadapter);
					typelistview.setVisibility(View.VISIBLE);

					typelistview.setCanLoadMore(false);
					IsLoadShow = false;
				}
			}

		} else if (onResult.equals("41")) {
			BaseHelperxmw.dismissProcessBar(activity);
			if (spon.equals("")) {
				showTextToast("请求失败,请重试");
			} else if (jsonaction(spon)) {
				errorcodetoaction(activity, appstatic.errorcode);
			} else {
				// The score is halved for the rating bar; for example "7" gives a rating of 3.5,
				// and a missing score gives 0.
				ret = (new jsonfromlist(spon)).readscore();
				if (ret == null || ret.equals("")) {
					ret = "0";
				}
				float fret ;
				fret=(Float.parseFloat(ret)/2);
				ratingbar.setRating(fret);
			}

		}
	}

	private void http_action(RequestParams rp, boolean isrefush) {
		// Adds System.nanoTime as "math", so each comment-list request carries a different value.
		rp.addQueryStringParameter("math", System.nanoTime() + "");

		if (isrefush) {
			HttpUtil("comment", rp, "11", 1, "正在努力为您加载");
		} else {
			HttpUtil("comment", rp, "11", 1, "");
		}
	}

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

			// A first page shorter than readpage turns load-more off. For example, 4 comments with
			// readpage "10" leaves load-more disabled.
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
				// A short or empty appended page ends paging with an all-loaded toast and clears
				// IsLoadShow.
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
				listpro = new jsonfromlist(jsonstr).listcomment();
				if (listpro != null && listpro.size() > 0) {
					// The page is passed to additem on a new adapter that shares listapp;
					// cbadapter is notified in onPostExecute.
					commentadapter cb = new commentadapter(listapp,
							activity);
					cb.additem(listpro);
				}
			} else {
				listapp = new jsonfromlist(jsonstr).listcomment();
				if (listapp != null && listapp.size() > 0) {
					cbadapter = new commentadapter(listapp, (BaseActivity) context);
				} else {

					// A null or empty first page hides the list; a later posted comment then
					// builds the adapter under tag "36".
					showTextToast("未添加内容");
					myListView.setVisibility(View.GONE);
				}
			}
			super.onProgressUpdate(values);
		}
	}

	@Override
	public void leftbtn() {
		// The back button calls onBackPressed, plays the exit animation, then finishes the
		// activity.
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.exit_out_to_right,
						R.anim.exit_in_from_left);
				finish();
			}
		});

	}

	@OnClick({ R.id.relas, R.id.sendbtn })
	public void clickl(View v) {
		if (v.getId() == R.id.sendbtn) {
			// Sending requires a logged-in user and nonempty text; otherwise the login screen or a
			// toast is shown instead.
			if (appstatic.getUserinfo(activity) == null) {
				tologin("");
			} else if (commedit.getText().toString().equals("")) {
				showTextToast("请输入评论内容");
			} else {
				RequestParams rp = new RequestParams();
				rp.addQueryStringParameter("id", filmmodel.getId());
				rp.addQueryStringParameter("token", appstatic
						.getUserinfo(activity).getToken());
				// The text bytes in the platform default charset are Base64-encoded with
				// Base64.DEFAULT, which may add line breaks, and sent as "context"; the reply
				// arrives under tag "36".
				rp.addQueryStringParameter("context", Base64.encodeToString(
						commedit.getText().toString().getBytes(),
						Base64.DEFAULT));
				HttpUtil("comment/addcomment", rp, "36", 1, "正在提交");
			}
		} else if (v.getId() == R.id.relas) {
			// Opening the add-comment screen also requires login, and it receives the current
			// score text and the film id.
			if (appstatic.getUserinfo(activity) == null) {
				tologin("");
			} else {
				Intent i = new Intent(activity, CommentAddActivity.class);
				i.putExtra("score", ret);
				i.putExtra("id", filmmodel.getId());
				startActivity(i);
				overridePendingTransition(R.anim.zoom_enter, R.anim.alpha_out);
			}
		}
	}
}
