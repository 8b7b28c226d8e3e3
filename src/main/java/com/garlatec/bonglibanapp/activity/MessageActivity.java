/*
 * Shows the signed-in user's message list from the "Msg" endpoint (request code "11"), rendered by
 * msgadapter in a CustomListView with pull-to-refresh and load-more. init, onRefresh and
 * onLoadMore each build query parameters and send them through http_action. The base class's
 * HttpUtil answers through readspon or readrr, and readspon hands a good response to
 * asynccookboot, which parses it and either replaces or extends listapp. The shared pagesize field
 * picks between those two paths, so it must be set before each request and left unchanged until
 * the response is handled. Taps mark a message read and open a detail screen by type, and long
 * presses delete a message after confirmation.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.msgadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.advui.PopMenu;
import com.garlatec.bonglibanapp.model.msgmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 消息列表
 */
public class MessageActivity extends BaseActivity{


	/**
	 * Every message currently shown. It is replaced when pagesize is 0 and extended on load-more;
	 * clicks and deletes index into it.
	 */
	List<msgmodel> listapp;
	/**
	 * Only the most recent load-more page, kept so onPostExecute can judge whether more pages
	 * remain.
	 */
	List<msgmodel> listpro;
	msgadapter cbadapter;

	@ViewInject(R.id.typelistview) CustomListView typelistview;
	@ViewInject(R.id.infoslin) LinearLayout infoslin;

	String[] sarrs={
			"发表帖子",
			"发起活动",
			"发起投票",
	};
	private PopMenu popMenu;
	/**
	 * Sent as the "pagesize" query value. It is 0 for the first page or a refresh, otherwise an
	 * item offset taken from the list count, as in onLoadMore.
	 */
	int pagesize=0;//	当前页数
	/**
	 * Mirrors whether load-more is enabled on typelistview, so onLoadMore can skip requesting once
	 * the last page has arrived.
	 */
	boolean IsLoadShow = true;//显示加载更多
	boolean Isstatus=true;
	private View popView;
	/**
	 * Filled from the intent's "action" extra in http_action and forwarded to the server when
	 * non-empty.
	 */
	String actiontype="";//行为类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		ViewUtils.inject(activity);
		centertxt("消息中心");
		leftbtn();
		popMenu = new PopMenu(context,160);
		popMenu.addItems(sarrs);
		popMenu.setOnItemClickListener(popmenuItemClickListener);
		// With NETWORKSTSTUS at 0 no listeners are installed, so the list can be neither refreshed
		// nor tapped until the screen is reopened.
		if(appstatic.NETWORKSTSTUS==0){
			showTextToast("请检查您的网络连接");
		}
		else{
			init();
			typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {

				@Override
				public void onRefresh() {
					// Resetting to 0 makes asynccookboot replace listapp rather than append, and
					// makes onPostExecute treat the reply as a fresh first page.
					pagesize=0;
					RequestParams rp=new RequestParams();
					rp.addQueryStringParameter("pagesize", new StringBuilder(String.valueOf(pagesize)).toString());
					rp.addQueryStringParameter("readcount", appstatic.readpage);
					if(appstatic.getUserinfo(activity)!=null){
						rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
					}
					// Unlike init, a refresh passes false, so no blocking loading text is shown
					// over the pull-to-refresh header.
					http_action(rp, false);
					// A previous short page may have switched load-more off; a refresh starts
					// over, so it is turned back on.
					if(!IsLoadShow){
						typelistview.setCanLoadMore(true);
						IsLoadShow=true;
					}
				}
			});

			typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

				@Override
				public void onLoadMore() {
					//加载更多
					int itemsLastIndex = typelistview.getCount() -1;  
					// The new offset is getCount() minus 2. For example, a count of 22 gives
					// pagesize 20, which the server receives as the starting point.
					int lastIndex = itemsLastIndex -1;  
					if(IsLoadShow){
						pagesize=lastIndex;
						RequestParams rp=new RequestParams();
						rp.addQueryStringParameter("pagesize", new StringBuilder(String.valueOf(pagesize)).toString());
						rp.addQueryStringParameter("readcount", appstatic.readpage);
						if(appstatic.getUserinfo(activity)!=null){
							rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
						}
						http_action(rp, false);
					}
				}
			});

			typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
				@Override  
				public void onItemClick(AdapterView<?> parent, View v, int position,  
						long id) {
					RequestParams rp=new RequestParams();	
					if(appstatic.getUserinfo(activity)!=null){
						rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
					}
					// List positions are one ahead of listapp indexes, so position 1 maps to
					// listapp index 0.
					rp.addQueryStringParameter("id",listapp.get(position-1).getId());
					// Marks the message read on the server under request code "96", which readspon
					// ignores. The local state is updated at once, without waiting for the reply.
					HttpUtil("Msg/upmsgstatus", rp,"96",1,"");
					msgadapter.upstatus(position-1);
					cbadapter.notifyDataSetChanged();
					// msgid picks the target screen. "1", "5", "6" and any unmatched value stay on
					// this screen; "2", "3" and "4" pass forid as "moreid"; "11" and "12" pass it
					// as "forid"; "13" passes it as "orderid".
					if(!listapp.get(position-1).getMsgid().equals("1")){//跟用户相关,不做更改
						if(listapp.get(position-1).getMsgid().equals("2")){//帖子
							Intent intent = new Intent(activity, BbsmoreActivity.class);
							intent.putExtra("moreid",listapp.get(position-1).getForid() );
							startActivity(intent);
							overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						}
						else if(listapp.get(position-1).getMsgid().equals("3")){//公告
							Intent intent = new Intent(activity, XqggmoreActivity.class);
							intent.putExtra("moreid",listapp.get(position-1).getForid() );
							startActivity(intent);
							overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						}
						else if(listapp.get(position-1).getMsgid().equals("4")){//活动
							Intent intent = new Intent(activity, RsscmoreActivity.class);
							intent.putExtra("moreid",listapp.get(position-1).getForid() );
							startActivity(intent);
							overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						}
						else if(listapp.get(position-1).getMsgid().equals("5")|| listapp.get(position-1).getMsgid().equals("6") ){//号码，车辆	不做更改
						}else if(listapp.get(position-1).getMsgid().equals("11")){//保安任务通知-首页
							Intent intent = new Intent(activity, MetaskMoreActivity.class);
							intent.putExtra("forid", listapp.get(position-1).getForid());
							startActivity(intent);
							overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						}else if(listapp.get(position-1).getMsgid().equals("12")){//会议管理-首页
							Intent intent = new Intent(activity, MetaskMoreActivity.class);
							intent.putExtra("forid", listapp.get(position-1).getForid());
							startActivity(intent);
							overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						}else if(listapp.get(position-1).getMsgid().equals("13")){//退款通知
							Intent i = new Intent(activity, DrawbackMoreActivity.class);
							i.putExtra("orderid", listapp.get(position-1).getForid());
							startActivity(i);
							overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						}
					}
				}  
			});  

			typelistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
				@Override
				public boolean onItemLongClick(final AdapterView<?> parent, View clickedView, final int position,
						long id) {
					final Dialog dialog =  new Dialog(context, R.style.dialog);
					View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null);
					((TextView)view.findViewById(R.id.primary_title)).setText("您确定要删除这条消息");
					((TextView)view.findViewById(R.id.second_title)).setVisibility(View.GONE);
					TextView cancel = (TextView)view.findViewById(R.id.cancel);
					cancel.setText("取消");
					cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					TextView confirm = (TextView)view.findViewById(R.id.confirm);
					confirm.setText("确定");
					confirm.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Deleting needs a token, so a signed-out user only gets the dialog
							// closed.
							if(appstatic.getUserinfo(activity)==null){
								return;
							}
							//删除消息
							RequestParams rp=new RequestParams();	
							rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
							rp.addQueryStringParameter("id",listapp.get(position-1).getId());
							HttpUtil("Msg/delmsg", rp,"96",1,"");

							// The row is removed locally right after the request is sent, without
							// waiting for a server reply.
							listapp.remove(position-1);
							cbadapter.notifyDataSetChanged();
							
							// Once the last message is deleted, the list is hidden in favour of
							// the empty-state layout.
							if(listapp==null||listapp.size()==0){
								infoslin.setVisibility(View.VISIBLE);
								typelistview.setVisibility(View.GONE);
							}
						}
					});

					dialog.setContentView(view);

					Window dialogWindow = dialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					// Makes the dialog 100 pixels narrower than the screen width, taken from the
					// base class.
					lp.width = screenWidth-100; // 宽度
					dialogWindow.setAttributes(lp);

					dialog.show();
					return true;
				}
			});
		}

	}


	//网络请求
	private  void http_action(RequestParams rp,boolean isRefresh) {
		// Signed-out requests carry the chosen city instead of a token. In practice this only
		// applies to refresh and load-more, because init sends nothing without a user.
		if((appstatic.getUserinfo(activity)==null)&&(citymodel!=null)){
			rp.addQueryStringParameter("cityid", citymodel.getId());
		}
		// Reads the intent on every call, so actiontype always follows the launching intent and
		// the value is sent as "action".
		if(getIntent().hasExtra("action")){
			actiontype=getIntent().getStringExtra("action");
		}
		if(!actiontype.equals("")){
			rp.addQueryStringParameter("action", getIntent().getStringExtra("action"));
		}
		if(isRefresh){
			// The non-empty fourth argument is the loading text shown for the first load. Both
			// paths use code "11", which readspon and readrr match on.
			HttpUtil("Msg", rp,"11",1,"正在努力为您加载");
		}else{
			HttpUtil("Msg", rp,"11",1,"");
		}
	}

	@Override
	public void leftbtn() {
		titleleftbtn=(Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Runs the back navigation, then swaps in a slide-out transition and finishes
				// explicitly, the same sequence as onKeyDown.
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean f;
		// The back key is consumed here (returns true), so it gets the custom slide animation;
		// every other key goes to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			finish();
			f=true;
		}
		else
		{
			f=super.onKeyDown(keyCode, event);
		}
		return f;
	}

	//发表帖子
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(final AdapterView<?> parent, View view, final int position,
				long id) {
			// Every menu entry leads to BbsAddActivity whatever position was tapped.
			popMenu.dismiss();
			Intent i = new Intent(activity, BbsAddActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
	};

	//全部已读
	@Override
	public void rightbtn() {
		Button titlerightbtn=(Button) findViewById(R.id.titlerightbtn);
		// Only a signed-in user sees "mark all read", because the request needs a token.
		if(appstatic.getUserinfo(activity)!=null){
			titlerightbtn.setVisibility(View.VISIBLE);
		}else{
			titlerightbtn.setVisibility(View.GONE);
		}
		titlerightbtn.setText("全部已读");
		titlerightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(appstatic.getUserinfo(activity)==null){
					return;
				}
				RequestParams rp=new RequestParams();	
				rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
				rp.addQueryStringParameter("id","all");
				HttpUtil("Msg/upmsgstatus", rp,"96",1,"");

				if(listapp!=null){
					// Passes -1 instead of a row index for the "all" case. The local list is
					// updated without waiting for the server.
					msgadapter.upstatus(-1);
					cbadapter.notifyDataSetChanged();
				}

			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The page start and end calls in onResume and onPause must stay paired under the same
		// "WebBBS" name for analytics to record the visit.
		MobclickAgent.onPageStart("WebBBS");
		MobclickAgent.onResume(this);
	}
	private void init() {
		// The first load is only requested with a token. When signed out, the list stays empty and
		// the user is asked to log in.
		if(appstatic.getUserinfo(activity)!=null){
			RequestParams rp=new RequestParams();
			rp.addQueryStringParameter("pagesize", new StringBuilder(String.valueOf(pagesize)).toString());
			rp.addQueryStringParameter("readcount", appstatic.readpage);
			if(appstatic.getUserinfo(activity)!=null){
				rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
			}
			http_action(rp, true);
		}else{
			showTextToast("请先登录");
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WebBBS");
		MobclickAgent.onPause(this);
	}
	@Override
	public void readrr(String msg, String onResult) {
		super.readrr(msg, onResult);
		// On a failed message request, the refresh or load-more indicator is stopped so the list
		// does not stay stuck in a loading state.
		if (onResult.equals("11"))
			endloading(typelistview, pagesize);
	}

	@Override
	public void readspon(String response, String requestCode) {
		if(requestCode.equals("11")){
			// An empty body is treated as a network failure.
			if(response.equals("")){
				showTextToast("当前的网络环境不稳定,请稍候重试.");
				endloading(typelistview, pagesize);
			}
			else{	
				// A true result from jsonaction means the server reported an error code, which
				// errorcodetoaction then handles.
				if(jsonaction(response)){
					endloading(typelistview, pagesize);
					errorcodetoaction(activity, appstatic.errorcode);
				}
				else{
					new asynccookboot(context,typelistview,response).execute();//数据加载
				}
			}
		}
	}
	//异步加载模块
	class asynccookboot extends AsyncTask<Void, String, Void>{

		Context context;
		CustomListView myListView;
		String jsonstr="";
		/**
		 * Carries the raw JSON into the task. No request of its own is made.
		 */
		public asynccookboot(Context context,CustomListView myListView,String jsonstr){
			this.context=context;
			this.myListView=myListView;
			this.jsonstr=jsonstr;
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			// Nothing is parsed off the UI thread. publishProgress moves the parse into
			// onProgressUpdate, which runs before onPostExecute.
			publishProgress();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			BaseHelperxmw.dismissProcessBar((Activity)context);
			if(pagesize==0){
				myListView.setAdapter(cbadapter);
				// A first page shorter than readpage means there is nothing further. For example,
				// with readpage "10" and 7 messages, load-more is switched off and its footer
				// hidden.
				if((listapp!=null&&listapp.size()<Integer.parseInt(appstatic.readpage))||listapp==null){		
					myListView.setCanLoadMore(false);
					IsLoadShow=false;
					myListView.setvisibleload(false);
				}

				typelistview.onRefreshComplete();
			}
			else{
				if(listpro!=null&&listpro.size()>0){
					cbadapter.notifyDataSetChanged();
					// A full page keeps load-more enabled. A shorter one, such as 4 of 10, or an
					// empty one, ends paging with "all loaded".
					if(listpro.size()<Integer.parseInt(appstatic.readpage)){
						showTextToast("已全部加载");	
						myListView.setCanLoadMore(false);
						IsLoadShow=false;
					}
				}
				else{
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
				// Load-more branch: the new page goes into listpro and is appended to listapp
				// through msgadapter.additem.
				listpro=new jsonfromlist(jsonstr).listmsg();
				if(listpro!=null&&listpro.size()>0){
					new msgadapter(listapp, activity).additem(listpro);
				}
			}
			else{
				// First-page branch: listapp is replaced. The "mark all read" button and a new
				// cbadapter are set up only when messages exist; otherwise the empty-state layout
				// is shown.
				listapp=new jsonfromlist(jsonstr).listmsg();
				if(listapp!=null&&listapp.size()>0){
					rightbtn();
					cbadapter=new msgadapter(listapp,(BaseActivity)context);
				}else{
					myListView.setVisibility(View.GONE);
					infoslin.setVisibility(View.VISIBLE);
				}
			}
			super.onProgressUpdate(values);
		}
	}
}
