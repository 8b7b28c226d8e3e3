/*
 * Shows one news item with its author header and a paged list of replies. The item either arrives
 * whole as the "more" extra or is fetched by the "moreid" extra under result tag "87". In both
 * cases loadinit fills the header and then init requests the first reply page under tag "11".
 * readspon routes each response by its tag, and asynccookboot parses reply pages, replacing the
 * list when pagesize is 0 and appending otherwise. The refresh, load-more and parse code all share
 * pagesize, IsLoadShow, listapp and cbadapter.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.PictureUtils;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.gridimgadapter;
import com.garlatec.bonglibanapp.adapter.replyadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.advui.NoScrollGridView;
import com.garlatec.bonglibanapp.model.replymodel;
import com.garlatec.bonglibanapp.model.rsscmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

/**
 * 资讯详细内容
 **/
public class RsscmoreActivity extends BaseActivity {
	
	@ViewInject(R.id.typelistview)
	CustomListView typelistview;

	@ViewInject(R.id.linearLayout1)
	LinearLayout linearLayout1;
	
	
	@ViewInject(R.id.sendbtn)
	Button sendbtn;
	
	
	/**
	 * Adapter over listapp. It is rebuilt on every first-page parse and notified when later pages
	 * are appended.
	 */
	replyadapter cbadapter;
	/**
	 * Reply offset sent with each request. A value of 0 means first page or refresh. asynccookboot
	 * and endloading read it to tell replacing from appending.
	 */
	int pagesize = 0;
	/**
	 * While true, onLoadMore sends requests. It is cleared once a page returns fewer rows than
	 * appstatic.readpage, and a pull-to-refresh sets it again.
	 */
	boolean IsLoadShow = true;
	boolean Isstatus=true;
	
	
	/**
	 * Item being shown. It stays null until the intent extra or the tag "87" response supplies it,
	 * and reply requests add "id" only when it is non-null.
	 */
	rsscmodel rsscmodel =null;
	View loadheadView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rsscmore);
		ViewUtils.inject(activity);
		centertxt("详细内容");
		leftbtn();		
		
		
		// The header is added here, before asynccookboot first calls setAdapter, so it sits above
		// the replies at list position 1.
		loadheadView = LayoutInflater.from(context).inflate(R.layout.head_rsscmore, null);
		typelistview.addHeaderView(loadheadView);

		
		// With no network only a toast is shown. No listeners are attached, so the list can never
		// refresh or load more.
		if(appstatic.NETWORKSTSTUS==0){
			showTextToast("请检查您的网络连接");
		}else{
			
			if(getIntent().hasExtra("more")){
				rsscmodel = (rsscmodel)getIntent().getSerializableExtra("more");
				loadinit();
			}else{
				if(getIntent().hasExtra("moreid")){
					RequestParams rp = new RequestParams();
					if(appstatic.getUserinfo(activity)!=null){
						rp.addQueryStringParameter("token",appstatic.getUserinfo(activity).getToken());						
					}
					rp.addQueryStringParameter("id",getIntent().getStringExtra("moreid"));
					// Tag "87" routes the response to readspon's detail branch, which takes the
					// first parsed item and calls loadinit.
					HttpUtil("Rssc/more", rp, "87", 1, "正在努力加载");
				}else{
					showTextToast("参数传递出错");
					// Returning here skips attaching the list listeners.
					return;
				}
			}
			
			
			typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Resetting pagesize to 0 makes the parse task rebuild the adapter instead of
					// appending.
					pagesize = 0;
					RequestParams rp = new RequestParams();
					rp.addQueryStringParameter("pagesize", pagesize + "");
					rp.addQueryStringParameter("readcount", appstatic.readpage);
					if(appstatic.getUserinfo(activity)!=null){
						rp.addQueryStringParameter("token",appstatic.getUserinfo(activity).getToken());						
					}
					if(rsscmodel!=null)
						rp.addQueryStringParameter("id",rsscmodel.getId());
					
					http_action(rp, false);
					// Re-enables load-more if an earlier short page had switched it off.
					if (!IsLoadShow) {
						typelistview.setCanLoadMore(true); // 设置支持自动加载更多
						IsLoadShow = true;
					}

				}
			});
			
			

			typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
				
				@Override
				public void onLoadMore() {
					int itemsLastIndex = typelistview.getCount();
					// The row count includes header rows, so subtracting 3 gives the offset sent
					// as pagesize. For example, 13 rows send pagesize 10. Any non-zero pagesize
					// makes the parse task append instead of replace.
					int lastIndex = itemsLastIndex - 3;
					if (IsLoadShow) {
						pagesize = lastIndex;
						RequestParams rp = new RequestParams();
						rp.addQueryStringParameter("pagesize", pagesize + "");
						rp.addQueryStringParameter("readcount", appstatic.readpage);
						if(appstatic.getUserinfo(activity)!=null){
							rp.addQueryStringParameter("token",appstatic.getUserinfo(activity).getToken());						
						}
						if(rsscmodel!=null)
							rp.addQueryStringParameter("id",rsscmodel.getId());
						
						http_action(rp, false);
					}
				}
			});
			
			
			typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});
			
			typelistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					
					// Position 1 is the header post and is reported with the item id. A higher
					// position n is reply floor n-1, read from listapp at n-2. For example,
					// position 3 reports floor 2 using listapp.get(1).
					if ((position - 1) == 0) {
						BaseHelperxmw.reportalert(activity, "举报楼主",5,Integer.parseInt(rsscmodel.getId()));
					} else {
						BaseHelperxmw.reportalert(activity, "举报"+(position - 1) + "楼:" + listapp.get(position - 2).getContent(),6,Integer.parseInt(listapp.get(position - 2).getId()));
					}
					
					return false;
				}
			});
			
		}
		
		
	}
	
	
	/**
	 * Result of parsing the detail response. Only its first element is used.
	 */
	List<rsscmodel> listrssctmp = null;
	
	/**
	 * Requires rsscmodel and loadheadView to be set. It fills the header views from the model and
	 * ends by calling init, so replies are requested only after the header is populated. An empty
	 * image or picture string means there is nothing to show.
	 */
	private void loadinit(){		
		
		
		ImageView usericon = (ImageView)loadheadView.findViewById(R.id.usericon);
		TextView usernick = (TextView)loadheadView.findViewById(R.id.usernick);
		TextView ctime = (TextView)loadheadView.findViewById(R.id.ctime);
		TextView title = (TextView)loadheadView.findViewById(R.id.title);		
		TextView content = (TextView)loadheadView.findViewById(R.id.content);
		
		
		BitmapDisplayConfig  bigPicDisplayConfig = new BitmapDisplayConfig();
        bigPicDisplayConfig.setLoadingDrawable(activity.getResources().getDrawable(R.drawable.cai_touxiangs));
        bigPicDisplayConfig.setLoadFailedDrawable(activity.getResources().getDrawable(R.drawable.cai_touxiangs));

        
      //显示的图片为圆角  
        BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>(){  
            @Override  
            public void onLoadStarted(ImageView container, String uri,  
                    BitmapDisplayConfig config) {  
                super.onLoadStarted(container, uri, config);  
            }  
  
            @Override  
            public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from)  
            {  
                // Rounds the corners of the loaded avatar with a radius of 2.0 before the default
                // callback displays it.
                super.onLoadCompleted(container, uri, PictureUtils.getRoundedCornerBitmap(bitmap,2.0F) , config, from);  
            };  
        };  
	
        if(!rsscmodel.getUserimg().equals("")){        	
        	// getUserimg is a path relative to appstatic.Serviceimgurl.
        	bitmapUtils.display(usericon, appstatic.Serviceimgurl+rsscmodel.getUserimg(), bigPicDisplayConfig, callback);       	
        }else{
        	usericon.setImageResource(R.drawable.cai_touxiangs);
        }
        
        
        usericon.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {				
				// Tapping the avatar does nothing unless a user is logged in.
				if(appstatic.getUserinfo(activity)!=null){
					Intent intent = new Intent(activity,UserinfoActivity.class);
					intent.putExtra("userid", rsscmodel.getUserid());
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
			}
		});
        
        
		usernick.setText(rsscmodel.getUsernick());
		title.setText(rsscmodel.getTitle());
	
		content.setText(rsscmodel.getContent());
		ctime.setText(rsscmodel.getCreatetime());
		
		NoScrollGridView imggrid = (NoScrollGridView)loadheadView.findViewById(R.id.imggrid);
		
		if(!rsscmodel.getPicimg().equals("")){
			imggrid.setVisibility(View.VISIBLE);
			// getPicimg holds comma-separated image paths. For example, "a.jpg,b.jpg" gives a grid
			// of two cells.
			String[] picarr = rsscmodel.getPicimg().split(",");
			List<String> liststrarr =Arrays.asList(picarr);
			
			gridimgadapter ga = new gridimgadapter(liststrarr, activity);
			imggrid.setAdapter(ga);
			
			imggrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					Intent intent = new Intent(activity, VPImage.class);
					// The viewer receives the whole comma list plus the tapped index as a string,
					// so tapping the second cell sends "1".
					intent.putExtra("more", rsscmodel.getPicimg());	
					intent.putExtra("selectitem", position+"");
					startActivity(intent);				
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
					
				}
			});
			
			
		}else{
			imggrid.setVisibility(View.GONE);
		}
		
		
		
		
		
		// Kept in a field so asynccookboot can reveal it once the first reply page parses
		// non-null.
		showforz = (TextView)loadheadView.findViewById(R.id.showforz);
				
		init();
	}
	
	/**
	 * Both branches call the same endpoint with tag "11". isrefush only decides whether a loading
	 * message is passed. init passes true, while refresh and load-more pass false.
	 */
	private void http_action(RequestParams rp,boolean isrefush) {

		if(isrefush){
			HttpUtil("Rssc/reply", rp, "11", 1, "正在努力为您加载");
		}else{
			HttpUtil("Rssc/reply", rp, "11", 1, "");
		}

	}

	@Override
	public void leftbtn() {
			titleleftbtn = (Button)findViewById(R.id.titleleftbtn);
			titleleftbtn.setVisibility(View.VISIBLE);
			titleleftbtn.setText(getResources().getString(R.string.backname));
			titleleftbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Back runs onBackPressed, applies the slide animation, then finishes.
					onBackPressed();
					overridePendingTransition(android.R.anim.slide_in_left,
		                    android.R.anim.slide_out_right);
					RsscmoreActivity.this.finish();
				}
			});
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {

		// Returning true consumes the back key, so the default handling does not run as well.
		case KeyEvent.KEYCODE_BACK:

			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
			finish();

			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}
	
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page name. It must match the onPageEnd call in onPause.
		MobclickAgent.onPageStart("xqggmore"); // 统计页面
		MobclickAgent.onResume(this);
	}
	
	TextView showforz;
	
	@OnClick({ R.id.sendbtn })
	public void sendclick(View v){
		
		switch (v.getId()) {
		case R.id.sendbtn:						

			// Login is checked first. When logged in but rsscmodel is still null, the tap is
			// ignored.
			if(appstatic.getUserinfo(activity)==null){
				showTextToast("请先登录");
			}else if(rsscmodel!=null){
				Intent intent = new Intent(activity,
						ReplyaddActivity.class);
				intent.putExtra("url", "Rssc/addreply");
				intent.putExtra("id", rsscmodel.getId());
				startActivity(intent);

				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);	
			}
			break;


		
		}
		
	}
	
	
	/**
	 * Requests the reply page at the current pagesize, which is 0 when called from loadinit.
	 */
	private void init(){
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("pagesize", pagesize + "");
		rp.addQueryStringParameter("readcount", appstatic.readpage);
		if(appstatic.getUserinfo(activity)!=null){
			rp.addQueryStringParameter("token",appstatic.getUserinfo(activity).getToken());	
		}else{
			// The reply bar is hidden when nobody is logged in, since sending needs a token.
			linearLayout1.setVisibility(View.GONE);
		}
		if(rsscmodel!=null)
			rp.addQueryStringParameter("id",rsscmodel.getId());
		
		http_action(rp, true);
	}
	

	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("xqggmore");
		MobclickAgent.onPause(this);
	}
	
	
	@Override
	public void readrr(String msg, String onResult) {
		super.readrr(msg, onResult);
		// Stops the list's loading indicators when a tag "11" request reports back through this
		// path.
		if (onResult.equals("11"))
			endloading(typelistview, pagesize);
	}

	@Override
	public void readspon(String spon, String onResult) {
		// Tag "11" is a reply page. An empty body and an error JSON both end loading. Only a valid
		// body is handed to the parse task.
		if (onResult.equals("11")) {
			if (spon.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试.");
				endloading(typelistview, pagesize);
			} else {
				if (jsonaction(spon)) {
					endloading(typelistview, pagesize);
					errorcodetoaction(activity, appstatic.errorcode);
				} else {
					asynccookboot asynccook = new asynccookboot(context, typelistview,spon);
					asynccook.execute();
				}
			}
			
		}else if(onResult.equals("87")){
			// Tag "87" is the item detail, and its progress bar, started in onCreate, is dismissed
			// here.
			BaseHelperxmw.dismissProcessBar(activity);
			if (spon.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试.");
			} else {
				if (jsonaction(spon)) {
					errorcodetoaction(activity, appstatic.errorcode);
				} else {
					listrssctmp=new jsonfromlist(spon).listrssc();
					// If the parsed list is null or empty, the header stays blank and no reply
					// request is made.
					if(listrssctmp!=null&&listrssctmp.size()>0){
						rsscmodel = listrssctmp.get(0);
						loadinit();
					}
				}
			}
		}

	}
	
	/**
	 * listapp holds every reply shown. listpro holds only the last page returned for appending.
	 */
	List<replymodel> listapp;
	List<replymodel> listpro;
	/**
	 * 异步解析回复列表
	 */
	class asynccookboot extends AsyncTask<Void, String, Void> {
		String jsonstr = "";
		Context context;
		CustomListView myListView;
		public asynccookboot(Context context, CustomListView myListView,String jsonstr) {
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

			
			BaseHelperxmw.dismissProcessBar((Activity) context);			
			if (pagesize == 0) {
				
				
				// cbadapter is only built when the first page has at least one reply, and is null
				// otherwise.
				myListView.setAdapter(cbadapter);
				
				// Load-more is switched off when the first page is short or null. For example,
				// with readpage "10" and 7 replies, no further page is asked for.
				if ((listapp != null && listapp.size() < Integer.parseInt(appstatic.readpage)) || listapp == null) {

					myListView.setCanLoadMore(false); // 设置不支持自动加载更多，所有数据在首次呈现时就加载完毕了
					IsLoadShow = false;
					myListView.setvisibleload(false);
				}
				
				if(listapp!=null){
					showforz.setVisibility(View.VISIBLE);
				}
				
				typelistview.onRefreshComplete();
				
			} else {
				// Append branch. With readpage "10", a page of 4 appends and then shows the
				// all-loaded toast. An empty or null page only shows the toast.
				if (listpro != null && listpro.size() > 0) {
					
					cbadapter.notifyDataSetChanged();
					if(listpro.size()<Integer.parseInt(appstatic.readpage)){
						showTextToast("已全部加载");
						myListView.setCanLoadMore(false);
						IsLoadShow = false;
					}
				} else {
					
					showTextToast("已全部加载");
					myListView.setCanLoadMore(false);
					IsLoadShow = false;
				}

				// 通知listView加载完毕
				myListView.onLoadMoreComplete();

			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			// The list is made visible before parsing so the header shows even when there are no
			// replies.
			myListView.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... values) {

			// pagesize is read when the progress step runs. A nonzero value sends the new page to
			// additem with listapp as the list, while 0 rebuilds cbadapter, or sets it null when
			// there are no replies.
			if (pagesize != 0) {
				listpro = new jsonfromlist(jsonstr).listreply();
				if (listpro != null&&listpro.size()>0) {
					
					new replyadapter(listapp, activity).additem(listpro);
				}
			} else {
				listapp = new jsonfromlist(jsonstr).listreply();
				if (listapp != null&&listapp.size()>0) {
					
					cbadapter = new replyadapter(listapp, (BaseActivity) context);
				} else {
					cbadapter = null;
				}

			}
			super.onProgressUpdate(values);
		}
	}
}
