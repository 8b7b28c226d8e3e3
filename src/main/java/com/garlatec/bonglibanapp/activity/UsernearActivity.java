/*
 * Shows one user's profile, passed in the Intent extra "more", in a list header, and pages that
 * user's posts below it from the Bbs/fromuser endpoint. Every request carries pagesize as the
 * start offset, readcount from appstatic.readpage, the token when a user is logged in, and the
 * shown user's id. Replies come back to readspon under the tag "11". There asynccookboot parses
 * them: it replaces listapp and cbadapter when pagesize is 0, and otherwise hands the new page to
 * the adapter. Pull-to-refresh resets pagesize to 0, load-more sets it from the row count, and
 * IsLoadShow lets load-more send requests until a short page turns it off.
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
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.PictureUtils;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.usernearbbsadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.model.bbsmodel;
import com.garlatec.bonglibanapp.model.usernearinfo;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class UsernearActivity extends BaseActivity{
	@ViewInject(R.id.typelistview)
	CustomListView typelistview;
	/**
	 * Posts of the first page; this list backs cbadapter, and item clicks index into it.
	 */
	List<bbsmodel> listapp;
	/**
	 * Posts from the latest load-more reply only; its size decides whether more pages remain.
	 */
	List<bbsmodel> listpro;
	//适配器
	usernearbbsadapter cbadapter;
	View loadheadView;
	@ViewInject(R.id.sendbtn)
	Button sendbtn;
	/**
	 * Offset sent as the pagesize parameter; 0 means a fresh first page, which asynccookboot uses
	 * to choose between replacing and appending.
	 */
	int pagesize=0;
	/**
	 * True while load-more may send requests; it is cleared when a page returns fewer than
	 * readpage posts and set again by a refresh.
	 */
	boolean IsLoadShow=true;
	boolean Isstatus=true;
	usernearinfo usernearinfo=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usernear);
		ViewUtils.inject(activity);
		centertxt("用户介绍");
		leftbtn();
		// The profile header is added before any adapter is set, so it stays above the posts in
		// the list.
		loadheadView = LayoutInflater.from(context).inflate(R.layout.head_usernear, null);
		typelistview.addHeaderView(loadheadView);
		// With no network only the toast is shown: no header data is filled and no listener or
		// request is set up.
		if(appstatic.NETWORKSTSTUS==0){
			showTextToast("请检查您的网络连接");
		}else{
			if(getIntent().hasExtra("more")){
				usernearinfo=(usernearinfo) getIntent().getSerializableExtra("more");
				ImageView usericon=(ImageView) loadheadView.findViewById(R.id.usericon);
				TextView usernick=(TextView) loadheadView.findViewById(R.id.usernick);
				TextView userdec=(TextView) loadheadView.findViewById(R.id.userdec);
				TextView parktxt=(TextView) loadheadView.findViewById(R.id.parktxt);
				TextView jobtxt=(TextView) loadheadView.findViewById(R.id.jobtxt);
				TextView savortxt=(TextView) loadheadView.findViewById(R.id.savortxt);
				
				// The same default avatar serves as both the placeholder and the failure image.
				BitmapDisplayConfig bigPicDisplayConfig=new BitmapDisplayConfig();
				bigPicDisplayConfig.setLoadingDrawable(activity.getResources().getDrawable(R.drawable.cai_touxiangs));
				bigPicDisplayConfig.setLoadFailedDrawable(activity.getResources().getDrawable(R.drawable.cai_touxiangs));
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
		            	// The loaded bitmap is rounded with a corner radius of 2.0 before the
		            	// default callback displays it, so the rounded copy is what ends up in
		            	// usericon.
		            	Bitmap bm = PictureUtils.getRoundedCornerBitmap(bitmap, 2.0f);
		                super.onLoadCompleted(container, uri, bm, config, from);
		            }
		        };
				// An empty image path uses the bundled avatar directly; any other path is appended
				// to appstatic.Serviceimgurl to form the download address.
				if(!usernearinfo.getUserimg().equals("")){
				    bitmapUtils.display(usericon, appstatic.Serviceimgurl+usernearinfo.getUserimg(), bigPicDisplayConfig,callback);
				  }else{
				        usericon.setImageResource(R.drawable.cai_touxiangs);
				  }
				usernick.setText(usernearinfo.getNickname());
				userdec.setText(usernearinfo.getDescription());
				parktxt.setText(usernearinfo.getParkname());
				jobtxt.setText(usernearinfo.getJobname());
				savortxt.setText(usernearinfo.getSavorname());
				
				// Sends the first request with pagesize 0 and the loading message.
				init();
			     typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
						@Override
						public void onRefresh() {
							// Resetting the offset makes the reply replace listapp and the adapter
							// rather than append to them.
							pagesize=0;
							RequestParams rp=new RequestParams();
							rp.addQueryStringParameter("pagesize", pagesize+"");
							rp.addQueryStringParameter("readcount", appstatic.readpage);
							if(appstatic.getUserinfo(activity)!=null){
								rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
							}
							if(usernearinfo!=null){
							  rp.addQueryStringParameter("userid", usernearinfo.getUserid());
							}
							http_action(rp,false);
							// A refresh turns load-more back on if an earlier short page had
							// turned it off.
							if(!IsLoadShow){
								typelistview.setCanLoadMore(true);
								IsLoadShow=true;
								
							 }
						}
			     });
			      
			     typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
							
							@Override
							public void onLoadMore() {
								//刷新项数(和长度)
								int itemsLastIndex =typelistview.getCount();
								//最后一项的索引即是项数减去1（3代表多两个顶部和底部)
								int lastIndex = itemsLastIndex - 3;
								// Example: 10 posts plus the three extra rows gives getCount()=13,
								// so the next request asks from offset 10.
								if(IsLoadShow){
									// The offset is only taken while IsLoadShow is true, so after
									// the last page a load-more event sends nothing.
									pagesize=lastIndex;
									RequestParams rp=new RequestParams();
									rp.addQueryStringParameter("pagesize", pagesize+"");
									rp.addQueryStringParameter("readcount", appstatic.readpage);
									if(appstatic.getUserinfo(activity)!=null){
										rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
									}
									if(usernearinfo!=null){
									  rp.addQueryStringParameter("userid", usernearinfo.getUserid());
									}
									http_action(rp,false);
								}
						}
			     });		      
			     typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							// Click positions are shifted by the list's extra rows: position 1 (i
							// is 0) is ignored, position 2 maps to listapp index 0, position 3 to
							// index 1, and so on.
							int i=arg2-1;
							if(!(i==0)){
								Intent intent=new Intent(activity,BbsmoreActivity.class);
								intent.putExtra("more", listapp.get(arg2-2));
							    startActivity(intent);
							    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
							}
							
						}
					});
			}else{
				showTextToast("参数传递出错");
			}
			
		}
	}
	/**
	 *加载
	 */
	private void init(){
		RequestParams rp=new RequestParams();
		rp.addQueryStringParameter("pagesize", pagesize+"");
		rp.addQueryStringParameter("readcount", appstatic.readpage);
		if(appstatic.getUserinfo(activity)!=null){
			rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
		}
		if(usernearinfo!=null){
			 rp.addQueryStringParameter("userid", usernearinfo.getUserid());
			}
		http_action(rp,true);
	}
	/**
	 * action http 
	 */
 private void http_action(RequestParams rp,boolean isrefush){
	 if(isrefush){
		 // Both branches use the tag "11" that readspon and readrr match; only the first load
		 // passes a progress message, so refreshes and load-more run without one.
		 HttpUtil("Bbs/fromuser", rp, "11", 1, "正在努力为您加载");
	 }else{
		 HttpUtil("Bbs/fromuser", rp, "11", 1, "");
	 }
	 
}
	/**
	 * 左侧返回键
	 */
	@Override
	public void leftbtn(){
		// The title back button and the hardware back key both go back with a slide animation and
		// finish the activity.
		titleleftbtn=(Button) findViewById(R.id.titleleftbtn);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// Returning true consumes the back key, so the default handling does not run it a second
		// time.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// This analytics page end pairs with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd("bbsmore");
		MobclickAgent.onPause(this); 
	}
	@Override
	public void readrr(String msg, String onResult) {
		// For the "11" request, endloading is called with the current offset so the list's loading
		// state is closed.
		super.readrr(msg, onResult);
		if (onResult.equals("11"))
			endloading(typelistview, pagesize);
	}

	@Override
	public void readspon(String spon, String onResult) {
		if(onResult.equals("11")){
			// An empty reply is treated as a network failure: a toast is shown and the list's
			// loading state is closed.
			if(spon.equals("")){
				showTextToast("当前的网络环境不稳定,请稍候重试.");
				endloading(typelistview, pagesize);
			}else{
				
				// When jsonaction returns true the reply is handled as an error through
				// appstatic.errorcode; otherwise it is parsed in asynccookboot.
				if(jsonaction(spon)){
					endloading(typelistview, pagesize);
					errorcodetoaction(activity,appstatic.errorcode);
				}else{
					new asynccookboot(context,typelistview,spon).execute();
				}
			}
			return;
		}
		return;
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("bbsmore");
		MobclickAgent.onResume(this);
	}
	/**
	 * Parses a posts reply and updates the list. doInBackground only calls publishProgress, so the
	 * parsing in onProgressUpdate runs on the UI thread. Because that update is posted first, it
	 * runs before onPostExecute reads the lists.
	 */
	class asynccookboot extends AsyncTask<Void, String, Void> {
		Context context;
		CustomListView myListView;
		String jsonstr="";
		public asynccookboot(Context context,CustomListView myListView,String jsonstr){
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
		// First page: the adapter is set even when it is null. Example with readpage 10: a reply
		// of 7 posts turns load-more off, and a reply with no list also hides the load footer.
		if(pagesize==0){
			 myListView.setAdapter(cbadapter);
			if(listapp!=null&&listapp.size()<Integer.parseInt(appstatic.readpage)){
				myListView.setCanLoadMore(false);
				IsLoadShow=false;
			 }
			if(listapp==null){
				myListView.setCanLoadMore(false);
		       	myListView.setvisibleload(false);
			 }
			typelistview.onRefreshComplete(); 
		}else{
			// Later pages: a non-empty page refreshes the adapter, and one shorter than readpage
			// ends paging with the all-loaded toast. An empty page ends paging without calling
			// onLoadMoreComplete.
			if(listpro!=null&&listpro.size()>0){
				cbadapter.notifyDataSetChanged();
				if(listpro.size()<Integer.parseInt(appstatic.readpage)){
					showTextToast("已全部加载");
					myListView.setCanLoadMore(false);
					IsLoadShow=false;
				 }
				myListView.onLoadMoreComplete();
			}else{
				showTextToast("已全部加载");
			    myListView.setCanLoadMore(false);
			    IsLoadShow=false;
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
				if(pagesize!=0){
					// A later page is parsed into listpro and passed to additem of a new adapter
					// built over listapp; cbadapter itself is only notified in onPostExecute.
					listpro=new jsonfromlist(jsonstr).listbbs();
					if(listpro!=null&&listpro.size()>0){
						new usernearbbsadapter(listapp,activity).additem(listpro);	
					}
				}else{		
					
					// A first page replaces listapp; when it is empty or missing, cbadapter
					// becomes null, so onPostExecute sets no rows.
					listapp=new jsonfromlist(jsonstr).listbbs();
					if(listapp!=null&&listapp.size()>0){
						cbadapter=new usernearbbsadapter(listapp, (BaseActivity) context);
					}else{
						cbadapter=null;
					}
				}
			super.onProgressUpdate(values);
		}
	}
}
