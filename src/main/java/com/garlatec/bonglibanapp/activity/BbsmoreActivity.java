/*
 * Shows one forum post in a list header with its replies below, and lets a signed-in user reply to
 * it or report it. The post comes either as the serialized "more" extra or is fetched by the
 * "moreid" extra through "Bbs/more" with result code "87". loadinit then fills the header, and
 * init requests the first reply page through "Bbs/reply" with code "11". readspon receives both
 * responses and hands reply pages to asynccookboot. asynccookboot parses them and either replaces
 * or extends the list. The shared pagesize field decides which: refresh resets it to 0, and
 * load-more sets it to the current offset before each request.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.PictureUtils;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.gridimgadapter;
import com.garlatec.bonglibanapp.adapter.replyadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.advui.NoScrollGridView;
import com.garlatec.bonglibanapp.model.bbsmodel;
import com.garlatec.bonglibanapp.model.replymodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

public class BbsmoreActivity extends BaseActivity {

	@ViewInject(R.id.typelistview)
	CustomListView typelistview;
	@ViewInject(R.id.linearLayout1)
	LinearLayout linearLayout1;
	@ViewInject(R.id.sendbtn)
	Button sendbtn;

	/**
	 * Offset of the requested reply page. A value of 0 means the first page, which rebuilds the
	 * adapter; any other value appends. It is also passed to endloading.
	 */
	int pagesize = 0;
	replyadapter cbadapter;
	/**
	 * Replies from the first page, which back cbadapter. The long-click handler indexes into this
	 * list.
	 */
	List<replymodel> listapp;
	/**
	 * Most recent page returned by a load-more request.
	 */
	List<replymodel> listpro;
	/**
	 * Set to false once a page comes back shorter than appstatic.readpage. While false, load-more
	 * sends no request; refresh sets it back to true.
	 */
	boolean IsLoadShow = true;
	View loadheadView;
	TextView showforz;

	boolean Isstatus = true;

	/**
	 * The post being shown. It stays null until the "more" extra or a successful "87" fetch sets
	 * it, and requests built while it is null carry no id.
	 */
	bbsmodel bbsmodel = null;
	
	List<bbsmodel> listbbstmp=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbsmore);
		ViewUtils.inject(activity);
		centertxt("帖子内容");
		leftbtn();
		loadheadView = LayoutInflater.from(context).inflate(
				R.layout.head_bbsmore, null);
		typelistview.addHeaderView(loadheadView);

		// With no network the method returns before any list listener is registered, so refresh,
		// load-more and long-click stay inactive.
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("请检查您的网络连接");
			return;
		}
		// The serialized "more" extra takes precedence; "moreid" is only used when "more" is
		// absent.
		if (getIntent().hasExtra("more")) {
			bbsmodel = (bbsmodel) getIntent().getSerializableExtra("more");
			loadinit();
		} else {
			if (getIntent().hasExtra("moreid")) {
				RequestParams rp = new RequestParams();

				if (appstatic.getUserinfo(activity) != null) {
					rp.addQueryStringParameter("token", appstatic
							.getUserinfo(activity).getToken());
				}

				rp.addQueryStringParameter("id",
						getIntent().getStringExtra("moreid"));
				// The header is not filled here; readspon calls loadinit once the "87" response
				// arrives.
				HttpUtil("Bbs/more", rp, "87", 1, "正在努力加载");
			} else {
				showTextToast("参数传递出错");
				return;
			}
		}
		typelistview
				.setOnRefreshListener(new CustomListView.OnRefreshListener() {
					@Override
					public void onRefresh() {

						// A pagesize of 0 makes asynccookboot replace the adapter instead of
						// appending.
						pagesize = 0;
						RequestParams rp = new RequestParams();
						rp.addQueryStringParameter("pagesize",
								pagesize + "");
						rp.addQueryStringParameter("readcount",
								appstatic.readpage);

						if (appstatic.getUserinfo(activity) != null) {
							rp.addQueryStringParameter("token", appstatic
									.getUserinfo(activity).getToken());
						}

						if (bbsmodel != null) {
							rp.addQueryStringParameter("id", bbsmodel.getId());
						}

						http_action(rp, false);
						// A refresh re-enables load-more that an earlier short page had turned
						// off.
						if (IsLoadShow == false) {
							typelistview.setCanLoadMore(true);
							IsLoadShow = true;
						}
					}
				});

		typelistview
				.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						// The list count minus three is sent as the offset of the next page. For
						// example, 10 replies loaded gives a count of 13 and pagesize 10.
						int itemsLastIndex = typelistview.getCount();
						int lastIndex = itemsLastIndex - 3;

						if (IsLoadShow) {
							pagesize = lastIndex;
							RequestParams rp = new RequestParams();
							rp.addQueryStringParameter("pagesize",
									pagesize + "");
							rp.addQueryStringParameter("readcount",
									appstatic.readpage);
							if (appstatic.getUserinfo(activity) != null) {
								rp.addQueryStringParameter("token", appstatic
										.getUserinfo(activity).getToken());
							}

							if (bbsmodel != null) {
								rp.addQueryStringParameter("id", bbsmodel.getId());
							}

							http_action(rp, false);
						}
					}
				});

		typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});

		typelistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 1 is treated as the post header and reported with type 1 and the post
				// id. Any position p from 2 up reports reply p-2 of listapp as floor p-1. For
				// example, position 3 uses listapp index 1 and the label "举报2楼". Returning false
				// leaves the long click unconsumed.
				if((position-1)==0){
					//楼主
					BaseHelperxmw.reportalert(activity, "举报楼主", 1,Integer.parseInt(bbsmodel.getId()));
				}
				else{
					//楼层回帖
					BaseHelperxmw.reportalert(activity, "举报"+(position-1)+"楼:"+listapp.get(position-2).getContent(), 2,Integer.parseInt(listapp.get(position-2).getId()));
				}
				return false;
			}
		});
	}

	/**
	 * Both branches hit "Bbs/reply" with code "11". isrefush only decides whether a loading
	 * message is shown: init passes true, while refresh and load-more pass false.
	 */
	private void http_action(RequestParams rp, boolean isrefush) {
		if (isrefush) {
			HttpUtil("Bbs/reply", rp, "11", 1, "正在努力为您加载");
		} else {
			HttpUtil("Bbs/reply", rp, "11", 1, "");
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
				// Plays a slide-out transition before finishing. onKeyDown repeats the same steps
				// for the back key.
				onBackPressed();
				BbsmoreActivity.this.overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// The back key is consumed (true is returned); all other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			BbsmoreActivity.this.overridePendingTransition(
					android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page start; onPause records the matching page end.
		MobclickAgent.onPageStart("bbsmore");
		MobclickAgent.onResume(this);
	}

	/**
	 * Requires bbsmodel to be non-null. It fills the post header and then calls init to request
	 * the first reply page, and is reached from onCreate or from the "87" response.
	 */
	private void loadinit() {
		final ImageView usericon = (ImageView) loadheadView
				.findViewById(R.id.usericon);
		TextView usernick = (TextView) loadheadView.findViewById(R.id.usernick);
		TextView ctime = (TextView) loadheadView.findViewById(R.id.ctime);
		TextView title = (TextView) loadheadView.findViewById(R.id.title);
		TextView content = (TextView) loadheadView.findViewById(R.id.content);

		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
		bigPicDisplayConfig.setLoadingDrawable(activity.getResources()
				.getDrawable(R.drawable.cai_touxiangs));
		bigPicDisplayConfig.setLoadFailedDrawable(activity.getResources()
				.getDrawable(R.drawable.cai_touxiangs));

		BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>() {
			@Override
			public void onLoadStarted(ImageView container, String uri,
					BitmapDisplayConfig config) {
				super.onLoadStarted(container, uri, config);
			}

			@Override
			public void onLoadCompleted(ImageView container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				// The avatar bitmap is replaced by a rounded-corner copy (radius 2.0) before the
				// default display runs.
				super.onLoadCompleted(container, uri, PictureUtils
						.getRoundedCornerBitmap(bitmap, 1.0f * 2.0f), config,
						from);
			}
		};

		// An empty image path shows the bundled default avatar without a network load.
		if (!bbsmodel.getUserimg().equals("")) {
			bitmapUtils.display(usericon, appstatic.Serviceimgurl
					+ bbsmodel.getUserimg(), bigPicDisplayConfig, callback);
		} else {
			usericon.setImageResource(R.drawable.cai_touxiangs);
		}
		usericon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The profile screen opens only for a signed-in user; otherwise the tap does
				// nothing.
				if (appstatic.getUserinfo(activity) != null) {
					Intent intent = new Intent(BbsmoreActivity.this.activity,
							UserinfoActivity.class);
					intent.putExtra("userid", bbsmodel.getUserid());
					startActivity(intent);
					BbsmoreActivity.this.overridePendingTransition(
							R.anim.in_from_right, R.anim.out_to_left);
				}
			}
		});
		usernick.setText(bbsmodel.getUsernick());
		title.setText(bbsmodel.getTitle());
		content.setText(bbsmodel.getContent());
		ctime.setText(bbsmodel.getCreatetime());

		NoScrollGridView imggrid = (NoScrollGridView) loadheadView
				.findViewById(R.id.imggrid);

		if (!bbsmodel.getPicimg().equals("")) {
			imggrid.setVisibility(View.VISIBLE);
			// picimg is a comma-separated list, so "a.jpg,b.jpg" gives two grid cells. The viewer
			// receives the whole string plus the tapped index as text.
			String[] picarr = bbsmodel.getPicimg().split(",");
			List<String> liststrarr = Arrays.asList(picarr);
			gridimgadapter ga = new gridimgadapter(liststrarr, activity);
			imggrid.setAdapter(ga);

			imggrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(BbsmoreActivity.this.activity,
							VPImage.class);
					intent.putExtra("more", bbsmodel.getPicimg());
					intent.putExtra("selectitem", position + "");
					startActivity(intent);
					BbsmoreActivity.this.overridePendingTransition(
							R.anim.in_from_right, R.anim.out_to_left);
				}
			});
		} else {
			imggrid.setVisibility(View.GONE);
		}

		// Kept in a field so asynccookboot can show it once the first page has loaded.
		showforz = (TextView) loadheadView.findViewById(R.id.showforz);
		init();
	}

	/**
	 * Builds the first-page request with the current pagesize, which is 0 after onCreate. Without
	 * a signed-in user it hides linearLayout1 and sends no token. The id comes from bbsmodel,
	 * falling back to the "moreid" extra.
	 */
	private void init() {
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("pagesize", pagesize + "");
		rp.addQueryStringParameter("readcount", appstatic.readpage);
		if (appstatic.getUserinfo(activity) != null) {
			rp.addQueryStringParameter("token", appstatic
					.getUserinfo(activity).getToken());
		} else {
			linearLayout1.setVisibility(View.GONE);
		}

		if (bbsmodel != null) {
			rp.addQueryStringParameter("id", bbsmodel.getId());
		}else{
			if(getIntent().hasExtra("moreid")){
				rp.addQueryStringParameter("id",getIntent().getStringExtra("moreid"));
			}
		}

		http_action(rp, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("bbsmore");
		MobclickAgent.onPause(this);
	}

	/**
	 * doInBackground only calls publishProgress, so the JSON parsing runs in onProgressUpdate on
	 * the UI thread. onPostExecute then updates the list and the load-more state from the parsed
	 * result.
	 */
	class asynccookboot extends AsyncTask<Void, String, Void> {
		Context context;
		CustomListView myListView;

		String jsonstr = "";

		public asynccookboot(Context context, CustomListView lv, String jsonstr) {
			this.context = context;
			this.myListView = lv;
			this.jsonstr = jsonstr;
		}

		@Override
		protected Void doInBackground(Void... params) {
			publishProgress();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A progress bar may have been shown by the request, so it is dismissed before the
			// list changes.
			BaseHelperxmw.dismissProcessBar((Activity) context);
			// First page: the adapter is set even when it is null for an empty result. Fewer
			// replies than readpage turns load-more off; for example, 7 replies with readpage "10"
			// disables it.
			if (pagesize == 0) {
				myListView.setAdapter(cbadapter);
				if ((listapp != null && listapp.size() < Integer
						.parseInt(appstatic.readpage)) || listapp == null) {
					myListView.setCanLoadMore(false);
					IsLoadShow = false;
					myListView.setvisibleload(false);
				}

				if (listapp != null) {
					showforz.setVisibility(View.VISIBLE);
				}
				// Ends the pull-to-refresh state on the first-page path; the append path instead
				// ends the load-more state below.
				typelistview.onRefreshComplete();
			} else {

				// Appended page: an empty page, or one shorter than readpage, shows "已全部加载" and
				// stops further load-more requests.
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
				// A second replyadapter is built over listapp and given listpro through additem.
				// onPostExecute then notifies cbadapter, which also holds listapp.
				listpro = new jsonfromlist(jsonstr).listreply();
				if (listpro != null && listpro.size() > 0) {
					replyadapter bpapt = new replyadapter(listapp,
							activity);
					bpapt.additem(listpro);
				}
			} else {
				// First page replaces listapp; cbadapter is set to null when no replies came back.
				listapp = new jsonfromlist(jsonstr).listreply();
				if (listapp != null && listapp.size() > 0) {
					cbadapter = new replyadapter(listapp, (BaseActivity) context);
				} else {
					cbadapter = null;
				}
			}
			super.onProgressUpdate(values);
		}
	}

	@Override
	public void readrr(String msg, String onResult) {
		super.readrr(msg, onResult);
		// For reply requests ("11") the loading state is ended after the superclass handles the
		// callback.
		if (onResult.equals("11"))
			endloading(typelistview, pagesize);
	}

	@Override
	public void readspon(String spon, String onResult) {
		// Code "11" is a reply page and "87" is a post fetched by id. An empty response shows a
		// toast. An error response goes to errorcodetoaction. For "11" both also end the loading.
		if (onResult.equals("11")) {
			if (spon.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试.");
				// An empty body still ends the refresh or load-more spinner, so the list does not
				// stay stuck in the loading state.
				endloading(typelistview, pagesize);
			} else {
				if (jsonaction(spon)) {
					endloading(typelistview, pagesize);
					// jsonaction returning true is treated as an error response, handled with
					// appstatic.errorcode.
					errorcodetoaction(activity, appstatic.errorcode);
				} else {
					new asynccookboot(context, typelistview, spon).execute();
				}
			}
		} else if (onResult.equals("87")) {
			// The "87" request was started with a loading message, so its progress bar is
			// dismissed before the body is checked.
			BaseHelperxmw.dismissProcessBar(activity);
			if (spon.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试.");
			} else {
				if (jsonaction(spon)) {
					errorcodetoaction(activity, appstatic.errorcode);
				} else {
					listbbstmp = new jsonfromlist(spon).listbbs();
					// Only the first post in the parsed list is used. A null or empty list leaves
					// the header unfilled and requests no replies.
					if (listbbstmp != null && listbbstmp.size() > 0) {
						bbsmodel=listbbstmp.get(0);
						loadinit();
					}
				}
			}
		}
	}

	/**
	 * Only a signed-in user can open the reply screen. The post id comes from bbsmodel if it is
	 * set, otherwise from the "moreid" extra, so replying works even before the "87" fetch
	 * completes.
	 */
	@OnClick(R.id.sendbtn)
	public void sendclick(View v) {
		switch (v.getId()) {
		case R.id.sendbtn:
			if (appstatic.getUserinfo(activity) == null) {
				showTextToast("请先登录");
			} else {
				Intent intent = new Intent(activity, ReplyaddActivity.class);
				intent.putExtra("url", "Bbs/addreply");
				intent.putExtra("id", bbsmodel != null ? bbsmodel.getId()
						: getIntent().getStringExtra("moreid"));
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
			break;
		}
	}
}
