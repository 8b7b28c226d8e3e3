/*
 * Generic one-field editor used by the profile screen: the "title", "content" and "actionname"
 * extras set the heading, the starting text and the request parameter name. Submit sends the text
 * under that parameter name, disables the button and starts a timer that re-enables it after
 * appstatic.NETWORKOUTTIME steps of returnhandler. A successful "51" reply replaces the stored
 * user record and closes the screen, so the caller reloads on resume.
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
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.model.userinfo;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

public class MeUpInfoActivity extends BaseActivity {
	
	@ViewInject(R.id.infoedit)
	EditText infoedit;
	
	@ViewInject(R.id.sendinfobtn)
	ImageButton sendinfobtn;
	
	String title = "";
	String actionname = "";
	
	/**
	 * Number of returnhandler calls since the last submit; reset on each submit and when the
	 * button is re-enabled.
	 */
	int clicksoure = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meupinfo);
		ViewUtils.inject(activity); 
        leftbtn();
        
        if(getIntent().hasExtra("title")){
        	title = getIntent().getStringExtra("title");
        	centertxt("修改" + title);
        }
        if(getIntent().hasExtra("content")){
        	infoedit.setText(getIntent().getStringExtra("content"));
        }
        // Used as the query parameter name, e.g. "usernick", and to choose which field readspon
        // updates.
        if(getIntent().hasExtra("actionname")){
        	actionname = getIntent().getStringExtra("actionname");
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
				overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
				finish();
				// Stops the submit timer so it does not keep running after the screen closes.
				closetime();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean star;
		// The hardware back key closes the same way as the title button and returns true so the
		// system does not handle it again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
			finish();
			closetime();
			star = true;
		}else{
			 star = super.onKeyDown(keyCode, event);
		}
		return star;
	}
	
	@OnClick(value={R.id.sendinfobtn})
	public void clicks(View v){
		if(v.getId() == R.id.sendinfobtn){
			String upinfoedit = infoedit.getText().toString();
			// Empty text is never sent; a toast is shown instead.
			if(upinfoedit != null && !upinfoedit.equals("")){
				RequestParams rp = new RequestParams();
				rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
				rp.addQueryStringParameter(actionname, upinfoedit);
				HttpUtil("Usermanager/upuserinfo", rp, "51", 1, "正在提交...");
				
				// Disabled until a reply arrives or the timeout count in returnhandler is reached,
				// so repeated taps cannot send duplicate requests.
				sendinfobtn.setEnabled(false);
				clicksoure = 0;
				showtime();
			}else{
				showTextToast("修改内容不能为空");
			}
		}
	}
	
	
	@Override
	public void returnhandler() {
		super.returnhandler();
		clicksoure = clicksoure + 1;
		// Once the count reaches appstatic.NETWORKOUTTIME the button is enabled again, so a lost
		// reply cannot leave it locked.
		if (clicksoure >= appstatic.NETWORKOUTTIME) {
			sendinfobtn.setEnabled(true);
			clicksoure = 0;
		}
	}
	
	@Override
	public void readspon(String spon, String onResult) {
		super.readspon(spon, onResult);
		// The progress bar is dismissed for every reply, whatever its tag.
		BaseHelperxmw.dismissProcessBar(activity);
		if(onResult.equals("51")){
			if (!jsonaction(spon)) {
				userinfo ui = appstatic.getUserinfo(activity);
				if(actionname.equals("usernick")){
					ui.setNickname(infoedit.getText().toString());
				}else if(actionname.equals("usermobilenum")){
					ui.setMobilenum(infoedit.getText().toString());
				}else if(actionname.equals("userdescription")){
					ui.setDescription(infoedit.getText().toString());
				}
				// Keeps the local token, then stores the record parsed from the reply with that
				// token set on it.
				String token = ui.getToken();  
				ui = new jsonfromlist(spon).readuserinfo();
				ui.setToken(token);
				appstatic.saveuser(activity, ui);
				closetime();
				onBackPressed();
				overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
				finish();
			}else{
				// A failed reply is passed to tologin.
				tologin(spon);
			}
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		//友盟的统计
        MobclickAgent.onPageStart("Gerenxiugai");		//友盟的统计
        MobclickAgent.onResume(this);
	}
	
	@Override
    protected void onPause() {
        super.onPause();
      //友盟的统计
        MobclickAgent.onPageEnd("Gerenxiugai"); 		//友盟的统计
        MobclickAgent.onPause(this);
    }
}
