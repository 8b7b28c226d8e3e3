/*
 * Shows the user's balance history as a paged list with pull-to-refresh and load-more. init, the
 * refresh listener and the load-more listener all build the same query and call http_action with
 * an offset held in pagesize. A reply tagged "11" reaches readspon, which starts asynccookboot to
 * parse it and update the list. pagesize and IsLoadShow are shared by the listeners and the task:
 * pagesize 0 means a fresh first page, and IsLoadShow records whether more pages may be requested.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.content.Context;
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
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.moneylogadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.model.moneylogmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/** 
* 
* 余额
*/
public class MeMoneyLogActivity extends BaseActivity {

	moneylogadapter cbadapter;
	@ViewInject(R.id.typelistview)
	CustomListView typelistview;
	@ViewInject(R.id.infoslin)
	LinearLayout infoslin;
	/**
	 * Offset of the next page sent as the "pagesize" parameter; 0 means the list is rebuilt from
	 * the first page.
	 */
	int pagesize=0;
	List<moneylogmodel> listapp;
	List<moneylogmodel> listpro;
	/**
	 * Cleared when a reply returns fewer rows than appstatic.readpage; while false, load-more
	 * sends no request, and refresh sets it back to true.
	 */
	boolean IsLoadShow=true;
	boolean Isstatus=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memoneylog);
		ViewUtils.inject(activity);
		
	    centertxt("收支记录");
	    
		leftbtn();
		// The right title button is shown only when the starting intent has no "action" extra.
		if(!getIntent().hasExtra("action")){
			rightbtn();			
		}
	
				
		if(appstatic.NETWORKSTSTUS==0){
			showTextToast("请检查您的网络连接");
		}else{
		    init();	
		    
			
			//下拉刷新
			typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					// Resetting the offset to 0 makes the task replace listapp and build a new
					// adapter instead of appending.
					pagesize=0;
					RequestParams rp = new RequestParams();
			 		rp.addQueryStringParameter("pagesize", pagesize+"");
					rp.addQueryStringParameter("readcount", appstatic.readpage);
					if(appstatic.getUserinfo(activity)!=null){
						rp.addQueryStringParameter("token",appstatic.getUserinfo(activity).getToken());
					}
					http_action(rp, false);
					
					if(!IsLoadShow){
						typelistview.setCanLoadMore(true);
						IsLoadShow=true;
					}
				}
			});
			
			//上加载更多
			typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
				
				@Override
				public void onLoadMore() {
					int itemsLastIndex = typelistview.getCount();
					// Example: if the list reports 22 items, the next request asks for offset 20.
					int lastIndex=itemsLastIndex-2;
					
					if(IsLoadShow){
					pagesize=lastIndex;
					RequestParams rp = new RequestParams();
			 		rp.addQueryStringParameter("pagesize", pagesize+"");
					rp.addQueryStringParameter("readcount", appstatic.readpage);
					if(appstatic.getUserinfo(activity)!=null){
						rp.addQueryStringParameter("token",appstatic.getUserinfo(activity).getToken());
					}	
					http_action(rp, false);
					}
				}
			});
			
			
			typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3){
					
				}
			});
			
			
		}
		
		
		
	}
	
	/**
	 * Both branches request the same endpoint under tag "11"; isrefush only chooses whether a
	 * loading message is passed.
	 */
	private void http_action(RequestParams rp,boolean isrefush){
		if(isrefush){
		HttpUtil("Meservice/balancelog", rp, "11", 1, "正在努力为您加载");
		}else{
			HttpUtil("Meservice/balancelog", rp, "11", 1, "");
		}
	}
	
	
	
	@Override
	public void leftbtn() {
		titleleftbtn=(Button)findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MeMoneyLogActivity.this.onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		    	MeMoneyLogActivity.this.finish();
				}
		});
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean bool=false;
    	//按下返回键关闭当前页面
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		MeMoneyLogActivity.this.onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	    	MeMoneyLogActivity.this.finish();
	    	bool=true;
    	}else{
			bool=super.onKeyDown(keyCode, event);	
			}
    	return bool;
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//友盟的移动统计
		MobclickAgent.onPageStart("WebBBS");
    	MobclickAgent.onResume(MeMoneyLogActivity.this);
	}
	
	/**
	 * The first load passes true, so it is the only call here that shows a loading message.
	 */
	private void init(){
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("pagesize", pagesize+"");
		rp.addQueryStringParameter("readcount", appstatic.readpage);
		if(appstatic.getUserinfo(activity)!=null){
		rp.addQueryStringParameter("token",appstatic.getUserinfo(activity).getToken());
		}	
		http_action(rp, true);
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		//友盟的移动统计
		MobclickAgent.onPageEnd("WebBBS");
		MobclickAgent.onPause(MeMoneyLogActivity.this);
	}
	
	@Override
	public void readrr(String msg, String onResult) {
		super.readrr(msg, onResult);
		if (onResult.equals("11"))
			endloading(typelistview, pagesize);
	}

	@Override
	public void readspon(String spon, String onResult) {
		
		if(onResult.equals("11")){					
			if(spon.equals("")){
				showTextToast("当前的网络环境不稳定,请稍候重试.");
				endloading(typelistview, pagesize);
			}else{
				// When jsonaction returns true, the reply carried an error; the loading state is
				// ended and appstatic.errorcode is passed to errorcodetoaction.
				if(jsonaction(spon)){
					endloading(typelistview, pagesize);
					errorcodetoaction(activity, appstatic.errorcode);
				}else{
					new asynccookboot(context,typelistview,spon).execute();
				}
			}
		}
	}
		
	/**
	 * doInBackground only calls publishProgress, so the parsing in onProgressUpdate and the list
	 * update in onPostExecute both run on the UI thread, in that order.
	 */
	class asynccookboot extends AsyncTask<Void, String , Void>{
		Context context=null;
		CustomListView myListView;
		String jsonstr="";
		public asynccookboot(Context context,CustomListView myListView,String jsonstr){
			this.context=context;
			this.myListView=myListView;
			this.jsonstr=jsonstr;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			this.publishProgress();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			BaseHelperxmw.dismissProcessBar((Activity)context);
			

			if(pagesize==0){
				myListView.setAdapter(cbadapter);
				// Example: with readpage "10", a first page of 7 rows or no list at all turns
				// load-more off and hides its footer.
				if((listapp!=null&&listapp.size()<Integer.parseInt(appstatic.readpage))||listapp==null){
				  myListView.setCanLoadMore(false);
				  IsLoadShow=false;
				  myListView.setvisibleload(false);
				}

				typelistview.onRefreshComplete();
			}else{		
				// An empty later page, or one with fewer rows than readpage, shows "all loaded"
				// and stops further load-more requests.
				if(listpro!=null&&listpro.size()>0){
					cbadapter.notifyDataSetChanged();
					if(listpro.size()<Integer.parseInt(appstatic.readpage)){
						showTextToast("已全部加载");
						myListView.setCanLoadMore(false);
						IsLoadShow=false;
					}
				}else{
					showTextToast("已全部加载");
					myListView.setCanLoadMore(false);
					IsLoadShow=false;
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
			// For a later page, additem is called on a new adapter built over listapp; cbadapter
			// is only notified afterwards in onPostExecute.
			if(pagesize!=0){			
				listpro=new jsonfromlist(jsonstr).listmoneylog();
				//添加数组
				if(listpro!=null&&listpro.size()>0){
					new moneylogadapter(listapp, activity).additem(listpro);	
				}
			}else{				
				//初始化
				listapp=new jsonfromlist(jsonstr).listmoneylog();

				if(listapp!=null&&listapp.size()>0){
					cbadapter=new moneylogadapter(listapp,(BaseActivity) context);
				}else{
					//显示为空
					myListView.setVisibility(View.GONE);
					infoslin.setVisibility(View.VISIBLE);
				}

			}
			
			super.onProgressUpdate(values);
		}
		
	}
	
	
	
}
