/*
 * Lets the user add a delivery address. onCreate binds the name, phone and address fields and the
 * submit button, then only shows warnings when the network status is 0 or no user is stored. A
 * submit click checks the fields in turn, sends the token and the three values to
 * "Address/addaddress" under tag "12", and disables the button. readspon handles that tag: it
 * re-enables the button, reports an error, or closes the screen with a slide animation on success.
 * The title back button and the hardware back key close the screen the same way.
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
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

/**
 * 添加收货地址
 * 
 */

public class UseraddressaddActivity extends BaseActivity {

	@ViewInject(R.id.toorderbtn)
    ImageButton toorderbtn;
	@ViewInject(R.id.address)
    EditText address;
	@ViewInject(R.id.username)
	EditText username;
	@ViewInject(R.id.usertel)
	EditText usertel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useraddressadd);
        // Injection must follow setContentView so the annotated fields resolve against the
        // inflated layout; otherwise the fields stay null.
        ViewUtils.inject(activity);
		centertxt("添加收货地址");
        leftbtn();
   	 // Both checks only show a toast and the screen stays open; the submit handler checks login
   	 // again before sending.
   	 if (appstatic.NETWORKSTSTUS==0) {
			showTextToast("请检查您的网络连接");
		}else {
			 if (appstatic.getUserinfo(activity)==null) {
				 showTextToast("请先登录");
			}
		 }
     }


	@OnClick({R.id.toorderbtn,R.id.imageview})
    public void clicken(View v){
        switch (v.getId()){
         	case R.id.toorderbtn:
         	  // Fields are checked as name, phone, then address, and only the first empty one is
         	  // reported; only an exact "" fails, so text of spaces alone passes.
         	  if(username.getText().toString().equals("")){
              	showTextToast("请输入收货人姓名");
              } else if(usertel.getText().toString().equals("")){
              	showTextToast("请输入收货人电话");
              } else if(address.getText().toString().equals("")){
              	showTextToast("请输入收货地址");
              } else if (appstatic.getUserinfo(activity) != null){
         	      RequestParams rp = new RequestParams();
                  rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
                  rp.addQueryStringParameter("username", username.getText().toString());
                  rp.addQueryStringParameter("usertel", usertel.getText().toString());
                  rp.addQueryStringParameter("address", address.getText().toString());
                  // The tag "12" comes back as onResult in readspon, which is how that reply is
                  // told apart.
                  HttpUtil("Address/addaddress", rp, "12", 1, "正在提交");
                  // The button stays disabled until readspon re-enables it for tag "12", which
                  // blocks a second submit while the request is pending.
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
    	// The back key is consumed here and true is returned so the default handling does not run
    	// as well; other keys go to super.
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
		MobclickAgent.onPageStart("Useraddressadd");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Useraddressadd");
		MobclickAgent.onPause(this);
	}

	@Override
	public void readspon(String spon, String onResult) {
		// The progress bar is dismissed for every reply, before the tag is checked.
		BaseHelperxmw.dismissProcessBar(activity);
		if (onResult.equals("12")) {
			toorderbtn.setEnabled(true);
			// An empty reply is treated as a network fault; the button was already re-enabled, so
			// the user can retry.
			if(spon.equals("")){
		    	showTextToast("当前网络故障,请稍候再试");
		    } else {
			// jsonaction returns true on error, and then the code in appstatic.errorcode decides
			// the follow-up action; on success the screen closes.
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
