/*
 * Lists the logged-in user's payment accounts and lets each row be edited, deleted or made the
 * default. The list is reloaded from Pay/readfind on every onResume, so returning from the edit or
 * add screens shows fresh data. The reply arrives in readspon under the tag "89", and
 * asynccookboot turns it into listapp and cbadapter. Swipe actions and taps change listapp in
 * place and notify cbadapter, and the matching server calls go out at the same time. Setting a
 * default account closes the screen once the server reply under "51" carries no error.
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
import com.garlatec.bonglibanapp.adapter.userpayadapter;
import com.garlatec.bonglibanapp.model.paymodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class UserpayActivity extends BaseActivity{
	@ViewInject(R.id.swipelistView)
	SwipeMenuListView swipelistView;
	@ViewInject(R.id.addarealin)
	LinearLayout addarealin;
	/**
	 * Accounts in server order; swipe and tap positions index straight into this list.
	 */
	List<paymodel> listapp;
	
	//适配器
		userpayadapter cbadapter;
		/**
		 * Footer holding the add entry, created on the first parsed reply; isaddfoot shows or
		 * hides it.
		 */
		View viewtmp;
		/**
		 * Set after the first reply so the footer is added to the list only once across reloads.
		 */
		boolean isshow=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userpay);
		ViewUtils.inject(activity);
		centertxt("我的帐户");
		// With no network only the toast is shown: the list gets no menu or listeners, and the
		// back button is not set up.
		if(appstatic.NETWORKSTSTUS==0){
			showTextToast("请检查您的网络连接");
		}else{
			leftbtn();
			// Each row gets two swipe buttons, 90dp wide: index 0 opens the edit screen and index
			// 1 deletes.
			SwipeMenuCreator creator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					SwipeMenuItem updateItem = new SwipeMenuItem(getApplicationContext());
					updateItem.setBackground(new ColorDrawable(Color.rgb(95, 97, 99)));
					updateItem.setWidth(dp2px(90));
					updateItem.setIcon(R.drawable.ic_up);
					menu.addMenuItem(updateItem);

					SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());

					deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));

					deleteItem.setWidth(dp2px(90));

					deleteItem.setIcon(R.drawable.ic_delete);

					menu.addMenuItem(deleteItem);
				}
		   	};
			swipelistView.setMenuCreator(creator);
			swipelistView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

				@Override
				public void onMenuItemClick(int position, SwipeMenu menu, int index) {
					switch (index) {
						case 0:
							// The account at that row is passed to PayupActivity as the paymodel
							// extra.
							Intent i=new Intent(activity,PayupActivity.class);
							i.putExtra("paymodel", listapp.get(position));
							startActivity(i);
							overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
							
							break;
						case 1:
							// An account whose ischk is "1" is the default and is kept; the toast
							// tells the user why.
							if(listapp.get(position).getIschk().equals("1")){
								showTextToast("不能删除默认帐户");
							}else{
								// The delete request is sent only when a user is logged in, but
								// the row is removed locally either way, without waiting for the
								// reply.
								if(appstatic.getUserinfo(activity)!=null){
									 RequestParams rp=new RequestParams();
									 rp.addBodyParameter("token", appstatic.getUserinfo(activity).getToken());
									 rp.addBodyParameter("payid", listapp.get(position).getId());
									 HttpUtil("Pay/delpay", rp, "11", 2, "");
								 }
							// After removal the footer is checked again, since the count may drop
							// below the limit in isaddfoot.
							listapp.remove(position);
	     					cbadapter.notifyDataSetChanged();
	     					isaddfoot();
							}
							break;
					}
				}
			});

			swipelistView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
				@Override
				public void onSwipeStart(int position) {
					// swipe start
				}

				@Override
				public void onSwipeEnd(int position) {
					// swipe end
				}
			});

			swipelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						if(appstatic.getUserinfo(activity)==null){
							return;
						}
						RequestParams rp=new RequestParams();
						rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
						rp.addQueryStringParameter("payid", listapp.get(arg2).getId());
						// The current time in milliseconds makes every setpaychk query string
						// differ.
						rp.addQueryStringParameter("math", System.currentTimeMillis()+"");
						HttpUtil("Pay/setpaychk", rp, "51", 1, "正在设置");
						// Every account is first set to "0" and then the tapped one to "1", so
						// exactly one row shows as default before the reply arrives.
						for(int i=0;i<listapp.size();i++){
							paymodel pm=listapp.get(i);
							pm.setIschk("0");
							listapp.set(i,pm);
						}
						paymodel pm=listapp.get(arg2);
						pm.setIschk("1");
						listapp.set(arg2,pm);
						cbadapter.notifyDataSetChanged();
					}
				});
		}
	}

	/**
	 * 左侧返回键
	 */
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


	@Override
	public void readspon(String spon, String onResult) {
		// Tag "89" is the account list reply: errors go to errorcodetoaction, and good replies are
		// parsed in asynccookboot.
		if(onResult.equals("89")){
			BaseHelperxmw.dismissProcessBar(activity);
			if(jsonaction(spon,true,false)){
				errorcodetoaction(activity,appstatic.errorcode);
			}else{
				new asynccookboot(context,swipelistView,spon).execute();
			}
			return;
		}else if(onResult.equals("51")){
			BaseHelperxmw.dismissProcessBar(activity);
			if(jsonaction(spon,true,false)){
				errorcodetoaction(activity,appstatic.errorcode);
			}else{
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		}
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Chenshi");
		MobclickAgent.onResume(this);
		// Loading from onResume rather than onCreate refreshes the list each time the screen comes
		// back from the add or edit screen.
		init();
	}
    /**
     * 加载账户信息
     */
	private void init() {
		 // Without a logged-in user no request is sent, and the list stays as it was.
		 if(appstatic.getUserinfo(activity)!=null){
			 RequestParams rp=new RequestParams();
			 rp.addBodyParameter("token", appstatic.getUserinfo(activity).getToken());
			 HttpUtil("Pay/readfind", rp, "89", 2, "正在读取");
		 }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Chenshi");
		MobclickAgent.onPause(this); 
	}
	/**
	 * Converts dp to pixels using the screen density; for example, 90dp on a density of 2.0 gives
	 * 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	/**
	 * 帐户列表底部视图的显示与隐藏
	 */
	private void isaddfoot(){
		// The footer stays visible while there is no list or fewer than 50 accounts, and is hidden
		// at 50 or more.
		if((listapp!=null&&listapp.size()<50)||listapp==null){
			viewtmp.setVisibility(View.VISIBLE);
		}else{
			viewtmp.setVisibility(View.GONE);
		}
	}
	public void clickAddOrSearchVillage(View v) {
		 Intent intent=new Intent(activity,PayaddActivity.class);
		    startActivity(intent);
		    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	class asynccookboot extends AsyncTask<Void, String, Void> {
		Context context;
		ListView myListView;
		String jsonstr="";
		public asynccookboot(Context context,ListView myListView,String jsonstr){
			this.context = context;
			this.myListView=myListView;
			this.jsonstr=jsonstr;
		}
		@Override
		protected Void doInBackground(Void... params) {
					publishProgress();
			return null;   
		}

		@Override
		protected void onPostExecute(Void result) {
			BaseHelperxmw.dismissProcessBar((Activity) context);
			// The footer is wrapped in a FrameLayout and added as a non-selectable footer; isshow
			// keeps later replies from adding it again.
			if(!isshow){
				//添加底部视图
					viewtmp=LayoutInflater.from(activity).inflate(R.layout.foot_userpay,
											null);
					FrameLayout footerLayoutHolder = new FrameLayout(activity);
					footerLayoutHolder.addView(viewtmp, 0,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
					myListView.addFooterView(footerLayoutHolder,null,false);
			}
			isshow=true;
		// With no accounts, the empty-state layout addarealin is shown and the adapter cleared;
		// otherwise addarealin is hidden.
		if(cbadapter!=null){
			addarealin.setVisibility(View.GONE);
			myListView.setAdapter(cbadapter);
		}else{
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
					// Parsing runs here on the UI thread because doInBackground only calls
					// publishProgress; an empty or missing list leaves cbadapter null.
					listapp=new jsonfromlist(jsonstr).listpay();
					if(listapp!=null&&listapp.size()>0){
						cbadapter=new userpayadapter(listapp,(BaseActivity)context);
					}else{
						cbadapter=null;
					}
			super.onProgressUpdate(values);
		}
	}
}
