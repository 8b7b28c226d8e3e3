/*
 * Shows one topic passed in the "more" intent extra as a list header, with a paged list of its
 * replies below it. The header holds the author icon with rounded corners, the text, a picture
 * grid and a sign-up button that is shown while the topic's out time lies in the future. Reply
 * pages are requested with tag "11". readspon passes a usable reply to asynccookboot, which either
 * replaces the list (pagesize 0) or appends a page (non-zero pagesize). pagesize, IsLoadShow,
 * listapp, listpro, cbadapter and upmodel are shared by the listeners, the HTTP callbacks and that
 * task. The sign-up request uses tag "19" and toggles forcapbtn's enabled state.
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
import android.widget.ImageButton;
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
import com.garlatec.bonglibanapp.model.usertopicmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

public class UsertopicmoreActivity extends BaseActivity {
	// 报名按钮
	ImageButton forcapbtn;
	@ViewInject(R.id.sendbtn)
	Button sendbtn;
	/**
	 * Offset sent as the "pagesize" query value. 0 means first page or refresh and selects the
	 * replace branch in asynccookboot. Load-more sets it to the list count minus 3.
	 */
	int pagesize = 0;
	@ViewInject(R.id.typelistview)
	CustomListView typelistview;
	/**
	 * Whether load-more may still fire. It is cleared once a page shorter than appstatic.readpage
	 * arrives, and set again by pull-to-refresh.
	 */
	boolean IsLoadShow = true;
	boolean Isstatus = true;
	/**
	 * listapp is the whole reply list behind cbadapter; listpro holds only the last appended page,
	 * which decides whether the end has been reached.
	 */
	List<replymodel> listapp = null;
	List<replymodel> listpro = null;
	View loadheadView;// 头部
	replyadapter cbadapter = null;// 评论适配器
	TextView showforz;// 显示报名人员
	@ViewInject(R.id.linearLayout1)
	LinearLayout linearLayout1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usertopicmore);
		ViewUtils.inject(activity);
		centertxt("活动详情");
		leftbtn();
		usertopicmodel tmodel = null;
		// The header is added here, before any adapter is set on the list, because older ListView
		// versions reject a header added after setAdapter.
		loadheadView = LayoutInflater.from(context).inflate(
				R.layout.head_usertopicmore, null);
		typelistview.addHeaderView(loadheadView);
		// With no network, or with no "more" extra, onCreate only shows a toast. No data is
		// requested and no list listener is registered.
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("请检查您的网络连接");
		} else {
			if (getIntent().hasExtra("more")) {
				tmodel = (usertopicmodel) getIntent().getSerializableExtra(
						"more");
				ImageView usericon = (ImageView) loadheadView
						.findViewById(R.id.usericon);
				TextView usernick = (TextView) loadheadView
						.findViewById(R.id.usernick);
				TextView ctime = (TextView) loadheadView.findViewById(R.id.ctime);
				TextView title = (TextView) loadheadView.findViewById(R.id.title);
				TextView content = (TextView) loadheadView
						.findViewById(R.id.content);
				BitmapDisplayConfig bitmapConfig = new BitmapDisplayConfig();
				bitmapConfig.setLoadingDrawable(activity.getResources()
						.getDrawable(R.drawable.cai_touxiangs));
				bitmapConfig.setLoadFailedDrawable(activity.getResources()
						.getDrawable(R.drawable.cai_touxiangs));
				// The callback only swaps in a copy rounded with radius 2.0 before handing the
				// bitmap to the default display step.
				BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>() {
					@Override
					public void onLoadStarted(ImageView container,
							String uri, BitmapDisplayConfig config) {
						super.onLoadStarted(container, uri, config);
					}

					@Override
					public void onLoadCompleted(ImageView container,
							String uri, Bitmap bitmap,
							BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						super.onLoadCompleted(
								container,
								uri,
								PictureUtils.getRoundedCornerBitmap(
										bitmap, 2.0F), config, from);
					}
				};
				// An empty image path shows the default avatar; otherwise the relative path is
				// appended to appstatic.Serviceimgurl.
				if (!tmodel.getUserimg().equals("")) {
					bitmapUtils.display(usericon, appstatic.Serviceimgurl
							+ tmodel.getUserimg(), bitmapConfig, callback);
				} else {
					usericon.setImageResource(R.drawable.cai_touxiangs);
				}
				usernick.setText(tmodel.getUsernick());
				title.setText(tmodel.getTitle());
				content.setText(tmodel.getContent());
				ctime.setText(tmodel.getCreatetime());
				NoScrollGridView imggrid = (NoScrollGridView) loadheadView
						.findViewById(R.id.imggrid);
				// picimg is a comma-separated list, so "a.jpg,b.jpg" gives two grid cells. An
				// empty value hides the grid.
				if (!tmodel.getPicimg().equals("")) {
					imggrid.setVisibility(LinearLayout.VISIBLE);
					// 设置不接受焦点和父布局的点击
					imggrid.setClickable(false);
					imggrid.setPressed(false);
					imggrid.setEnabled(false);
					String[] picarr = tmodel.getPicimg().split(",");
					List<String> liststrarr = Arrays.asList(picarr);
					gridimgadapter ga = new gridimgadapter(liststrarr, activity);
					imggrid.setAdapter(ga);
				} else {
					imggrid.setVisibility(LinearLayout.GONE);
				}
				forcapbtn = (ImageButton) loadheadView
						.findViewById(R.id.forcapbtn);
				// The out time is parsed in the device's default time zone. If parsing fails, the
				// button keeps the visibility from its layout.
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					long outtimes=sdf.parse(tmodel.getOuttime()).getTime();
					if(outtimes>System.currentTimeMillis()){
						forcapbtn.setVisibility(LinearLayout.VISIBLE);
					}else{
						forcapbtn.setVisibility(LinearLayout.GONE);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// upmodel must be set before init() runs, because init, refresh and load-more only
				// add the "id" parameter when upmodel is non-null.
				final usertopicmodel p = tmodel;
				upmodel = p;
				forcapbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (appstatic.getUserinfo(activity) == null) {
							showTextToast("请先登录");
						} else {
							// A sign-up is only sent when the price is empty or "0". Otherwise the
							// click does nothing. The button stays disabled until a "19" reply
							// without an error, an empty reply or a failure.
							if(p.getPrice().equals("")||p.getPrice().equals("0")){
								forcapbtn.setEnabled(false);
								RequestParams rp = new RequestParams();
								rp.addBodyParameter("token", appstatic
										.getUserinfo(activity).getToken());
								rp.addBodyParameter("id", p.getId());
								rp.addBodyParameter("uuid", appstatic.getuuid(activity));
								HttpUtil("topic/addcampaign", rp, "19", 2,
										"正在报名");
							}
						}
					}
				});
				showforz = (TextView) loadheadView.findViewById(R.id.showforz);
				// 初始化评论数据
				init();

				typelistview
						.setOnRefreshListener(new CustomListView.OnRefreshListener() {
							@Override
							public void onRefresh() {
								// Setting pagesize back to 0 sends the result to the replace
								// branch. Passing false requests no loading text, and load-more is
								// turned back on if an earlier short page had turned it off.
								pagesize = 0;
								RequestParams rp = new RequestParams();
								rp.addQueryStringParameter("pagesize", pagesize
										+ "");
								rp.addQueryStringParameter("readcount",
										appstatic.readpage);
								if (appstatic.getUserinfo(activity) != null) {
									rp.addQueryStringParameter(
											"token",
											appstatic.getUserinfo(activity)
													.getToken());
								}
								if (upmodel != null) {
									rp.addQueryStringParameter("id",
											upmodel.getId());
								}
								http_action(rp, false);
								if (!IsLoadShow) {
									typelistview.setCanLoadMore(true);
									IsLoadShow = true;
								}
							}
						});
				typelistview
						.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

							@Override
							public void onLoadMore() {
								// Three list rows are subtracted from the count, and the rest is
								// sent as the offset. For example, a count of 13 gives pagesize
								// 10. A non-zero pagesize routes the result to the append path.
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
										rp.addQueryStringParameter(
												"token",
												appstatic.getUserinfo(activity)
														.getToken());
									}
									if (upmodel != null) {
										rp.addQueryStringParameter("id",
												upmodel.getId());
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
							public boolean onItemLongClick(AdapterView<?> parent,
									View view, int position, long id) {
								// 调用举报功能
								if ((position - 1) == 0) {
									BaseHelperxmw.reportalert(activity,"举报楼主",7,Integer.parseInt(upmodel.getId()));
								} else {
									BaseHelperxmw.reportalert(activity,"举报"+(position-1)+"楼:"+listapp.get(position - 2).getContent(),8,Integer.parseInt(listapp.get(position - 2).getId()));
								}
								return false;
							}

						});

			} else {
				showTextToast("参数传递出错");
			}
		}

	}

	// 分页加载的请求
	private void http_action(RequestParams rp, boolean isrefush) {
		// Both branches call the same endpoint with tag "11". isrefush only chooses whether a
		// loading message is passed.
		if (isrefush) {
			HttpUtil("topic/reply", rp, "11", 1, "正在努力为您加载");
		} else {
			HttpUtil("topic/reply", rp, "11", 1, "");
		}
	}

	/*
	 * 标题栏返回按钮
	 */
	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button and the hardware back key both go back, play a slide-out
				// animation and finish.
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		});
	}

	/*
	 * 手机按键重写
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the back key is consumed here; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 默认返回
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("bbsmore");
		MobclickAgent.onResume(this);
	}

	/*
	 * 项目初始化
	 */
	private void init() {
		// Requests the first reply page with pagesize 0. When nobody is logged in, linearLayout1
		// is hidden and no token is sent.
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("pagesize", pagesize + "");
		rp.addQueryStringParameter("readcount", appstatic.readpage);
		if (appstatic.getUserinfo(activity) != null) {
			rp.addQueryStringParameter("token", appstatic
					.getUserinfo(activity).getToken());
		} else {
			linearLayout1.setVisibility(LinearLayout.GONE);
		}
		if (upmodel != null) {
			rp.addQueryStringParameter("id", upmodel.getId());
		}
		http_action(rp, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("bbsmore");
		MobclickAgent.onPause(this);
	}



	/*
	 * Http请求的回调
	 */
	@Override
	public void readrr(String msg, String onResult) {
		// Failure callback for each tag. "11" ends the list's loading state for the current
		// pagesize, and "19" re-enables the sign-up button.
		super.readrr(msg, onResult);
		if (onResult.equals("11"))
			endloading(typelistview, pagesize);
		else if (onResult.equals("19"))
			forcapbtn.setEnabled(true);
	}

	@Override
	public void readspon(String spon, String onResult) {
		// For replies: empty text ends loading and shows a network toast. When jsonaction returns
		// true, the error code is handed to errorcodetoaction. Any other text is parsed in
		// asynccookboot.
		if (onResult.equals("11")) {
			if (spon.equals("")) {
				endloading(typelistview, pagesize);
				showTextToast("当前的网络环境不稳定,请稍候重试.");
			} else {
				if (jsonaction(spon)) {
					endloading(typelistview, pagesize);
					errorcodetoaction(activity, appstatic.errorcode);
				} else {
					new asynccookboot(context, typelistview, spon)
							.execute(new Void[] {});
				}
			}
		} else if (onResult.equals("19")) {
			// For sign-up: the progress bar is dismissed first. Empty text re-enables the button.
			// When jsonaction returns true, errorcodetoaction runs and the button stays disabled.
			// Otherwise the button is enabled again.
			BaseHelperxmw.dismissProcessBar(activity);
			if (spon.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试.");
				forcapbtn.setEnabled(true);
			} else {
				if (jsonaction(spon, true, true)) {
					errorcodetoaction(activity, appstatic.errorcode);
				} else {
					forcapbtn.setEnabled(true);
				}
			}
		}
	}

	/**
	 * doInBackground only calls publishProgress. The JSON is therefore parsed in onProgressUpdate
	 * on the UI thread, which runs before onPostExecute applies the result to the list.
	 */
	class asynccookboot extends AsyncTask<Void, String, Void> {
		String jsonstr = "";
		CustomListView myListView;
		Context context;

		public asynccookboot(Context context, CustomListView listview,
				String jsonstr) {
			this.context = context;
			this.myListView = listview;
			this.jsonstr = jsonstr;
		}

		@Override
		protected Void doInBackground(Void... unused) {
			publishProgress();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			BaseHelperxmw.dismissProcessBar((Activity) context);
			// Replace branch. For example, with readpage "10", a first page of 7 replies, or none,
			// turns load-more off. An empty result leaves cbadapter null, so the list gets a null
			// adapter.
			if (pagesize == 0) {
				myListView.setAdapter(cbadapter);
				if ((listapp != null && listapp.size() < Integer
						.parseInt(appstatic.readpage)) || listapp == null) {
					myListView.setCanLoadMore(false);
					IsLoadShow = false;
					myListView.setvisibleload(false);
				}
				if(listapp!=null){
					showforz.setVisibility(TextView.VISIBLE);
				}
				// 停止刷新
				typelistview.onRefreshComplete();
			} else {
				// Append branch. A non-empty page refreshes cbadapter, and a page shorter than
				// readpage ends loading. An empty or null page ends it at once with the "all
				// loaded" toast.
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
				myListView.onLoadMoreComplete();// 加载完毕
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			myListView.setVisibility(LinearLayout.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// This pagesize test must match the one in onPostExecute so that parsing and display
			// pick the same branch.
			if (pagesize != 0) {
				listpro = new jsonfromlist(jsonstr)
						.listreply();
				if (listpro != null && listpro.size() > 0) {
					// The new page is handed to additem on a replyadapter built over listapp;
					// cbadapter is then notified in onPostExecute.
					new replyadapter(listapp, activity).additem(listpro);
				}
			} else {
				listapp = new jsonfromlist(jsonstr).listreply();
				if (listapp != null && listapp.size() > 0) {
					cbadapter = new replyadapter(
							listapp, (BaseActivity) context);
				} else {
					cbadapter = null;
				}
			}

			super.onProgressUpdate(values);
		}
	}
	/**
	 * Topic shown by this screen. It stays null when the "more" extra is absent.
	 */
	usertopicmodel upmodel=null;
	/*
	 * 
	 * 跳转到回复按钮
	 */
	@OnClick(value = { R.id.sendbtn })
	public void sendclick(View v) {
		// Opens ReplyaddActivity with the reply endpoint and the topic id, but only for a
		// logged-in user.
		if (v.getId() == R.id.sendbtn) {
			if(appstatic.getUserinfo(activity)==null){
				showTextToast("请先登录");
			}else{
				Intent intent=new Intent(activity,ReplyaddActivity.class);
				intent.putExtra("url", "topic/addreply");
				intent.putExtra("id", upmodel.getId());
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		}
	}
}
