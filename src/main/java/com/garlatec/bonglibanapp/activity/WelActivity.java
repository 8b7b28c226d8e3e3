/*
 * Splash and first-run guide screen that decides where the app opens. On first launch (no
 * "appopen" value in the "welapp" preferences) it shows a four-page image gallery with indicator
 * dots and a continue button, and stores the value so later launches skip the guide. On later
 * launches it shows a static image and records the start time. returnhandler then uses the elapsed
 * time either to open the next screen or to log in again with the saved token through the "99"
 * request, whose outcome reaches readspon or readrr. openmain is the single exit and acts at most
 * once, and a push-message receiver is registered for the activity's lifetime.
 */
package com.garlatec.bonglibanapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.ExampleUtil;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.walladapter;
import com.garlatec.bonglibanapp.advui.gallerys;
import com.garlatec.bonglibanapp.model.userinfo;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WelActivity extends BaseActivity {

	gallerys mygallery;

	/**
	 * Indicator dots in gallery page order; filled only on the first-run path, so setwel must not
	 * run on the other path.
	 */
	ImageView[] img;
	@ViewInject(R.id.imageView1)
	ImageView imageView1;
	@ViewInject(R.id.imageView2)
	ImageView imageView2;
	@ViewInject(R.id.imageView3)
	ImageView imageView3;
	@ViewInject(R.id.imageView4)
	ImageView imageView4;
	/**
	 * Start time in milliseconds for the delay measured in returnhandler; set only on the
	 * non-first-run path.
	 */
	private long now;
	ImageView welimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wel);
		ViewUtils.inject(activity);

		//极光的推送
		registerMessageReceiver();
		JPushInterface.init(getApplicationContext());
		
		//应用启动的时候调用
		appstatic.getNetWork(activity);
		MobclickAgent.updateOnlineConfig(activity);
		AnalyticsConfig.enableEncrypt(true);

		SharedPreferences s = getSharedPreferences("welapp",
				MODE_PRIVATE);
		// An empty value means the guide has never been shown; it is set to "opened" below, so the
		// guide appears once while these preferences persist.
		String appopen = s.getString("appopen", "");
		welimg = (ImageView) findViewById(R.id.welimg);
		if (appopen.equals("")) {
			img = new ImageView[] { imageView1, imageView2, imageView3,
					imageView4 };
			LinearLayout siglinear = (LinearLayout) findViewById(R.id.siglinear);
			siglinear.setVisibility(View.VISIBLE);
			ImageButton registrationbtn = (ImageButton) findViewById(R.id.tomainbtn);
			registrationbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openmain();

				}
			});

			// Four drawables feed the gallery, one per indicator image, so a selected position 0
			// to 3 indexes img directly.
			mygallery = (gallerys) findViewById(R.id.mygallery);
			List<Integer> listimg = new ArrayList<Integer>();
			listimg.add(R.drawable.welone);
			listimg.add(R.drawable.weltwo);

			listimg.add(R.drawable.welthree);

			listimg.add(R.drawable.welfor);

			walladapter wa = new walladapter(listimg, activity);
			mygallery.setAdapter(wa);
			// commit writes synchronously, so the flag is stored before the user can leave the
			// guide.
			SharedPreferences.Editor spe = s.edit();

			spe.putString("appopen", "opened");
			spe.commit();
			mygallery
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// arg2 is the selected page position; for example, page 2 lights
							// imageView3.
							setwel(arg2);
						}

						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
		} else {
			welimg.setBackgroundResource(R.drawable.wellogin);
			now = System.currentTimeMillis();
			showtime();
		}

		// 判断网路
		if (appstatic.NETWORKSTSTUS == 0)
			showTextToast("请检查您的网络连接");

	}

	/**
	 * One-shot guard so the timed login branch in returnhandler runs only once.
	 */
	boolean tologin = true;
	/**
	 * Set by openmain so that calls from the timer, the button and the network callbacks start the
	 * next screen only once.
	 */
	boolean totab = false;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garlatec.bonglibanapp.activity.BaseActivity#returnhandler()
	 */
	@Override
	public void returnhandler() {
		super.returnhandler();
		// Elapsed milliseconds since now. For example, a time of 3000 with tologin still true
		// takes the first branch once; after that only a time above 6000 reaches openmain, as a
		// fallback if the login reply has not opened the next screen.
		long time = System.currentTimeMillis() - now;
		System.out.println(time + "");
		if (time > 2500 && tologin) {
			tologin = false;
			if (!islogin) {
				// Without a network connection, login is skipped and the next screen opens
				// directly.
				if (appstatic.NETWORKSTSTUS == 0) {
					islogin = true;
					openmain();
				} else {
					SharedPreferences sharedPreferences = getSharedPreferences(
							"appusers", MODE_PRIVATE);
					// 异步登录
					String usertype = sharedPreferences.getString(
							"usertype", "");
					// A stored usertype means an earlier login. Its token is sent to
					// "login/reptoken" with tag "99", and the registration ID is added only when
					// the push service has returned one.
					if (!usertype.equals("")) {
						String token = sharedPreferences.getString(
								"token", "");
						RequestParams rp=new RequestParams();
						rp.addQueryStringParameter("token", token);
						appstatic.JPUSHID=JPushInterface.getRegistrationID(activity);
						if(!appstatic.JPUSHID.equals("")){
							rp.addQueryStringParameter("jpushid",appstatic.JPUSHID);
							
						}
						HttpUtil("login/reptoken",
								rp, "99",1,
								"");
						 
					} else {
						openmain();
					}
					// Marked as logged in right after sending, so the branch is not re-entered
					// while the reply is pending.
					islogin = true;
				}

			} else {
				openmain();
			}
		}else if(time>6000){
			openmain();
		}
	}

	/**
	 * Resets every indicator to the unselected image, then marks item; item must lie within img's
	 * bounds.
	 */
	private void setwel(int item) {
		for (int i = 0; i < img.length; i++) {
			img[i].setImageResource(R.drawable.wel_n);

		}
		img[item].setImageResource(R.drawable.wel_a);

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is passed to closeapp, and the key is reported as not handled.
		boolean is = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			closeapp(keyCode);
		} else {
			is = super.onKeyDown(keyCode, event);
		}
		return is;
	}

	@Override
	public void readspon(String spon, String onResult) {
		// closetime runs first so the timer cannot fire openmain while the reply is processed.
		if (onResult.equals("99")) {
			// 取消计时器
			closetime();
			try {
				// An empty reply skips parsing and goes straight to openmain. If jsonaction
				// returns false there is no error status, so the user is parsed and saved.
				// Otherwise the saved user is cleared, the error code is handled and openmain is
				// not reached. Parse exceptions are swallowed and fall through to openmain.
				if (!spon.equals("")) {
					// 判断有无失败状态吗
					if (!jsonaction(spon, true, false)) {
						userinfo us = new jsonfromlist(spon).readuserinfo();
						appstatic.saveuser(activity, us);
					} else {
						appstatic.saveuser(activity, null);
						errorcodetoaction(activity, appstatic.errorcode);
						return;
					}
				}
			} catch (Exception e) {

			}

			openmain();
		}
	}

	@Override
	public void readrr(String spon, String onResult) {
		// A failed "99" request still opens the next screen.
		if (onResult.equals("99")) {
			openmain();
		}
	}

	/**
	 * 直接打开主页面
	 */
	private void openmain() {
		// Routing: with no saved user, or a city id of "0" or empty, the user goes to AreaActivity
		// with xqaction "1"; otherwise to TabfragmentActivity. The timer is stopped and this
		// screen finished, so back does not return here.
		if (!totab) {
			Intent i;
			if (appstatic.getUserinfo(activity) != null) {
				if (appstatic.getUserinfo(activity).getCityid().equals("0")||appstatic.getUserinfo(activity).getCityid().equals("")) {
					i = new Intent(activity, AreaActivity.class);
					i.putExtra("xqaction", "1");
				} else{
					i = new Intent(activity, TabfragmentActivity.class);
				}
				
			} else {
				i = new Intent(activity, AreaActivity.class);
				i.putExtra("xqaction", "1");
			}
			closetime();
			startActivity(i);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			finish();
		}
		totab = true;
	}

	private void initMTAConfig(boolean isDebug) {

		// Debug mode only enables log output. Release mode disables it, turns on automatic
		// exception capture and sends statistics at app launch.
		if (isDebug) {// 测试时建议设置为true，发布时请设为 false。
			// 打开debug开关后console上才会有log信息输出
			StatConfig.setDebugEnable(true);
		} else {
			StatConfig.setDebugEnable(false);
			// 开启自动捕获模式
			StatConfig.setAutoExceptionCaught(true);
			// 动态方式设置传输方式
			StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
		}

	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
		 JPushInterface.onResume(activity);
	}

	@Override
	protected void onPause() {
		isForeground=false;
		super.onPause();
		 JPushInterface.onPause(activity);
	}

	@Override
	protected void onStart() {
		super.onStart();
		iswelchk = true;
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in registerMessageReceiver, called from onCreate;
		// unregisterReceiver throws for a receiver that was never registered, so the two must stay
		// together.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
	// For push notification
		public static final String MESSAGE_RECEIVED_ACTION = "com.bonglibanapp.jpushdemo.MESSAGE_RECEIVED_ACTION";

		public static final String KEY_MESSAGE = "message";
		public static final String KEY_EXTRAS = "extras";
		private MessageReceiver mMessageReceiver;
		private Handler mHandler =new Handler();
		public void registerMessageReceiver() {
			mMessageReceiver = new MessageReceiver();
			IntentFilter filter = new IntentFilter();
			 // Priority 1000 places this receiver ahead of lower-priority receivers for ordered
			 // broadcasts of this action.
			 filter.setPriority(1000);
			filter.addAction(MESSAGE_RECEIVED_ACTION);
			registerReceiver(mMessageReceiver, filter);
		}
		public static final String KEY_TITLE = "title";
		public class MessageReceiver extends BroadcastReceiver {

			 
			@Override
		    public void onReceive(Context context, Intent intent) {
		        // Only MESSAGE_RECEIVED_ACTION is handled; the text collects the message and, when
		        // non-empty, the extras.
		        if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
		        	String messge = intent.getStringExtra(KEY_MESSAGE);
			        String extras = intent.getStringExtra(KEY_EXTRAS);
			        StringBuilder showMsg = new StringBuilder();
			        showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
			        if (!ExampleUtil.isEmpty(extras)) {
			            showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
			        }
				}
	        }
		 }

}
