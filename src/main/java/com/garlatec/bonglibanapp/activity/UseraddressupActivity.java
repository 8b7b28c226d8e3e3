/*
 * Lets the user edit an existing delivery address. The address to edit comes in as a serialized
 * "paymodel" extra and fills the name, phone and address fields. A submit click checks that no
 * field is empty and that a user and that address are both present. It then sends the token, the
 * address id and the new values to "Address/upaddress" under tag "12" and disables the button.
 * readspon re-enables the button and either reports the error or closes the screen with a slide
 * animation.
 */
package com.garlatec.bonglibanapp.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.model.addressmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改收货地址
 * 
 */

public class UseraddressupActivity extends BaseActivity {

	/**
	 * Stays null if the intent carries no "paymodel" extra or the network status is 0; a null
	 * value sends every submit into the login-prompt branch.
	 */
	addressmodel pm=null;
	@ViewInject(R.id.toorderbtn)
    ImageButton toorderbtn;
		@ViewInject(R.id.address)
    EditText address;
	@ViewInject(R.id.username)
	EditText username;
	@ViewInject(R.id.usertel)
	EditText usertel;
	String addresstypeid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useraddressup);
        ViewUtils.inject(activity);
		centertxt("修改收货地址");
        leftbtn();
   	 if (appstatic.NETWORKSTSTUS==0) {
			showTextToast("请检查您的网络连接");
		}else {
			 if (appstatic.getUserinfo(activity)==null) {
				 showTextToast("请先登录");
			}if (getIntent().hasExtra("paymodel")) {
			  // The extra must be an addressmodel; any other Serializable type makes this cast
			  // throw.
			  pm=(addressmodel)getIntent().getSerializableExtra("paymodel");
			}
      // The fields are prefilled once here, and any edits the user makes overwrite these values
      // before submit.
      if (pm!=null){
    	  username.setText(pm.getUsername());
    	  usertel.setText(pm.getUsertel());
    	  address.setText(pm.getAddress());
    	  addresstypeid=pm.getId();
    }
		 }
     }


	@OnClick({R.id.toorderbtn,R.id.imageview})
    public void clicken(View v){
        switch (v.getId()){
         	case R.id.toorderbtn:
         	  // Fields are checked as name, phone, then address; only an exact "" fails, so
         	  // whitespace passes.
         	  if(username.getText().toString().equals("")){
              	showTextToast("请输入收货人姓名");
              } else if(usertel.getText().toString().equals("")){
              	showTextToast("请输入收货人电话");
              } else if(address.getText().toString().equals("")){
              	showTextToast("请输入收货地址");
              } else  if (appstatic.getUserinfo(activity) != null && pm!=null){
         	      RequestParams rp = new RequestParams();
                  rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
                  // The id of the passed address tells the server which record to update.
                  rp.addQueryStringParameter("id",pm.getId());
                  rp.addQueryStringParameter("username", username.getText().toString());
                  rp.addQueryStringParameter("usertel", usertel.getText().toString());
                  rp.addQueryStringParameter("address", address.getText().toString());
                  HttpUtil("Address/upaddress", rp, "12", 1, "正在提交");
                  // The button stays disabled until readspon handles tag "12", which prevents
                  // duplicate updates.
                  toorderbtn.setEnabled(false);
	            } else {
	            	showTextToast("请先登录");
     				tologin("");	
	            }
            break;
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
    	// The back key closes the screen and returns true so super does not handle it too; other
    	// keys are passed on.
    	boolean ishandle=false;
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		onBackPressed();
			overridePendingTransition(
					android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
    		ishandle=true;
    	}else {
    		ishandle=super.onKeyDown(keyCode, event);
		}
    	return ishandle;
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Useraddressup");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Useraddressup");
		MobclickAgent.onPause(this);
	}

	@Override
	public void readspon(String spon, String onResult) {
		// Dismissed before the tag check, so any reply clears the progress bar.
		BaseHelperxmw.dismissProcessBar(activity);
		if (onResult.equals("12")) {
			toorderbtn.setEnabled(true);
			// An empty reply means the request failed; the toast asks the user to retry and the
			// button is already usable again.
			if(spon.equals("")){
		    	showTextToast("当前网络故障,请稍候再试");
		    } else {
			// jsonaction returns true on error; appstatic.errorcode then selects the error action,
			// otherwise the update is taken as done and the screen closes.
			boolean error = super.jsonaction(spon, true, true);
			if(error) {
     			errorcodetoaction(activity, appstatic.errorcode);
			} else {
				onBackPressed();
				overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
			}
		}
	}
}
