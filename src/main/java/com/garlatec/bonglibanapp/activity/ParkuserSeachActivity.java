/*
 * Shows a paged list of entries fetched from the "Jobs/usersealist" endpoint, with
 * pull-to-refresh, load-more paging, tap to open a detail screen and long-press to delete.
 * Requests go out through the inherited HttpUtil. Responses tagged "11" come back in readspon, are
 * checked for errors, then parsed by asynccookboot. That task rebuilds listapp and the adapter for
 * the first page, or appends listpro for later pages. The shared pagesize field decides which case
 * applies, and IsLoadShow gates further load-more requests once a short page arrives.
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
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.parkuserseaadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.model.parkusermodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ParkuserSeachActivity extends BaseActivity {
	@ViewInject(R.id.typelistview)
	CustomListView typelistview;
	List<parkusermodel> listpro;
	List<parkusermodel> listapp;
	parkuserseaadapter cbadapter;
	/**
	 * Offset sent as the "pagesize" query parameter; 0 marks a fresh first page, any other value
	 * an append.
	 */
	int pagesize=0;
	/**
	 * True while more pages may exist; load-more only sends a request while it is set, and a
	 * refresh sets it again.
	 */
	boolean IsLoadShow=true;
	boolean Isstatus=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parkuserseach);
		ViewUtils.inject(activity);
		leftbtn();
		rightbtn();
		centertxt("牛人收藏");
		// With NETWORKSTSTUS at 0, no request is made and no list listeners are installed.
		if(appstatic.NETWORKSTSTUS==0){
			showTextToast("请检查您的网络连接");
		}else{
			init();
			
			typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener(){
				@Override
				public void onRefresh() {
					// Resetting to 0 makes asynccookboot replace the list and adapter instead of
					// appending.
					pagesize=0;
					RequestParams rp = new RequestParams();
					rp.addQueryStringParameter("pagesize",pagesize+"");
					rp.addQueryStringParameter("readcount",appstatic.readpage);
					if(appstatic.getUserinfo(activity)!=null){
					rp.addQueryStringParameter("token",appstatic.getUserinfo(activity).getToken());
					}
					http_action(rp, false);
					// Re-enables load-more on the list after a previous short page switched it
					// off.
					if (IsLoadShow == false) {
						typelistview.setCanLoadMore(true);
						IsLoadShow = true;
					}
				}
			});
			typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					int itemsLastIndex = typelistview.getCount();
					// The reported count minus 2 becomes the next offset, so a list reporting 22
					// rows requests from offset 20.
					int lastIndex = itemsLastIndex - 2;
					if(IsLoadShow){
						pagesize=lastIndex;
						RequestParams rp = new RequestParams();
						rp.addQueryStringParameter("pagesize",pagesize+"");
						rp.addQueryStringParameter("readcount",appstatic.readpage);
						if(appstatic.getUserinfo(activity)!=null){
						rp.addQueryStringParameter("token",appstatic.getUserinfo(activity).getToken());
						}
						http_action(rp, false);
					}
				}
			});
			typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					
					// Positions are shifted by one, so position 1 maps to listapp index 0; only
					// rows whose status is "1" open the detail screen.
					if(listapp.get(position-1).getIsbusinessstatus().equals("1")){
						Intent intent=new Intent(activity, ParkuserMoreActivity.class);
						intent.putExtra("more", listapp.get(position-1));
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						}else{
							showTextToast("牛人当前无法服务");
					}

				}
			});
			typelistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
					final Dialog dialog = new Dialog(context, R.style.dialog);
					LayoutInflater inflater = LayoutInflater.from(context);
					View management = inflater.inflate(R.layout.dialog_two_button, null);
					TextView primary_title = (TextView) management.findViewById(R.id.primary_title);
					primary_title.setText("您确定要删除这条收藏");
					TextView second_title = (TextView) management.findViewById(R.id.second_title);
					second_title.setVisibility(View.GONE);
					TextView cancel = (TextView) management.findViewById(R.id.cancel);
					cancel.setText("取消");
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					TextView confirm = (TextView) management.findViewById(R.id.confirm);
					confirm.setText("确定");
					confirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							RequestParams rp = new RequestParams();
							rp.addQueryStringParameter("token",appstatic.getUserinfo(activity).getToken());
							rp.addQueryStringParameter("lourenuserid",listapp.get(position-1).getId());
							// The delete request uses tag "96", which readspon does not handle;
							// the row is removed locally right after sending.
							HttpUtil("Jobs/dellouren",rp,"96",1,"");
							listapp.remove(position-1);
							cbadapter.notifyDataSetChanged();
						}
					});
					dialog.setContentView(management);
					Window dialogWindow = dialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
					// Makes the dialog 100 pixels narrower than the screen width.
					lp.width = screenWidth - 100; // 宽度
					dialogWindow.setAttributes(lp);
					dialog.show();
					return true;
				}
			});

		}

	}
	/**
	 * The flag only picks whether HttpUtil shows a loading message; init passes true, refresh and
	 * load-more pass false.
	 */
	private void http_action(RequestParams rp, boolean isrefush) {
		if (isrefush) {
			HttpUtil("Jobs/usersealist", rp, "11", 1, "正在努力为您加载");
		} else {
			HttpUtil("Jobs/usersealist", rp, "11", 1, "");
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
				overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res=false;
		switch (keyCode) {
			 case KeyEvent.KEYCODE_BACK:
				 onBackPressed();
				 overridePendingTransition(
							android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				 finish();
				 res=true;
			    break;
			default:
				res= super.onKeyDown(keyCode, event);
				break;
		}
		return res;
	}
	protected void onResume() {
		super.onResume();
		// Page tracking for "Parkuser" starts here and ends in onPause, so the two must stay
		// paired.
		MobclickAgent.onPageStart("Parkuser");
		MobclickAgent.onResume(this);
	}
	private void init() {
		// First request, always at offset 0 since pagesize starts at 0.
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("pagesize",pagesize+"");
		rp.addQueryStringParameter("readcount",appstatic.readpage);
		if(appstatic.getUserinfo(activity)!=null){
		rp.addQueryStringParameter("token",appstatic.getUserinfo(activity).getToken());
		}
		http_action(rp, true);
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Parkuser");
		MobclickAgent.onPause(this);
	}
	@Override
	public void readrr(String msg, String onResult) {
		super.readrr(msg, onResult);
		// On a failed "11" request, endloading stops the list's refresh or load-more state.
		if (onResult.equals("11"))
			endloading(typelistview, pagesize);
	}

	@Override
	public void readspon(String onresponse, String tag) {
		if (tag.equals("11")) {
			// An empty response is treated as a network failure rather than an empty list.
			if (onresponse.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试.");
				endloading(typelistview, pagesize);
			} else {
				// A true result from jsonaction stops processing and passes appstatic.errorcode to
				// errorcodetoaction.
				boolean expbool=jsonaction(onresponse);
				if(expbool){
					endloading(typelistview, pagesize);
					errorcodetoaction(activity, appstatic.errorcode);
					return;
				}
				new asynccookboot(context, typelistview, onresponse)
						.execute();
			}
		}
	}
	/**
	 * doInBackground only publishes progress, so parsing in onProgressUpdate runs on the main
	 * thread, and onPostExecute then updates the list from the parsed fields.
	 */
	class asynccookboot extends AsyncTask<Void, String, Void> {
		CustomListView myListView;
		Context context;
		String jsonstr = "";
		public asynccookboot(Context context, CustomListView myListView,String jsonstr) {
			this.context = context;
			this.myListView = myListView;
			this.jsonstr = jsonstr;
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			publishProgress();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			BaseHelperxmw.dismissProcessBar((Activity) context);
			// First page: attach the adapter, and if fewer than readpage rows came back (say 7
			// with readpage "10") or none at all, turn load-more off.
			if (pagesize==0) {
				myListView.setAdapter(cbadapter);
				if (listapp != null && listapp.size() < Integer.parseInt(appstatic.readpage)
						|| listapp == null) {
					myListView.setCanLoadMore(false);
					IsLoadShow = false;
					myListView.setvisibleload(false);
				}
				typelistview.onRefreshComplete();
			} else {
				// Later page: an empty result, or fewer rows than readpage, means the end is
				// reached, so load-more is turned off.
				if (listpro != null && listpro.size() > 0) {
					cbadapter.notifyDataSetChanged();
					if (listpro.size() < Integer.parseInt(appstatic.readpage)) {
						showTextToast("已全部加载");
						myListView.setCanLoadMore(false);
						myListView.setvisibleload(false);
						IsLoadShow = false;
					}
				} else {
					showTextToast("已全部加载");
					myListView.setCanLoadMore(false);
					myListView.setvisibleload(false);
					IsLoadShow = false;
				}
				// Ends the load-more state on every later page, whether or not rows arrived.
				myListView.onLoadMoreComplete();
			}
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() {
			// Shows the list before parsing, since an empty first page hid it earlier.
			myListView.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		@Override
		protected void onProgressUpdate(String... values) {
			if(pagesize!=0){
				listpro = new jsonfromlist(jsonstr).listparkuser();
				if (listpro != null && listpro.size() > 0) {
					// additem is called on a new adapter built over listapp; the displayed
					// cbadapter is notified afterwards in onPostExecute.
					new parkuserseaadapter(listapp, activity).additem(listpro);
				} 
			}else{
			listapp = new jsonfromlist(jsonstr).listparkuser();
			if (listapp != null && listapp.size() > 0) {
				 // cbadapter is only rebuilt when rows exist; otherwise the list is hidden and a
				 // notice shown.
				 cbadapter = new parkuserseaadapter(listapp,(BaseActivity) context);
			} else {
				showTextToast("未添加内容");
				myListView.setVisibility(View.GONE);
			}
			}
			super.onProgressUpdate(values);
		}
	}

}
