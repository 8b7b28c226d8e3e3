/*
 * Shows the signed-in user's script entries in a pull-to-refresh CustomListView, fetched page by
 * page from the "script/mescript" endpoint with the user's token. onCreate, the refresh listener
 * and the load-more listener all build the same query (pagesize as row offset, readcount as page
 * size, token) and call http_action with the tag "11", which readspon and readrr check. readspon
 * passes a usable body to asynccookboot, which parses it and then either installs a new adapter or
 * appends rows. The shared fields pagesize and IsLoadShow decide whether a reply is a first or
 * appended page and whether more can be loaded.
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.mescriptadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.model.scriptmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;

import java.util.List;

public class MeScriptActivity extends BaseActivity{
	/**
	 * listapp holds every row shown and backs cbadapter; listpro holds only the most recently
	 * appended page.
	 */
	mescriptadapter cbadapter; List<scriptmodel>listapp ;CustomListView typelistview;List<scriptmodel> listpro; 
	String filmname;String areaid;String typeid;String yearid;String topicid;
	
	/**
	 * Despite its name this is the row offset sent to the server; 0 marks a first-page request,
	 * which makes asynccookboot rebuild the adapter instead of appending.
	 */
	int pagesize=0;
	/**
	 * True while loading more is allowed; cleared when a page comes back shorter than
	 * appstatic.readpage and set again on refresh. It also decides whether the last list row is
	 * treated as the load-more footer on click.
	 */
	boolean IsLoadShow=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addmenu(R.layout.activity_mescript);
		ViewUtils.inject(this.activity);
		
		leftbtn();centertxt("我的改词");
		typelistview = (CustomListView)findViewById(R.id.typelistview);
		
		typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {pagesize=0;
				
				if (appstatic.getUserinfo(MeScriptActivity.this.activity)!=null) {
					RequestParams rp = new RequestParams();
					
					rp.addQueryStringParameter("pagesize",""+pagesize);
					
					rp.addQueryStringParameter("readcount", appstatic.readpage);
					rp.addQueryStringParameter("token", appstatic.getUserinfo(MeScriptActivity.this.activity).getToken());
					
					http_action(rp,false);
				}
				
				if (!IsLoadShow) {
					typelistview.setCanLoadMore(true);IsLoadShow=true;
				}
			}
		});
		
		
		typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				int itemsLastIndex = typelistview.getCount();    //数据集最后一项的索引
			
			    // If the list reports 12 rows (one header and one footer), the offset sent is 10.
			    int lastIndex = itemsLastIndex - 2;    //实际应该展示的索引
				// Once a short page has switched loading off, further scroll-end events send
				// nothing; storing the offset in pagesize marks the reply as an appended page.
				if (IsLoadShow) {
					pagesize=lastIndex;
					if (appstatic.getUserinfo(MeScriptActivity.this.activity)!=null) {
						RequestParams rp = new RequestParams();
						
						rp.addQueryStringParameter("pagesize", ""+pagesize);
						
						rp.addQueryStringParameter("readcount", appstatic.readpage);
						rp.addQueryStringParameter("token", appstatic.getUserinfo(MeScriptActivity.this.activity).getToken());
						
						http_action(rp,false);
					}
				}
			}
		});
		
		typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (IsLoadShow) {
                     // The last adapter position is taken as the footer and ignores taps; position
                     // - 1 skips the header row, so position 1 opens listapp index 0.
                     if (typelistview.getAdapter().getCount()-1!=position){
    					Intent i = new Intent(activity, FilmMoreActivity.class);
    					i.putExtra("more",listapp.get(position-1));
    					startActivity(i);overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    					
    				}
					       
				}else {
					Intent i = new Intent(activity, FilmMoreActivity.class);
					i.putExtra("more",listapp.get(position-1));
					startActivity(i);overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				}
			}
		});
		
       
		
		// When appstatic.NETWORKSTSTUS is 0 only a toast is shown and no first page is requested.
		if (appstatic.NETWORKSTSTUS==0) {
			showTextToast("请检查您的网络连接");
		}else {
			
		   
			if (appstatic.getUserinfo(this.activity)!=null) {
				RequestParams rp = new RequestParams();
				
				rp.addQueryStringParameter("pagesize", ""+pagesize);
				
				rp.addQueryStringParameter("readcount", appstatic.readpage);
				rp.addQueryStringParameter("token", appstatic.getUserinfo(this.activity).getToken());
				
				// Only this first request passes true, so only it supplies a loading message to
				// HttpUtil.
				http_action(rp,true);
			}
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
				// An empty body shows a toast; a body that jsonaction reports as an error is
				// handed to errorcodetoaction with appstatic.errorcode; anything else is parsed by
				// asynccookboot.
				if (onResult.equals("11")) {
					if (spon.equals("")) {
						showTextToast("请求失败,请重试");
						endloading(typelistview, pagesize);
					}
					else {
							if(jsonaction(spon)){
								endloading(typelistview, pagesize);
								errorcodetoaction(activity, appstatic.errorcode);
							}
							else{
									new  asynccookboot(context, typelistview, spon).execute();
								
								
							}
					}
					
				}
	}
		
	/**
	 * doInBackground only calls publishProgress, so parsing in onProgressUpdate runs on the UI
	 * thread, before onPostExecute binds the result and ends the refresh or load-more state.
	 */
	class asynccookboot extends AsyncTask<Void, String, Void>
	{
		Context context; CustomListView myListView;
		
		String jsonstr="";
		public asynccookboot(Context context,CustomListView myListView,String jsonstr) {
			super();
			this.context=context;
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
			
		    BaseHelperxmw.dismissProcessBar((Activity)context);
			
			// On a first page the adapter is set; if fewer rows than readpage arrive (say 7 with
			// readpage "10"), loading more is switched off.
			if (MeScriptActivity.this.pagesize==0) {
				myListView.setAdapter(cbadapter);
				if (listapp!=null&&listapp.size()<Integer.parseInt(appstatic.readpage)) {
					myListView.setCanLoadMore(false);
					IsLoadShow=false;
				}
				typelistview.onRefreshComplete();
			}else {
				// An appended page that is empty or shorter than readpage switches loading off; a
				// full page keeps it on, so the next load may come back empty and show the
				// all-loaded toast.
				if (listpro!=null&&listpro.size()>0) {
					cbadapter.notifyDataSetChanged();
					if (listpro.size()<Integer.parseInt(appstatic.readpage)) {
						
						showTextToast("已全部加载");
						myListView.setCanLoadMore(false);IsLoadShow=false;
					}
				}
				else {
					showTextToast("已全部加载");
					myListView.setCanLoadMore(false);IsLoadShow=false;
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
			if (MeScriptActivity.this.pagesize==0) {
				listapp=new jsonfromlist(jsonstr).listscript();
				if (listapp!=null&&listapp.size()>0) {
					 cbadapter= new mescriptadapter(listapp,(BaseActivity)context);
				}
				else {
					showTextToast("未添加内容");
					myListView.setVisibility(View.GONE);
				}
			}else {
				listpro=new jsonfromlist(jsonstr).listscript();
				if (listpro!=null&&listpro.size()>0) {
					// additem is called on a fresh mescriptadapter wrapping listapp; onPostExecute
					// then calls notifyDataSetChanged on cbadapter.
					new mescriptadapter(listapp,activity).additem(listpro);
				}
			}
			
			super.onProgressUpdate(values);
		}
	}
	
	
	@Override
	public void leftbtn() {
		// The title's left button acts as back: onBackPressed, a slide-out animation, then finish.
		titleleftbtn =(Button)findViewById(R.id.titleleftbtn);titleleftbtn.setVisibility(android.view.View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				MeScriptActivity.this.onBackPressed();
				  overridePendingTransition(android.R.anim.slide_in_left,
	                      android.R.anim.slide_out_right);
				MeScriptActivity.this.finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
				// The back key is handled like the title button, and the event is still passed to
				// the base class.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					MeScriptActivity.this.onBackPressed();
					  overridePendingTransition(android.R.anim.slide_in_left,
		                      android.R.anim.slide_out_right);
					MeScriptActivity.this.finish();
				}
		
		
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		
	}
	/**
	 * Both branches call the same endpoint with tag "11"; isrefush only chooses between a loading
	 * message and an empty one.
	 */
	private void http_action(RequestParams rp,boolean isrefush) 
	{if (isrefush) {
		HttpUtil("script/mescript",rp, "11", 1, "正在努力为您加载");
	}else {
		HttpUtil("script/mescript",rp, "11", 1, "");
	}
		
	}
}
