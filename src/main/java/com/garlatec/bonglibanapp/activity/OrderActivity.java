/*
 * Shows the signed-in user's orders in a paged list with pull-to-refresh and load-more, plus two
 * tabs that switch between all orders and orders filtered by status "1". Each fetch builds query
 * parameters for the offset (pagesize), the page length (readcount), the token and the optional
 * status, then sends them through http_action with tag "11". Replies with that tag reach readspon,
 * which hands the JSON to asynccookboot; at offset 0 it replaces the list, otherwise it appends.
 * The fields pagesize, IsLoadShow, Isstatus, listapp and cbadapter are shared by the listeners and
 * the task, so they must be set before each request. Tapping a row opens a detail screen chosen by
 * the order's type.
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
import com.garlatec.bonglibanapp.adapter.orderadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.model.ordermodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OrderActivity extends BaseActivity {
	@ViewInject(R.id.allbtn)Button allbtn;
	@ViewInject(R.id.onebtn)Button onebtn;
	@ViewInject(R.id.infoslin)LinearLayout infoslin;
	/**
	 * listapp holds every order shown so far; listpro holds only the page most recently appended.
	 */
	List<ordermodel> listapp,listpro;
	orderadapter cbadapter;
	CustomListView typelistview;
	/**
	 * Offset sent as "pagesize"; 0 means the first page, and asynccookboot checks it to choose
	 * between replacing and appending.
	 */
	int pagesize=0;
	// 继续刷新标签
	boolean IsLoadShow=true;
	// 读取所有状态
	boolean Isstatus=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		ViewUtils.inject(activity);
		centertxt("订单");
		leftbtn();
		typelistview=(CustomListView)findViewById(R.id.typelistview);
		// Without a network the listeners are never attached, but onResume still calls init.
		if(appstatic.NETWORKSTSTUS==0)
		{
			showTextToast("请检查您的网络连接");
		}else
		{
			typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					// A pull always restarts from offset 0, so the reply replaces the list rather
					// than appending to it.
					pagesize=0;
					if (appstatic.getUserinfo(activity)!=null)
					{
						RequestParams rp=new RequestParams();
						rp.addQueryStringParameter("pagesize", pagesize+"");
						rp.addQueryStringParameter("readcount", appstatic.readpage);
						rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
						// Isstatus false means the second tab is active, so the refresh keeps its
						// status filter.
						if(!Isstatus)
						{
							rp.addQueryStringParameter("status", "1");
						}
						http_action(rp,false);
					}
					
					// Re-enables load-more in case an earlier short page turned it off.
					if(!IsLoadShow)
					{
						
						typelistview.setCanLoadMore(true);					
						IsLoadShow=true;
					}
					
				}
			});
			typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
				
				@Override
				public void onLoadMore() {
					
					// The offset is the list count minus 2; for example, a count of 22 requests
					// from offset 20.
					int itemsLastIndex = typelistview.getCount();          
                    int lastIndex = itemsLastIndex - 2;   
					// Once a short page has set IsLoadShow to false, further load-more events send
					// nothing.
					if(IsLoadShow)
					{
						pagesize=lastIndex;
						if (appstatic.getUserinfo(activity)!=null)
						{
							RequestParams rp=new RequestParams();
							rp.addQueryStringParameter("pagesize", pagesize+"");
							rp.addQueryStringParameter("readcount", appstatic.readpage);
							rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
							if(!Isstatus)
							{
								rp.addQueryStringParameter("status", "1");
							}
							http_action(rp,false);
						}
						
					}
					
				}
			});
			typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// While load-more is on, the last adapter position is the footer and is
					// ignored; with it off every position is a row.
					if(IsLoadShow)
					{
						int footsize=typelistview.getAdapter().getCount()-1;
						if(footsize!=position)
						{
							// The positions are shifted by one, so position 1 maps to listapp
							// index 0. Type "3" and type "4" each open their own detail screen,
							// and any other type opens the general one. The order is passed as
							// extra "om".
							if(listapp.get(position-1).getType().equals("3"))
							{
								Intent intent=new Intent(activity,OrderparkMoreActivity.class);
								intent.putExtra("om", listapp.get(position-1));
								startActivity(intent);
								overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
							}else if(listapp.get(position-1).getType().equals("4"))
							{
								Intent intent=new Intent(activity,OrdermaicaiMoreActivity.class);
								intent.putExtra("om", listapp.get(position-1));
								startActivity(intent);
								overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
							}else
							{
								Intent intent = new Intent(activity,
										OrderMoreActivity.class);
								intent.putExtra("om", listapp.get(position-1));
								startActivity(intent);
								overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
							}
						}
					}else
					{
						if(listapp.get(position-1).getType().equals("3"))
						{
							Intent intent=new Intent(activity,OrderparkMoreActivity.class);
							intent.putExtra("om", listapp.get(position-1));
							startActivity(intent);
							overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
						}else if(listapp.get(position-1).getType().equals("4"))
						{
							Intent intent=new Intent(activity,OrdermaicaiMoreActivity.class);
							intent.putExtra("om", listapp.get(position-1));
							startActivity(intent);
							overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
						}else
						{
							Intent intent = new Intent(activity,
									OrderMoreActivity.class);
							intent.putExtra("om", listapp.get(position-1));
							startActivity(intent);
							overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
						}
					}

				}
			});
		}
	}

	/**
	 * Reloads the first page with a loading message, keeping the current tab's filter and
	 * switching load-more back on.
	 */
	private void init() {
		if (appstatic.getUserinfo(activity)==null)
		{
			showTextToast("请先登录");
		}else
		{
			pagesize=0;
			if(!IsLoadShow)
			{
				typelistview.setCanLoadMore(true);
				IsLoadShow=true;
			}
			RequestParams rp=new RequestParams();
			rp.addQueryStringParameter("pagesize", pagesize+"");
			rp.addQueryStringParameter("readcount", appstatic.readpage);
			rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
			if(!Isstatus)
			{
				rp.addQueryStringParameter("status", "1");
			}
			
			http_action(rp,true);
			
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because the list is fetched here, it reloads every time the screen returns to the
		// foreground.
		init();
		MobclickAgent.onPageStart("Dingdanzhongxin");
	    MobclickAgent.onResume(this); 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Dingdanzhongxin");
	    MobclickAgent.onPause(this);
	}

	@OnClick({R.id.onebtn,R.id.allbtn})
	public void clicks(View view)
	{
		if (appstatic.getUserinfo(activity)==null)
		{
			showTextToast("请先登录");
			return;
		}
		if(view.getId()==R.id.allbtn)//全部
		{
			if(!Isstatus)
			{
				// Hides the empty-state panel, since the new tab's first page decides whether it
				// shows again.
				infoslin.setVisibility(View.GONE);
				pagesize=0;
				allbtn.setBackgroundResource(R.drawable.all_a);
				onebtn.setBackgroundResource(R.drawable.oneo_n);
				Isstatus=true;
				RequestParams rp=new RequestParams();
				rp.addQueryStringParameter("pagesize", pagesize+"");
				rp.addQueryStringParameter("readcount", appstatic.readpage);
				rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
				
				http_action(rp,true);
				if(!IsLoadShow)
				{
					typelistview.setCanLoadMore(true);
					
					IsLoadShow=true;
				}
			}
		}else if(view.getId()==R.id.onebtn)
		{
			if(Isstatus)
			{
				
				infoslin.setVisibility(View.GONE);
				allbtn.setBackgroundResource(R.drawable.all_n);
				onebtn.setBackgroundResource(R.drawable.oneo_a);
				Isstatus=false;
				pagesize=0;
				RequestParams rp=new RequestParams();
				rp.addQueryStringParameter("pagesize", pagesize+"");
				rp.addQueryStringParameter("readcount", appstatic.readpage);
				rp.addQueryStringParameter("status", "1");
				rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
				
				http_action(rp,true);
				if(!IsLoadShow)
				{
					typelistview.setCanLoadMore(true);					
					IsLoadShow=true;
				}
			}
		}
	}
	
	@Override
	public void leftbtn() {
		titleleftbtn=(Button)findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		// Leaves with a slide-out animation and then finishes this activity.
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				finish();
				
			}
		});
		
	}

	/**
	 * Turns a JSON reply into list content. doInBackground only calls publishProgress, so parsing
	 * in onProgressUpdate runs on the UI thread and is posted before onPostExecute binds the
	 * result.
	 */
	class asynccookboot extends AsyncTask<Void, String, Void> {
		Context context;
		CustomListView myListView;
		String jsonstr="";

		public asynccookboot(Context context, CustomListView myListView, String jsonstr) {
			this.context = context;
			this.myListView = myListView;
			this.jsonstr = jsonstr;
		}

		@Override
		protected Void doInBackground(Void... none) {
			publishProgress();
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			
			BaseHelperxmw.dismissProcessBar((Activity)context);
			// At offset 0 the adapter is bound again. A first page shorter than readpage (for
			// example 7 rows when readpage is "10") means no more pages, so load-more is switched
			// off.
			if(pagesize==0)
			{
				myListView.setAdapter(cbadapter);
				if(listapp!=null&&listapp.size()<Integer.parseInt(appstatic.readpage))
				{
					myListView.setCanLoadMore(false);
					IsLoadShow=false;
				}
				typelistview.onRefreshComplete();
			}else
			{
				// When appending, an empty page or a page shorter than readpage ends paging and
				// shows the all-loaded message.
				if(listpro!=null&&listpro.size()>0)
				{
					cbadapter.notifyDataSetChanged();
					if(listpro.size()<Integer.parseInt(appstatic.readpage))
					{
						showTextToast("已全部加载");
						myListView.setCanLoadMore(false);
						IsLoadShow=false;
					}
					myListView.onLoadMoreComplete();
				}else
				{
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
		protected void onProgressUpdate(String... srty) {
			// On later pages the parsed items are given to additem on an adapter built over
			// listapp. The existing cbadapter is notified afterwards in onPostExecute.
			if(pagesize!=0)
			{
				listpro=new jsonfromlist(jsonstr).listorder();
				if(listpro!=null&&listpro.size()>0)
				{
					new orderadapter(listapp, activity).additem(listpro);
				}
			}else
			{				
				 listapp=new jsonfromlist(jsonstr).listorder();	
				// An empty or unparsable first page hides the list and shows the empty-state
				// panel.
				if(listapp!=null&&listapp.size()>0)
				{
					cbadapter=new orderadapter(listapp, (BaseActivity)context);
				}else
				{
					
					myListView.setVisibility(View.GONE);
					infoslin.setVisibility(View.VISIBLE);
				}
			}
			
			super.onProgressUpdate(srty);
		}

	}

	@Override
	public void readrr(String msg, String onResult) {
		super.readrr(msg, onResult);
		// Only the orders request uses tag "11", so only that request's failures stop this list's
		// loading indicators.
		if (onResult.equals("11"))
			endloading(typelistview, pagesize);
	}

	@Override
	public void readspon(String spon, String onResult) {
		if (onResult.equals("11")) {
			// An empty reply is treated as a network failure, so the indicators are stopped and
			// nothing is parsed.
			if (spon.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试.");
				endloading(typelistview, pagesize);
			} else {
				// When jsonaction returns true, the reply is handled as an error via
				// appstatic.errorcode instead of being parsed.
				if (jsonaction(spon)) {
					endloading(typelistview, pagesize);
					errorcodetoaction(activity, appstatic.errorcode);
				} else {
					new asynccookboot(context, typelistview, spon).execute();
				}
			}
		}
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled like the title back button: it plays the same animation and
		// finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	private void http_action(RequestParams rp,boolean isrefush) {
		// isrefush chooses whether a loading message is passed. The tab and resume fetches pass
		// one, while the list's own refresh and load-more callbacks pass an empty string.
		if(isrefush)
		{
			HttpUtil("orders", rp, "11", 1, "正在努力为您加载" );
		}else
		{
			HttpUtil("orders", rp, "11", 1, "" );
		}
		
	
	}

}
