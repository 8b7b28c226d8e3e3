/*
 * Lists group-buying deals in a pull-to-refresh CustomListView, fetched page by page from the
 * "tuangou" endpoint, and offers a keyword search that opens a web page. onCreate, the refresh
 * listener and the load-more listener build the same query (pagesize as row offset, readcount as
 * page size, and the token only when user info exists) and call http_action with tag "11", which
 * readspon and readrr check. readspon hands a usable body to asynccookboot, which parses it and
 * either installs a new adapter or appends rows. The shared fields pagesize and IsLoadShow decide
 * whether a reply is a first or appended page and whether more can be loaded. onResume and onPause
 * report page start and end to MobclickAgent under one page name.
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
import android.widget.EditText;
import android.widget.ImageButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.tuangouadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.model.tuangoumodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TuangouActivity_old extends BaseActivity {
	/**
	 * listapp holds every deal shown and backs cbadapter; listpro holds only the most recently
	 * appended page.
	 */
	tuangouadapter cbadapter; List<tuangoumodel>listapp ;CustomListView typelistview;List<tuangoumodel> listpro; 
	
	/**
	 * Row offset sent to the server, not a size; 0 marks a first-page request, which makes
	 * asynccookboot rebuild the adapter.
	 */
	int pagesize=0;
	/**
	 * True while loading more is allowed; cleared on a short page, set again on refresh, and used
	 * on click to decide whether the last row is the footer.
	 */
	boolean IsLoadShow=true;
	
	/**
	 * Filled by ViewUtils.inject in onCreate; until then both are null.
	 */
	@ViewInject(R.id.seabtn)ImageButton seabtn;@ViewInject(R.id.seaedit)EditText seaedit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuangou);
		ViewUtils.inject(this.activity);
		
		leftbtn();centertxt("吃喝玩乐");
		typelistview = (CustomListView)findViewById(R.id.typelistview);
		
		typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {pagesize=0;
				RequestParams rp = new RequestParams();
				
				rp.addQueryStringParameter("pagesize",""+pagesize);
				
				rp.addQueryStringParameter("readcount", appstatic.readpage);
				if (appstatic.getUserinfo(TuangouActivity_old.this.activity)!=null) {
					rp.addQueryStringParameter("token", appstatic.getUserinfo(TuangouActivity_old.this.activity).getToken());
					
				}
				http_action(rp,false);
				if (!IsLoadShow) {
					typelistview.setCanLoadMore(true);IsLoadShow=true;
				}
			}
		});
		
		
		typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				int itemsLastIndex = typelistview.getCount();    //数据集最后一项的索引
			
			    int lastIndex = itemsLastIndex - 2;    //实际应该展示的索引
				// After a short page has switched loading off, scroll-end events send nothing;
				// storing the offset in pagesize marks the reply as appended.
				if (IsLoadShow) {
					pagesize=lastIndex;
					RequestParams rp = new RequestParams();
					
					rp.addQueryStringParameter("pagesize", ""+pagesize);
					
					rp.addQueryStringParameter("readcount", appstatic.readpage);
					
					if (appstatic.getUserinfo(TuangouActivity_old.this.activity)!=null) {
						rp.addQueryStringParameter("token", appstatic.getUserinfo(TuangouActivity_old.this.activity).getToken());
						
					}
					http_action(rp,false);
				}
			}
		});
		
		typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (IsLoadShow) {
                     // The last adapter position is taken as the footer and ignored; position - 1
                     // skips the header, so position 1 opens listapp index 0.
                     if (typelistview.getAdapter().getCount()-1!=position){
                    	 // A deal whose fromtype is "1" opens in TuangouWebviewActivity; any other
                    	 // value, or null, opens TuangoumoreActivity.
                    	 if (listapp.get(position-1).getFromtype()!=null&&listapp.get(position-1).getFromtype().equals("1")) {
								Intent i = new Intent(activity,TuangouWebviewActivity.class);
								i.putExtra("tm", listapp.get(position-1));
								startActivity(i);overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
							}else {
								Intent i = new Intent(activity,TuangoumoreActivity.class);
								i.putExtra("tm", listapp.get(position-1));
								startActivity(i);overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
							}
    				}
					       
				}else {
					// With loading off no footer is assumed, so every position past the header
					// opens a deal by the same fromtype rule.
					if (listapp.get(position-1).getFromtype()!=null&&listapp.get(position-1).getFromtype().equals("1")) {
						Intent i = new Intent(activity,TuangouWebviewActivity.class);
						i.putExtra("tm", listapp.get(position-1));
						startActivity(i);overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
					}else {
						Intent i = new Intent(activity,TuangoumoreActivity.class);
						i.putExtra("tm", listapp.get(position-1));
						startActivity(i);overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
					}
					
				}
			}
		});
		
       
		
		// When appstatic.NETWORKSTSTUS is 0 only a toast is shown; no request is made and the
		// search button gets no listener.
		if (appstatic.NETWORKSTSTUS==0) {
			showTextToast("请检查您的网络连接");
		}else {
			
		       // A missing user only triggers a toast; the first page is still requested below
		       // without a token.
		       if (appstatic.getUserinfo(activity)==null) {
		    	  showTextToast("请先登录");
		    	 
			}
			RequestParams rp = new RequestParams();
			
			rp.addQueryStringParameter("pagesize", ""+pagesize);
			
			rp.addQueryStringParameter("readcount", appstatic.readpage);
			if (appstatic.getUserinfo(this.activity)!=null) {
				rp.addQueryStringParameter("token", appstatic.getUserinfo(this.activity).getToken());
			}
			
			http_action(rp,true);
			
			// Reports a click count of 1 through the base activity each time the screen is created
			// with the network available.
			clickcount(1);
			
			seabtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An empty search box does nothing; otherwise the query string starts with
					// "?keyword=" and adds "&token=" only for a known user.
					if (!seaedit.getText().toString().equals("")) {
					Intent i = new Intent(context,WebviewdzdpActivity.class);
					String urlaction="?";
					urlaction=urlaction+"keyword="+seaedit.getText().toString();
					if (appstatic.getUserinfo(activity)!=null) {
						urlaction=urlaction+"&token="+appstatic.getUserinfo(activity).getToken();
					}
					
					// For keyword "tea" and no user the extra is appstatic.openurl +
					// "Searchtuangou/index?keyword=tea"; the keyword is appended as typed, without
					// encoding.
					i.putExtra("action", appstatic.openurl+"Searchtuangou/index"+urlaction);
					i.putExtra("titles","搜索吃喝玩乐");
					context.startActivity(i);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);	
					     }
					
				}
			});
			   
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
				// An empty body shows a toast; a body jsonaction flags is passed to
				// errorcodetoaction with appstatic.errorcode; otherwise asynccookboot parses it.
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
	 * thread before onPostExecute binds the result.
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
			
			// On a first page the refresh state is ended before the row count is checked; fewer
			// rows than readpage (say 4 with readpage "10") switch loading more off.
			if (TuangouActivity_old.this.pagesize==0) {
				myListView.setAdapter(cbadapter);
				typelistview.onRefreshComplete();
				if (listapp!=null&&listapp.size()<Integer.parseInt(appstatic.readpage)) {
					myListView.setCanLoadMore(false);
					IsLoadShow=false;
				}
				
			}else {
				// An appended page that is empty or shorter than readpage switches loading off; a
				// full page keeps it on, so one more empty request may follow.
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
				typelistview.onLoadMoreComplete();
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
			if (TuangouActivity_old.this.pagesize==0) {
				listapp=new jsonfromlist(jsonstr).listtuan();
				if (listapp!=null&&listapp.size()>0) {
					 cbadapter= new tuangouadapter(listapp,(BaseActivity)context);
				}
				else {
					showTextToast("未添加内容");
					myListView.setVisibility(View.GONE);
				}
			}else {
				listpro=new jsonfromlist(jsonstr).listtuan();
				if (listpro!=null&&listpro.size()>0) {
					// additem is called on a fresh tuangouadapter wrapping listapp; onPostExecute
					// then calls notifyDataSetChanged on cbadapter.
					new tuangouadapter(listapp,activity).additem(listpro);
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
				
				
				TuangouActivity_old.this.onBackPressed();
				  overridePendingTransition(android.R.anim.slide_in_left,
	                      android.R.anim.slide_out_right);
				TuangouActivity_old.this.finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
				// The back key is handled like the title button, and the event still reaches the
				// base class.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					TuangouActivity_old.this.onBackPressed();
					  overridePendingTransition(android.R.anim.slide_in_left,
		                      android.R.anim.slide_out_right);
					TuangouActivity_old.this.finish();
				}
		
		
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Page start here and page end in onPause share the name "Zhaochihe", so each visit is
		// reported as one page view.
		MobclickAgent.onPageStart("Zhaochihe");
		 MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Zhaochihe");
		 MobclickAgent.onPause(this);
	}
	/**
	 * Both branches call the "tuangou" endpoint with tag "11"; isrefush only chooses a loading
	 * message or an empty one.
	 */
	private void http_action(RequestParams rp,boolean isrefush) 
	{if (isrefush) {
		HttpUtil("tuangou",rp, "11", 1, "正在努力为您加载");
	}else {
		HttpUtil("tuangou",rp, "11", 1, "");
	}
		
	}
}
