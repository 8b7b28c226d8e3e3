/*
 * Registration screen: it checks the phone number, SMS code, password and confirmation, then sends
 * a register request. Tapping the SMS button requests a code and starts a resend countdown that
 * returnhandler advances. A text watcher checks the phone number with the server once 11
 * characters are typed, and the reply sets issor, which gates registration. readspon sends each
 * server reply to its branch by the tag given to HttpUtil ("1" register, "59" phone check, "11"
 * SMS). Both a successful registration and the back button open loginactivity and finish this
 * screen.
 */
package com.garlatec.bonglibanapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;

public class registeractivity extends BaseActivity {
	EditText usernametxt;
	EditText useremailtxt;
	EditText userpwd;
	EditText userrepwd;

	Button button1;
	@ViewInject(R.id.smsbtn)
	Button smsbtn;
	/**
	 * Set true only when the "59" phone-check reply reports no error, and set false again when the
	 * number drops below 11 characters; registration is refused while it is false.
	 */
	boolean issor = false;
	boolean ispwdshow = false;
	boolean ispwdshowa = false;
	/**
	 * Marks a running countdown, so returnhandler changes smsbtn only after the SMS button has
	 * been pressed.
	 */
	boolean isclick = false;
	@ViewInject(R.id.xytxt)
	TextView xytxt;

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The checks run in a fixed order and only the first failure is toasted; for example,
			// an empty code field is reported before a 10-digit phone number.
			if (v.getId() == button1.getId()) {
				if (usernametxt.getText().toString().equals("")) {
					showTextToast("请输入您的手机号");
				} else if (useremailtxt.getText().toString().equals("")) {
					showTextToast("请输入短信验证码");
				}
				else if (usernametxt.getText().toString().length() < 11) {
					showTextToast("手机号码不正确");
				} else if (userpwd.getText().toString().equals("")) {
					showTextToast("请输入您的密码");

				} else if (!userpwd.getText().toString().equals("")
						&& userpwd.getText().length() < 6) {
					showTextToast("密码不能小于六位");
				} else if (userrepwd.getText().toString().equals("")) {
					showTextToast("请输入密码确认");
				} else if (!userpwd
						.getText()
						.toString()
						.equals(userrepwd.getText().toString())) {
					showTextToast("两次输入的密码不一致");
				} else if (!issor) {
					showTextToast("手机号码不正确");
				} else {
					// Phone, code and optional city go in the query string and the password goes
					// in the body; tag "1" sends the reply to the register branch of readspon.
					RequestParams rp = new RequestParams();
					rp.addQueryStringParameter("mobilenum", usernametxt
							.getText().toString());
					rp.addBodyParameter("pwd", userpwd.getText()
							.toString());
					rp.addQueryStringParameter("num", useremailtxt.getText()
							.toString());
					// cityid is sent only when a city model with a non-null id is present.
					if (citymodel != null && citymodel.getId() != null)
						rp.addQueryStringParameter("cityid", citymodel.getId());
					HttpUtil("login/register", rp, "1", 2, "正在注册");
				}

			} else if (v.getId() == smsbtn.getId()) {
				if (usernametxt.getText().toString().equals("")) {
					showTextToast("请输入电话号码");
				} else if (usernametxt.getText().toString().length() < 11) {
					showTextToast("电话号码长度不对");
				} else {
					RequestParams rp = new RequestParams();
					rp.addQueryStringParameter("tel", usernametxt.getText()
							.toString());
					// Tag "11" sends the reply to the SMS branch of readspon; the button is
					// disabled at once, without waiting for that reply.
					HttpUtil("Login/checkuser", rp, "11", 1, "");
					smsbtn.setEnabled(false);
					isclick = true;
					smsbtn.setText(sec + "秒后重发");
					showtime();
				}

			} else if (v.getId() == R.id.xytxt) {
				// Shows the bundled user agreement page from the app assets.
				Intent i=new Intent(activity,WebviewsActivity.class);
				i.putExtra("titles", "用户协议");
				i.putExtra("action","file:///android_asset/xy.html");
				startActivity(i);
				overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			}
		}
	};

	/**
	 * Countdown in seconds before an SMS can be requested again; returnhandler decrements it and
	 * resets it to 120.
	 */
	int sec = 120;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Injection must follow setContentView so that smsbtn and xytxt resolve; the other views
		// are looked up by findViewById below.
		ViewUtils.inject(activity);
		centertxt("注册");
		leftbtn();
		smsbtn.setOnClickListener(clickListener);
		usernametxt = (EditText) findViewById(R.id.usernametxt);
		usernametxt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// a full-length number is checked with the server
				if (s.toString().length() >= 11) {
					RequestParams rps = new RequestParams();
					rps.addQueryStringParameter("tel", s.toString());
					HttpUtil("Phone/index", rps, "59", 1, "");
				} else {
					issor = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		useremailtxt = (EditText) findViewById(R.id.useremailtxt);
		userpwd = (EditText) findViewById(R.id.userpwd);
		userrepwd = (EditText) findViewById(R.id.userrepwd);

		// The submit button is the layout's topone view.
		button1 = (Button) findViewById(R.id.topone);
		button1.setOnClickListener(clickListener);
		xytxt.setOnClickListener(clickListener);
	}

	@Override
	public void returnhandler() {
		// Trace from 120: each call shows the current value and then decrements it, so the label
		// reads 120, 119 … 2; the call after sec reaches 1 re-enables the button and restores 120.
		if (isclick) {
			if (sec <= 1) {
				smsbtn.setEnabled(true);
				smsbtn.setText("获取");
				sec = 120;
				isclick = false;
			} else {
				smsbtn.setText(sec + "秒后重发");
				sec--;
			}
		}
	}

	@Override
	public void readspon(String spon, String onResult) {
		BaseHelperxmw.dismissProcessBar(activity);
		// A false result from jsonaction means success, which leads to the login screen; true
		// means an error code, which is handled instead.
		if (onResult.equals("1")) {
			if (!jsonaction(spon)) {
				Intent intent = new Intent();
				intent.setClass(activity, loginactivity.class);
				startActivity(intent);

				overridePendingTransition(R.anim.exit_out_to_right,
						R.anim.exit_in_from_left);
				finish();
			} else {
				errorcodetoaction(activity, appstatic.errorcode);
			}
		} else if (onResult.equals("59")) {
			BaseHelperxmw.dismissProcessBar(activity);
			// A true result means the server rejected the number, so issor stays false and the
			// error is handled.
			if (jsonaction(spon, true, false)) {
				issor = false;
				errorcodetoaction(activity, appstatic.errorcode);
			} else {
				issor = true;
			}
		} else if (onResult.equals("11")) {
			// The SMS reply is acted on only when it carries an error.
			if (jsonaction(spon, true, true)) {
				errorcodetoaction(activity, appstatic.errorcode);
			}
		}
	}

	@Override
	public void readrr(String msg, String onResult) {
		super.readrr(msg, onResult);
		BaseHelperxmw.dismissProcessBar(activity);
	}

	@Override
	public void leftbtn() {

		// Back goes to the login screen instead of simply finishing.
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(activity, loginactivity.class);
				startActivity(intent);

				overridePendingTransition(R.anim.exit_out_to_right,
						R.anim.exit_in_from_left);
				finish();
			}
		});

	}

}
