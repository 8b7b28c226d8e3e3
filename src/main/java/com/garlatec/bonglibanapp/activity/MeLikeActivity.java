/*
 * Shows the signed-in user's liked items in a pull-to-refresh grid, loaded a page at a time from
 * the "like" endpoint. The first load, a pull-down refresh and reaching the grid's end while idle
 * each build a token/pagesize/readcount query and send it through http_action, which tags the
 * request "11". readspon filters the responses carrying that tag and passes usable ones to
 * asynccookboot. asynccookboot parses them into listapp (first page) or listpro (later pages) and
 * attaches or refreshes the adapter. pagesize decides which of those two cases applies, and
 * IsLoadShow stops paging after a short page.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.melikeadapter;
import com.garlatec.bonglibanapp.advui.PullToRefreshBase;
import com.garlatec.bonglibanapp.advui.PullToRefreshGridView;
import com.garlatec.bonglibanapp.model.filmmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;

import java.util.List;

public class MeLikeActivity extends BaseActivity implements AbsListView.OnScrollListener{
	@ViewInject(R.id.typegridp) PullToRefreshGridView typegridp;
	private GridView typegrid;
	/**
	 * Offset sent as "pagesize"; 0 means a first-page load, and any other value is handled as an
	 * appended page.
	 */
	int pagesize=0;
	/**
	 * Allows end-of-list loads; cleared by a short or empty page and restored only by a pull-down
	 * refresh.
	 */
	boolean IsLoadShow=true; 
    /**
     * One past the last visible position, from the latest onScroll.
     */
    int visibleLastIndex;
    melikeadapter cbadapter;
    /**
     * listapp backs cbadapter; listpro is only the most recent appended page, kept for its size
     * checks.
     */
    List<filmmodel> listapp,listpro;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_melike);
		// Must run before typegridp is used on the next lines.
		ViewUtils.inject(activity);
		centertxt("我的喜欢");
		leftbtn();
		rightbtn();

		typegrid=typegridp.getRefreshableView();
		// Pauses bitmap loading during flings only and forwards scroll events to this activity.
		typegrid.setOnScrollListener( new PauseOnScrollListener(bitmapUtils, false, true ,this));
        typegridp.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				  // The background step is empty, so the request is sent from onPostExecute on the
				  // UI thread.
				  new AsyncTask<Void, String, Void>() {
			            /**
			             * 后台操作
			             */
			            protected Void doInBackground(Void... params) {
			                return null;
			            }

			            /**
			             * 初始化UI
			             */
			            protected void onPreExecute() {
			                super.onPreExecute();
			            }

			            /**
			             * 后台更新UI
			             */
			            @Override
			            protected void onProgressUpdate(String... values) {
			                super.onProgressUpdate(values);
			            }

			            /**
			             * 任务完成更新UI
			             */
			            @Override
			            protected void onPostExecute(Void result) {
			            	// Reset so the reply rebuilds the adapter as a first page, with paging
			            	// enabled again.
			            	pagesize=0;
			            	if(appstatic.getUserinfo(activity)!=null){
			         	        IsLoadShow=true; 
			    				RequestParams rp=new RequestParams();
			    				rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
			    				rp.addQueryStringParameter("pagesize", "" + pagesize);
			    				rp.addQueryStringParameter("readcount", appstatic.readpage);
			    				http_action(rp,false);
			            	}
			            }
			        }.execute();
			}
	
			/**
			    * 上拉加载
			    */
			@Override
			public void onLoading() {
			}
					        	
		});        
		typegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
		
		// Skips only the first load; pull-down refresh does not check this flag.
		if(appstatic.NETWORKSTSTUS==0){
			showTextToast("请检查您的网络连接");
			return;
		}
		
		if(appstatic.getUserinfo(activity)!=null){
			RequestParams rp=new RequestParams();
			rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
			rp.addQueryStringParameter("pagesize", "" + pagesize);
			rp.addQueryStringParameter("readcount", appstatic.readpage);
			http_action(rp,true);
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first item 4 with 8 visible gives 12.
		visibleLastIndex = firstVisibleItem + visibleItemCount;
		typegridp.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 判断滚动到底部
		int itemsLastIndex = typegrid.getCount();
		// 数据集最后一项的索引
		int lastIndex = itemsLastIndex - 1;
		
		// Example: 12 items give lastIndex 11; idle with visibleLastIndex 12 sends pagesize 11. A
		// single item yields 0, which is handled as a first page; an empty grid yields -1.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex >= lastIndex) {
			IsScroll=false;
			if(IsLoadShow){
				pagesize=lastIndex;
				if(appstatic.getUserinfo(activity)!=null){
					RequestParams rp = new RequestParams();
					rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
					rp.addQueryStringParameter("pagesize", pagesize + "");
					rp.addQueryStringParameter("readcount", appstatic.readpage);
					http_action(rp,false);
				}
			}
		}
		// IsScroll ends false on idle whether or not a page was requested above.
		if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)IsScroll=true;//滚动中
		else if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_FLING)IsScroll=true;//滑动沉底中
		else if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE)IsScroll=false;
	}	
	
	private void http_action(RequestParams rp,boolean isrefush){
		// Only the first load shows a progress message; both calls use tag "11".
		if(isrefush)HttpUtil("like", rp, "11", 1,"正在努力为您加载");
		else HttpUtil("like", rp, "11", 1,"");
	}
	
	@Override
	public void readrr(String msg, String onResult) {
		super.readrr(msg, onResult);
		// Ends the pull-to-refresh indicator after the base handling.
		if (onResult.equals("11"))
			typegridp.onRefreshComplete();
	}

	@Override
	public void readspon(String spon,String onResult){
		if(onResult.equals("11")){
			// An empty body is treated as a failure and closes the indicator and progress bar.
			if(spon.equals("")){
				showTextToast("请求失败,请重试");
				typegridp.onRefreshComplete();
				BaseHelperxmw.dismissProcessBar(activity);
			}
			else{
				// A true result from jsonaction routes the reply to errorcodetoaction and leaves
				// the list as it is.
				if(jsonaction(spon)){
					errorcodetoaction(activity, appstatic.errorcode);
					typegridp.onRefreshComplete();
					BaseHelperxmw.dismissProcessBar(activity);
				}
				else{
					new asynccookboot(context,typegrid,spon).execute();
				}	
			}
		}
	}
	
	/**
	 * Parsing happens in onProgressUpdate on the UI thread, triggered by publishProgress;
	 * onPostExecute runs after it.
	 */
	class asynccookboot extends AsyncTask<Void,String,Void >{
		Context context;GridView myListView;
		String jsonstr="";
		public asynccookboot(Context _context,GridView _view,String str){
			context=_context;
			myListView=_view;
			jsonstr=str;
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			publishProgress();
			return null;
		}
		
		protected void onPostExecute(Void result) {
			BaseHelperxmw.dismissProcessBar((Activity) context);
			// For an empty first page cbadapter is null, so the grid gets no adapter.
			if(pagesize==0){
				myListView.setAdapter(cbadapter);
				// Example: readpage "10" with 4 items disables paging; readpage must be numeric.
				if(listapp!=null&&listapp.size() < Integer.parseInt(appstatic.readpage))IsLoadShow=false;
				typegridp.onRefreshComplete();
			}
			else if(listpro!=null&&listpro.size()>0){
				cbadapter.notifyDataSetChanged();
				if(listpro.size()<Integer.parseInt(appstatic.readpage)){
					showTextToast("已全部加载");
					IsLoadShow=false;
				}
			}
			else {
				showTextToast("已全部加载");
				IsLoadShow=false;
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Undoes the hiding done for an earlier empty first page.
			myListView.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			if(pagesize!=0){
				listpro=new jsonfromlist(jsonstr).listfilm();
				if(listpro!=null&&listpro.size()>0){
					// Adds the page through a fresh melikeadapter on listapp; cbadapter is
					// notified in onPostExecute.
					new melikeadapter(listapp,activity).additem(listpro);
				}
			}
			else{
				listapp=new jsonfromlist(jsonstr).listfilm();
				if(listapp!=null&&listapp.size()>0){
					cbadapter=new melikeadapter(listapp,(BaseActivity) context);
				}
				else {
					// An empty first page hides the grid and leaves cbadapter unchanged.
					showTextToast("未添加内容");
					myListView.setVisibility(View.GONE);
				}	
			}
			super.onProgressUpdate(values);
		}
		
	}
	@Override
	public void leftbtn() {
		titleleftbtn=(Button)findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources()
				.getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MeLikeActivity.this.onBackPressed();
				// Applies the slide transition after onBackPressed, then finishes.
				MeLikeActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);MeLikeActivity.this.finish();
			}
		});
	}
	@Override
	public void rightbtn() {
		Button titlerightbtn=(Button)findViewById(R.id.titlerightbtn);
		titlerightbtn.setVisibility(View.VISIBLE);
		titlerightbtn.setText("编辑");
		titlerightbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Static flag shared by every melikeadapter; the button label follows it.
				melikeadapter.isdel=!melikeadapter.isdel;
				// no adapter exists when the list came back empty
				if(cbadapter!=null)cbadapter.notifyDataSetChanged();
					Button b=(Button)arg0;
					if(melikeadapter.isdel)b.setText("取消");
					else b.setText("编辑");
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Leaves delete mode whenever the screen resumes.
		melikeadapter.isdel=false;
		
	}
	
}
