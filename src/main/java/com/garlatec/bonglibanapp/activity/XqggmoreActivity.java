/*
 * Shows one post with its replies: the post is either passed in serialized or fetched by id, drawn
 * into a list header, and then replies are paged in below it. Network responses come back through
 * readspon keyed by a tag, "87" for the post itself and "11" for a page of replies. loadinit
 * always ends in init, which asks for the first reply page, so replies are first requested only
 * once xqggmodel is set. The shared pagesize offset tells the reply task whether to replace the
 * list or append to it, and IsLoadShow stops further load-more requests once a short page arrives.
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
import com.garlatec.bonglibanapp.model.replymodel;
import com.garlatec.bonglibanapp.model.xqggmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

/**
 * 详情的类与消息里面的
 */
public class XqggmoreActivity extends BaseActivity {
	@ViewInject(R.id.typelistview)
	CustomListView typelistview;

	@ViewInject(R.id.sendbtn)
	Button sendbtn;

	@ViewInject(R.id.linearLayout1)
	LinearLayout linearLayout1;

	/**
	 * Header view holding the post itself; the long-click handler treats list position 1 as this
	 * header.
	 */
	View loadheadView;

	// 分页值从0开始
	int pagesize = 0;

	/**
	 * True while more reply pages may exist; a short or empty page sets it false and a pull
	 * refresh sets it back to true.
	 */
	boolean IsLoadShow = true;
	boolean Isstatus = true;

	/**
	 * The post being shown; null until the intent extra is read or the "87" response is parsed,
	 * and the post id for requests and clicks is read from it.
	 */
	xqggmodel xqggmodel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_xqggmore);

		// Fills the @ViewInject fields and binds @OnClick, so it must run after setContentView has
		// created those views.
		ViewUtils.inject(activity);

		centertxt("消息内容");

		leftbtn();

		loadheadView = LayoutInflater.from(context).inflate(
				R.layout.head_xqggmore, null);
		// The header is added here, before asynccookboot ever sets an adapter on the list.
		typelistview.addHeaderView(loadheadView);

		// 1.检查网络是否是正常可用的
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("请检查您的网络连接");
		} else {
			// "more" carries a whole serialized post so the header is drawn at once; "moreid"
			// carries only an id, so the post is fetched first and loadinit runs from readspon
			// when the "87" response arrives.
			if (getIntent().hasExtra("more")) {
				xqggmodel = (com.garlatec.bonglibanapp.model.xqggmodel) getIntent()
						.getSerializableExtra("more");

				loadinit();
			} else if (getIntent().hasExtra("moreid")) {
				RequestParams rp = new RequestParams();
				if (appstatic.getUserinfo(activity) != null) {
					rp.addQueryStringParameter("token", appstatic
							.getUserinfo(activity).getToken());
				}
				rp.addQueryStringParameter("id",
						getIntent().getStringExtra("moreid"));
				// Tag "87" routes the response to the post branch of readspon, which dismisses the
				// progress bar shown with this message.
				HttpUtil("Xqgg/more", rp, "87", 1, "正在努力加载");
			} else {
				showTextToast("参数传递出错");
				// Returning here skips attaching the list listeners, so with neither extra the
				// screen stays empty.
				return;
			}

			typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {

				@Override
				public void onRefresh() {
					// Resetting to 0 makes asynccookboot treat the response as a fresh first page
					// and replace the adapter rather than append.
					pagesize = 0;

					RequestParams rp = new RequestParams();

					rp.addQueryStringParameter("pagesize", pagesize + "");

					rp.addQueryStringParameter("readcount", appstatic.readpage);

					if (appstatic.getUserinfo(activity) != null) {
						rp.addQueryStringParameter("token", appstatic
								.getUserinfo(activity).getToken());
					}

					if (xqggmodel != null) {
						rp.addQueryStringParameter("id", xqggmodel.getId());
					}

					http_action(rp, false);

					// A previous short page turned load-more off; a refresh turns it back on
					// because the reply count may have grown.
					if (!IsLoadShow) {
						typelistview.setCanLoadMore(true);
						IsLoadShow = true;
					}
				}
			});

			typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

				@Override
				public void onLoadMore() {
					// The pagesize sent is a row offset, not a page number: with 13 rows in the
					// list it becomes 10.
					int itemsLastIndex = typelistview.getCount();

					int lastIndex = itemsLastIndex - 3;
					// When IsLoadShow is false the last page was already shorter than readpage, so
					// no request is sent.
					if (IsLoadShow) {
						pagesize = lastIndex;

						RequestParams rp = new RequestParams();

						rp.addQueryStringParameter("pagesize", pagesize + "");

						rp.addQueryStringParameter("readcount",
								appstatic.readpage);

						if (appstatic.getUserinfo(activity) != null) {
							rp.addQueryStringParameter("token", appstatic
									.getUserinfo(activity).getToken());
						}
						if (xqggmodel != null) {
							rp.addQueryStringParameter("id", xqggmodel.getId());
						}
						http_action(rp, false);
					}
				}
			});

			typelistview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

						}
					});

			typelistview
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(
								AdapterView<?> parent,
								View view, int position, long id) {

							// Position 1 is the post header, reported with type 3 and the post id;
							// a higher position n is reply floor n-1 at listapp index n-2, e.g.
							// position 3 reports floor 2 using listapp.get(1) with type 4. Ids go
							// through Integer.parseInt, so they must be numeric strings.
							if ((position - 1) == 0) {
								BaseHelperxmw.reportalert(activity, "举报楼主", 3,
										Integer.parseInt(xqggmodel.getId()));
							} else {
								BaseHelperxmw.reportalert(activity, "举报"
										+ (position - 1) + "楼:"
										+ listapp.get(position - 2).getContent(),
										4,
										Integer.parseInt(listapp.get(
												position - 2).getId()));
							}

							return false;
						}
					});

		}

	}

	/**
	 * Fills the header from xqggmodel and then calls init; equals is called on getUserimg and
	 * getPicimg, so both must be non-null.
	 */
	private void loadinit() {
		ImageView usericon = (ImageView) loadheadView.findViewById(R.id.usericon);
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
				// Rounds the avatar corners with radius 2.0f before the default callback puts the
				// bitmap into the ImageView.
				bitmap = PictureUtils.getRoundedCornerBitmap(bitmap, 2.0f);
				super.onLoadCompleted(container, uri, bitmap, config, from);
			}

		};

		// An empty image path shows the default avatar without a network load; otherwise the path
		// is appended to appstatic.Serviceimgurl.
		if (!xqggmodel.getUserimg().equals("")) {
			BaseActivity.bitmapUtils.display(usericon, appstatic.Serviceimgurl
					+ xqggmodel.getUserimg(), bigPicDisplayConfig, callback);
		} else {
			usericon.setImageResource(R.drawable.cai_touxiangs);
		}

		usericon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The profile opens only for a logged-in user; other taps are ignored.
				if (appstatic.getUserinfo(activity) != null) {
					Intent intent = new Intent(XqggmoreActivity.this.activity,
							UserinfoActivity.class);
					intent.putExtra("userid", xqggmodel.getUserid());
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
			}
		});

		usernick.setText(xqggmodel.getUsernick());
		title.setText(xqggmodel.getTitle());
		content.setText(xqggmodel.getContent());

		ctime.setText(xqggmodel.getCreatetime());

		NoScrollGridView imggrid = (NoScrollGridView) loadheadView.findViewById(R.id.imggrid);

		// picimg is a comma-separated list of image paths, e.g. "a.jpg,b.jpg" yields two grid
		// cells; an empty string hides the grid.
		if (!xqggmodel.getPicimg().equals("")) {
			imggrid.setVisibility(View.VISIBLE);
			List<String> liststrarr = null;
			String[] picarr = xqggmodel.getPicimg().split(",");
			liststrarr = Arrays.asList(picarr);

			gridimgadapter ga = new gridimgadapter(liststrarr, activity);
			imggrid.setAdapter(ga);

			imggrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(XqggmoreActivity.this.activity,
							VPImage.class);
					// The viewer gets the full comma-separated string plus the tapped index as a
					// string, not a single path.
					intent.putExtra("more", xqggmodel.getPicimg());
					intent.putExtra("selectitem", position + "");
					XqggmoreActivity.this.startActivity(intent);
					XqggmoreActivity.this.overridePendingTransition(
							R.anim.in_from_right, R.anim.out_to_left);
				}
			});
		} else {
			imggrid.setVisibility(View.GONE);
		}

		// Looked up here so asynccookboot can reveal it once a reply page has been parsed.
		showforz = (TextView) loadheadView.findViewById(R.id.showforz);

		init();
	}

	/**
	 * Both branches use tag "11"; only the first-page load from init passes true and shows a
	 * loading message, while refresh and load-more pass an empty message.
	 */
	private void http_action(RequestParams rp, boolean isrefush) {
		if (isrefush) {
			HttpUtil("Xqgg/reply", rp, "11", 1, "正在努力为您加载");
		} else {
			HttpUtil("Xqgg/reply", rp, "11", 1, "");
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
				// Plays a slide-out animation in place of the default transition before finishing.
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		});

	}

	/**
	 * listapp holds every reply shown and backs cbadapter; listpro holds only the most recently
	 * fetched later page.
	 */
	List<replymodel> listapp = null;
	List<replymodel> listpro = null;

	replyadapter cbadapter = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool;

		// The back key plays the same slide animation as the title back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
			bool = true;
		} else {
			bool = super.onKeyDown(keyCode, event);
		}

		return bool;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("xqggmore");
		MobclickAgent.onResume(this);
	}

	/**
	 * 请求第一页回复,未登录时隐藏发送布局
	 */
	private void init() {
		// On the call from loadinit pagesize is still 0, so this asks for the first page.
		RequestParams rp = new RequestParams();

		rp.addQueryStringParameter("pagesize", pagesize + "");

		rp.addQueryStringParameter("readcount", appstatic.readpage);

		if (appstatic.getUserinfo(activity) != null) {
			rp.addQueryStringParameter("token", appstatic
					.getUserinfo(activity).getToken());
		} else {
			linearLayout1.setVisibility(View.GONE);
		}

		if (xqggmodel != null) {
			rp.addQueryStringParameter("id", xqggmodel.getId());
		}

		http_action(rp, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("xqggmore");
		MobclickAgent.onPause(this);
	}

	List<xqggmodel> listxqggtmp = null;

	@Override
	public void readrr(String msg, String onResult) {
		super.readrr(msg, onResult);
		// readrr handles failed requests; for the reply tag it ends the list's refresh or
		// load-more state, passing pagesize along with the list.
		if (onResult.equals("11"))
			endloading(typelistview, pagesize);
	}

	@Override
	public void readspon(String spon, String onResult) {
		if (onResult.equals("11")) {
			// An empty body is treated as a network failure and the list's loading state is ended.
			if (spon.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试.");
				endloading(typelistview, pagesize);
			} else {
				// 2.判断返回数据是否带有错误码
				if (jsonaction(spon)) {
					// The list's loading state is ended before the error code is handled, so it is
					// not left waiting.
					endloading(typelistview, pagesize);
					errorcodetoaction(activity, appstatic.errorcode);
				} else {
					// 添加list
					asynccookboot acb = new asynccookboot(context,
							typelistview, spon);
					// The task hands parsing and list updates back on the UI thread.
					acb.execute();
				}
			}
		} else if (onResult.equals("87")) {
			// Dismissed first on every branch, since this request was started with a progress
			// message.
			BaseHelperxmw.dismissProcessBar(activity);
			if (spon.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试.");
			} else {
				// 2.判断返回数据是否带有错误码
				if (jsonaction(spon)) {
					errorcodetoaction(activity, appstatic.errorcode);
				} else {
					listxqggtmp = new jsonfromlist(spon).listxqgg();

					// An empty result leaves the header blank and requests no replies.
					if (listxqggtmp != null && listxqggtmp.size() > 0) {
						xqggmodel = listxqggtmp.get(0);
						loadinit();
					}
				}
			}
		}
	}

	@OnClick(R.id.sendbtn)
	public void sendclick(View v) {
		switch (v.getId()) {
		case R.id.sendbtn:
			if (appstatic.getUserinfo(activity) == null) {
				showTextToast("请先登录");
			} else if (xqggmodel != null) {
				Intent intent = new Intent(XqggmoreActivity.this.activity,
						ReplyaddActivity.class);
				intent.putExtra("url", "Xqgg/addreply");
				intent.putExtra("id", xqggmodel.getId());
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}

			break;
		}
	}

	TextView showforz;

	/**
	 * Turns a reply-page JSON string into list updates. doInBackground only calls publishProgress,
	 * so parsing runs in onProgressUpdate on the UI thread and the list is updated in
	 * onPostExecute; the branch taken depends on pagesize when those run.
	 */
	class asynccookboot extends AsyncTask<Void, String, Void> {
		String jsonstr = "";
		Context context;
		CustomListView myListView;

		public asynccookboot(Context context, CustomListView myListView,
				String str) {
			this.context = context;
			this.myListView = myListView;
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

			// First page: the new adapter replaces whatever the list showed, and it may be null
			// when no replies came back.
			if (pagesize == 0) {
				myListView.setAdapter(cbadapter);

				// A page shorter than appstatic.readpage means nothing more is left, e.g. readpage
				// "10" with 7 replies turns load-more off; a null list does the same.
				if ((listapp != null && listapp.size() < Integer.parseInt(appstatic.readpage))
						|| listapp == null) {
					myListView.setCanLoadMore(false);
					IsLoadShow = false;
					myListView.setvisibleload(false);
				}
				
				if (listapp == null) {
					myListView.setvisibleload(false);
				} 
				
				if(listapp != null){
					showforz.setVisibility(View.VISIBLE);
				}

				// Called on this branch even for the first load from init, not only after a pull
				// refresh.
				typelistview.onRefreshComplete();
			} else {
				// Later page: a non-empty page is appended and shown; a short or empty one ends
				// paging with a toast.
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

			// The temporary adapter is built over listapp and given the new page through additem;
			// cbadapter, also built over listapp, is refreshed in onPostExecute.
			if (pagesize != 0) {
				listpro = new jsonfromlist(jsonstr).listreply();
				if (listpro != null && listpro.size() > 0) {
					replyadapter tadapter = new replyadapter(listapp,activity);
					tadapter.additem(listpro);
				}
			} else {
				listapp = new jsonfromlist(jsonstr).listreply();
				if (listapp != null && listapp.size() > 0) {
					cbadapter = new replyadapter(listapp,
							(BaseActivity) context);
				} else {
					// With no replies the adapter is set to null, and onPostExecute passes that to
					// setAdapter.
					cbadapter = null;
				}
			}

			super.onProgressUpdate(values);
		}
	}
}
