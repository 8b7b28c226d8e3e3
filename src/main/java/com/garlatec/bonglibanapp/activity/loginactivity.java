/*
 * Handles sign-in by password or by QQ authorisation, and routes the user onward once the server
 * accepts them. A password login posts the username and password to "login" with tag "1". A QQ
 * login starts the Tencent browser flow, catches the returned access token in AuthReceiver,
 * resolves the openid and posts both to "login" with tag "2". readspon parses the reply, stores
 * the user through appstatic and opens either the area picker or the main tab screen, depending on
 * the stored city id. Links lead to registration and to password recovery, and each one finishes
 * this activity.
 */
package com.garlatec.bonglibanapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.TencentOpenAPI2;
import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;
import com.tencent.tauth.http.TDebug;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.model.userinfo;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

public class loginactivity extends BaseActivity
{
    /**
     * mAppid and scope are handed to the Tencent login call, and CALLBACK is the redirect address
     * it uses.
     */
    public String mAppid="YOUR_QQ_APP_ID";
	private static final String CALLBACK = "auth://tauth.qq.com/";
	public static final int REQUEST_AUTH_ACTIVITY_CODE = 1;
	public static final int REQUEST_PICK_PICTURE = 1001;
	/**
	 * mAccessToken is set by AuthReceiver before setOpenIdText reads it for the server login.
	 */
	public String mAccessToken;
	public String mOpenId;
	private AuthReceiver receiver;
	private String scope = "get_user_info,get_user_profile";
	@ViewInject(R.id.repicename) EditText editText1;
	@ViewInject(R.id.actor) EditText editText2; 
	@ViewInject(R.id.button3) ImageButton qqButton;
	@ViewInject(R.id.button4) ImageButton weiboButton;
	@ViewInject(R.id.regtxt) TextView regtxt;
	boolean ispwdshow=false;
	/**
	 * userstr keeps the typed username so that readspon can store it on the user after a
	 * successful reply.
	 */
	String password="";
	String userstr="";
 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		this.centertxt("登录"); 
        this.leftbtn();
 	}

 
	/**
	 * One handler serves every listed view and tells them apart by comparing view ids.
	 */
	@OnClick(value={ R.id.topone,R.id.button3,R.id.button4,R.id.logintxt,R.id.regtxt})	
	public void onclide(View v)
	{
	    if(v.getId()==R.id.topone) {
	    	userstr=editText1.getText().toString(); 
			password=editText2.getText().toString();
		     if(userstr!=null && !userstr.equals("")) {
				  if(password!=null && !password.equals("")) { 
		           	  // usertype "0" marks a password login, against "1" for QQ in setOpenIdText;
		           	  // cityid is added only when a city model with an id exists.
		           	  RequestParams rp = new RequestParams();   
		        	  rp.addQueryStringParameter("username", userstr); 
		              rp.addBodyParameter("pwd", password);
		              rp.addQueryStringParameter("usertype", "0");
		              if(citymodel!=null && citymodel.getId()!=null){
		       	      rp.addQueryStringParameter("cityid", citymodel.getId()); 
		       	      } 
		       	      // The push registration id is refreshed into appstatic.JPUSHID on every
		       	      // attempt, and it is sent only when it is non-empty.
		       	      appstatic.JPUSHID=JPushInterface.getRegistrationID(activity);
		       	      if(!appstatic.JPUSHID.equals("")) {
		       	        rp.addQueryStringParameter("jpushid", appstatic.JPUSHID);
		       	      } 
		        	  HttpUtil("login",rp,"1", 2, "正在登录,请稍候...");   
				   } else { 
							showTextToast("密码不能空且长度大于6"); 
				   }
			}else{ 
					showTextToast("用户名不能空且长度大于6");
 			} 
	   }
	    else if(v.getId()==qqButton.getId())
		{
			// The token comes back as a broadcast rather than through onActivityResult, so the
			// receiver is registered right after the login call.
			TencentOpenAPI2.logIn(getApplicationContext(), mOpenId, scope, mAppid, "_self", CALLBACK, null, null);
			registerIntentReceivers();
		}
		else if(v.getId()==weiboButton.getId())
		{
		}
		else if (v.getId()== R.id.logintxt)
  	    { 
 			Intent intent = new Intent();
 			intent.setClass(activity, registeractivity.class);
 		    startActivity(intent); 
 		    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left); 
  			finish();	 
  	   } else if (v.getId()== regtxt.getId())
  	   { 
  			Intent intent = new Intent();
  			intent.setClass(activity, forgotpwd.class);
  		    startActivity(intent); 
  		    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
  			finish();	 
  	   }
	}
	  
	@Override
	public void leftbtn()
	{
		this.titleleftbtn = (Button)this.findViewById(R.id.titleleftbtn);
        this.titleleftbtn.setVisibility(View.VISIBLE);
        this.titleleftbtn.setText(this.getResources().getString(R.string.backname));
        this.titleleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// With an "action" extra of "area" the screen simply goes back; with any other
            	// action value the button does nothing; without the extra it opens the main tab
            	// screen.
            	if(getIntent().hasExtra("action")) {
            		String str=getIntent().getStringExtra("action");
            		if(str.equals("area")) {
            			loginactivity.this.onBackPressed();
            			loginactivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            			loginactivity.this.finish();
            		}
            	}else {
            		Intent intent = new Intent(); 
    		        intent.setClass(activity, TabfragmentActivity.class);
    		        startActivity(intent);
    		        overridePendingTransition(R.anim.exit_out_to_right, R.anim.exit_in_from_left);
                    finish();
            	}
	     }
        });
	}
	
	@Override
	public void readspon(String spon,String onResult)
	{
		BaseHelperxmw.dismissProcessBar(activity);
		// Tags "1" (password), "2" (QQ) and "3" share the success path; only the openid stored on
		// the user differs between them.
		if (onResult.equals("1") || onResult.equals("2") || onResult.equals("3"))
		{ 
			if(!jsonaction(spon))
			{
				// If readuserinfo yields null, nothing further happens and the user stays on this
				// screen.
				userinfo userinfo=new jsonfromlist(spon).readuserinfo();
				if(userinfo!=null) {
					  if(onResult.equals("2")){
						  userinfo.setOpenid(QQOpentId);
					  }else if(onResult.equals("3")) {
						  userinfo.setOpenid(WeiBoOpenId); 
					  } 
					  // The typed username is set even for QQ logins, where userstr is empty
					  // unless a password login was tried first.
					  userinfo.setUsername(userstr);
					  appstatic.saveuser(activity, userinfo);
					  showTextToast("登录成功");
					  // citymodel is cleared once its id has been sent with the login, so it is
					  // not reused.
					  if(citymodel!=null) {
						  citymodel=null;  
					  }
					  
					  Intent ii=null;
					  // The city id is read back from the user just saved; "0" or an empty value
					  // means no area has been chosen yet, so the area picker opens with xqaction
					  // "1", and otherwise the main tabs open.
					  if(appstatic.getUserinfo(activity).getCityid().equals("0") ||
							  appstatic.getUserinfo(activity).getCityid().equals("")) {
						  ii= new Intent(activity,AreaActivity.class);
						  ii.putExtra("xqaction", "1");
					  }else {
						  ii= new Intent(activity,TabfragmentActivity.class); 
					  } 
					  startActivity(ii);
					  overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left); 
					  finish();
				} 
			}
			else
			{
				if (onResult.equals("1"))
				{
					showTextToast("用户名或密码错误");
				}
				else if (onResult.equals("2"))
				{ 
					showTextToast("授权登录出错,请重新登录");
				} else if (onResult.equals("3"))
				{ 
					showTextToast("授权登录出错,请重新登录");
				}
			}
		}
	 
	}

	@Override
	public void readrr(String msg,String onResult)
	{
		super.readrr(msg,onResult);
		BaseHelperxmw.dismissProcessBar(activity);
	 
	}
  
   
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data); 
	}

 
	@Override
	protected void onDestroy()
	{
		super.onDestroy(); 
		// receiver is created only by the QQ button, so the check avoids unregistering a receiver
		// that was never registered.
		if (receiver != null)
		{
			unregisterIntentReceivers();
		}
	}
 
	private void registerIntentReceivers() {
		// The filter matches the "com.tencent.auth.BROWSER" broadcast that carries the
		// authorisation result.
		receiver = new AuthReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tencent.auth.BROWSER");
		registerReceiver(receiver, filter);
	}

	private void unregisterIntentReceivers() {
		unregisterReceiver(receiver);
	}
  
 
	public class AuthReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The extras carry access_token on success or error on failure, and the two are
			// checked independently.
			Bundle exts = intent.getExtras();
			String access_token = exts.getString("access_token");
			String error_ret = exts.getString("error");
			if (access_token != null) {
				mAccessToken = access_token;
				isFinishing();
				// The openid lookup reports back through a callback, and both outcomes post their
				// work to the UI thread before touching the activity.
				TencentOpenAPI.openid(access_token, new Callback() {

					@Override
					public void onCancel(int flag) {
 
					}

					@Override
					public void onSuccess(final Object obj) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								setOpenIdText(((OpenId) obj).getOpenId());
							}
						});
					}

					@Override
					public void onFail(int ret, final String msg) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() { 
								showTextToast("QQ登录出错,请稍后再试");
								BaseHelperxmw.dismissProcessBar(activity);
								TDebug.msg(msg, getApplicationContext());
							}
						});
					}
				});
			}
			if (error_ret != null) { 
				showTextToast("QQ登录出错,请稍后再试");
			}
		}
	}

	/**
	 * The openid is kept in QQOpentId so readspon can attach it to the user for tag "2"; then the
	 * token and openid are posted to "login" as usertype "1".
	 */
	public void setOpenIdText(String txt) {  
		QQOpentId=txt;
		RequestParams rp = new RequestParams();   
  	    rp.addQueryStringParameter("access_token", mAccessToken);
  	    rp.addQueryStringParameter("openid", txt);
  	    rp.addQueryStringParameter("usertype", "1"); 
      	 if(citymodel!=null && citymodel.getId()!=null){
   	      rp.addQueryStringParameter("cityid", citymodel.getId()); 
   	     } 
          HttpUtil("login",rp,"2", 1, "正在登录,请稍候...");   
	    // mOpenId is passed as the openid argument to the next TencentOpenAPI2.logIn call.
	    mOpenId = txt; 
	  }
 
	
	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("Denglu"); 
	    MobclickAgent.onResume(this);
	   } 

	  @Override
	  protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("Denglu"); 
	    MobclickAgent.onPause(this);
	  }
}
