/*
 * Renders the profile screen, switching between a logged-in layout and a logged-out layout with
 * login buttons. The logged-in layout shows the nickname, description, park name and avatar. When
 * a user is stored, onResume (and onCreate when the network is up) requests "usermanager" with
 * that user's token. readspon receives the reply under tag "51", saves the refreshed user and
 * calls init to redraw. With no stored user, onResume calls init directly to show the logged-out
 * layout.
 */
package com.garlatec.bonglibanapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.model.userinfo;
import com.umeng.analytics.MobclickAgent;

public class MeActivity extends BaseActivity {
	@ViewInject(R.id.userimg)
	ImageView userimg;
	@ViewInject(R.id.usernick)
	TextView usernick;
	@ViewInject(R.id.userdec)
	TextView userdec;
	@ViewInject(R.id.loginlin)
	LinearLayout loginlin;
	@ViewInject(R.id.setlin)
	LinearLayout setlin;
	@ViewInject(R.id.loginsetlin)
	LinearLayout loginsetlin;
	@ViewInject(R.id.rfive)
	RelativeLayout rfive;
	@ViewInject(R.id.rone)
	RelativeLayout rone;
	@ViewInject(R.id.rtwo)
	RelativeLayout rtwo;
	@ViewInject(R.id.rthree)
	RelativeLayout rthree;
	@ViewInject(R.id.rserven)
	RelativeLayout rserven;// 设置
	@ViewInject(R.id.rsix)
	RelativeLayout rsix;
	@ViewInject(R.id.rsixsview)
	View rsixsview;
	@ViewInject(R.id.telnumtxt)
	TextView telnumtxt;
	@ViewInject(R.id.cityname)
	TextView cityname;

	userinfo tmpuserinfo;
	/**
	 * The number shown in telnumtxt and dialled when row rthree is tapped.
	 */
	String telnum="400-000-0000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me);
		 ViewUtils.inject(this);// 注入view和事件
		telnumtxt.setText(telnum);
		// The first profile request is sent only when there is a network and a stored user.
		// onResume sends the same request again.
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("请检查您的网络连接");
		} else {

			if ( appstatic.getUserinfo(activity)!=null) {
				RequestParams rp = new RequestParams();
				rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
				HttpUtil("usermanager", rp, "51", 1, "");

			}

		}

	}
	/**
	 * Routes each tapped row to settings, orders, about, a phone call, login or the city screen.
	 */
	@OnClick({ R.id.rone, R.id.rtwo, R.id.rthree, R.id.rfive,R.id.loginbtn,R.id.loginbtn1,R.id.rserven,R.id.rsix })
	public void Clickable(View v) {
		// rone opens MeSetActivity only for a logged-in user. Anyone else is sent to the login
		// screen.
		if (v.getId() == R.id.rone) {
			if ( appstatic.getUserinfo(activity)!=null) {
			Intent i = new Intent(context, MeSetActivity.class);
			context.startActivity(i);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else {
				Intent intent = new Intent(context,
						loginactivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}

		} else if (v.getId() == R.id.rtwo) {
			Intent i = new Intent(context, OrderActivity.class);
			context.startActivity(i);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);

		} else if (v.getId() == R.id.rthree) {
			 appstatic.callphone(context,telnum);
		} else if (v.getId() == R.id.rfive) {
			Intent i = new Intent(context, AboutActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.zoom_enter,
					R.anim.zoom_exit);
		} else if (v.getId() == R.id.rserven) {// 设置
			Intent intent = new Intent();
			intent.setClass(context, SetActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		} else if (v.getId() == R.id.loginbtn) {
			Intent intent = new Intent(context,
					loginactivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);

		} else if (v.getId() == R.id.loginbtn1) {
			Intent intent = new Intent(context,
					loginactivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);

		} else if (v.getId()==R.id.rsix) {
			// rsix goes to login when no user is stored. Otherwise it opens CityActivity with the
			// action "complain".
			if ( appstatic.getUserinfo(activity)==null) {
				Intent i = new Intent(activity,
						loginactivity.class);
				startActivity(i);

				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			} else {
				Intent i = new Intent(activity, CityActivity.class);
				i.putExtra("action", "complain");
				startActivity(i);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}

		}
	}

	/**
	 * Redraws the screen from the stored user. Logged in, it shows setlin, loginsetlin, rsix and
	 * rsixsview and fills in the text. Logged out, it shows only loginlin.
	 */
	private void init() {

		if ( appstatic.getUserinfo(activity)!=null) {
			setlin.setVisibility(View.VISIBLE);
			loginsetlin.setVisibility(View.VISIBLE);
			loginlin.setVisibility(View.GONE);
			rsix.setVisibility(View.VISIBLE);
			rsixsview.setVisibility(View.VISIBLE);
			usernick.setText(appstatic.getUserinfo(activity).getNickname());
			userdec.setText(appstatic.getUserinfo(activity).getDescription());
			// citymodel is inherited and may be null, in which case cityname keeps its current
			// text.
			if (citymodel!=null){
				cityname.setText(citymodel.getPark_name());
			}
			// The avatar is loaded only when userimg is non-empty, from appstatic.Serviceimgurl
			// plus that path. cai_touxiang is shown while loading and on failure.
			if (!appstatic.getUserinfo(activity).getUserimg().equals("")) {
				BitmapDisplayConfig usericonbit = new BitmapDisplayConfig();
				usericonbit.setLoadingDrawable(context.getResources()
						.getDrawable(R.drawable.cai_touxiang));
				usericonbit.setLoadFailedDrawable(context.getResources()
						.getDrawable(R.drawable.cai_touxiang));
				bitmapUtils.display(userimg, appstatic.Serviceimgurl
						+ appstatic.getUserinfo(activity).getUserimg(),
						usericonbit, usericoncallback);
			}

		} else {
			setlin.setVisibility(View.GONE);
			loginsetlin.setVisibility(View.GONE);
			loginlin.setVisibility(View.VISIBLE);
			rsix.setVisibility(View.GONE);
			rsixsview.setVisibility(View.GONE);
		}
	}


	@Override
	public void readspon(String spon, String onResult) {
		super.readspon(spon, onResult);
		// Handles only the usermanager reply (tag "51"), after the base handler has run.
		if (onResult.equals("51")) {
			boolean iserror =jsonaction(spon);
			if (iserror == true) {
				// An error reply is passed to tologin instead of being saved.
				tologin(spon);
			} else {
				// The stored token is read before saving and copied onto the parsed user, so the
				// saved record keeps the token that later requests send.
				token = appstatic.getUserinfo(activity).getToken();
				userinfo userinfo = new jsonfromlist(spon).readuserinfo();
				userinfo.setToken(token);
				appstatic.saveuser(activity, userinfo);
				init();
			}
		}
	}

	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
				overridePendingTransition(R.anim.exit_out_to_right, R.anim.exit_in_from_left);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key closes with a fade, unlike the title back button's exit slide.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void rightbtn() {
		// The right title button opens SetActivity with a fade, the same target as row rserven.
		Button titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
		titlerightbtn.setVisibility(View.VISIBLE);
		titlerightbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(activity, SetActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

			}
		});
	}

	/**
	 * Maps null, the literal text "null" and the empty string to "0", and returns any other value
	 * unchanged. For example, "null" gives "0" and "12" gives "12".
	 */
	public String retzron(String tmp) {

		if (tmp == null || "null".equals(tmp) || tmp.equals("")) {
			return "0";
		} else {
			return tmp;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the profile on every resume when a user is stored, so init runs only after the
		// reply arrives. Without a user, the logged-out layout is drawn at once.
		if (appstatic.getUserinfo(activity) != null) {
			RequestParams rp = new RequestParams();
			rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
			HttpUtil("usermanager", rp, "51", 1, "");
		} else {
			init();
		}
		// Page tracking runs under "Gerenzhongxin" and ends in onPause.
		MobclickAgent.onPageStart("Gerenzhongxin");
		MobclickAgent.onResume(this);
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Gerenzhongxin");
		MobclickAgent.onPause(this);
	}

}
