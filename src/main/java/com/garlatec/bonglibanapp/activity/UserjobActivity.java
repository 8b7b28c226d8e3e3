/*
 * Lets the signed-in user pick an occupation from a paged, pull-to-refresh grid. Pages come from
 * Usermanager/userjob under the tag "11": onCreate loads the first page, the refresh listener
 * reloads from zero, and onScrollStateChanged asks for the next page when the grid is scrolled to
 * its end. readspon hands each reply to asynccookboot, which parses it and either installs a new
 * adapter for a first page or extends the list. It clears IsLoadShow once a short or empty page
 * shows there is nothing more. Tapping an item posts its id to Usermanager/upuserinfo under "51";
 * the reply is saved as the user record and the screen closes.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.userjobadapter;
import com.garlatec.bonglibanapp.advui.MyGridView;
import com.garlatec.bonglibanapp.model.userinfo;
import com.garlatec.bonglibanapp.model.userjobmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 用户职业选择
 * */
public class UserjobActivity extends BaseActivity implements AbsListView.OnScrollListener {
	@ViewInject(R.id.imggrid)
	MyGridView imggrid;
	List<userjobmodel> listapp, listpro;
	userjobadapter cbadapter;
	LinearLayout head;
	/**
	 * Stays true while more pages may exist. asynccookboot clears it after a short or empty page,
	 * and the refresh listener sets it again.
	 */
	boolean IsLoadShow = true;
	/**
	 * The start position sent as "pagesize". Zero marks a first-page load, which asynccookboot
	 * uses to choose between replacing listapp and extending it.
	 */
	int pagesize = 0;
	int visibleLastIndex; // 滚动的已只最后的坐标个数
	boolean IsScroll;
	
	String tmpjob="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userjob);
		ViewUtils.inject(activity);
		centertxt("选择职业");
		leftbtn();
		head = (LinearLayout) findViewById(R.id.head);
		head.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 17.0F);
		head.addView(imggrid.getView(), p);
		imggrid.setOnScrollListener(this);
		imggrid.setonRefreshListener(new MyGridView.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	// Setting pagesize back to 0 makes asynccookboot rebuild listapp and cbadapter
            	// instead of appending. IsLoadShow is set true again so scrolling can page once
            	// more.
            	IsLoadShow=true;
    			pagesize=0;
    			RequestParams rp = new RequestParams();
    			rp.addQueryStringParameter("pagesize", pagesize+"");
    			rp.addQueryStringParameter("readcount", appstatic.readuserpage);
    			if(appstatic.getUserinfo(activity)!=null){
    				rp.addQueryStringParameter("token",  appstatic.getUserinfo(activity).getToken());
    			}
    			http_action(rp, false);
            }
		});
		imggrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Does nothing without a signed-in user, because the update request needs the
				// token.
				if(appstatic.getUserinfo(activity)==null){
					return;
				}
				RequestParams rp = new RequestParams();
				rp.addQueryStringParameter("token",  appstatic.getUserinfo(activity).getToken());
				// The clicked position is used directly as an index into listapp.
				rp.addQueryStringParameter("job", listapp.get(position).getId());
				HttpUtil("Usermanager/upuserinfo", rp, "51", 1,"正在提交...");
			}
		});

		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("pagesize", pagesize + "");
		rp.addQueryStringParameter("readcount", appstatic.readuserpage);
		if(appstatic.getUserinfo(activity)!=null){
			rp.addQueryStringParameter("token",  appstatic.getUserinfo(activity).getToken());
		}
		http_action(rp, true);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first visible 4 with 6 items visible gives 10, one past the last visible
		// position. The event is also forwarded to the grid.
		visibleLastIndex = firstVisibleItem + visibleItemCount; // 最后一个可见index
		imggrid.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = imggrid.getCount(); // 数据集最后一项的index
		int lastIndex = itemsLastIndex;
		// More items load only when scrolling stops, the last visible position has reached the
		// item count, and the grid already holds at least one full page. Example: with
		// readuserpage "10" and a count of 10, scrolling to the end sets pagesize to 9 and sends a
		// request while IsLoadShow is true. Once IsLoadShow is false, no request is sent.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex >= lastIndex
				&& lastIndex >= Integer.parseInt(appstatic.readuserpage)) {
			IsScroll = false;
			pagesize = itemsLastIndex - 1;
			if (!IsLoadShow) {
				pagesize++;
			}
			if (IsLoadShow) {
				RequestParams rp = new RequestParams();
				rp.addQueryStringParameter("pagesize", pagesize + "");
				rp.addQueryStringParameter("readcount", appstatic.readuserpage);
				if(appstatic.getUserinfo(activity)!=null){
					rp.addQueryStringParameter("token",  appstatic.getUserinfo(activity).getToken());
				}
				http_action(rp, false);
			}
		}
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
			IsScroll = true;
		else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			IsScroll = false;
			// The grid is redrawn each time scrolling settles.
			cbadapter.notifyDataSetChanged();
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
			IsScroll = true;
	}

	/**
	 * When no user is signed in, the request is narrowed by cityid from citymodel if one is set;
	 * for signed-in users, callers add the token. isrefush only chooses between passing HttpUtil a
	 * loading message or an empty one.
	 */
	private void http_action(RequestParams rp, boolean isrefush) {
		if(appstatic.getUserinfo(activity)==null){
			if (citymodel != null) {
				rp.addQueryStringParameter("cityid",citymodel.getId());
			}
		}
		if (isrefush) {
			HttpUtil("Usermanager/userjob", rp, "11", 1,"正在努力为您加载");
		} else {
			HttpUtil("Usermanager/userjob", rp, "11", 1,"");
		}
	}

	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(this.getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new android.view.View.OnClickListener() {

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
		boolean result;
		// The back key closes the screen the same way the title button does, and returns true so
		// the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void rightbtn() {
		Button titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
		if (appstatic.getUserinfo(activity) != null) {
			titlerightbtn.setVisibility(View.VISIBLE);
		} else {
			titlerightbtn.setVisibility(View.GONE);
		}
		titlerightbtn.setText("提交");
		titlerightbtn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WebBBS");
		MobclickAgent.onResume(this); // 统计时长

	}

	private void init() {
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("pagesize", pagesize + "");
		rp.addQueryStringParameter("readcount", appstatic.readuserpage);
		if(appstatic.getUserinfo(activity)!=null){
			rp.addQueryStringParameter("token",  appstatic.getUserinfo(activity).getToken());
		}
		http_action(rp, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WebBBS");
		MobclickAgent.onPause(this);
	}

	@Override
	public void readrr(String msg, String onResult) {
		// The base handling runs first; then the pull-to-refresh indicator stops for the job-list
		// request.
		super.readrr(msg, onResult);
		if (onResult.equals("11"))
			imggrid.onRefreshComplete();
	}

	@Override
	public void readspon(String spon,String onResult) {
		// An empty reply only shows a network toast and ends the refresh. A true result from
		// jsonaction is handled as an error. Any other reply is handed to asynccookboot for
		// parsing.
		if (onResult.equals("11")) {
			BaseHelperxmw.dismissProcessBar(activity);
			if (spon.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试.");
				imggrid.onRefreshComplete();
			} else {
				if (jsonaction(spon)) {
					imggrid.onRefreshComplete();
					errorcodetoaction(activity, appstatic.errorcode);
				} else {
					new asynccookboot(context, imggrid,spon).execute();
				}
			}
		}
		else if(onResult.equals("51")){//用户信息修改
			BaseHelperxmw.dismissProcessBar(activity);
			// On success, the token from the stored record is set on the newly parsed record
			// before it is saved. The screen then closes with the alpha/zoom animation.
			if (!jsonaction(spon)) {
				userinfo ui=appstatic.getUserinfo(activity);
				String token = ui.getToken();
				ui=new jsonfromlist(spon).readuserinfo();
				ui.setToken(token);
				appstatic.saveuser(activity,ui);
				onBackPressed();
				overridePendingTransition(R.anim.alpha_in,R.anim.zoom_exit);
				finish();
			}
			else{
				// When jsonaction flags the reply, the raw reply goes to tologin.
				tologin(spon);
			}
		}
	}
	/**
	 * Does no real background work: doInBackground only calls publishProgress, so parsing runs on
	 * the UI thread in onProgressUpdate, and onPostExecute then shows the result. It reads and
	 * writes the activity's listapp, listpro, cbadapter, pagesize and IsLoadShow.
	 */
	class asynccookboot extends AsyncTask<Void, String, Void> {
		MyGridView myListView;
		Context context;
		String jsonstr = "";

		public asynccookboot(Context c, MyGridView myListView, String jsonstr) {
			context = c;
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
			BaseHelperxmw.dismissProcessBar((Activity) context);
			// For a first page, cbadapter is attached. Paging stops when the list is null or
			// shorter than readuserpage, for example 7 items with readuserpage "10".
			if (pagesize == 0) {
				myListView.onRefreshComplete();
				myListView.setAdapter(cbadapter);
				if (listapp != null && listapp.size() < Integer.parseInt(appstatic.readuserpage)
						|| listapp == null) {
					IsLoadShow = false;
				}
			} else {
				// For a later page, cbadapter is notified. A page shorter than readuserpage, or an
				// empty one, ends paging with an "all loaded" toast.
				if (listpro != null && listpro.size() > 0) {
					cbadapter.notifyDataSetChanged();
					if (listpro.size() < Integer.parseInt(appstatic.readuserpage)) {
						showTextToast("已全部加载");
						IsLoadShow = false;
					}
				} else {
					showTextToast("已全部加载");
					IsLoadShow = false;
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
			// New items from a later page go through additem on a separate adapter built over the
			// same listapp, not through cbadapter. onPostExecute then notifies cbadapter.
			if (pagesize != 0) {
				listpro = new jsonfromlist(jsonstr).listuserjob();
				if (listpro != null && listpro.size() > 0) {
					userjobadapter fishadapter = new userjobadapter(listapp,activity);
					fishadapter.additem(listpro);
				}
			} 
			else {
				// An empty first page hides the grid and leaves cbadapter unchanged.
				listapp = new jsonfromlist(jsonstr).listuserjob();
				if (listapp != null && listapp.size() > 0) {
					cbadapter = new userjobadapter(listapp,(BaseActivity) context);
				} else {
					showTextToast("未添加内容");
					myListView.setVisibility(View.GONE);
				}
			}
			super.onProgressUpdate(values);
		}

	}
}
