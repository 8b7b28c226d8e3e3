/*
 * Base activity that the app's screens extend. On create it sets up an image loader shared by all
 * activities, records the screen size, registers with the application object and, when needed,
 * fetches the user's city. It wraps xUtils HTTP calls so that every reply, failure and progress
 * update goes to the overridable hooks readspon, readrr and reading, together with a caller-chosen
 * result tag. Static fields hold state shared by every screen, such as the loader, city, login
 * fields and screen size. It also supplies a press-back-twice-to-exit flow, hides the soft
 * keyboard when a touch lands outside an EditText, runs a one-second timer that drives
 * returnhandler, and checks JSON replies with toasts.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.BitmapHelp;
import com.garlatec.bonglibanapp.action.MD5;
import com.garlatec.bonglibanapp.action.PictureUtils;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.implo;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.model.citymodel;
import com.garlatec.bonglibanapp.model.jsonmodel;
import com.garlatec.bonglibanapp.model.toastconmodel;
import com.garlatec.bonglibanapp.model.userinfo;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.garlatec.bonglibanapp.sta.defyapplication;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

/**
 * Subclasses override the no-op hooks (reading, returnhandler, leftbtn, rightbtn) and
 * readspon/readrr to handle their own result tags.
 */
public class BaseActivity extends Activity implements implo,View.OnClickListener {
	public BaseActivity activity;
	public Toast toast;
	public	LayoutInflater inflater;
	public View acbuwaPage;
	public View[] children;
	public defyapplication defyapp;
	/**
	 * These are static and are overwritten in every onCreate with the display's pixel size, so
	 * they stay 0 until the first activity is created.
	 */
	public	static int screenWidth=0;
	public	static int screenHeight=0;
	public static String token;
	
	public static boolean islogin=false;
	
	/**
	 * This is built only once, because of the null check in onCreate, and is then shared by all
	 * activities.
	 */
	public static BitmapUtils bitmapUtils;
	/**
	 * This and usericoncallback are static but rebuilt in every onCreate, so the values from the
	 * most recently created activity are the ones that stay.
	 */
	public static BitmapDisplayConfig bigPicDisplayConfig;
	public static BitmapLoadCallBack<ImageView> usericoncallback;
	
	
	
	
	/**
	 * This stays null until a "998" reply is parsed in readspon. onCreate requests the city only
	 * while it is null, so the city is normally fetched once.
	 */
	public static citymodel citymodel=null;
	public static boolean isForeground=false;
	public static  userinfo userinfoabcd=null;
	
	
	public	static String WeiBoOpenId="";
	public	static String WeiBoToken="";
	public	static String QQOpentId;
	public	static String OpenUser;
	
	
	
	public static String username;
	public static String userpwd;
	public static String userid;
	
	
	Context context;
	LinearLayout loginlin;
	LinearLayout setlin;
	
	protected TextView usernicktxt;
	
	protected ImageButton loginbtn;
	protected ImageButton userimgs;
	
	protected Button titleleftbtn;
	protected Button titleright;
	
	
	public boolean IsScroll=false;
	
	protected void addmenu(int layoutxml){
		setContentView(layoutxml);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These are set first because the network check, the image config and the request below
		// all use activity or context.
		activity=BaseActivity.this;
		context=this;
		
		
		appstatic.getNetWork(activity);
		if (bitmapUtils == null) {
			bitmapUtils = BitmapHelp.getBitmapUtils(context.getApplicationContext());
			
			bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			
			bitmapUtils.configDefaultReadTimeout(10000);
			bitmapUtils.configThreadPoolSize(5);
			
			bitmapUtils.configMemoryCacheEnabled(true);
			bitmapUtils.configDiskCacheEnabled(true);

			bitmapUtils.configDefaultShowOriginal(false);

			bitmapUtils.configDefaultAutoRotation(false);

			// Decoded bitmaps are limited to the screen size scaled down by a factor of 2, which
			// keeps their memory use lower.
			bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(this.context).scaleDown(2));
			
		}
		bigPicDisplayConfig = new BitmapDisplayConfig();
		bigPicDisplayConfig.setLoadingDrawable(getResources().getDrawable(
				R.drawable.ic_launcher));
		bigPicDisplayConfig.setLoadFailedDrawable(getResources()
				.getDrawable(R.drawable.ic_launcher));
		bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(BaseActivity.this));
		
		// Before the default display runs, each loaded user icon is replaced by a copy with
		// rounded corners of radius 2.
		usericoncallback=new DefaultBitmapLoadCallBack<ImageView>(){

			@Override
			public void onLoadStarted(ImageView container, String uri,BitmapDisplayConfig config) {
				super.onLoadStarted(container, uri, config);
			}

			@Override
			public void onLoadCompleted(ImageView container, String uri,Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				super.onLoadCompleted(container, uri, PictureUtils.getRoundedCornerBitmap(bitmap, 2), config, from);
			}

			
		};

		DisplayMetrics dm2 = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm2);
		int sw2 = dm2.widthPixels;
		int sh2 = dm2.heightPixels;
		screenWidth=sw2;
		screenHeight=sh2;
		
		// This cast needs the manifest's application class to be defyapplication, or a
		// ClassCastException is thrown.
		defyapp = (defyapplication)getApplication();
		defyapp.addActivity(activity);
		
		
		
		// The city lookup runs only when saved user info has a city id that is not null, not ""
		// and not "0". It is sent as a GET (action 1) tagged "998", and the empty tip means no
		// progress bar is shown.
		if (appstatic.getUserinfo(activity)!=null && appstatic.getUserinfo(activity).getCityid()!=null && !appstatic.getUserinfo(activity).getCityid().equals("") && !appstatic.getUserinfo(activity).getCityid().equals("0")) {
			if (citymodel==null) {
				RequestParams rp=new RequestParams();
				rp.addQueryStringParameter("cityid", appstatic.getUserinfo(activity).getCityid());
				HttpUtil("xqlist/cityfind", rp, "998",1,"");
			}
			
		}
		
		
		
		
		
	}
	/**
	 * Sends a request without a local cache. Action 1 sends a GET and any other value sends a
	 * POST. The reply is routed by onResult to readspon, its failure to readrr and its progress to
	 * reading. tip must be non-null, and "" means no progress bar.
	 */
	public void HttpUtil(final String interfiles,final RequestParams params,final String onResult,final int action, final String tip){
		HttpUtils http = new HttpUtils();
		// A size of 0 turns off the xUtils response cache, so every call goes to the network.
		http.configHttpCacheSize(0);
		HttpRequest.HttpMethod haction=HttpRequest.HttpMethod.GET;
		if (action==1) {
			haction=HttpRequest.HttpMethod.GET;
		}else {
			haction=HttpRequest.HttpMethod.POST;
		}
		// Only builds a log line of the query parameters. Any exception it throws is swallowed, so
		// logging can never stop the request.
		try {
			String actionstr="";
			if (params!=null) {
				List<NameValuePair> list=params.getQueryStringParams();
				for (Object object : list) {
					actionstr+=object+"&";
				}
			}
			System.out.println(appstatic.openurl+interfiles+"?"+actionstr);
		} catch (Exception e) {
		}
			final String url=interfiles.indexOf("http://")>=0?interfiles:appstatic.openurl+interfiles;
			http.send(haction, url,params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					if (!tip.equals("")) {
						BaseHelperxmw.displayProcessBar(activity, tip);
					}
				}
				@Override
				public void onLoading(long total, long current,boolean isUploading) {
					reading(total, current, isUploading,onResult);
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
				readspon(responseInfo.result.toString(),onResult);
				}
				@Override
				public void onFailure(HttpException error, String msg) {
				readrr(msg,onResult);
				}
			});
	}
	/**
	 * Same as the other overload, but when iscache is true a non-empty cached reply is passed
	 * straight to readspon and no request is sent. In that case onStart never runs, so no progress
	 * bar is shown.
	 */
	public void HttpUtil(final String interfiles,final RequestParams params,final String onResult,final int action, final String tip,final boolean iscache,final int sec){
		HttpUtils http = new HttpUtils();
		http.configHttpCacheSize(0);
		HttpRequest.HttpMethod haction=HttpRequest.HttpMethod.GET;
		if (action==1) {
			haction=HttpRequest.HttpMethod.GET;
		}else {
			haction=HttpRequest.HttpMethod.POST;
		}
			try {
				String actionstr="";
				if (params!=null) {
					List<NameValuePair> list=params.getQueryStringParams();
					for (Object object : list) {
						actionstr+=object+"&";
					}
				}
				System.out.println(appstatic.openurl+interfiles+"?"+actionstr);
			} catch (Exception e) {
			}
			final String url=interfiles.indexOf("http://")>=0?interfiles:appstatic.openurl+interfiles;
			if (iscache) {
				try {
					// The cache file is named "zojie_" plus the MD5 hex of the full url, which
					// does not include params. sec is passed to deleteFile before the read.
					appstatic.deleteFile("zojie_"+MD5.hexdigest(url),sec);
					String tmpstr=appstatic.readfile("zojie_"+MD5.hexdigest(url));
					if (tmpstr.equals("")) {
					}else {
						readspon(tmpstr,onResult);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			http.send(haction, url,params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					if (!tip.equals("")) {
						BaseHelperxmw.displayProcessBar(activity, tip);
					}
				}
				@Override
				public void onLoading(long total, long current,boolean isUploading) {
					reading(total, current, isUploading,onResult);
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (iscache) {
						try {
							// The reply is written to the cache before readspon runs, so a later
							// call with the same url can be served from the file.
							appstatic.writeFile("zojie_"+MD5.hexdigest(url), responseInfo.result.toString());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				readspon(responseInfo.result.toString(),onResult);
				}
				@Override
				public void onFailure(HttpException error, String msg) {
				readrr(msg,onResult);
				}
			});
	}
	/**
	 * The base class handles only the tag "998". When jsonaction reports no error, with both
	 * toasts suppressed, it stores the parsed city. Other tags, such as "789" from clickcount, are
	 * ignored unless a subclass overrides this.
	 */
	public void readspon(String spon,String onResult){
		if (onResult.equals("998")) {
			if (!jsonaction(spon, false,false)) {
				citymodel=new jsonfromlist(spon).citymodel();
			}
		}
		
	}
	public void reading(long total, long current, boolean isUploading,String onResult){
	}
	/**
	 * Every failure, whatever its tag, dismisses any progress bar and shows the same fixed toast.
	 */
	public void readrr(String msg,String onResult){
		BaseHelperxmw.dismissProcessBar(activity);
		showTextToast("请求超时");
	}
	/**
	 * After a list reply that brings no rows (empty, or an error code): dismisses the progress bar
	 * and ends the list's refresh (offset 0) or load-more.
	 */
	protected void endloading(CustomListView list, int pagesize) {
		BaseHelperxmw.dismissProcessBar(activity);
		if (pagesize == 0)
			list.onRefreshComplete();
		else
			list.onLoadMoreComplete();
	}
	@Override
	public void leftbtn() {
	}
	
	@Override
	public void rightbtn() {
		
	}
	/**
	 * The option goes into the static btnint, so it is shared by all activities.
	 */
	protected void setmenu(int option){
		btnint=option;
	}
	@Override
	public void centertxt(String txt) {
		// The current layout must contain R.id.centertxt. This version also makes the title
		// visible, but the View overload does not change visibility.
		TextView centertxt=(TextView) findViewById(R.id.centertxt);
		centertxt.setVisibility(View.VISIBLE);
		centertxt.setText(txt);
	}
	@Override
	public void centertxt(View view,String txt) {
		TextView centertxt=(TextView) view.findViewById(R.id.centertxt);
		centertxt.setText(txt);
	}
	
	@Override
	public void onClick(View v) {
		// Both login buttons open loginactivity and the user icon opens MeActivity, all with the
		// same slide-in animation.
		if (v.getId()==R.id.loginbtn) {
			Intent intent=new Intent(activity,loginactivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}else if (v.getId()==R.id.loginbtn1) {
			Intent intent=new Intent(activity,loginactivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}else if (v.getId()==R.id.usericon) {
			Intent intent=new Intent(activity,MeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}
	@Override
	public void closeapp(int keyCode) {
		// The first back press sets isExit and schedules it to reset 2000 ms later. A second press
		// within that window finishes the registered activities, shows the home screen and kills
		// the process. Other key codes are ignored.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (!isExit) {
				isExit=true;
				showTextToast("再按一次退出");
				ExitHandler.sendEmptyMessageDelayed(0,2000);
			}else {
				defyapp.exit();
				Intent startMain = new Intent(Intent.ACTION_MAIN);
		        startMain.addCategory(Intent.CATEGORY_HOME);
		        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        startActivity(startMain);
		        android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}
	boolean isExit=false;
	
	/**
	 * This handler clears isExit when the delayed message from closeapp arrives, which closes the
	 * 2-second window.
	 */
	Handler ExitHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit=false;
		}
	};
	/**
	 * One Toast is reused, so a new message replaces the one on screen instead of queueing. It
	 * uses the application context.
	 */
	public void showTextToast(String msg) {
		if (toast==null ) {
			toast=Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		}else {
			toast.setText(msg);
		}
		toast.show();
	}
	ImageView[] menuimg=new ImageView[3];

	public  boolean iswelchk=false;
	/**
	 * Returns true when the reply is unusable: spon is null, parsing throws, the model is null, or
	 * errorcode is non-empty. A non-empty errorcode is also copied to appstatic.errorcode and its
	 * error text is toasted. A non-empty ret is toasted but still returns false.
	 */
	public boolean jsonaction(String spon) {
		if (spon!=null) {
			System.out.println(spon);
			jsonmodel jm=null;
			try {
				jm=appstatic.getPerson(spon, jsonmodel.class);
				if (jm==null) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return true;
			}
			if (!jm.getErrorcode().equals("")) {
				appstatic.errorcode=jm.getErrorcode();
				showTextToast(jm.getError());
				return true;
			}else if (!jm.getRet().equals("")) {
				showTextToast(jm.getRet());
				return false;
			}
			return false;
		}
		return true;
	}
	/**
	 * Follows the same rules as jsonaction(String), but errshow and retshow decide whether the
	 * error or ret text is toasted. readspon passes false for both, so the city lookup stays
	 * silent.
	 */
	public boolean jsonaction(String spon,boolean errshow,boolean retshow) {
		
		if (spon!=null) {
			System.out.println(spon);
			jsonmodel jm=null;
			try {
				jm=appstatic.getPerson(spon, jsonmodel.class);
				if (jm==null) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return true;
			}
			if (!jm.getErrorcode().equals("")) {
				appstatic.errorcode=jm.getErrorcode();
				if (errshow) {
					showTextToast(jm.getError());
				}
				return true;
			}else if (!jm.getRet().equals("")) {
				if (retshow) {
					showTextToast(jm.getRet());
				}
				return false;
			}
			return false;
		}
		return true;
	}
	/**
	 * For code "1002" it clears the saved user and sends the user to login. appstatic.errorcode is
	 * reset to "" in every case.
	 */
	public void errorcodetoaction(Activity activity,String errorcode){
		if (errorcode.equals("1002")) {
			appstatic.saveuser((BaseActivity)activity, null);
			tologin("");
		}
		appstatic.errorcode="";
	}
	/**
	 * Opens loginactivity when spon is null, parsing throws, the model is null, or errorcode is
	 * "1002". Otherwise it only toasts the model's error text.
	 */
	public void tologin(String spon){
		boolean isto=false;
		if (spon == null) {
			isto=true;
		}
		jsonmodel jm=null;
		try {
			jm=appstatic.getPerson(spon, jsonmodel.class);
		} catch (Exception e) {
			e.printStackTrace();
			isto=true;
		}
		if (jm == null) {
			isto=true;
		}else if (jm.getErrorcode().equals("1002")) {
			isto=true;
		}
		if (isto) {
			showTextToast("请重新登录");
			Intent intent=new Intent(activity,loginactivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}else {
			showTextToast(jm.getError());
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// iswelchk goes back to false every time the activity becomes visible.
		iswelchk=false;
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// The analytics profile id is the MD5 hex of the SHA1 of the mobile number, not the number
		// itself, and it is skipped when the hash is null or empty.
		if (appstatic.getUserinfo(activity)!=null && appstatic.getUserinfo(activity).getMobilenum()!=null) {
			String tmpsha1=appstatic.SHA1(appstatic.getUserinfo(activity).getMobilenum());
			if (tmpsha1!=null && !tmpsha1.equals("")) {
				MobclickAgent.onProfileSignIn(MD5.hexdigest(tmpsha1));
			}
		}
		
		
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		// The activity is removed from the application's list and its timer is cancelled before
		// super.onDestroy, so timer ticks no longer call returnhandler.
		defyapp.removeactivity(activity);
		activity.finish();
		closetime();
		super.onDestroy();
	}

	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN checks the keyboard, and it then dispatches normally. Other actions go
		// to the window first and fall back to onTouchEvent, as Activity does by default.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
	        View v = getCurrentFocus();
	        if (isShouldHideInput(v, ev)) {

	            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	            if (imm != null) {
	                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	            }
	        }
	        return super.dispatchTouchEvent(ev);
	    }
	    if (getWindow().superDispatchTouchEvent(ev)) {
	        return true;
	    }
	    return onTouchEvent(ev);
	    
	}

	/**
	 * For example, an EditText at window position (20,100) with size 200x50 keeps the keyboard
	 * only for touches with x strictly between 20 and 220 and y strictly between 100 and 150. A
	 * touch exactly on an edge counts as outside, and a null or non-EditText focus never hides the
	 * keyboard.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
	    if (v != null && (v instanceof EditText)) {
	        int[] leftTop = { 0, 0 };
	        //获取输入框当前的location位置
	        v.getLocationInWindow(leftTop);
	        int left = leftTop[0];
	        int top = leftTop[1];
	        int bottom = top + v.getHeight();
	        int right = left + v.getWidth();
	        if (event.getX() > left && event.getX() < right
	                && event.getY() > top && event.getY() < bottom) {
	            // 点击的是输入框区域，保留点击EditText的事件
	            return false;
	        } else {
	            return true;
	        }
	    }
	    return false;
	}
	/**
	 * This is static, so the value set by setmenu is shared by all activities.
	 */
	public static int btnint=0;
	
	/**
	 * This timer is created when the activity is built, and showtime replaces it.
	 */
	protected Timer mTimer1=new Timer();

	/**
	 * Reports a click as a POST to "Clicks/addclick" tagged "789", with no progress bar. The token
	 * is added only when saved user info has one.
	 */
	public void clickcount(int clicktype){
		RequestParams rp=new RequestParams();
		rp.addBodyParameter("clickid", clicktype+"");
		if (appstatic.getUserinfo(activity)!=null && appstatic.getUserinfo(activity).getToken()!=null) {
			rp.addBodyParameter("token", appstatic.getUserinfo(activity).getToken());
		}
		
		HttpUtil("Clicks/addclick", rp, "789", 2,"");
	}
	
	/**
	 * Any earlier timer is cancelled first so ticks never double up. The new task fires at once
	 * and then every 1000 ms on the timer thread, and it posts what=1 to myHandler so
	 * returnhandler runs on the main thread.
	 */
	public void showtime() {
		if (mTimer1 != null) {
			mTimer1.cancel();
			mTimer1 = null;
		}
		mTimer1 = new Timer();
		mTimer1.schedule(new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				myHandler.sendMessage(message);
			}
		}, 0, 1000);
	}
	/**
	 * The null check lets this be called repeatedly, including from onDestroy after it has already
	 * been called.
	 */
	public void closetime() {
		if (mTimer1 != null) {
			mTimer1.cancel();
			mTimer1 = null;
		}
	}
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					returnhandler();
					break;
			}
			super.handleMessage(msg);
		}
	};
	public void returnhandler(){
		
	}
	/**
	 * Sets the text of the first entry whose id equals id. The text is left unchanged when
	 * listtoast is null or nothing matches.
	 */
	public void adaptertext(TextView textView,List<toastconmodel> listtoast,String id){
		if (listtoast!=null) {
			for (int i = 0; i < listtoast.size(); i++) {
				if (listtoast.get(i).getId().equals(id)) {
					textView.setText(listtoast.get(i).getToastcontent());
					break;
				}
			}
		}
		
	}
}
