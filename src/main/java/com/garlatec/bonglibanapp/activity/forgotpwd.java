/*
 * Drives a two-step password reset screen. The user enters a phone number, requests an SMS code
 * and has it checked by "login/forpwd", which reveals the hidden new-password section that is then
 * submitted to "login/uppwd". Each request goes through the inherited HttpUtil with a string tag,
 * and readspon branches on that same tag ("1" verify, "2" change, "71" SMS) to update the views.
 * While a countdown runs, the SMS button stays locked through the shared sec and isclick state,
 * and returnhandler steps that countdown down. A successful change, the title back button and the
 * hardware back key all return to loginactivity.
 */
package com.garlatec.bonglibanapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

public class forgotpwd extends BaseActivity
{ 
    /**
     * topBtn submits the new password, while nextbtn submits the phone number and code.
     */
    Button topBtn;
    @ViewInject(R.id.smsbtn) Button smsbtn;
    Button nextbtn;
    EditText usernametxt;
    EditText useremailtxt;
    EditText userpwd;
    EditText userrepwd; //确认密码
    boolean ispwdshow=false;
    boolean ispwdshowa=false;
    /**
     * isclick marks a running SMS countdown and sec holds the seconds left; sec goes back to 120
     * whenever the countdown ends or the send is rejected.
     */
    boolean isclick=false;
    int sec=120;
     LinearLayout nextlin,fitlin; 
  	@Override 
  	protected void onCreate(Bundle savedInstanceState)
  	{
  		super.onCreate(savedInstanceState); 		
  		setContentView(R.layout.activity_forgot);
  		// ViewUtils.inject fills the @ViewInject field smsbtn, so it must run before
  		// smsbtn.setOnClickListener below; the other views are looked up by hand.
  		ViewUtils.inject(activity); 
  		centertxt("找回密码");
  		leftbtn();
  	    usernametxt=(EditText)findViewById(R.id.usernametxt); 
  	    useremailtxt=(EditText)findViewById(R.id.useremailtxt); 
  	    userpwd=(EditText)findViewById(R.id.userpwd);
  	    userrepwd=(EditText)findViewById(R.id.userrepwd); 
  	    topBtn=(Button)findViewById(R.id.topone);
		topBtn.setOnClickListener(clickListener);
	    nextbtn=(Button)findViewById(R.id.nextbtn);
	    nextbtn.setOnClickListener(clickListener);
	    smsbtn.setOnClickListener(clickListener);
	    nextlin=(LinearLayout)findViewById(R.id.nextlin);
	    fitlin=(LinearLayout)findViewById(R.id.fitlin); 
  	}
  	

    @Override
    public void returnhandler()//计时器
    {
    	// Acts only while a countdown is running, so calls after it ends leave the button alone.
    	// Example: after a send, sec is 120; each call shows the current value and then decrements
    	// it, so the text runs from "120秒后重发" down to "2秒后重发". On the call where sec is 1, the
    	// button is re-enabled and relabelled, and the counters are reset.
    	if(isclick) {
    		if(sec<=1) {
    			smsbtn.setEnabled(true);
    			smsbtn.setText("获取");
    			sec=120;
    			isclick=false;
    		}else {
    			smsbtn.setText( sec+"秒后重发");
    			sec--;
    		}
    	}
     }
  	
    View.OnClickListener clickListener=new View.OnClickListener() { 
        @Override
        public void onClick(View v)
        {
        	if (v.getId()== topBtn.getId()) {
              // The checks run in order and stop at the first one that fails: empty password,
              // fewer than six characters, empty confirmation, then a mismatch between the two
              // fields.
              if (userpwd.getText().toString().equals("")) {
            	  Toast.makeText(activity, "请输入您的密码", Toast.LENGTH_SHORT).show(); 
              }else if(!userpwd.getText().toString().equals("") && userpwd.getText().length()<6){
  			       Toast.makeText(activity, "密码不能小于六位", Toast.LENGTH_SHORT).show();
  		      }else if (userrepwd.getText().toString().equals("")) {
           	   Toast.makeText(activity, "请输入密码确认", Toast.LENGTH_SHORT).show(); 
              }else if (!userpwd.getText().toString().equals(userrepwd.getText().toString())) {
            	  Toast.makeText(activity, "两次输入的密码不一致", Toast.LENGTH_SHORT).show(); 
              }else{ 
            	  // The phone number and code from the first step are sent again with the new
            	  // password; pwd goes in the request body, while tel and num go on the query
            	  // string.
            	  RequestParams rp = new RequestParams();    
          		  rp.addQueryStringParameter("tel", usernametxt.getText().toString());
          		  rp.addBodyParameter("pwd", userpwd.getText().toString()); 
          		  rp.addQueryStringParameter("num", useremailtxt.getText().toString());
          		  HttpUtil("login/uppwd",rp,"2", 2, "正在修改密码"); 
              }
              
          } else if(v.getId()==smsbtn.getId()){
        	    if (usernametxt.getText().toString().equals("")) {
           		 showTextToast("请输入电话号码");
           	    } else if(usernametxt.getText().toString().length()<11){
               		 showTextToast("电话号码长度不对");
               	}else{
	           		  RequestParams rp = new RequestParams();   
	             	  rp.addQueryStringParameter("tel", usernametxt.getText().toString()); 
	                  HttpUtil("sms",rp,"71", 1,"");
	                  // The button is locked and the countdown started right after the request is
	                  // issued, without waiting for a reply; a rejection under tag "71" unlocks it
	                  // early.
	                  smsbtn.setEnabled(false);
	                  isclick=true;
	                  smsbtn.setText(sec+"秒后重发");
	                  showtime();
               	}
             } else if(v.getId()==nextbtn.getId()){
           	  if (usernametxt.getText().toString().equals("")) {
           		 Toast.makeText(activity, "请输入您的手机号", Toast.LENGTH_SHORT).show(); 
           	  } else if (useremailtxt.getText().toString().equals("")) {
              	 Toast.makeText(activity, "请输入您的验证码", Toast.LENGTH_SHORT).show(); 
              }else{ 
          		  RequestParams rp = new RequestParams();   
            	  rp.addQueryStringParameter("tel", usernametxt.getText().toString());
                  rp.addQueryStringParameter("num", useremailtxt.getText().toString());
                  HttpUtil("login/forpwd",rp,"1", 1, "正在校验"); 
              }
            }
          
        }
    };
 

  	@Override
  	public void readspon(String spon,String onResult)
  	{  
  		BaseHelperxmw.dismissProcessBar(activity);
  	    if (onResult.equals("1"))
  		{
  			// fitlin holds the phone-and-code step and nextlin the password step; they are swapped
  			// only when jsonaction returns false, which every branch here treats as success.
  			if(!jsonaction(spon,true,false)){
  				   fitlin.setVisibility(View.GONE);
  		           nextlin.setVisibility(View.VISIBLE); 
  			}
  		}
  		else if (onResult.equals("2"))
  		{
  			// On success the user goes back to the login screen and this activity finishes.
  			if(!jsonaction(spon)){ 
  			    Intent intent = new Intent();
      			intent.setClass(activity, loginactivity.class);
      		    startActivity(intent); 
      		    overridePendingTransition(R.anim.exit_out_to_right, R.anim.exit_in_from_left);
  				finish();
  			}
  		} else if (onResult.equals("71"))
  		{
  			// Unlike the other tags, a true jsonaction result here resets the SMS button at once,
  			// so the user can ask for another code without waiting out the countdown.
  			if(jsonaction(spon,true,true)){   
  				  smsbtn.setEnabled(true);
        		  smsbtn.setText("获取");
        		  sec=120;
        	      isclick=false;
  			} 
  		}
  	} 

  	@Override
  	public void readrr(String msg,String onResult)
  	{
  		// On the error path the progress bar is dismissed as well, as readspon does on the reply
  		// path.
  		super.readrr(msg,onResult);
  		BaseHelperxmw.dismissProcessBar(activity); 
  	}
 
	@Override
	public void leftbtn()
	{
		this.titleleftbtn = (Button)this.findViewById(R.id.titleleftbtn);
        this.titleleftbtn.setVisibility(View.VISIBLE);
        this.titleleftbtn.setText(this.getResources().getString(R.string.backname));
        // Leaving this screen always goes back to the login screen rather than to whatever came
        // before.
        this.titleleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	    Intent intent = new Intent();
         			intent.setClass(activity, loginactivity.class);
         		    startActivity(intent); 
         		    overridePendingTransition(R.anim.exit_out_to_right, R.anim.exit_in_from_left); 
            	    finish();
             }
        }); 
	}
	 
	//点击手机back按钮返回
	   @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event){
	        boolean ret=false;
	        // The back key is consumed (true is returned) and replaced by the same navigation to
	        // loginactivity as the title button; any other key gets the default handling.
	        if (keyCode == KeyEvent.KEYCODE_BACK) 
	        {   
	        	Intent intent = new Intent();
     			intent.setClass(activity, loginactivity.class);
     		    startActivity(intent); 
     		    overridePendingTransition(R.anim.exit_out_to_right, R.anim.exit_in_from_left); 
        	    finish();
	        	ret=true;
	        } else {
	            ret= super.onKeyDown(keyCode, event);
	        }
	        return ret;
	    }  
	   
	   @Override
	   protected void onResume() {
		    super.onResume();
		    // This page name is closed by the matching onPageEnd in onPause.
		    MobclickAgent.onPageStart("Zhuahuimimao"); 
		    MobclickAgent.onResume(this);
		   } 

		  @Override
		  protected void onPause() {
		    super.onPause();
		    MobclickAgent.onPageEnd("Zhuahuimimao"); 
		    MobclickAgent.onPause(this);
		  } 
}
