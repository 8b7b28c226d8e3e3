/*
 * Shows a paged list in one of two modes: the task tab (Isstatus true, endpoint
 * "Meservice/metask", result code "11") or the service tab (false, endpoint "Meservice", code
 * "12"). Pull-to-refresh, load-more, tab clicks and init all build the same query (pagesize,
 * readcount, optional token) and send it through http_action. readspon receives the response and
 * runs asynccookboot or asyncme, which parse it and attach or extend the list adapter. pagesize
 * and IsLoadShow are shared by the listeners and tasks: offset 0 means a fresh first page, and
 * IsLoadShow tracks whether more pages may exist.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.mepumadapter;
import com.garlatec.bonglibanapp.adapter.metaskadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.advui.PopMenu;
import com.garlatec.bonglibanapp.model.mepummodel;
import com.garlatec.bonglibanapp.model.metaskmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MeServiceActivity extends BaseActivity{
	@ViewInject(R.id.comleftbtn)Button comleftbtn;
	@ViewInject(R.id.comrightbtn)Button comrightbtn;
	@ViewInject(R.id.infoslin)LinearLayout infoslin;
    @ViewInject(R.id.typelistview) CustomListView typelistview;
    private PopMenu popMenu;
	private View popView;
	 /**
	  * Popup menu labels; every item opens the same add screen, whatever position is clicked.
	  */
	 String[] sarrs = new String[]{"发表帖子","发起活动","发起投票"};
	 List<metaskmodel> listapp;
	 List<metaskmodel> listpro;
	 metaskadapter cbadapter;
	 
	 List<mepummodel> listpumapp;
	 List<mepummodel> listpumpro;
	 mepumadapter mpadapter;
	 
	 View loadheadView;
	 /**
	  * Offset sent as the "pagesize" query value; 0 means first page and replaces the adapter, any
	  * other value appends a page.
	  */
	 int pagesize = 0;
	 /**
	  * True while load-more is enabled; cleared once a page returns fewer rows than
	  * appstatic.readpage.
	  */
	 boolean IsLoadShow = true;
	 /**
	  * True for the task tab, false for the service tab; selects the endpoint, the result code and
	  * which data list item clicks read.
	  */
	 boolean Isstatus = true;
	 
	 String actiontype = "";
	 String balance = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meservice);
		ViewUtils.inject(activity);
		centertxt("我的服务");
		leftbtn();
		rightbtn();

		popMenu = new PopMenu(context, 160);
		popMenu.addItems(sarrs);
		popMenu.setOnItemClickListener(popmenuItemClickListener);
		// When the network status is 0 only a toast is shown, so no list listeners are set and no
		// first page is requested.
		if(appstatic.NETWORKSTSTUS==0){
			showTextToast("请检查您的网络连接");
		}else{
		typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			public void onRefresh() {
				// Resetting to 0 makes onPostExecute set a new adapter instead of appending to the
				// current one.
				pagesize = 0;
				RequestParams rp = new RequestParams();
				rp.addQueryStringParameter("pagesize", String.valueOf(pagesize));
				rp.addQueryStringParameter("readcount",appstatic.readpage);
				if(appstatic.getUserinfo(activity)!=null){
					rp.addQueryStringParameter("token",appstatic.getUserinfo(activity).getToken());	
				}
				http_action(rp,false);
				if(!IsLoadShow){
					// Re-enables load-more if an earlier short page had turned it off.
					typelistview.setCanLoadMore(true);
					IsLoadShow = true;
				}
			}
		});
		typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			  public void onLoadMore() {
				  int itemsLastIndex = typelistview.getCount();
				  // The offset is the list's row count minus two; with 12 rows reported, the next
				  // request starts at offset 10.
				  int lastIndex= itemsLastIndex - 2;  //最好判断一下itemsLastIndex是不是为0
				  if(IsLoadShow){
			     // 下载数据
					pagesize = lastIndex;
					RequestParams rp = new RequestParams();
					rp.addQueryStringParameter("pagesize", String.valueOf(pagesize));
					rp.addQueryStringParameter("readcount",appstatic.readpage);
					if(appstatic.getUserinfo(activity)!=null){
						rp.addQueryStringParameter("token",appstatic.getUserinfo(activity).getToken());	
					}
					http_action(rp,false);
				  }
			   }
			  });
		typelistview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				if(Isstatus){
					Intent  intent = new Intent(activity, MetaskMoreActivity.class);
					// Click positions are one ahead of the data list, so position 1 maps to
					// listapp's first item.
					intent.putExtra("more", listapp.get(position-1));
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}else{
					Intent  intent = new Intent(activity, MeServiceMoreActivity.class);
					intent.putExtra("more", listpumapp.get(position-1));
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			}
		});
		init();
		}
	}
	/**
	 * Acts only when switching to the other tab: it resets the offset, drops both adapters and
	 * reloads the first page with a loading message.
	 */
	@OnClick({R.id.comleftbtn,R.id.comrightbtn
		}) public void oclick(View v){
		if(v.getId()==R.id.comleftbtn){
			if(!Isstatus){
				infoslin.setVisibility(View.GONE);
				pagesize = 0;
				comleftbtn.setBackgroundResource(R.drawable.wdrw_a);
				comrightbtn.setBackgroundResource(R.drawable.fwxm_n);
				Isstatus = true;
				// Adapters are cleared because the first-page task creates a new one only for a
				// non-empty result; otherwise setAdapter receives null and the old rows disappear.
				cbadapter = null;
				mpadapter = null;
				RequestParams rp = new RequestParams();
				rp.addQueryStringParameter("pagesize", String.valueOf(pagesize));
				rp.addQueryStringParameter("readcount",appstatic.readpage);
				if(appstatic.getUserinfo(activity)!=null){
					rp.addQueryStringParameter("token",appstatic.getUserinfo(activity).getToken());	
				}
				http_action(rp,true);
				if(!IsLoadShow){
					typelistview.setCanLoadMore(true);
					IsLoadShow = true;
				}
			}
		}else if(v.getId()==R.id.comrightbtn){
			if(Isstatus){
				infoslin.setVisibility(View.GONE);
				comleftbtn.setBackgroundResource(R.drawable.wdrw_n);
				comrightbtn.setBackgroundResource(R.drawable.fwxm_a);
				Isstatus = false;
				pagesize = 0;
				cbadapter = null;
				mpadapter = null;
				
				RequestParams rp = new RequestParams();
				rp.addQueryStringParameter("pagesize", String.valueOf(pagesize));
				rp.addQueryStringParameter("readcount",appstatic.readpage);
				if(appstatic.getUserinfo(activity)!=null){
					rp.addQueryStringParameter("token",appstatic.getUserinfo(activity).getToken());	
				}
				http_action(rp,true);
				if(!IsLoadShow){
					typelistview.setCanLoadMore(true);
					IsLoadShow = true;
				}
			}
		}
	}
	 /*
	  * 网络请求的发送
	  */
     private void http_action(RequestParams rp,boolean isrefush){
    	 // A refresh passes the loading text shown with the request; pull-refresh and load-more
    	 // pass an empty string instead.
    	 if(isrefush){
				if(Isstatus){
					HttpUtil("Meservice/metask",rp,"11",1,"正在努力为您加载");
				}else{
					HttpUtil("Meservice",rp,"12",1,"正在努力为您加载");
				}
    	 }else{
				if(Isstatus){
					HttpUtil("Meservice/metask",rp,"11",1,"");
				}else{
					HttpUtil("Meservice",rp,"12",1,"");
				}
    	 }
	 }
	 @Override
	 public void leftbtn() {
	 	titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
	 	titleleftbtn.setVisibility(View.VISIBLE);
	 	titleleftbtn.setText(getResources().getString(R.string.backname));
	 	titleleftbtn.setOnClickListener(new View.OnClickListener() {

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
	 	// Consumes the back key and leaves with the same slide animation as the title back button.
	 	boolean isback = false;
	 	if (keyCode == KeyEvent.KEYCODE_BACK) {
	 		isback = true;
	 		onBackPressed();
	 		overridePendingTransition(android.R.anim.slide_in_left,
	 				android.R.anim.slide_out_right);
	 		finish();
	 	} else {
	 		isback = super.onKeyDown(keyCode, event);
	 	}
	 	return isback;
	 }
	 @Override
	 public void rightbtn() {
		 Button titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
		 // The apply button is visible only when user info is present.
		 if(appstatic.getUserinfo(activity)!=null){
			 titlerightbtn.setVisibility(View.VISIBLE);
		 }else{
			 titlerightbtn.setVisibility(View.GONE);
		 }
	 	titlerightbtn.setText("申请");
	 	titlerightbtn.setOnClickListener(new View.OnClickListener() {
	 		public void onClick(View v) {
				Intent i = new Intent(activity, MeServiceAddActivity.class);
				startActivity(i);
			    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}
	 	});
	 }
	 AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popMenu.dismiss();
				Intent i = new Intent(activity, RsscAddActivity.class);
				startActivity(i);
			    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}
		};
	 
	 @Override
		protected void onResume() {
			super.onResume();
			// Page tracking is paired with onPageEnd in onPause under the same name.
			MobclickAgent.onPageStart("rssc"); // 统计页面
			MobclickAgent.onResume(this);
		}

	 /*
	  * 初始化加载
	  */
		private void init(){
			// First request of the screen, sent at the current offset (0 on creation) with the
			// loading message.
			RequestParams rp = new RequestParams();
			rp.addQueryStringParameter("pagesize", String.valueOf(pagesize));
			rp.addQueryStringParameter("readcount",appstatic.readpage);
			if(appstatic.getUserinfo(activity)!=null){
				rp.addQueryStringParameter("token",appstatic.getUserinfo(activity).getToken());	
			}
			http_action(rp,true);
		}
		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("rssc"); // 统计页面
			MobclickAgent.onPause(this);

		}
		 /*
		  * 接受网络请求数据
		  */
		@Override
		public void readrr(String msg, String onResult) {
			super.readrr(msg, onResult);
			// Stops the list's loading indicators for both list result codes.
			if (onResult.equals("11") || onResult.equals("12"))
				endloading(typelistview, pagesize);
		}

		@Override
		public void readspon(String response,String resultCode) {
			if(resultCode.equals("11")){
				// An empty response is treated as a network failure: toast and end the loading
				// state.
				if (response.equals("")) {
					 showTextToast("当前的网络环境不稳定,请稍候重试.");
					endloading(typelistview, pagesize);
				}else{
					// When jsonaction returns true, parsing is skipped and appstatic.errorcode is
					// handed to errorcodetoaction.
					if (jsonaction(response)) {
						endloading(typelistview, pagesize);
						errorcodetoaction(activity,appstatic.errorcode);
					}else{
						new asynccookboot(context,typelistview,response).execute();
					}
				}
			}else if(resultCode.equals("12")){
				if (response.equals("")) {
					 showTextToast("当前的网络环境不稳定,请稍候重试.");
					endloading(typelistview, pagesize);
				}else{
					if (jsonaction(response)) {
						endloading(typelistview, pagesize);
						errorcodetoaction(activity,appstatic.errorcode);
					}else{
						new asyncme(context,typelistview,response).execute();
					}
				}
			}
		}
		/**
		 * doInBackground only calls publishProgress, so parsing in onProgressUpdate runs on the UI
		 * thread, before onPostExecute; the order is onPreExecute, onProgressUpdate,
		 * onPostExecute.
		 */
		class asynccookboot extends AsyncTask<Void, String, Void>{

			String jsonstr = "";
			Context context;
			CustomListView myListView;
			public asynccookboot(Context context,CustomListView myListView,String jsonstr){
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
				BaseHelperxmw.dismissProcessBar((Activity)context);
				if(pagesize==0){
					myListView.setAdapter(cbadapter);
					 // A missing or short first page ends paging; with readpage "10" and 7 rows,
					 // load-more is disabled and its footer hidden.
					 if((listapp!=null&&listapp.size()<Integer.parseInt(appstatic.readpage))||listapp==null){
						 myListView.setCanLoadMore(false);
						 IsLoadShow = false;
						 myListView.setvisibleload(false);
					 }
					 typelistview.onRefreshComplete();
				}else{
				     // For a later page, the adapter is notified; fewer rows than readpage marks
				     // the last page, and no rows at all also stops load-more.
				     if(listpro!=null&&listpro.size()>0){
				    	 cbadapter.notifyDataSetChanged();
				    	 if(listpro.size()<Integer.parseInt(appstatic.readpage)){
				    		 showTextToast("已全部加载");
							 myListView.setCanLoadMore(false);
							 IsLoadShow = false;
				    	 }
					 }else{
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
				if(pagesize!=0){
					// A later page is parsed into listpro; when non-empty, additem is called on an
					// adapter built over listapp, and onPostExecute then notifies cbadapter.
					listpro = new jsonfromlist(jsonstr).listmetask();
					if(listpro!=null&&listpro.size()>0){
						metaskadapter ca = new metaskadapter(listapp, activity);
						ca.additem(listpro);
					}
				}else{
					listapp = new jsonfromlist(jsonstr).listmetask();
					if(listapp!=null&&listapp.size()>0){
						 cbadapter = new metaskadapter(listapp, (BaseActivity)context);
					}else{
						 // An empty first page hides the list and shows the infoslin panel
						 // instead.
						 myListView.setVisibility(View.GONE);
						 infoslin.setVisibility(View.VISIBLE);
					}
				}
				super.onProgressUpdate(values);
			}
			
		}
		
		/**
		 * Same flow as asynccookboot for the service tab, using the mepummodel lists and
		 * mpadapter.
		 */
		class asyncme extends AsyncTask<Void, String, Void>{

			String jsonstr = "";
			Context context;
			CustomListView myListView;
			public asyncme(Context context,CustomListView myListView,String jsonstr){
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
				BaseHelperxmw.dismissProcessBar((Activity)context);
				if(pagesize==0){
					myListView.setAdapter(mpadapter);
					 // Paging stops when the first service page is missing or shorter than
					 // readpage.
					 if((listpumapp!=null&&listpumapp.size()<Integer.parseInt(appstatic.readpage))||listpumapp==null){
						 myListView.setCanLoadMore(false);
						 IsLoadShow = false;
						 myListView.setvisibleload(false);
					 }
					 typelistview.onRefreshComplete();
				}else{
				     if(listpumpro!=null&&listpumpro.size()>0){
				    	 mpadapter.notifyDataSetChanged();
				    	 if(listpumpro.size()<Integer.parseInt(appstatic.readpage)){
				    		 showTextToast("已全部加载");
							 myListView.setCanLoadMore(false);
							 IsLoadShow = false;
				    	 }
					 }else{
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
				if(pagesize!=0){
					// A later service page is parsed into listpumpro and added through an adapter
					// built over listpumapp.
					listpumpro = new jsonfromlist(jsonstr).listmepum();
					if(listpumpro!=null&&listpumpro.size()>0){
						mepumadapter ca = new mepumadapter(listpumapp, activity);
						ca.additem(listpumpro);
					}
				}else{
					listpumapp = new jsonfromlist(jsonstr).listmepum();
					if(listpumapp!=null&&listpumapp.size()>0){
						 mpadapter = new mepumadapter(listpumapp, (BaseActivity)context);
					}else{
						 // No service rows: the list is hidden and the infoslin panel shown.
						 myListView.setVisibility(View.GONE);
						 infoslin.setVisibility(View.VISIBLE);
					}
				}
				super.onProgressUpdate(values);
			}
			
		}

}
