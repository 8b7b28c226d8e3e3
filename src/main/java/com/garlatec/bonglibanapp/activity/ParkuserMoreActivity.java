/*
 * Shows a profile passed in the intent under "more" as a list header, with a paged list of replies
 * for that user below it. The first load, pull-to-refresh and load-more all go through
 * http_action, which sends a request tagged "11". The base class's readspon and readrr callbacks
 * route the response back by that tag. The shared pagesize field holds the requested offset: 0
 * makes asynccookboot replace the adapter, and any other value makes it append and maybe turn
 * load-more off. Header buttons open a call dialog, or for a logged-in user go on to an order
 * screen chosen by the job title.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.lourenreplyadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.model.lourenreplymodel;
import com.garlatec.bonglibanapp.model.parkusermodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ParkuserMoreActivity extends BaseActivity {
	/**
	 * Set only when the intent carries a "more" extra; init leaves the header empty when it is
	 * null.
	 */
	parkusermodel pum = null;
	View loadheadView;
	@ViewInject(R.id.typelistview)
	CustomListView typelistview;
	String showtel = "";

	/**
	 * Offset of the page being requested. 0 means the first page or a refresh. It is also passed
	 * to endloading so the list knows which spinner to stop.
	 */
	int pagesize = 0;
	/**
	 * Cleared when a page returns fewer than appstatic.readpage items, and set again by a
	 * pull-to-refresh.
	 */
	boolean IsLoadShow = true;
	lourenreplyadapter cbadapter;
	/**
	 * listapp holds the rows of the first page; listpro holds only the most recently fetched later
	 * page.
	 */
	List<lourenreplymodel> listapp;
	boolean Isstatus = true;
	List<lourenreplymodel> listpro;
	@ViewInject(R.id.toorderbtn)
	ImageButton toorderbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parkusermore);
		// Must follow setContentView so the @ViewInject fields resolve against the inflated
		// layout.
		ViewUtils.inject(activity);
		leftbtn();
		rightbtn();
		centertxt("牛人介绍");
		if (getIntent().hasExtra("more"))
			pum = (parkusermodel) getIntent().getSerializableExtra("more");
		loadheadView = LayoutInflater.from(context).inflate(
				R.layout.head_parkusermore, null);
		typelistview.addHeaderView(loadheadView);
		// With network status 0, no listeners are attached, init is not called and no request is
		// sent, so the header stays unfilled.
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("请检查您的网络连接");
		} else {
			typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Resetting to 0 makes the response replace the list instead of appending to
					// it.
					pagesize = 0;
					RequestParams rp = new RequestParams();

					rp.addQueryStringParameter("pagesize", pagesize + "");
					rp.addQueryStringParameter("readcount", appstatic.readpage);
					http_action(rp, false);

					// A refresh re-enables load-more that an earlier short page had switched off.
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
							// getCount() includes the header view added in onCreate. Subtracting 3
							// non-data rows gives the number of replies already shown, which is
							// sent as the offset of the next page. For example, a count of 13
							// sends pagesize 10.
							int itemsLastIndex = typelistview.getCount();
							int lastIndex = itemsLastIndex - 3;
							// Once a short page has disabled load-more, this callback sends
							// nothing.
							if (IsLoadShow) {
								pagesize = lastIndex;
								RequestParams rp = new RequestParams();
								rp.addQueryStringParameter("pagesize", pagesize
										+ "");
								rp.addQueryStringParameter("readcount",
										appstatic.readpage);
								http_action(rp, false);
							}
						}
					});
			if (appstatic.NETWORKSTSTUS == 0) {
				showTextToast("请检查您的网络连接");
			} else {
				// The header is filled before the first request. Only this call passes true, so
				// only the initial load shows a loading message.
				this.init();
				RequestParams rp = new RequestParams();
				rp.addQueryStringParameter("pagesize", pagesize + "");
				rp.addQueryStringParameter("readcount", appstatic.readpage);
				this.http_action(rp, true);
			}
		}
	}

	@Override
	public void leftbtn() {
		this.titleleftbtn = (Button) this.findViewById(R.id.titleleftbtn);
		this.titleleftbtn.setVisibility(View.VISIBLE);
		this.titleleftbtn.setText(this.getResources().getString(
				R.string.backname));
		this.titleleftbtn.setOnClickListener(new View.OnClickListener() {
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like the title button, with the same slide animation, and the event is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ParkuserMore"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	private void init() {
		ImageView usericon = (ImageView) loadheadView
				.findViewById(R.id.usericon);
		ImageView seximg = (ImageView) loadheadView.findViewById(R.id.seximg);
		LinearLayout telin = (LinearLayout) loadheadView
				.findViewById(R.id.telin);
		View telview = loadheadView.findViewById(R.id.telview);
		TextView teltxt = (TextView) loadheadView.findViewById(R.id.teltxt);
		TextView usernicktxt = (TextView) loadheadView
				.findViewById(R.id.usernicktxt);
		TextView dectxt = (TextView) loadheadView.findViewById(R.id.dectxt);
		TextView tagstxt = (TextView) loadheadView.findViewById(R.id.tagstxt);
		TextView pricetxt = (TextView) loadheadView.findViewById(R.id.pricetxt);

		if (pum != null) {
			// An empty image name skips loading. Otherwise the default avatar drawable shows while
			// loading and on failure.
			if (!pum.getUserimg().equals("")) {
				BitmapDisplayConfig usericonbit = new BitmapDisplayConfig();
				usericonbit.setLoadingDrawable(context.getResources()
						.getDrawable(R.drawable.cai_touxiangs));
				usericonbit.setLoadFailedDrawable(context.getResources()
						.getDrawable(R.drawable.cai_touxiangs));
				bitmapUtils.display(usericon, appstatic.Serviceimgurl
						+ pum.getUserimg(), usericonbit, usericoncallback);
			}
			// "" or "0" maps to womanimg, "1" to monimg and "2" to w_weizhi; any other value keeps
			// the layout's default image.
			if (pum.getSex().equals("") || pum.getSex().equals("0"))
				seximg.setImageResource(R.drawable.womanimg);
			else if (pum.getSex().equals("1"))
				seximg.setImageResource(R.drawable.monimg);
			else if (pum.getSex().equals("2"))
				seximg.setImageResource(R.drawable.w_weizhi);
			// Only the presence of the "showtel" extra is checked; its value is never read.
			if (getIntent().hasExtra("showtel")) {
				telin.setVisibility(View.VISIBLE);
				telview.setVisibility(View.VISIBLE);
			} else {
				telin.setVisibility(View.GONE);
				telview.setVisibility(View.GONE);
			}
			usernicktxt.setText(pum.getUsernick());
			dectxt.setText(pum.getJobdec());
			tagstxt.setText(pum.getTag());
			teltxt.setText(pum.getTel());
			pricetxt.setText(pum.getJobprice());

			// Tapping the avatar opens VPImage on this single image, selected at index "0".
			if (!pum.getUserimg().equals(""))
				usericon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, VPImage.class);
						intent.putExtra("more", pum.getUserimg());
						intent.putExtra("selectitem", "0");
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}
				});
		}
	}

	@OnClick({ R.id.telimg, R.id.toorderbtn })
	public void clicken(View v) {
		// Confirming the dialog starts ACTION_CALL, which places the call directly rather than
		// opening the dialer and needs the CALL_PHONE permission.
		if (v.getId() == R.id.telimg) {
			final Dialog abar = new Dialog(context, R.style.dialog);
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_two_button, null);
			TextView primary_title = (TextView) view
					.findViewById(R.id.primary_title);
			primary_title.setText("呼出号码");
			TextView second_title = (TextView) view
					.findViewById(R.id.second_title);
			second_title.setText(pum.getTel());
			TextView cancel = (TextView) view.findViewById(R.id.cancel);
			cancel.setText("取消");
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					abar.dismiss();
				}
			});
			TextView confirm = (TextView) view.findViewById(R.id.confirm);
			confirm.setText("呼出");
			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					abar.dismiss();
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + pum.getTel()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			abar.setContentView(view);
			Window dialogWindow = abar.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The dialog width is the screen width minus 100 pixels, so a 1080-pixel screen gives
			// 980.
			lp.width = BaseActivity.screenWidth - 100; // 宽度
			dialogWindow.setAttributes(lp);
			abar.show();
		} else if (v.getId() == R.id.toorderbtn) {
			// A logged-in user whose job title is exactly "买菜" goes to MaicaiActivity with the
			// user id, record id and whole model. Every other title opens ParkuserAddActivity with
			// the model. A user who is not logged in gets a toast and is sent to login.
			if (appstatic.getUserinfo(activity) != null) {
				
				if(pum.getParkjobtitle().equals("买菜")){
					Intent intent = new Intent(activity, MaicaiActivity.class);
					intent.putExtra("userid",pum.getUserid());
					intent.putExtra("pumid",pum.getId());
					intent.putExtra("pumtmp",pum);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}else{

					Intent intent = new Intent(activity, ParkuserAddActivity.class);
					intent.putExtra("more",pum);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
			} else {
				showTextToast("请先登录");
				tologin("");
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ParkuserMore"); // 保存统计数据
		MobclickAgent.onPause(this);
	}

	/**
	 * Every request adds the profile's userid. The tag "11" is how readrr and readspon pick out
	 * this response. Refresh and load-more pass an empty message so no loading text appears.
	 */
	private void http_action(RequestParams rp, boolean isrefush) {
		rp.addQueryStringParameter("userid", pum.getUserid());
		if (isrefush) {
			this.HttpUtil("Meservice/repcontent", rp, "11", 1, "正在努力为您加载");
		} else {
			this.HttpUtil("Meservice/repcontent", rp, "11", 1, "");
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
		// An empty body gets a toast and stops the spinner. When jsonaction returns true, the
		// response is handled as an error through appstatic.errorcode. Otherwise the body is
		// parsed and bound by asynccookboot.
		if (onResult.equals("11")) {
			if (spon.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试.");
				endloading(typelistview, pagesize);
			} else {
				if (jsonaction(spon)) {
					endloading(typelistview, pagesize);
					errorcodetoaction(activity, appstatic.errorcode);
				} else
					new asynccookboot(context, typelistview, spon).execute();
			}
		}
	}

	/**
	 * doInBackground only calls publishProgress, so parsing runs in onProgressUpdate on the UI
	 * thread. Binding then follows in onPostExecute, and both read and write the activity's list
	 * fields.
	 */
	class asynccookboot extends AsyncTask<Void, String, Void> {
		CustomListView myListView;
		Context context;
		String jsonstr = "";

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
			// The first page sets cbadapter, which may be null. If fewer than readpage rows
			// arrive, load-more and its footer are turned off. For example, with readpage "10" and
			// 7 replies, load-more is disabled.
			if (pagesize == 0) {
				myListView.setAdapter(cbadapter);
				if ((listapp != null
						&& listapp.size() < Integer.parseInt(appstatic.readpage) || listapp == null)) {
					myListView.setCanLoadMore(false);
					IsLoadShow = false;
					myListView.setvisibleload(false);
				}
				// The refresh and load-more paths each end their own indicator: onRefreshComplete
				// here, onLoadMoreComplete below.
				typelistview.onRefreshComplete();
			} else {
				// A later page shorter than readpage, for example 4 of 10, or an empty page shows
				// the all-loaded toast and stops further loading.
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
			// New rows are passed to additem on an adapter built over listapp. onPostExecute then
			// calls notifyDataSetChanged on cbadapter.
			if (pagesize != 0) {
				listpro = new jsonfromlist(jsonstr).listlrreply();
				if (listpro != null && listpro.size() > 0) {
					new lourenreplyadapter(listapp, activity).additem(listpro);
				}
			} else {
				// On an empty or null result, cbadapter is cleared.
				listapp = new jsonfromlist(jsonstr).listlrreply();
				if (listapp != null && listapp.size() > 0)
					cbadapter = new lourenreplyadapter(listapp,
							(BaseActivity) context);
				else
					cbadapter = null;
			}
			super.onProgressUpdate(values);
		}
	}
}
