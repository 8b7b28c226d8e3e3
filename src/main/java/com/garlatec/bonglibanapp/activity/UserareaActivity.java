/*
 * Shows the user's communities in a swipeable list. Each onResume, init posts the token to
 * "area/readfind" under tag "89". readspon passes that reply to asynccookboot, which parses it
 * into listapp, builds the adapter, adds a footer once and switches between the list and an empty
 * notice. Swiping a row offers delete, which posts "area/delpark" and drops the row at once unless
 * it is the user's current cityid. Tapping a row posts the new cityid to "Usermanager/upuserinfo"
 * under tag "51", then updates citymodel and the saved user locally. isaddfoot shows the footer
 * while fewer than 5 communities are listed.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.userareaadapter;
import com.garlatec.bonglibanapp.model.citymodel;
import com.garlatec.bonglibanapp.model.parkmodel;
import com.garlatec.bonglibanapp.model.userinfo;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的社区
 * 
 */

public class UserareaActivity extends BaseActivity {
	@ViewInject(R.id.swipelistView)
	SwipeMenuListView swipelistView;
	@ViewInject(R.id.addarealin)
	LinearLayout addarealin;
	/**
	 * Replaced by every parsed reply and null until the first one arrives; the swipe and click
	 * handlers index it by row position.
	 */
	List<parkmodel> listapp;
	userareaadapter cbadapter;
	/**
	 * The footer content view, created once in onPostExecute; isaddfoot uses it, so it must not
	 * run before the first list reply.
	 */
	View viewtmp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userarea);
		ViewUtils.inject(activity);
		centertxt("我的社区");
		// When the network status is 0, the back button, swipe menu and item click are never set
		// up, but onResume still calls init.
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("请检查您的网络连接");
		} else {
			leftbtn();
			SwipeMenuCreator creator = new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					// The menu has one item, so index 0 in onMenuItemClick always means delete.
					SwipeMenuItem deleteItem = new SwipeMenuItem(
							getApplicationContext());
					deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
							63, 37)));
					// 90 dp converted to pixels for the current screen density.
					deleteItem.setWidth(dp2px(90));
					deleteItem.setIcon(R.drawable.ic_delete);
					menu.addMenuItem(deleteItem);
				}
			};
			swipelistView.setMenuCreator(creator);

			swipelistView
					.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

						@Override
						public void onMenuItemClick(int position,
								SwipeMenu menu, int index) {
							switch (index) {
							case 0:
								// A row whose parkid equals the saved user's cityid is the current
								// community and cannot be deleted.
								if (appstatic.getUserinfo(activity) != null
										&& appstatic.getUserinfo(activity)
												.getCityid() != null
										&& listapp.get(position).getParkid()
												.equals(appstatic.getUserinfo(activity).getCityid())) {
									showTextToast("不能删除默认小区");
								} else {
									// Without a stored user no request is sent, yet the row is
									// still removed from the local list below.
									if (appstatic.getUserinfo(activity) != null) {
										RequestParams rp = new RequestParams();
										rp.addBodyParameter(
												"token",
												appstatic.getUserinfo(activity)
														.getToken());
										rp.addBodyParameter("parkid", listapp
												.get(position).getParkid());
										// readspon has no branch for tag "11", so the delete reply
										// causes no action on this screen.
										HttpUtil("area/delpark",
												rp, "11", 2, "");
									}
									// The row is removed before the server replies, so a failed
									// delete still disappears until the next reload in onResume.
									listapp.remove(position);
									cbadapter.notifyDataSetChanged();
									// Removing a row can drop the count below 5 and show the
									// footer again.
									isaddfoot();
								}
								break;
							}
						}
					});
			swipelistView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

				@Override
				public void onSwipeStart(int position) {
				}

				@Override
				public void onSwipeEnd(int position) {

				}
			});
			swipelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 处理切换小区的操作
					if (appstatic.getUserinfo(activity) == null) {
						return;
					}
					RequestParams rp = new RequestParams();
					rp.addQueryStringParameter("token",
							appstatic.getUserinfo(activity).getToken());
					rp.addQueryStringParameter("cityid", listapp
							.get(position).getParkid());
					HttpUtil("Usermanager/upuserinfo", rp, "51", 1,
							"正在设置");

					// citymodel is not declared in this class; it is rebuilt for the tapped park,
					// using the park name for cityname and park_name and the parkid for both id
					// and citypinyin.
					if (citymodel != null) {
						citymodel = null;
					}
					citymodel = new citymodel();
					citymodel.setCityname(listapp.get(position).getParkname());
					citymodel.setCitypinyin(listapp.get(position).getParkid());
					citymodel.setId(listapp.get(position).getParkid());
					citymodel.setPark_name(listapp.get(position).getParkname());
					// The saved user's cityid is changed right away, without waiting for the "51"
					// reply, and the list is redrawn against it.
					userinfo ui = appstatic.getUserinfo(activity);
					ui.setCityid(listapp.get(position).getParkid());
					appstatic.saveuser(activity, ui);
					cbadapter.notifyDataSetChanged();
				}
			});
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
					overridePendingTransition(
							android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
					finish();
				}
			});
		}
	@Override
	public void readspon(String spon, String onResult) {
		// Tag "89" is the community list reply sent by init.
		if (onResult.equals("89")) {
			BaseHelperxmw.dismissProcessBar(activity);
			boolean error = super.jsonaction(spon, true, false);
			if(error) {
     			errorcodetoaction(activity, appstatic.errorcode);
			} else {
				// jiexi
				new asynccookboot(context, swipelistView, spon).execute();
			}
		} else if (onResult.equals("51")) {
			BaseHelperxmw.dismissProcessBar(activity);
			boolean error = super.jsonaction(spon, true, false);
			if(error) {
     			errorcodetoaction(activity, appstatic.errorcode);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Chenshi");
		MobclickAgent.onResume(this);
		// Reloading on every resume refreshes the list after returning from AreaActivity or any
		// other screen.
		init();
	}

	private void init() {
		if (appstatic.getUserinfo(activity) != null) {
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("token",
					appstatic.getUserinfo(activity).getToken());
			HttpUtil("area/readfind", rp, "89", 2, "正在读取");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Chenshi");
		MobclickAgent.onPause(this);
	}

	/**
	 * Converts dp with the display density, for example 90 dp at density 2.0 gives 180 px; the
	 * cast drops any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	class asynccookboot extends AsyncTask<Void, String, Void> {

		Context context;
		ListView myListView;
		String jsonstr = "";

		public asynccookboot(Context context, ListView myListView,
				String jsonstr) {
			this.context = context;
			this.myListView = myListView;
			this.jsonstr = jsonstr;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// No work is done on the background thread; publishing progress makes onProgressUpdate
			// parse the reply on the main thread before onPostExecute runs.
			publishProgress(new String[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			BaseHelperxmw.dismissProcessBar((Activity) context);
			// isshow makes sure the footer is added only once, even though each resume triggers a
			// new parse; the footer is added as not selectable.
			if (!isshow) {
				viewtmp = LayoutInflater.from(activity).inflate(
						R.layout.foot_area, null);
				FrameLayout footerLayoutHolder = new FrameLayout(activity);
				footerLayoutHolder.addView(viewtmp, 0,
						new FrameLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				myListView.addFooterView(footerLayoutHolder, null, false);
			}
			isshow = true;
			// cbadapter is assigned only for a non-empty list. After an empty reply, the old rows
			// are cleared and the empty notice is shown.
			if (listapp != null && listapp.size() > 0) {
				addarealin.setVisibility(View.GONE);
				myListView.setAdapter(cbadapter);
			} else {
				addarealin.setVisibility(View.VISIBLE);
				myListView.setAdapter(null);
			}
			isaddfoot();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			myListView.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// A reply with no parks leaves cbadapter holding the earlier adapter, which
			// onPostExecute then skips.
			listapp = new jsonfromlist(jsonstr).listpark();
			if (listapp != null && listapp.size() > 0) {
				cbadapter = new userareaadapter(listapp, (BaseActivity) context);
			}
			super.onProgressUpdate(values);
		}
	}

	/**
	 * 是否要添加底部的小区
	 */
	private void isaddfoot() {
		// && binds before ||, so the footer shows when the list is null or has fewer than 5 items:
		// 4 items shows it, 5 hides it.
		if (listapp != null && listapp.size() < 5 || listapp == null) {
			viewtmp.setVisibility(View.VISIBLE);
		} else {
			viewtmp.setVisibility(View.GONE);
		}
	}

	/**
	 * Set true after the first footer is attached and never reset.
	 */
	boolean isshow = false;

	/**
	 * Has the public View-parameter signature that an android:onClick attribute in a layout
	 * requires; it opens AreaActivity, and onResume reloads the list on return.
	 */
	public void clickAddOrSearchVillage(View v) {
		Intent intent = new Intent(activity, AreaActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

	}


}
