/*
 * Lets the user top up phone credit. It loads a list of recharge amounts, checks an entered or
 * contact-picked number against a lookup endpoint, and submits an order, opening the order screen
 * on success. Each request goes through HttpUtil with a tag ("11" amount list, "12" order, "59"
 * number check), and the reply comes back through readspon under that tag. The fields issor, item
 * and clicksoure carry state between these steps. An order is sent only after a successful number
 * check.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.AlertDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.model.ordermodel;
import com.garlatec.bonglibanapp.model.telmoneymodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TelmoneyActivity extends BaseActivity {

	@SuppressWarnings("deprecation")
	@ViewInject(R.id.telbtn) ImageButton telbtn;
	@SuppressWarnings("deprecation")
	@ViewInject(R.id.oktelbtn) ImageButton oktelbtn;
	@ViewInject(R.id.telnum) EditText telnum;
	@ViewInject(R.id.money) TextView money;
	@ViewInject(R.id.telmoney) TextView telmoney;
	@ViewInject(R.id.relone) RelativeLayout relone;
	@ViewInject(R.id.telnumtxt) TextView telnumtxt;
	/**
	 * Amount options parsed from reply "11". liststr holds one display string per entry, built in
	 * the same loop, so a dialog index picks the matching listtel entry.
	 */
	List<telmoneymodel> listtel = null;
	List<String> liststr = null;
	ordermodel om = null;
	AlertDialog alert;
	/**
	 * Index chosen in the amount dialog; -1 means no choice was made, so the first entry and
	 * typeid "10" are used on submit.
	 */
	int item = -1;
	/**
	 * Number-check state: 0 invalid or shorter than 11 characters, 1 lookup sent and waiting for
	 * reply "59", 2 verified. Only state 2 lets a submit go through.
	 */
	int issor = 0;
	String teltxt = "";
	/**
	 * Counts returnhandler calls after a submit; the submit button is re-enabled when it reaches
	 * appstatic.NETWORKOUTTIME.
	 */
	int clicksoure = 0;
	/** Set once the empty-reply retry of the amount list has been sent. */
	boolean listretried = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_telmoney);
		ViewUtils.inject(activity);
		centertxt("充值话费");
		leftbtn();
		// With no network only a toast is shown: no amount request is sent and no text watcher is
		// attached, so typed numbers are never checked.
		if(appstatic.NETWORKSTSTUS == 0)
		{
			showTextToast("请检查您的网络连接");
		}
		else
		{
			// Not being logged in only shows a toast here; the amount list still loads, and login
			// is enforced at submit.
			if(appstatic.getUserinfo(activity) == null)
			{
				showTextToast("请先登录");
			}
			RequestParams rp = new RequestParams();
			// The first amount request uses type "4"; the empty-reply retry in readspon uses type
			// "1".
			rp.addQueryStringParameter("type", "4");
			HttpUtil("Telmoney", rp, "11", 1, "");
			clickcount(3);
			telnum.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Every change at or above 11 characters sends a new lookup (typing a 12th
					// digit sends another one), and issor = 1 blocks submit until a reply arrives.
					if(s.toString().length() >= 11)
					{
						RequestParams rps = new RequestParams();
						rps.addQueryStringParameter("tel", s.toString());
						HttpUtil("Phone/index", rps, "59", 1, "");
						issor = 1;
					}
					else
					{
						// Dropping below 11 characters clears the hint left by an earlier lookup.
						issor = 0;
						telnumtxt.setVisibility(View.GONE);
						telnumtxt.setText("");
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
		}
	}

	@OnClick({ R.id.telbtn, R.id.oktelbtn,R.id.relone})
    public void telclick(View v) {
		switch (v.getId()) {
		case R.id.telbtn:
			Intent intent = new Intent();
			// Opens the contact picker with request code 0, which onActivityResult handles.
			intent.setAction(Intent.ACTION_GET_CONTENT);
			/* 设置文件类型 */
			intent.setType("vnd.android.cursor.item/phone");
			/* 调用系统的联系人管理器 */
			startActivityForResult(intent, 0);
			break;
		case R.id.relone:
		{
			// Until the amount list has loaded, tapping this row does nothing.
			if(liststr != null && liststr.size() > 0)
			{
				AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
			    // The listener dismisses through the alert field, which by then holds the dialog
			    // returned by show().
			    alert = builder1.setTitle("请选择充值金额")
					             .setSingleChoiceItems(liststr.toArray(new String[liststr.size()]), -1,
                              new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
					 item = which;
					 money.setText(listtel.get(which).getMoney());
					 telmoney.setText(listtel.get(which).getZmoney());
					 alert.dismiss();
				}
				}).create();
				alert = builder1.show();
			}
		}
		break;
		case R.id.oktelbtn:
		{
			// Checks run in order (empty, too short, check failed, check pending). Only issor == 2
			// reaches the order branch.
			if(telnum.getText().toString().equals(""))
			{
				showTextToast("电话号码为空");
			}
			else if(telnum.getText().toString().length() < 11)
			{
				showTextToast("电话号码长度不对");
			}
			else if(issor == 0)
			{
				showTextToast("手机号码不正确");
			}
			else if(issor == 1)
			{
				showTextToast("正在验证手机号码");
			}
			else
			{
				if(appstatic.getUserinfo(activity) == null)
				{
					Intent intents = new Intent(activity,loginactivity.class);
					startActivity(intents);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
				// With no amounts loaded, no order can be built.
				if(listtel == null || listtel.size() == 0)
				{
					showTextToast("未选择充值金额");
				}
				else
				{
					// If the dialog was never used, the order takes the first entry's price with
					// typeid "10", not that entry's own id.
					String money = listtel.get(0).getZmoney();
					String typeid = "10";
					if(item != -1)
					{
						money = listtel.get(item).getZmoney();
						typeid = listtel.get(item).getId();
					}
					if(appstatic.getUserinfo(activity) == null)
					{
						tologin("");
					}
					else
					{
						RequestParams rp = new RequestParams();
						rp.addBodyParameter("type", "1");
						rp.addBodyParameter("tel", telnum.getText().toString());
						rp.addBodyParameter("money", money);
						rp.addBodyParameter("typeid", typeid);
						rp.addBodyParameter("token", appstatic.getUserinfo(activity).getToken());
						rp.addBodyParameter("uuid", appstatic.getuuid(activity));
						HttpUtil("Orders/addorder", rp, "12", 2, "正在提交");
						// The button stays disabled against duplicate orders until returnhandler
						// has run NETWORKOUTTIME times. For example, with a value of 3 it is
						// re-enabled on the third call.
						clicksoure = 0;
						showtime();
						oktelbtn.setEnabled(false);
					}
				}
			}
		}
		break;
		}
	}
	
	@Override
	public void returnhandler() {
		super.returnhandler();
		clicksoure = clicksoure + 1;
		if(clicksoure >= appstatic.NETWORKOUTTIME)
		{
			oktelbtn.setEnabled(true);
			clicksoure = 0;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 0 with RESULT_OK is handled; cancelling leaves the current number
		// unchanged.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// 取得联系人的Uri
			Uri contactData = data.getData();
			CursorLoader cursorLoader = new CursorLoader(this, contactData, null,
					null, null, null);
			// loadInBackground is called directly, so the query runs on the calling thread.
			Cursor cursor = cursorLoader.loadInBackground();
			if (cursor.moveToFirst()) {
				cursor.getString(cursor
						.getColumnIndex("_id"));
				cursor.getString(cursor
						.getColumnIndexOrThrow("display_name"));
				String num = cursor.getString(cursor
						.getColumnIndex("data1"));
				// If the text watcher is attached, setText also fires it, so a number of 11 or
				// more characters is looked up there as well as by the explicit request below.
				telnum.setText(num + "");
				RequestParams rps = new RequestParams();
				rps.addQueryStringParameter("tel", telnum.getText().toString());
				HttpUtil("Phone/index", rps, "59", 1, "验证手机号码");
			}
			cursor.close();
		}
	}

	@Override
	public void readspon(String spon, String onResult) {
		// Dispatches on the tag that was passed to HttpUtil.
		if(onResult.equals("11"))
		{
			// An empty amount reply is retried once. listretried stops any further retries, so a
			// second empty reply leaves the list unloaded.
			if(spon.equals(""))
			{
				if(!listretried)
				{
				listretried = true;
				RequestParams rp = new RequestParams();
				rp.addQueryStringParameter("type", "1");
				HttpUtil("Telmoney", rp, "11", 1, "");
				}
			}
			else
			{
			// A true result means the reply carried an error, which errorcodetoaction handles
			// using appstatic.errorcode.
			if(jsonaction(spon,false,false))
			{
				errorcodetoaction(activity, appstatic.errorcode);
			}
			else
			{
				listtel = new jsonfromlist(spon).listtel();
				if(liststr != null && liststr.size() > 0)
				{
					liststr = null;
				}
				// Each entry reads like "50元  (售价:49.5)" for a money of 50 and a price of 49.5.
				liststr = new ArrayList<String>();
				if(listtel != null && listtel.size() > 0)
				{
					for(int s = 0;s < listtel.size();s++)
					{
						telmoneymodel telmoneymodel1 = listtel.get(s);
						liststr.add(telmoneymodel1.getMoney() + "元"+"  "+"(售价:"+telmoneymodel1.getZmoney()+")");
					}
					// Shows the first entry as the default, matching the fallback used on submit.
					money.setText(listtel.get(0).getMoney());
					telmoney.setText(listtel.get(0).getZmoney());
				}
			}
		 }
		}
		else if(onResult.equals("12"))
		{
			// Closes the progress bar opened by the "正在提交" request.
			BaseHelperxmw.dismissProcessBar(activity);
			if(jsonaction(spon,true,false))
			{
				errorcodetoaction(activity, appstatic.errorcode);
			}
			else
			{
			// The parsed order is passed to OrderMoreActivity as the "om" extra.
			om = new jsonfromlist(spon).orders();
			if(om != null)
			{
				Intent i = new Intent(activity, OrderMoreActivity.class);
				i.putExtra("om", om);
				startActivity(i);
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}
			else
			{
				showTextToast("om为空");
			}
		}
		}
		else if(onResult.equals("59"))
		{
			BaseHelperxmw.dismissProcessBar(activity);
			// A failed lookup resets issor to 0, so submit then reports the number as invalid.
			if(jsonaction(spon,true,false))
			{
				telnumtxt.setVisibility(View.GONE);
				issor = 0;
				errorcodetoaction(activity, appstatic.errorcode);
			}
			else
			{
			// The number counts as verified even when no hint text comes back; the hint appears
			// only when the text is non-empty.
			issor = 2;
			teltxt = new jsonfromlist(spon).teljson();
			if(teltxt != null && !teltxt.equals(""))
			{
				telnumtxt.setText(teltxt);
				telnumtxt.setVisibility(View.VISIBLE);
			}
		  }
		}
	}

	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed. closetime runs only on this path, not on the title back
		// button.
		boolean flag = false;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			finish();
			closetime();
			flag = true;
		}
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking, started here and ended in onPause under the same page name.
		MobclickAgent.onPageStart("Chongzhi");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Chongzhi");
		MobclickAgent.onPause(this);
	}
}
