/*
 * Builds the "me" tab: it shows the stored user's profile, badges for unread counts, interests and
 * balance, and routes taps to other activities, most of them gated behind a stored user. Data
 * arrives in two steps: onCreateView and onResume send a "usermanager" request tagged "51", and
 * readspon saves the parsed user and calls init. init then switches between the logged-in and
 * logged-out layouts and, when logged in, sends the "52", "79" and "67" requests whose replies
 * fill the badges and interest text. onResume also sends the balance request "13", whose reply
 * sets the balance field that the withdraw click reads. readspon branches on the same tag strings
 * passed as the third argument to HttpUtil.
 */
package com.garlatec.bonglibanapp.Fragmentaction;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.activity.FeedbackActivity;
import com.garlatec.bonglibanapp.activity.MeMoneyAddActivity;
import com.garlatec.bonglibanapp.activity.MeMoneyLogActivity;
import com.garlatec.bonglibanapp.activity.MeServiceActivity;
import com.garlatec.bonglibanapp.activity.MeSetActivity;
import com.garlatec.bonglibanapp.activity.MedwbActivity;
import com.garlatec.bonglibanapp.activity.MeinfoActivity;
import com.garlatec.bonglibanapp.activity.MessageActivity;
import com.garlatec.bonglibanapp.activity.OrderActivity;
import com.garlatec.bonglibanapp.activity.SetActivity;
import com.garlatec.bonglibanapp.activity.UserareaActivity;
import com.garlatec.bonglibanapp.activity.loginactivity;
import com.garlatec.bonglibanapp.model.userinfo;
import com.garlatec.bonglibanapp.model.usersavormodel;

import java.util.List;

public class MeFragment extends BaseAFragment {

	@ViewInject(R.id.usernick)
	TextView usernick;
	@ViewInject(R.id.userdec)
	TextView userdec;
	@ViewInject(R.id.userimg)
	ImageView userimg;
	@ViewInject(R.id.seximg)
	ImageView seximg;
	
	userinfo tmpuserinfo;
	@ViewInject(R.id.setlin)
	LinearLayout setlin;
	@ViewInject(R.id.loginlin)
	LinearLayout loginlin;
	@ViewInject(R.id.loginsetlin)
	LinearLayout loginsetlin;

	@ViewInject(R.id.rmessage)
	RelativeLayout rmessage;
	@ViewInject(R.id.rserven)
	RelativeLayout rserven;
	@ViewInject(R.id.rsix)
	RelativeLayout rsix;
	
	@ViewInject(R.id.savortxt)
	TextView savortxt;
	@ViewInject(R.id.cityname)
	TextView cityname;
	@ViewInject(R.id.parktxt)
	TextView parktxt;
	@ViewInject(R.id.jobtxt)
	TextView jobtxt;
	@ViewInject(R.id.msgnumtxt)
	TextView msgnumtxt;
	@ViewInject(R.id.dwbnumtxt)
	TextView dwbnumtxt;
	
	/**
	 * Filled from the "67" reply; its job names are joined into savortxt.
	 */
	List<usersavormodel> listsavor = null;
	

	@ViewInject(R.id.rtoserver)
	RelativeLayout rtoserver;
	

	@ViewInject(R.id.rten)
	RelativeLayout rten;

	
	@ViewInject(R.id.revent)
	RelativeLayout revent;
	
	@ViewInject(R.id.telnumtxt)
	TextView telnumtxt;
	
	@ViewInject(R.id.linmsg)
	LinearLayout linmsg;
	
	@ViewInject(R.id.clickserlin)
	LinearLayout clickserlin;
	
	/**
	 * Shown in telnumtxt by onCreateView and dialled by the confirm button of the rthree dialog.
	 */
	String telnum="400-000-0000";
	
	@ViewInject(R.id.bnum)
	TextView bnum;
	
	/**
	 * Stays empty until a "13" reply arrives; readspon stores "0" when that reply has no usable
	 * value, and the toomoneylin click refuses to open the withdraw screen while it is "" or "0".
	 */
	String balance="";
	
    @ViewInject(R.id.toomoneylin)
    LinearLayout toomoneylin;
	
	@ViewInject(R.id.toomoneyloglin)
	LinearLayout toomoneyloglin;
	
	@ViewInject(R.id.rone)
	RelativeLayout rone;

	@ViewInject(R.id.rtwo)
	RelativeLayout rtwo;

	@ViewInject(R.id.rthree)
	RelativeLayout rthree;
	@ViewInject(R.id.rdwb)
	RelativeLayout rdwb;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must be set first: ViewUtils.inject binds the @ViewInject fields and the
		// @OnClick handler against view, so the order of these two calls matters.
		setFragmentContentView(R.layout.activity_me);
		ViewUtils.inject(this,view);
		// Only the user request is sent here; the profile views are filled later, by init, once
		// the "51" reply reaches readspon.
		if(appstatic.getUserinfo(context)!=null)
		{
			RequestParams rp = new RequestParams();
			rp.addQueryStringParameter("token", appstatic.getUserinfo(context).getToken());
			HttpUtil("usermanager", rp, "51", 1, "");
		}
		telnumtxt.setText(telnum);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * loginbtn and loginbtn1 have no injected field, but they still reach this handler through the
	 * id list, so a new clickable id must be added both here and as a branch below.
	 */
	@OnClick({R.id.rsix,R.id.rtwo,R.id.rdwb,R.id.rmessage,R.id.revent,R.id.rserven,R.id.rten,R.id.rtoserver,R.id.rthree,R.id.toomoneyloglin,R.id.loginbtn,R.id.loginbtn1,R.id.toomoneylin,R.id.rone})
	public void Clickable(View v)
	{
		
		// The profile-settings row opens MeSetActivity for a stored user and the login screen
		// otherwise, both with the same slide animation.
		if(v.getId()==R.id.rone)
		{
			if(appstatic.getUserinfo(context)!=null)
			{
				Intent i =new Intent(context,MeSetActivity.class);
				context.startActivity(i);
				context.overridePendingTransition(  R.anim.in_from_right, R.anim.out_to_left);
			}
			else
			{
				Intent intent= new Intent(context, loginactivity.class);
				startActivity(intent);
				context.overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		}
		else if(v.getId()==R.id.rtwo)
		{
			// The order list opens without a login check, unlike most other rows.
			Intent i =new Intent(context,OrderActivity.class);
			context.startActivity(i);
			context.overridePendingTransition(  R.anim.in_from_right, R.anim.out_to_left);
		}
		else if(v.getId()==R.id.rthree)
		{
			  // Builds a two-button confirm dialog before dialling; nothing is called until the
			  // user taps the confirm button.
			  final Dialog abar = new Dialog(context,R.style.dialog);  
			  View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null); 
			  TextView tit=(TextView) view.findViewById(R.id.primary_title);
			  tit.setText("呼出号码");
			  TextView second_title=(TextView) view.findViewById(R.id.second_title);
			  second_title.setText(this.telnum);
			  TextView cancel=(TextView) view.findViewById(R.id.cancel);
			  cancel.setText("取消");
			  cancel.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						abar.dismiss();
					}});
			  
			  TextView confirm=(TextView) view.findViewById(R.id.confirm);
			  confirm.setText("呼出");
			  confirm.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// The dialog is dismissed before the dial intent starts, so it is not left
						// on screen behind the call.
						abar.dismiss();
						Intent intent = new Intent(
								Intent.ACTION_CALL,
								Uri.parse("tel:"
										+ telnum));
						// A new-task flag is set because the intent is started through context and
						// not from this fragment.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}});
			  abar.setContentView(view); 
			  Window dialogWindow = abar.getWindow();  
	          WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
	          // The dialog is 100 px narrower than the screen; for example a 1080 px screen gives
	          // a 980 px dialog.
	          lp.width=BaseActivity.screenWidth-100;
	          dialogWindow.setAttributes(lp);
	          
	          abar.show();
		}
		else if(v.getId()==R.id.rserven)
		{
			Intent intent = new Intent();
			intent.setClass(context, SetActivity.class);
			startActivity(intent);
			context.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}
		else if(v.getId()==R.id.loginbtn)
		{
			Intent intent= new Intent(context, loginactivity.class);
			startActivity(intent);
			context.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}
		else if(v.getId()==R.id.loginbtn1)
		{
			Intent intent= new Intent(context, loginactivity.class);
			startActivity(intent);
			context.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}
		
		else if(v.getId()==R.id.rsix)
		{
			// The same gate is used from here on: with no stored user, open login with a fade;
			// otherwise open the target with a slide.
			if(appstatic.getUserinfo(context)==null)
			{
				Intent i = new Intent(context,loginactivity.class);
				startActivity(i);
				context.overridePendingTransition(  R.anim.alpha_in, R.anim.alpha_out);
			}
			else
			{
				Intent i =new Intent(context,UserareaActivity.class);

				startActivity(i);
				context.overridePendingTransition(  R.anim.in_from_right, R.anim.out_to_left);
			}
		}
		else if(v.getId()==R.id.rtoserver)
		{
			Intent i =new Intent(context,FeedbackActivity.class);
			startActivity(i);
			context.overridePendingTransition(  R.anim.zoom_enter, R.anim.zoom_exit);
		}
		
		
		
		else if(v.getId()==R.id.rten)
		{
			if(appstatic.getUserinfo(context)==null)
			{
				Intent i = new Intent(context,loginactivity.class);
				startActivity(i);
				context.overridePendingTransition(  R.anim.alpha_in, R.anim.alpha_out);
			}
			else
			{
				Intent i =new Intent(context,MeinfoActivity.class);
				startActivity(i);
				context.overridePendingTransition(  R.anim.in_from_right, R.anim.out_to_left);
			}
			
			
		}
		else if(v.getId()==R.id.rmessage)
		{
			
			if(appstatic.getUserinfo(context)==null)
			{
				Intent i = new Intent(context,loginactivity.class);
				startActivity(i);
				context.overridePendingTransition(  R.anim.alpha_in, R.anim.alpha_out);
			}
			else
			{
				Intent i =new Intent(context,MessageActivity.class);
				startActivity(i);
				context.overridePendingTransition(  R.anim.in_from_right, R.anim.out_to_left);
			}
		}
		else if(v.getId()==R.id.revent)
		{
			if(appstatic.getUserinfo(context)==null)
			{
				Intent i = new Intent(context,loginactivity.class);
				startActivity(i);
				context.overridePendingTransition(  R.anim.alpha_in, R.anim.alpha_out);
			}
			else
			{
				Intent i =new Intent(context,MeServiceActivity.class);
				startActivity(i);
				context.overridePendingTransition(  R.anim.in_from_right, R.anim.out_to_left);
			}
	
		}
		else if(v.getId()==R.id.toomoneylin)
		{
			if(appstatic.getUserinfo(context)==null)
			{
				Intent i = new Intent(context,loginactivity.class);
				startActivity(i);
				context.overridePendingTransition(  R.anim.alpha_in, R.anim.alpha_out);
			}
			else
			{
				// An empty balance means the "13" reply has not arrived yet, and "0" means nothing
				// is available; in both cases a toast replaces navigation.
				if(balance.equals("")||balance.equals("0"))
				{
					showTextToast("没有可提现金额");
				}
				else
				{
					Intent intent = new Intent(context, MeMoneyAddActivity.class);
					startActivity(intent);
					context.overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
				

			}
			
		}
		else if(v.getId()==R.id.toomoneyloglin)
		{
			if(appstatic.getUserinfo(context)==null)
			{
				Intent i = new Intent(context,loginactivity.class);
				startActivity(i);
				context.overridePendingTransition(  R.anim.alpha_in, R.anim.alpha_out);
			}
			else
			{
				Intent intent= new Intent(context, MeMoneyLogActivity.class);
				startActivity(intent);
				context.overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
			
			
		}
		else if(v.getId()==R.id.rdwb)
		{
			if(appstatic.getUserinfo(context)==null)
			{
				Intent i = new Intent(context,loginactivity.class);
				startActivity(i);
				context.overridePendingTransition(  R.anim.alpha_in, R.anim.alpha_out);
			}
			else
			{
				Intent intent= new Intent(context, MedwbActivity.class);
				startActivity(intent);
				context.overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		}
	}
	/**
	 * Called from readspon after each "51" reply and from onResume when no user is stored, so
	 * every view it touches must already be injected. Both branches set the same six views, so the
	 * two layouts never mix.
	 */
	private void init()
	{
		if(appstatic.getUserinfo(context)!=null)
		{
			setlin.setVisibility(View.VISIBLE);
			loginsetlin.setVisibility(View.VISIBLE);
			loginlin.setVisibility(View.GONE);
			
			
			rsix.setVisibility(View.VISIBLE);
			linmsg.setVisibility(View.VISIBLE);
			clickserlin.setVisibility(View.VISIBLE);
			
			
			
			usernick.setText(appstatic.getUserinfo(context).getNickname());
			userdec.setText(appstatic.getUserinfo(context).getDescription());
			// The park name is written to both cityname and parktxt, and only when
			// BaseActivity.citymodel is set; otherwise both keep their previous text.
			if(BaseActivity.citymodel!=null)
			{
				cityname.setText(BaseActivity.citymodel.getPark_name());
				parktxt.setText(BaseActivity.citymodel.getPark_name());
			}
			
			jobtxt.setText(appstatic.getUserinfo(context).getJob());
			// Maps the sex code to an icon: "" or "0" gives womanimg, "1" gives monimg and "2"
			// gives w_weizhi; any other code leaves the previous icon in place.
			if(appstatic.getUserinfo(context).getSex().equals("")||appstatic.getUserinfo(context).getSex().equals("0"))
			{
				seximg.setImageResource(R.drawable.womanimg);
			}
			else if(appstatic.getUserinfo(context).getSex().equals("1"))
			{
				seximg.setImageResource(R.drawable.monimg);
			}
			else if(appstatic.getUserinfo(context).getSex().equals("2"))
			{
				seximg.setImageResource(R.drawable.w_weizhi);
			}
			
			// Loads only when a path is stored. The URL is appstatic.Serviceimgurl plus that path,
			// and cai_touxiang is shown while loading and after a failure.
			if(!appstatic.getUserinfo(context).getUserimg().equals(""))
			{
				BitmapDisplayConfig usericonbit = new BitmapDisplayConfig();
				usericonbit.setLoadingDrawable(context.getResources()
						.getDrawable(R.drawable.cai_touxiang));
				usericonbit.setLoadFailedDrawable(context.getResources()
						.getDrawable(R.drawable.cai_touxiang));
				BaseActivity.bitmapUtils.display(
						userimg,
						appstatic.Serviceimgurl
								+ appstatic.getUserinfo(context)
										.getUserimg(), usericonbit,
						BaseActivity.usericoncallback);
			}
			
			//可领取的服务包数量和未读消息
			RequestParams rp = new RequestParams();
			rp.addQueryStringParameter("token", appstatic.getUserinfo(context).getToken());
			// The current time in milliseconds makes each request URL different.
			rp.addQueryStringParameter("maketime", System.currentTimeMillis()+"");
			HttpUtil("Msg/countindex", rp, "52", 1, "");
			
			
			RequestParams rpdwb = new RequestParams();
			rpdwb.addQueryStringParameter("token", appstatic.getUserinfo(context).getToken());
			HttpUtil("Meservice/countindex", rpdwb, "79", 1, "");
			
			
			// The interest names are requested only when a savor value is stored; without one,
			// placeholder text is shown at once and no "67" request is sent.
			if(!appstatic.getUserinfo(context).getSavor().equals(""))
			{
				RequestParams rp1 = new RequestParams();
				rp1.addQueryStringParameter("token", appstatic.getUserinfo(context).getToken());
				rp1.addQueryStringParameter("savor", appstatic.getUserinfo(context).getSavor());
				HttpUtil("Usermanager/usersavor", rp1, "67", 1, "");
			}
			else
			{
				savortxt.setText("未设置兴趣");
			}
		}
		else
		{
			setlin.setVisibility(View.GONE);
			loginsetlin.setVisibility(View.GONE);
			loginlin.setVisibility(View.VISIBLE);
			
			
			
			rsix.setVisibility(View.GONE);
			linmsg.setVisibility(View.GONE);
			clickserlin.setVisibility(View.GONE);
		}
		
		
		
	}
	
	
	
	/**
	 * Each branch checks jsonaction first: when it returns false the body is parsed, and when it
	 * returns true appstatic.errorcode goes to errorcodetoaction. Unknown tags are ignored.
	 */
	@Override
	public void readspon(String spon, String onResult) {
		super.readspon(spon, onResult);
		
		if (onResult.equals("51")) {
			// 修改用户信息
			if (!jsonaction(spon)) {
				// The token is copied from the stored user onto the freshly parsed one before
				// saving, so the saved record keeps the same token.
				BaseActivity.token=appstatic.getUserinfo(context).getToken();
				userinfo userinfo = new jsonfromlist(spon).readuserinfo();
				userinfo.setToken(BaseActivity.token);
				appstatic.saveuser(context, userinfo);
				// init runs after the save so it reads the new record; because init sends "52",
				// "79" and "67", every "51" reply triggers those three requests again.
				init();
			} else {
				errorcodetoaction(activity, appstatic.errorcode);
			}
		}
		else if(onResult.equals("52"))
		{
			//获取未读消息和未领取数据包
			if (!jsonaction(spon)) {
			
				String cid = new jsonfromlist(spon).msgcount();
				// A null, empty or "0" count clears the badge and gives it the main_head_bg
				// background; any other count is shown on the hong background.
				if(cid==null||cid.equals("")||cid.equals("0"))
				{
					msgnumtxt.setText("");
					msgnumtxt.setBackgroundResource(R.drawable.main_head_bg);
				}
				else
				{
					msgnumtxt.setText(cid);
					msgnumtxt.setBackgroundResource(R.drawable.hong);
				}
			} else {
				errorcodetoaction(activity, appstatic.errorcode);
			}
		}
		else if(onResult.equals("67"))
		{
			if (!jsonaction(spon)) {
				listsavor = new jsonfromlist(spon).listusersavor();
				if(listsavor!=null&&listsavor.size()>0)
				{
					String tmpsavor="";
					for(int i=0;i<listsavor.size();i++)
					{
						// Each name gets a trailing "、" and the last one is cut off below. For
						// example, names A and B give "A、B、", which becomes "A、B"; the size check
						// above keeps the string from being empty before the cut.
						tmpsavor+=listsavor.get(i).getJobname()+"、";
					}
					tmpsavor=tmpsavor.substring(0,tmpsavor.length()-1);
					savortxt.setText(tmpsavor);
				}
				else
				{
					savortxt.setText("未设置兴趣");
				}
				
			} else {
				errorcodetoaction(activity, appstatic.errorcode);
			}
		}
		else if(onResult.equals("13"))
		{
			// An empty body is treated as a network failure and shown as a toast, without calling
			// jsonaction.
			if (spon.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试.");
			} else {
				if (!jsonaction(spon)) {

					balance = new jsonfromlist(spon).balance();
					if (balance!=null) {

						// A null, empty or literal "null" balance is stored as "0" and shown as
						// "0.00"; any other value is shown exactly as received.
						if(balance.equals("")||balance.equals("null"))
						{
							balance="0";
							bnum.setText("0.00");
						}
						else
						{
							bnum.setText(balance);
						}
							

					} else {
						balance="0";
						bnum.setText("0.00");
					}
					
				} else {
					errorcodetoaction(activity, appstatic.errorcode);
				}
			}
		}
		else if(onResult.equals("79"))
		{
			if (!jsonaction(spon)) {
			
				// Uses the same badge rule as the "52" branch, applied to dwbnumtxt.
				String cid = new jsonfromlist(spon).msgcount();
				if(cid==null||cid.equals("")||cid.equals("0"))
				{
					dwbnumtxt.setText("");
					dwbnumtxt.setBackgroundResource(R.drawable.main_head_bg);
				}
				else
				{
					dwbnumtxt.setText(cid);
					dwbnumtxt.setBackgroundResource(R.drawable.hong);
				}
			} else {
				errorcodetoaction(activity, appstatic.errorcode);
			}
			
		}
		
	}
	
	@Override
	public void rightbtn() {
		// The title's right button is hidden, but a listener that opens SetActivity is still
		// attached to it.
		Button titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
		titlerightbtn.setVisibility(View.GONE);
		titlerightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, SetActivity.class);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.alpha_in,
						R.anim.alpha_out);
			}
		});
	}

	
	/**
	 * Turns null, "null" or "" into "0" and returns any other string unchanged.
	 */
	public String retzron(String tmp)
	{
		if(tmp==null||tmp.equals("null")||tmp.equals(""))
		{
			return "0";
		}
		else
		{
			return tmp;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// With a stored user, both the profile and the balance are refreshed, and init runs later
		// from the "51" reply. Without one, init runs directly, because no reply will come to call
		// it.
		if(appstatic.getUserinfo(context)!=null)
		{
			RequestParams rp = new RequestParams();
			rp.addQueryStringParameter("token", appstatic.getUserinfo(context).getToken());
			rp.addQueryStringParameter("maketime", System.currentTimeMillis()+"");
			HttpUtil("usermanager", rp, "51", 1, "");
			initmoney();
		}
		else
		{
			init();
		}
		
		
	}
	
	/**
	 * Sends the balance request tagged "13". The token is added only if a user is stored; the
	 * single call, in onResume, happens only when one is.
	 */
	private void initmoney() {
		RequestParams rp = new RequestParams();

		if (appstatic.getUserinfo(context) != null) {
			rp.addQueryStringParameter("token", appstatic.getUserinfo(context)
					.getToken());
		}
		HttpUtil("Usermanager/balance", rp, "13", 1, "");
	}
}
