/*
 * Runs a car-insurance order form whose submission is an order of type 2: the user picks a region
 * from a two-item list and enters a plate, purchase date, price and phone number. The phone number
 * is checked on the server once it reaches 11 characters, and the result is kept in issor, which
 * gates both the SMS-code button and the submit button. Every request goes through the inherited
 * HttpUtil with a tag ("59" phone check, "11" SMS, "12" order), and readspon branches on that tag
 * when the reply arrives. A periodic returnhandler callback, started by showtime(), runs the
 * resend countdown and re-enables submit after a timeout.
 */
package com.garlatec.bonglibanapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.advui.DateTimePickDialogUtil;
import com.garlatec.bonglibanapp.advui.MMAlert;
import com.garlatec.bonglibanapp.model.ordermodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

public class CarbaoActivity extends BaseActivity {

	@ViewInject(R.id.imageButton1) ImageButton imageButton1;
	@ViewInject(R.id.city) TextView city;
	@ViewInject(R.id.carname) EditText carname;
	@ViewInject(R.id.shoptime) TextView shoptime;
	@ViewInject(R.id.shopmoney) EditText shopmoney;
	@ViewInject(R.id.telname) EditText telname;
	@ViewInject(R.id.nums) EditText nums;
	@ViewInject(R.id.button1) Button button1;
	@ViewInject(R.id.shopname) EditText shopname;
	ordermodel om=null;
	// phone check state: 0 invalid, 1 checking, 2 verified
	int issor=0;
	/**
	 * True while the SMS resend countdown is running; only then does returnhandler update button1.
	 */
	boolean isclick=false;
	/**
	 * Seconds left on the resend countdown, reset to 120 when it ends.
	 */
	int sec=120;
	/**
	 * Ticks counted since the last submit; submit is re-enabled once this reaches
	 * appstatic.NETWORKOUTTIME.
	 */
	int clicksoure=0;
	/**
	 * Match the whichButton index passed back by MMAlert for the city list.
	 */
	private static final int MMAlertSelect1=0x0;
    private static final int MMAlertSelect2=0x1;
    private static final int MMAlertSelect3=0x2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carbao);
		ViewUtils.inject(activity);
		centertxt("买车险");
		leftbtn();
		//没网络就报错
		if(appstatic.NETWORKSTSTUS==0){
			showTextToast("请检查您的网络连接");
		}else{
			// Not being logged in only shows a warning; the order can still be sent, just without
			// a token.
			if(appstatic.getUserinfo(activity)==null){
				showTextToast("请先登录");
			}
		    telname.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
					// Every edit at 11 or more characters sends a fresh check and sets issor back
					// to 1 until its reply arrives; shorter text drops to 0 with no request.
					if(s.toString().length()>=11){
						RequestParams rps=new RequestParams();
						rps.addQueryStringParameter("tel", s.toString());
						HttpUtil("Phone/index", rps, "59", 1, "");
						issor=1;
					}else{
						issor=0;
					}
					
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			clickcount(2);
		}	
	}
	@OnClick({R.id.imageButton1,R.id.button1,R.id.city,R.id.shoptime})
	public void clickbtn(View v){
		// Checks run in order and stop at the first failure; submitting needs an 11-character
		// phone number and issor equal to 2.
		if(v.getId()==R.id.imageButton1){
			if (city.getText().toString().equals("")||city.getText().toString()==null) {
				showTextToast("请选择车辆行驶区域");
			}else if (carname.getText().toString().equals("")) {
				carname.requestFocus();
				showTextToast("车牌号为空");
			}else if (shoptime.getText().toString().equals("")) {
				shoptime.requestFocus();
				showTextToast("购买时间为空");
			}else if (shopmoney.getText().toString().equals("")) {
				shopmoney.requestFocus();
				showTextToast("购买价格为空");
			}else if (telname.getText().toString().equals("")) {
				telname.requestFocus();
				showTextToast("手机号码为空");
			}else if (telname.getText().toString().length()!=11) {
				telname.requestFocus();
				showTextToast("手机号码长度不对");
			}else if (issor==0) {
				showTextToast("手机号码不正确");
			}else if (issor==1) {
				showTextToast("正在验证手机号码");
			}else{
				RequestParams rp=new RequestParams();
				rp.addBodyParameter("type", "2");
				rp.addBodyParameter("city", city.getText().toString());
				rp.addBodyParameter("carname", carname.getText().toString());
				rp.addBodyParameter("shoptime", shoptime.getText().toString());
				rp.addBodyParameter("shopmoney", shopmoney.getText().toString());
				rp.addBodyParameter("usertel", telname.getText().toString());
				if(appstatic.getUserinfo(activity)!=null){
					if(appstatic.getUserinfo(activity).getToken()!=null){
					rp.addBodyParameter("token", appstatic.getUserinfo(activity).getToken());
					}
				}
				// Resetting clicksoure starts the timeout that re-enables submit if no successful
				// reply leaves this screen first.
				HttpUtil("Orders/addorder", rp, "12", 2, "正在提交");
				clicksoure=0;
				showtime();
				// Kept disabled so a second tap cannot place a duplicate order while the first is
				// pending.
				imageButton1.setEnabled(false);
			}
			
		}else if(v.getId()==R.id.button1){
			if (telname.getText().toString().equals("")) {
				telname.requestFocus();
				showTextToast("手机号码为空");
			}else if (telname.getText().toString().length()!=11) {
				telname.requestFocus();
				showTextToast("手机号码长度不对");
			}else if (issor==0) {
				showTextToast("手机号码不正确");
			}else if (issor==1) {
				showTextToast("正在验证手机号码");
			}else{
				RequestParams rp=new RequestParams();
				rp.addQueryStringParameter("tel", telname.getText().toString());
				HttpUtil("sms", rp, "11", 1, "");
				// Stays disabled until returnhandler sees the countdown reach 1.
				button1.setEnabled(false);
				isclick=true;
				button1.setText(sec+"秒后重发");
				showtime();
			}
			
		}else if(v.getId()==R.id.city){
			MMAlert.showAlert(activity, "选择城市", activity.getResources().getStringArray(R.array.send_car_item), null,
		    	             new MMAlert.OnAlertSelectId() {               
				@Override
				public void onClick(int whichButton) {
					// Each case also overwrites the plate field with a prefix for the chosen
					// region.
					switch(whichButton){
					case MMAlertSelect1:
						city.setText(getResources().getStringArray(R.array.send_car_item)[0]);
						carname.setText("津");
						break;
					case MMAlertSelect2:
						city.setText(getResources().getStringArray(R.array.send_car_item)[1]);
						carname.setText("鄂A");
						break;
					}
				}
			});
		}else if(v.getId()==R.id.shoptime){
			String initdata="2015年1月1日";
			// Reopens the picker on the date already chosen, otherwise on a fixed default.
			if (!shoptime.getText().toString().equals("")&&shoptime.getText().toString()!=null) {
				initdata=shoptime.getText().toString();
			}
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					activity,initdata);
            dateTimePicKDialog.dateTimePicKDialog(shoptime);
		}
	}
	@Override
	public void readspon(String spon, String onResult) {
		if(onResult.equals("11")){
			// jsonaction returning true means the reply carried an error, handled through
			// appstatic.errorcode.
			if(jsonaction(spon,true,true)){
				errorcodetoaction(activity, appstatic.errorcode);
			}
		}else if(onResult.equals("12")){
			BaseHelperxmw.dismissProcessBar(activity);
			if(jsonaction(spon,true,false)){
				errorcodetoaction(activity, appstatic.errorcode);
			}else{
				// If parsing yields null nothing happens, and submit stays disabled until the
				// timeout tick re-enables it.
				om=new jsonfromlist(spon).orders();
				if (om!=null) {
					Intent i=new Intent(activity,OrderMoreActivity.class);
					i.putExtra("om", om);
					startActivity(i);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					closetime();
				}
			}
		}else if(onResult.equals("59")){
			// An error reply sets issor to 0 (invalid); a clean reply sets it to 2, which unlocks
			// both buttons.
			BaseHelperxmw.dismissProcessBar(activity);
			if(jsonaction(spon,true,false)){
				issor=0;
				errorcodetoaction(activity, appstatic.errorcode);
			}else{
				issor=2;
			}
		}
	}
	private void seterrors(final EditText ev){
		Handler handler=new Handler();	
		//消失在5秒后
		Runnable runnable=new Runnable() {
			@Override
			public void run() {
				ev.setError(null);
			}
		};
		handler.postDelayed(runnable, 5000);
	 }
	@Override
	public void returnhandler() {
		if(isclick){
			// Trace: after the tap shows 120, ticks show 120, 119 … 2 while sec falls, and the
			// tick that finds sec at 1 re-enables the button.
			if(sec<=1){
				button1.setEnabled(true);
				button1.setText("获取验证码");
				sec=120;
				isclick=false;
			}else{
				button1.setText(sec+"秒后重发");
				sec--;
			}
		}
		// Counted on every tick, whether or not a countdown is running.
		clicksoure++;
		if(clicksoure>=appstatic.NETWORKOUTTIME){
			imageButton1.setEnabled(true);
			clicksoure=0;
		}
	}
	@Override
	public void leftbtn() {
		titleleftbtn=(Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		// Goes back with a slide-out animation, then finishes and calls closetime().
		titleleftbtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
				finish();
				closetime();
			}
		});		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // The hardware back key follows the same exit path as the title button, and returning
		 // true consumes the event.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 onBackPressed();
			 overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
				finish();
				closetime();
			 return true;
		 } 
		 return super.onKeyDown(keyCode, event); 
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking under "Carbao"; the start here pairs with the end in onPause.
		MobclickAgent.onPageStart("Carbao");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Carbao");
		MobclickAgent.onPause(this);
	}
}
