/*
 * Builds the home tab: a banner gallery with three position indicators, a job grid and a notice
 * list, all filled from server replies. Each request goes through HttpUtil with a tag string.
 * readspon routes each reply by that tag to an AsyncTask that parses it into a field list and
 * adapter, and the click listeners read those same fields. A Timer posts a message every five
 * seconds to a Handler that refreshes the title and steps the gallery. Notices are refetched on
 * every resume, while banners and jobs are fetched only when the view is created online with an
 * adapter still missing.
 */
package com.garlatec.bonglibanapp.Fragmentaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.activity.CarbaoActivity;
import com.garlatec.bonglibanapp.activity.JobMoreActivity;
import com.garlatec.bonglibanapp.activity.ParkuserActivity;
import com.garlatec.bonglibanapp.activity.ParkuserAddActivity;
import com.garlatec.bonglibanapp.activity.ParkuserSeachActivity;
import com.garlatec.bonglibanapp.activity.TelmoneyActivity;
import com.garlatec.bonglibanapp.activity.TuangouActivity;
import com.garlatec.bonglibanapp.activity.WebviewbanglipaiActivity;
import com.garlatec.bonglibanapp.activity.WebviewguanggouActivity;
import com.garlatec.bonglibanapp.activity.XqggActivity;
import com.garlatec.bonglibanapp.activity.XqggmoreActivity;
import com.garlatec.bonglibanapp.adapter.tuajianbodyadapter;
import com.garlatec.bonglibanapp.adapter.tuajianheadadapter;
import com.garlatec.bonglibanapp.adapter.tuajianjobadapter;
import com.garlatec.bonglibanapp.advui.gallerys;
import com.garlatec.bonglibanapp.model.guangguomodel;
import com.garlatec.bonglibanapp.model.jobmodel;
import com.garlatec.bonglibanapp.model.xqggmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 推荐
 */
public class TuajianFragment extends BaseAFragment {

	
	/**
	 * Bound by ViewUtils.inject in onCreateView; netsoulin holds the normal content and neterrlin
	 * the offline panel, and the network check leaves exactly one of them visible.
	 */
	@ViewInject(R.id.netsoulin)
	LinearLayout netsoulin;
	@ViewInject(R.id.neterrlin)
	LinearLayout neterrlin;
	
	
	@ViewInject(R.id.rpls)
	RelativeLayout rpls;
	@ViewInject(R.id.headgallery)
	gallerys headgallery;
	@ViewInject(R.id.itemimg1)
	ImageView itemimg1;
	@ViewInject(R.id.itemimg2)
	ImageView itemimg2;
	@ViewInject(R.id.itemimg3)
	ImageView itemimg3;
	/**
	 * Indicator images in gallery order; the selection listener lights the one whose index equals
	 * the banner position modulo listgg's size.
	 */
	ImageView[] imgarr;
	/**
	 * Gallery position as read by the Handler on each timer tick; only written there.
	 */
	int index;
	/**
	 * Built by asynccookpush; together with tjbodyadapter, its null check in onCreateView decides
	 * whether the banner, notice and job requests are sent.
	 */
	tuajianheadadapter headadapter = null;
	/**
	 * Banner items parsed by asynccookpush and read by both gallery listeners to map a position to
	 * a banner.
	 */
	List<guangguomodel> listgg = null;
	
	
	@ViewInject(R.id.id_gridView)
	GridView id_gridView;
	@ViewInject(R.id.jobmoretxt)
	TextView jobmoretxt;
	@ViewInject(R.id.infostxts)
	TextView infostxts;
	tuajianjobadapter tuajianjobadapter = null;
	/**
	 * Job items parsed by asyncusernear; the grid click listener opens ParkuserActivity with the
	 * item at the clicked position.
	 */
	List<jobmodel> listjob = null;
	
	@ViewInject(R.id.xqgglist)
	ListView xqgglist;
	@ViewInject(R.id.xqggtxt)
	TextView xqggtxt;
	tuajianbodyadapter tjbodyadapter = null;
	/**
	 * Notice items parsed by asynccookboot; a click passes the whole item to XqggmoreActivity as
	 * the "more" extra.
	 */
	List<xqggmodel> listxqgg = null;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The layout must be set and injected before any injected field below is touched.
		setFragmentContentView(R.layout.activity_tuajian);
		ViewUtils.inject(this, view);
		
		centertxt("首页");
		// Built after injection, so the array holds the bound views rather than nulls.
		imgarr = new ImageView[]{itemimg1, itemimg2, itemimg3};
		// Banner height is the screen width divided by 2.5, truncated: a 1080 px wide screen gives
		// 432.
		float heightrl = (float)(BaseActivity.screenWidth/2.5);
		int heightrlp = (int)heightrl;
		
		// The container and the gallery get the same width and height, so the gallery fills the
		// whole banner block.
		LinearLayout.LayoutParams llp= new LinearLayout.LayoutParams(BaseActivity.screenWidth, heightrlp);
		rpls.setLayoutParams(llp);
		
		RelativeLayout.LayoutParams rlp= new RelativeLayout.LayoutParams(BaseActivity.screenWidth, heightrlp);
		headgallery.setLayoutParams(rlp);
		
		headgallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				System.out.println(position);
				// Gallery positions can run past the list and so wrap around: position 7 with
				// three banners gives 1, which lights itemimg2; a result of 3 or more lights none,
				// since only three indicators exist.
				int tmp = position%listgg.size();
				System.out.println("tmp="+tmp);
				
				for(int i=0;i<imgarr.length;i++) {
					if(i==tmp){
						imgarr[i].setImageResource(R.drawable.item_left_icon);
					} else {
						imgarr[i].setImageResource(R.drawable.item_left_icon_1);
					}
				}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		headgallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int tmp = position%listgg.size();
				// A banner with an empty URL does nothing on click; any other banner opens in a
				// web view titled with the banner's title.
				if(!listgg.get(tmp).getUrl().equals("")){
					Intent i = new Intent(context, WebviewguanggouActivity.class);
					i.putExtra("titles", listgg.get(tmp).getTitle());
					i.putExtra("action", listgg.get(tmp).getUrl());
					startActivity(i);
					context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			}
		});
		
		
		// When NETWORKSTSTUS is 0, no request is sent and the offline panel is shown; the
		// listeners and the timer below are still set up.
		if(appstatic.NETWORKSTSTUS == 0){
			
			context.showTextToast("请检查您的网络连接");
			netsoulin.setVisibility(View.GONE);
			neterrlin.setVisibility(View.VISIBLE);
		
		} else {
		
			netsoulin.setVisibility(View.VISIBLE);
			neterrlin.setVisibility(View.GONE);
		
		
		// Skips fetching when both adapters survive from an earlier load, as when the view is
		// rebuilt on the same fragment instance.
		if(headadapter == null || tjbodyadapter == null){
			RequestParams rp = new RequestParams();
			// A logged-in user is identified by token; otherwise the city id is sent if a city is
			// chosen, and with neither only readcount goes out.
			if(appstatic.getUserinfo(context)!=null){
				rp.addQueryStringParameter("token", appstatic.getUserinfo(context).getToken());
			} else {
				if(BaseActivity.citymodel != null){
					rp.addQueryStringParameter("cityid", BaseActivity.citymodel.getId());
				}
			}
			rp.addQueryStringParameter("readcount", "3");
			// The same params serve both the banner and notice requests; the third argument is the
			// tag readspon routes by: 15 for banners, 11 for notices, 12 for jobs.
			HttpUtil("Guangguo", rp, "15", 1, "");
			HttpUtil("Xqgg", rp, "11", 1, "");
			
			
			// Unlike rp, the job params send the token and the city id together when both exist,
			// and ask for four items instead of three.
			RequestParams rp1 = new RequestParams();
			if(appstatic.getUserinfo(context)!=null){
				rp1.addQueryStringParameter("token", appstatic.getUserinfo(context).getToken());
			}
			if(BaseActivity.citymodel != null){
				rp1.addQueryStringParameter("cityid", BaseActivity.citymodel.getId());
			}
			rp1.addQueryStringParameter("readcount", "4");
			HttpUtil("Jobs/joblist", rp1, "12", 1, "");
		}
		
		}
		
		
		xqgglist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent(context, XqggmoreActivity.class);
				// The whole model is passed as an extra, so xqggmodel must be a type putExtra
				// accepts.
				i.putExtra("more", listxqgg.get(position));
				startActivity(i);
				context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		
		id_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Grid positions 2 and 5 open the add and search screens and need a logged-in
				// user; without one, a toast shows and tologin is called.
				if(position == 2){
					if(appstatic.getUserinfo(context)!=null){
						Intent i = new Intent(context, ParkuserAddActivity.class);
						startActivity(i);
						context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					} else {
						showTextToast("请先登录");
						tologin("");
					}
					
				} else if(position == 5){
					if(appstatic.getUserinfo(context)!=null){
						Intent i = new Intent(context, ParkuserSeachActivity.class);
						startActivity(i);
						context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					} else {
						showTextToast("请先登录");
						tologin("");
					}
					
				} else {

					// Any other position indexes listjob directly, so the job adapter's positions
					// must line up with listjob's indexes.
					Intent i = new Intent(context, ParkuserActivity.class);
					i.putExtra("more", listjob.get(position));
					startActivity(i);
					context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
				
				
			}
		});
		
		
		
		
		// Starts the banner autoplay: the first tick comes after 5 s, then one every 5 s until
		// onDestroy cancels the timer.
		timer = new Timer();  
	    timer.schedule(task, 5000, 5000); // 5s后启动任务，每5s执行一次  
		
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * Autoplay direction: true sends a right key to the gallery, false a left key.
	 */
	boolean scollstart = false;
	/**
	 * Runs on the Timer's own thread, so it only posts message 2 and leaves all view work to the
	 * Handler.
	 */
	private TimerTask task = new TimerTask(){  
	    public void run() {  
	        Message message = new Message();    
	        message.what = 2;  
	        handler.sendMessage(message);      
	    }    
	}; 
	
	
	/**
	 * Created along with the fragment, so it handles messages on the thread that built the
	 * fragment, where view changes are allowed.
	 */
	private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                	// Each tick also refreshes the title with the chosen park's name, so a park
                	// set elsewhere shows within five seconds.
                	if(BaseActivity.citymodel != null){
						centertxt(BaseActivity.citymodel.getPark_name());
					}
                	
                	// With three banners, position 2 is the last: the flag is cleared and index
                	// reset to 0, and the next check sets the flag again; from position 0 the flag
                	// is also set, so both cases send a right key.
                	index = headgallery.getSelectedItemPosition();
    				if(index >= headgallery.getCount()-1){
    					scollstart = false;
    					index = 0;
    				}
    				
    				if(index == 0){
    					scollstart = true;
    				}
    				
    				if(scollstart){
    					// A small synthetic scroll of 8 px comes before the key event that moves
    					// the selection by one item.
    					headgallery.onScroll(null, null, (float)8.0, 0);
    					headgallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    				} else {
    					headgallery.onScroll(null, null, (float)8.0, 0);
    					headgallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
    					
    				}
    				
                	break;

                default:
                    break;
            }
        }
    };

	
	
	
	
	/**
	 * ViewUtils binds clik to all six views; the branches dispatch on view id, and each opens its
	 * screen with a fade transition.
	 */
	@OnClick({R.id.leftonebtn, R.id.lefttwobtn, R.id.rightonebtn, R.id.righttwobtn, R.id.jobmoretxt, R.id.xqggtxt})
	public void clik(View v){
		if(v.getId() == R.id.leftonebtn){
			Intent i = new Intent(context, TuangouActivity.class);
			context.startActivity(i);
			context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		} else if(v.getId() == R.id.lefttwobtn){
			Intent i = new Intent(context, CarbaoActivity.class);
			context.startActivity(i);
			context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		} else if(v.getId() == R.id.rightonebtn){
			Intent i = new Intent(context, TelmoneyActivity.class);
			context.startActivity(i);
			context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		} else if(v.getId() == R.id.righttwobtn){
			Intent i = new Intent(context, WebviewbanglipaiActivity.class);
			// The token is appended as a query parameter only for a logged-in user; otherwise the
			// bare page URL is used.
			if(appstatic.getUserinfo(context)==null){
				i.putExtra("action", appstatic.openurl+"Bangnipai/index");
			} else {
				i.putExtra("action", appstatic.openurl+"Bangnipai/index?token="+appstatic.getUserinfo(context).getToken());	
			}
			
			i.putExtra("titles", "帮你拍");
			context.startActivity(i);
			context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		} else if(v.getId() == R.id.jobmoretxt){
			Intent i = new Intent(context, JobMoreActivity.class);
			context.startActivity(i);
			context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		} else if(v.getId() == R.id.xqggtxt){
			Intent i = new Intent(context, XqggActivity.class);
			context.startActivity(i);
			context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		} 
		
	}

	
	
	
	
	
	
	Timer timer;

	@Override
	public void onDestroy() {
		// Stops the autoplay so no further tick posts to the Handler once the fragment is
		// destroyed.
		if (timer != null) timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume refreshes the title and the notices, so on first show the notices are
		// requested both here and in onCreateView.
		init();
	}

	
	/**
	 * Builds the same token-or-city params as onCreateView but requests only the notices, under
	 * tag 11.
	 */
	private void init(){
		if(BaseActivity.citymodel != null){
			centertxt(BaseActivity.citymodel.getPark_name());
		}
		
		RequestParams rp = new RequestParams();
		if(appstatic.getUserinfo(context)!=null){
			rp.addQueryStringParameter("token", appstatic.getUserinfo(context).getToken());
		} else {
			if(BaseActivity.citymodel != null){
				rp.addQueryStringParameter("cityid", BaseActivity.citymodel.getId());
			}
		}
		rp.addQueryStringParameter("readcount", "3");
		HttpUtil("Xqgg", rp, "11", 1, "");
		
		
	}
	
	@Override
	public void readspon(String spon, String onResult) {
		
		// Each tag gets the same three-way handling: an empty reply shows a retry toast, a reply
		// flagged by jsonaction goes to errorcodetoaction with appstatic.errorcode, and anything
		// else is parsed by the matching task.
		if(onResult.equals("11")){
			if(spon.equals("")){
				showTextToast("请求失败,请重试");
			} else if(jsonaction(spon)){
				errorcodetoaction(activity,appstatic.errorcode);
			} else {
				new asynccookboot(context, xqgglist, spon).execute();
			}
		} else if(onResult.equals("12")){
			if(spon.equals("")){
				showTextToast("请求失败,请重试");
			} else if(jsonaction(spon)){
				errorcodetoaction(activity,appstatic.errorcode);
			} else {
				new asyncusernear(context, id_gridView, spon).execute();
			}
		} else if(onResult.equals("15")){
			if(spon.equals("")){
				showTextToast("请求失败,请重试");
			} else if(jsonaction(spon)){
				errorcodetoaction(activity,appstatic.errorcode);
			} else {
				new asynccookpush(context, headgallery, spon).execute();
			}
		}
		
	}
	
	
	
	
	/**
	 * doInBackground only calls publishProgress, so parsing runs on the main thread in
	 * onProgressUpdate; that update is posted before the result, so the adapter is built before
	 * onPostExecute sets it.
	 */
	class asynccookboot extends AsyncTask<Void, String, Void> {
		Context context;
		ListView myListView;
		String jsonstr = "";
		public asynccookboot(Context context,ListView myListView, String jsonstr){
			this.context = context;
			this.myListView = myListView;
			this.jsonstr = jsonstr;
		}
		
		@Override  
	    protected void onPreExecute() {
	        myListView.setVisibility(View.VISIBLE);
	        super.onPreExecute();  
	    }
		
		@Override
		protected void onProgressUpdate(String... values) {
			listxqgg = new jsonfromlist(jsonstr).listxqgg();
			if(listxqgg!=null && listxqgg.size()>0){
				 tjbodyadapter = new tuajianbodyadapter(listxqgg, (BaseActivity) context);
			} else {
				myListView.setVisibility(View.GONE);
				infostxts.setVisibility(View.VISIBLE);
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			// The casts here and in the adapter require context to be a BaseActivity.
			BaseHelperxmw.dismissProcessBar((Activity) context);
			myListView.setAdapter(tjbodyadapter);
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			publishProgress();
			return null;
		}
	}
	
	
	
	/**
	 * Same pattern as asynccookboot for the banner gallery; an empty result keeps the earlier
	 * headadapter and shows no placeholder.
	 */
	class asynccookpush extends AsyncTask<Void, String, Void> {
		Context context;
		gallerys myListView;
		String jsonstr = "";
		public asynccookpush(Context context,gallerys myListView, String jsonstr){
			this.context = context;
			this.myListView = myListView;
			this.jsonstr = jsonstr;
		}
		
		@Override  
	    protected void onPreExecute() {
	        super.onPreExecute();  
	    }
		
		@Override
		protected void onProgressUpdate(String... values) {
			// listgg is replaced before the adapter is built, so the gallery listeners index the
			// same list the adapter displays.
			listgg = new jsonfromlist(jsonstr).listgg();
			if(listgg!=null && listgg.size()>0){
				 headadapter = new tuajianheadadapter(listgg, (BaseActivity) context);
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			BaseHelperxmw.dismissProcessBar((Activity) context);
			myListView.setAdapter(headadapter);
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			publishProgress();
			return null;
		}
	}
	
	
	
	/**
	 * Same pattern for the job grid; a null or empty result hides the grid and keeps any earlier
	 * tuajianjobadapter.
	 */
	class asyncusernear extends AsyncTask<Void, String, Void> {
		Context context;
		GridView myListView;
		String jsonstr = "";
		public asyncusernear(Context context,GridView myListView, String jsonstr){
			this.context = context;
			this.myListView = myListView;
			this.jsonstr = jsonstr;
		}

		@Override
		protected void onPreExecute() {
			myListView.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			listjob = new jsonfromlist(jsonstr).listjobtj();
			if (listjob != null && listjob.size() > 0) {
				tuajianjobadapter = new tuajianjobadapter(listjob,
						(BaseActivity) context);
			} else {
				myListView.setVisibility(View.GONE);
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			BaseHelperxmw.dismissProcessBar((Activity) context);
			myListView.setAdapter(tuajianjobadapter);
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			publishProgress();
			return null;
		}

	}
	
	
}
