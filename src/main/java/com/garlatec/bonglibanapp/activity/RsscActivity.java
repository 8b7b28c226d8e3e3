/*
 * Drives a paged, pull-to-refresh list of listings loaded from the "rssc" endpoint, with two tabs,
 * a slide-down search panel and a category grid used as a search filter. Each request is built as
 * RequestParams and sent through http_action or HttpUtil with a result code, and the answers come
 * back through readspon, which dispatches on that code: "11" for list pages, "15" for searches,
 * "49" for categories. The fields pagesize, Isstatus, seatxt and seainfotype carry the current
 * offset, tab and filters between listeners, so refresh, tab switch and search reset them while
 * load-more reuses them. Parsing and adapter building run in two AsyncTask subclasses, where a
 * pagesize of zero means a fresh first page and anything else an appended one.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.rsscadapter;
import com.garlatec.bonglibanapp.adapter.rsscinfoadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.advui.PopMenu;
import com.garlatec.bonglibanapp.model.rsscmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * 二手市场
 * Rssc
 * */
public class RsscActivity extends BaseActivity {
	/**
	 * Static and reset to false at each onCreate; it becomes true only when the launching intent
	 * carries an "action" extra.
	 */
	public static boolean userstatus=false;
	@ViewInject(R.id.comleftbtn)Button comleftbtn;
	@ViewInject(R.id.comrightbtn)Button comrightbtn;
	@ViewInject(R.id.typelistview)CustomListView typelistview;

	
	@ViewInject(R.id.seaedit)EditText seaedit;
	@ViewInject(R.id.seaincbtn)Button seaincbtn;
	@ViewInject(R.id.seachimgbtn)ImageButton seachimgbtn;
	
	@ViewInject(R.id.sealin)LinearLayout sealin;
	
	@ViewInject(R.id.infoslin)LinearLayout infoslin;
	@ViewInject(R.id.infogridview)GridView infogridview;
	/**
	 * Holds only the most recent appended page, while listapp holds the whole list that cbadapter
	 * shows.
	 */
	List<rsscmodel> listpro;
	rsscadapter cbadapter;
	
	/**
	 * Offset sent as the "pagesize" query parameter; zero marks a first-page load, and load-more
	 * sets it from the list's row count.
	 */
	int pagesize=0;
	/**
	 * Whether load-more may fire; cleared when a page comes back shorter than appstatic.readpage,
	 * set again by refresh, tab switch or search.
	 */
	boolean IsLoadShow=true;
	/**
	 * Selects the tab: true is the left tab, whose requests add type=2; false omits the type
	 * parameter.
	 */
	boolean Isstatus=true;
	List<rsscmodel> listapp;
	String actiontype="";
	boolean sealinshow=false;
	/**
	 * Active search text and category id; an empty string means that filter is not sent on
	 * load-more.
	 */
	String seatxt="";
	String seainfotype="";
	/**
	 * Categories from the "49" response; the "id" entry of the tapped map becomes seainfotype.
	 */
	List<Map<String , String>> tmplistmap=null;
	private PopMenu popMenu;
	private View popView;
	rsscinfoadapter infoAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rssc);
		ViewUtils.inject(activity);
		centertxt("二手市场");
		leftbtn();
		// The static flag keeps its value across instances, so it must be cleared before checking
		// this intent.
		RsscActivity.userstatus=false;
		if(getIntent().hasExtra("action")){
			RsscActivity.userstatus=true;	
		}else{
			rightbtn();
		}
		// The menu's items all lead to the same add screen, whatever is tapped.
		popMenu = new PopMenu(context, 160);
		popMenu.addItems(sarrs);
		popMenu.setOnItemClickListener(popmenuItemClickListener);
		// With no network only a toast is shown: no request is sent and none of the list listeners
		// below are attached.
		if(appstatic.NETWORKSTSTUS==0){
			showTextToast("请检查您的网络连接");
		}else{
			init();
			typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Unlike load-more, a refresh drops the search text and category, so the list
					// returns to the unfiltered first page.
					pagesize=0;
					seatxt="";
					seainfotype="";
					RequestParams rp=new RequestParams();
					rp.addQueryStringParameter("pagesize",pagesize+"");
					rp.addQueryStringParameter("readcount", appstatic.readpage);
					if(appstatic.getUserinfo(activity)!=null){
						rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
					}
					if(Isstatus){rp.addQueryStringParameter("type", "2");}
					http_action(rp,false);
					// A previous short page disabled load-more; a new first page may be full
					// again, so it is re-enabled.
					if(!IsLoadShow){
						typelistview.setCanLoadMore(true);
						IsLoadShow=true;
					}
				}
			});
			typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					// For example, 22 rows give pagesize 20, which is sent as the offset of the
					// next page.
					int lastindex=typelistview.getCount();
					int ls=lastindex-2;
					
					// Once the last page has been reached, further load-more events send nothing.
					if(IsLoadShow){
						pagesize=ls;
						RequestParams rp=new RequestParams();
						rp.addQueryStringParameter("pagesize",pagesize+"");
						rp.addQueryStringParameter("readcount", appstatic.readpage);
						if(appstatic.getUserinfo(activity)!=null){
							rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
						}
						if(Isstatus){rp.addQueryStringParameter("type", "2");}
						if(!seatxt.equals("")){
							rp.addQueryStringParameter("seaname", seatxt);
						}
						if(!seainfotype.equals("")){
							rp.addQueryStringParameter("infotype", seainfotype);
						}
						
						http_action(rp,false);
					}
				}
			});
			typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					//rsscmoreActivity
					Intent intent=new Intent(activity,RsscmoreActivity.class);
					// The position is shifted by one before indexing, so row 1 opens listapp entry
					// 0.
					intent.putExtra("more", listapp.get(position-1));
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			});
			
			infogridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Tapping a category only records and highlights it; nothing is requested
					// until the search button is pressed.
					seainfotype=tmplistmap.get(position).get("id");
					rsscinfoadapter.chkimg(position);
					infoAdapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	/**
	 * One handler for the two tab buttons, the search-panel toggle and the search button, told
	 * apart by view id.
	 */
	@OnClick({R.id.comleftbtn,R.id.comrightbtn,R.id.seaincbtn,R.id.seachimgbtn})
	public void oclick(View v){
		if(v.getId()==R.id.comleftbtn){
			// Acts only when switching away from the right tab; tapping the active tab does
			// nothing. Clearing cbadapter lets the first-page response build a fresh one.
			if(!Isstatus){
				infoslin.setVisibility(View.GONE);
				pagesize=0;
				comleftbtn.setBackgroundResource(R.drawable.mai_a);
				comrightbtn.setBackgroundResource(R.drawable.shops_n);
				Isstatus=true;
				cbadapter=null;
				// As a refresh does, a tab switch drops the search, so load-more follows the tab's list.
				seatxt="";
				seainfotype="";
				RequestParams rp=new RequestParams();
				rp.addQueryStringParameter("pagesize",pagesize+"");
				rp.addQueryStringParameter("readcount", appstatic.readpage);
				if(appstatic.getUserinfo(activity)!=null){
					rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
				}
				rp.addQueryStringParameter("type", "2");
			
				http_action(rp,true);
				if(!IsLoadShow){
					typelistview.setCanLoadMore(true);
					IsLoadShow=true;
				}
			}
		}else if(v.getId()==R.id.comrightbtn){
			// Mirrors the left-tab branch but leaves out type=2, so the server returns the other
			// tab's list.
			if(Isstatus){
				infoslin.setVisibility(View.GONE);
				comleftbtn.setBackgroundResource(R.drawable.mai_n);
				comrightbtn.setBackgroundResource(R.drawable.shops_a);
				Isstatus=false;
				pagesize=0;
				cbadapter=null;
				seatxt="";
				seainfotype="";
				RequestParams rp=new RequestParams();
				rp.addQueryStringParameter("pagesize",pagesize+"");
				rp.addQueryStringParameter("readcount", appstatic.readpage);
				if(appstatic.getUserinfo(activity)!=null){
					rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
				}
				http_action(rp,true);
				if(!IsLoadShow){
					typelistview.setCanLoadMore(true);
					IsLoadShow=true;
				}
			}
		}else if(v.getId()==R.id.seaincbtn){
			if(sealinshow){
				// Slides the panel up by its own height (Y from 0 to -1) over 500 ms before hiding
				// it; the show branch runs the reverse.
				TranslateAnimation mHiddenAction = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
						0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1.0f);
				mHiddenAction.setDuration(500);
				sealin.setAnimation(mHiddenAction);
				sealin.setVisibility(View.GONE);
			}else{
				TranslateAnimation mShowAction = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
						0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				mShowAction.setDuration(500);
				sealin.setAnimation(mShowAction);
				sealin.setVisibility(View.VISIBLE);
			}
			sealinshow = !sealinshow;
		}else if(v.getId()==R.id.seachimgbtn){
			// A search needs either typed text or a picked category; with neither, the tap is
			// ignored.
			if(!seaedit.getText().toString().equals("")||!seainfotype.equals("")){
				// Disabled so repeated taps cannot send overlapping searches; an answer with code
				// "15" enables it again.
				seachimgbtn.setEnabled(false);
				pagesize=0;
				RequestParams rp=new RequestParams();
				rp.addQueryStringParameter("pagesize",pagesize+"");
				rp.addQueryStringParameter("readcount", appstatic.readpage);
				if(appstatic.getUserinfo(activity)!=null){
					rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
				}
				if(Isstatus){rp.addQueryStringParameter("type", "2");}
				seatxt=seaedit.getText().toString();
				rp.addQueryStringParameter("seaname", seatxt);
				rp.addQueryStringParameter("infotype", seainfotype);
				
				// The search calls HttpUtil directly with code "15", so it repeats http_action's
				// city and action parameters itself and does not refetch categories.
				if(appstatic.getUserinfo(activity)==null){
					if(citymodel!=null){
						rp.addQueryStringParameter("cityid", citymodel.getId());
					}
				}
				if(getIntent().hasExtra("action")){
					actiontype=getIntent().getStringExtra("action");
				}
				if(!actiontype.equals("")){
					rp.addQueryStringParameter("action", getIntent().getStringExtra("action"));
				}
				sealin.setVisibility(View.GONE);
				sealinshow=false;
				HttpUtil("Rssc", rp, "15",1,"正在搜索");
				if(!IsLoadShow){
					typelistview.setCanLoadMore(true);
					IsLoadShow=true;
				}
			}
		}
	}
	
	/**
	 * Completes a list request: cityid is added only when no user is signed in, and the intent's
	 * "action" is forwarded when present. isrefush decides whether a loading message is passed. A
	 * category request with code "49" is sent with every call, so each list load also refills the
	 * category grid.
	 */
	private void http_action(RequestParams rp, boolean isrefush) {
		if(appstatic.getUserinfo(activity)==null){
			if(citymodel!=null){
				rp.addQueryStringParameter("cityid", citymodel.getId());
			}
		}
		if(getIntent().hasExtra("action")){
			actiontype=getIntent().getStringExtra("action");
		}
		if(!actiontype.equals("")){
			rp.addQueryStringParameter("action", getIntent().getStringExtra("action"));
		}
		if(isrefush){
			HttpUtil("rssc", rp, "11",1,"正在努力为您加载");
		}else{
			HttpUtil("rssc", rp, "11",1,"");
		}
		HttpUtil("Rssc/rssctype", null, "49",1,"");
	}

	@Override
	public void readrr(String msg, String onResult) {
		super.readrr(msg, onResult);
		if (onResult.equals("15")) seachimgbtn.setEnabled(true);
		if (onResult.equals("11") || onResult.equals("15")) endloading(typelistview, pagesize);
	}

	@Override
	public void readspon(String spon, String onResult) {
		if(onResult.equals("11")){
			if(spon.equals("")){
				showTextToast("当前的网络环境不稳定,请稍候重试.");
				endloading(typelistview, pagesize);
			}else{
				if(jsonaction(spon)){
					endloading(typelistview, pagesize);
					errorcodetoaction(activity, appstatic.errorcode);
				}else{
					new asynccookboot(context,typelistview,spon).execute();
				}
			}
		}else if(onResult.equals("15")){
			// Any search answer lets the user search again.
			seachimgbtn.setEnabled(true);
			if(spon.equals("")){
				showTextToast("当前的网络环境不稳定,请稍候重试.");
				endloading(typelistview, pagesize);
			}else{
				if(jsonaction(spon)){
					endloading(typelistview, pagesize);
					errorcodetoaction(activity, appstatic.errorcode);
				}else{
					// Clears the input after a successful search; seatxt still holds the text so
					// load-more keeps the same filter.
					seaedit.setText("");
					new asynccookboot(context,typelistview,spon).execute();
				}
			}
		}else if(onResult.equals("49")){
			if(spon.equals("")){
				showTextToast("当前的网络环境不稳定,请稍候重试.");
			}else{
				if(jsonaction(spon)){
					errorcodetoaction(activity, appstatic.errorcode);
				}else{
					new asyncinfos(context,infogridview,spon).execute();
				}
			}
		}
	}
	
	/**
	 * Builds infoAdapter from the category JSON and attaches it to the grid; when the parsed list
	 * is null or empty the adapter is not replaced.
	 */
	class asyncinfos extends AsyncTask<Void, String, Void>{

		Context context;
		GridView myListView;
		String jsonstr="";
		public asyncinfos(Context context,GridView myListView,String jsonstr){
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
			BaseHelperxmw.dismissProcessBar((Activity) context);
			myListView.setAdapter(infoAdapter);
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() {
			myListView.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		@SuppressWarnings("deprecation")
		@Override
		protected void onProgressUpdate(String... values) {
			tmplistmap=new jsonfromlist(this.jsonstr).listrsscmap();
			if(tmplistmap!=null){
				if(tmplistmap.size()>0){
					infoAdapter=new rsscinfoadapter(tmplistmap, (BaseActivity) context);
				}
			}
			super.onProgressUpdate(values);
		}
	}
	/**
	 * Parses a list page and updates the list view, replacing listapp on a first page and
	 * appending on later ones.
	 */
	class asynccookboot extends AsyncTask<Void, String, Void>{

		Context context;
		CustomListView myListView;
		String jsonstr="";
		public asynccookboot(Context context,CustomListView myListView,String jsonstr){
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
			BaseHelperxmw.dismissProcessBar((Activity) context);
			// First page: attach the newly built adapter and finish the pull-to-refresh; later
			// pages only notify and finish load-more.
			if(pagesize==0){
				myListView.setAdapter(cbadapter);
				if(listapp!=null){
					// For example, with readpage "10" a first page of 7 items means nothing more
					// exists, so load-more and its footer are switched off.
					if(listapp.size()<Integer.parseInt(appstatic.readpage)){
						myListView.setCanLoadMore(false);
						IsLoadShow=false;
						myListView.setvisibleload(false);
					}
				}else{
					myListView.setCanLoadMore(false);
					IsLoadShow=false;
					myListView.setvisibleload(false);
				}
				typelistview.onRefreshComplete();
			}else{
				// An appended page that is null, empty or shorter than readpage means the end was
				// reached, so the "all loaded" toast is shown and load-more is stopped.
				if(listpro!=null){
					if(listpro.size()>0){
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
		
			if(pagesize!=0){
				listpro=new jsonfromlist(this.jsonstr).listrssc();
				if(listpro!=null){
					if(listpro.size()>0){
						// Builds a temporary adapter over the same listapp and hands it the new
						// page through additem; cbadapter is notified later in onPostExecute.
						rsscadapter adpater= new rsscadapter(listapp,activity);
						adpater.additem(listpro);
					}
				}
			}else{
				listapp=new jsonfromlist(this.jsonstr).listrssc();
				// An empty first page hides the list and the search toggle and shows infoslin in
				// their place.
				if(listapp!=null&&listapp.size()>0){
					infoslin.setVisibility(View.GONE);
					cbadapter= new rsscadapter(listapp,(BaseActivity) context,new rsscadapter.DelCallback() {
						
						@Override
						public void del(int pisition) {
							// The delete request is sent with code "53", and the row is removed
							// locally at once without waiting for the answer.
							if(listapp!=null){
								RequestParams rp=new RequestParams();
								rp.addBodyParameter("token", appstatic.getUserinfo(activity).getToken());
								rp.addBodyParameter("id", listapp.get(pisition).getId());
								HttpUtil("Rssc/delitem", rp, "53",2,"");
								listapp.remove(pisition);
								cbadapter.notifyDataSetChanged();
							}
						}
					});
					seaincbtn.setVisibility(View.VISIBLE);
				}else{	
					myListView.setVisibility(View.GONE);
					infoslin.setVisibility(View.VISIBLE);
					seaincbtn.setVisibility(View.GONE);
				}
			}
			super.onProgressUpdate(values);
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
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isok=false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
			isok=true;
		}else{
			isok= super.onKeyDown(keyCode, event);
		}
		return isok;
	}
	
	@Override
	public void rightbtn() {
		Button titlerightbtn=(Button) findViewById(R.id.titlerightbtn);
		if(appstatic.getUserinfo(activity)!=null){
			titlerightbtn.setVisibility(View.VISIBLE);
		}else{
			titlerightbtn.setVisibility(View.GONE);
		}
		titlerightbtn.setText("发布");
		titlerightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i=new Intent(activity,RsscAddActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}
		});
	}
	/**
	 * Labels for the popup menu built in onCreate.
	 */
	String[] sarrs={"发表帖子", "发起活动", "发起投票"};
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("rssc");
		MobclickAgent.onResume(this);
	}
	
	/**
	 * First load on creation: offset 0, page length readpage, and the left tab's type=2, sent with
	 * a loading message.
	 */
	private void init() {
		RequestParams rp=new RequestParams();
		rp.addQueryStringParameter("pagesize",pagesize+"");
		rp.addQueryStringParameter("readcount", appstatic.readpage);
		if(appstatic.getUserinfo(activity)!=null){
			rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
		}
		if(Isstatus){rp.addQueryStringParameter("type", "2");}
		http_action(rp,true);
	}
	
	/**
	 * Closes the menu and opens the add screen; the tapped position is ignored.
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			popMenu.dismiss();
			Intent i=new Intent(activity,RsscAddActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
	};
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("rssc");
		MobclickAgent.onPause(this);
	}
}
