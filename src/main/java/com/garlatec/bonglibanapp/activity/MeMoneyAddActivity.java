/*
 * Lets a logged-in user request a balance withdrawal to a payment account. Each onResume calls
 * init, which sends two requests with the same parameters: the pay-account lookup (tag "77") and
 * the notice text (tag "17"). readspon routes each reply by its tag. The "77" reply fills the
 * account fields and then chains a balance request (tag "13"), which stores the amount in balance.
 * The field balance is read by the amount watcher and by the submit checks in clicken, and a
 * successful submit (tag "12") runs init again so the whole chain refreshes.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.model.paymodel;
import com.garlatec.bonglibanapp.model.toastconmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/** 
* 
* 余额提现
*/
public class MeMoneyAddActivity extends BaseActivity {

	/**
	 * Available amount as text, set only by the "13" reply; a missing or empty reply is stored as
	 * "0", which clicken treats as a failed read.
	 */
	String balance="0";
	@ViewInject(R.id.titleedit)
	TextView titleedit;
	@ViewInject(R.id.bnum)
	TextView bnum;
	@ViewInject(R.id.payedit)
	EditText payedit;
	@ViewInject(R.id.payuseredit)
	EditText payuseredit;
	@ViewInject(R.id.paytype)
	TextView paytype;
	@ViewInject(R.id.toorderbtn)
	ImageButton toorderbtn;
	@ViewInject(R.id.calltel)
	TextView calltel;
	@ViewInject(R.id.helpbtn)
	ImageButton helpbtn;
	
	List<paymodel> listapp=null;
	
	List<toastconmodel> listtoast=null;
	
	/**
	 * Account type code copied from the first pay-account entry in the "77" reply; clicken refuses
	 * to submit while it is empty.
	 */
	String paytypes="";
	
    paymodel paymodel=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memoneyadd);
		// Must come after setContentView so the @ViewInject fields and the @OnClick handler bind
		// to views in this layout.
		ViewUtils.inject(activity);
		
		leftbtn();
		centertxt("提现");
		
		// With no network only a toast is shown and no listeners are attached, though onResume
		// still calls init.
		if(appstatic.NETWORKSTSTUS==0){
			showTextToast("请检查您的网络连接");
		}else{
			
			titleedit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Typing exactly "0" clears the field; the setText call fires this method
					// again with empty text, which is treated as 0 below and shows the button.
					if(s.toString().substring(0).equals("0")){
						showTextToast("提现金额必须大于0");
						titleedit.setText("");
					}
					
					String tmpnum=s.toString();
					// Empty text or a lone "." becomes "0" so parseDouble does not throw while the
					// user is still typing.
					if(tmpnum.equals("")||tmpnum.equals(".")){tmpnum="0";}
					double tmpnum1=Double.parseDouble(tmpnum);
					double tmpnum2=Double.parseDouble(balance);
					
					
					// Example: balance "50" and input "60" hides and disables the submit button;
					// changing the input back to "45" shows and enables it again.
					if(tmpnum1>tmpnum2){
						showTextToast("提现金额不能大于可提现金额");
						toorderbtn.setEnabled(false);
						toorderbtn.setVisibility(View.GONE);
					}else{
						toorderbtn.setEnabled(true);
						toorderbtn.setVisibility(View.VISIBLE);
					}
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			
			// The account type is chosen in UserpayActivity; when this screen resumes, init runs
			// again and refills the account fields.
			paytype.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent i = new Intent(activity,UserpayActivity.class);
					MeMoneyAddActivity.this.startActivity(i);
					overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
					
				}
			});
			
		}
		
		
		
	}
	
	@Override
	public void leftbtn() {
		titleleftbtn=(Button)findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MeMoneyAddActivity.this.onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		    	MeMoneyAddActivity.this.finish();
				}
		});
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean bool=false;
    	//按下返回键关闭当前页面
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		MeMoneyAddActivity.this.onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	    	MeMoneyAddActivity.this.finish();
	    	bool=true;
    	}else{
			bool=super.onKeyDown(keyCode, event);	
			}
    	return bool;
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not just on create, so the account, notice and balance are
		// reloaded after returning from another screen.
		init();
		
		//友盟的移动统计
		MobclickAgent.onPageStart("Parkuseradd");
    	MobclickAgent.onResume(MeMoneyAddActivity.this);
	}
	
	private void init(){
		
		
		if(appstatic.getUserinfo(activity)!=null){
			RequestParams rp1 = new RequestParams();
			rp1.addQueryStringParameter("token",appstatic.getUserinfo(activity).getToken());
			// The same parameter object rp1 is sent to both requests below.
			rp1.addQueryStringParameter("ischk", "1");
			// The current time in milliseconds changes on every call, so no two requests carry the
			// same query.
			rp1.addQueryStringParameter("math", System.currentTimeMillis()+"");
			HttpUtil("Pay/readfind", rp1, "77", 1,"正在读取");
			
			HttpUtil("Msg/toastcon", rp1, "17", 1,"");
			
		}
		
	}
	
	@OnClick({R.id.toorderbtn,R.id.helpbtn})
	public void clicken(View v){
		if(v.getId()==R.id.toorderbtn){
			
			
			// Checks run in this order and stop at the first failure: amount, account, name,
			// account type, then whether a balance was loaded.
			if(titleedit.getText().toString().equals("")||titleedit.getText().toString().equals(".")){
				showTextToast("请输入提现金额");
				
			}else if(payedit.getText().toString().equals("")){
				showTextToast("请输入支付帐号");
				
			}else if(payuseredit.getText().toString().equals("")){
				showTextToast("请输入支付姓名");
				
			}else if(paytypes.equals("")){
				showTextToast("请选择帐户类别");
				
			}else if(balance.equals("")||balance.equals("0")||balance.equals("null")){
				showTextToast("提现金额读取失败,请稍候再重试");
				toorderbtn.setVisibility(View.GONE);
			}else{
				String tmpnum=titleedit.getText().toString();
				double tmpnum1=Double.parseDouble(tmpnum);
				double tmpnum2=Double.parseDouble(balance);
				
				if(tmpnum1>tmpnum2){
					showTextToast("提现金额不能大于可提现金额");
				}else{	
					if(appstatic.getUserinfo(activity)!=null){
						//提交订单
						RequestParams rp = new RequestParams();
						rp.addQueryStringParameter("token",appstatic.getUserinfo(activity).getToken());
				        rp.addQueryStringParameter("money",titleedit.getText().toString());
				        rp.addQueryStringParameter("payname",payedit.getText().toString());
				        rp.addQueryStringParameter("payusername", payuseredit.getText().toString());
				        rp.addQueryStringParameter("paytype",paytypes);
				        rp.addQueryStringParameter("uuid",appstatic.getuuid(activity));
						// The reply comes back to readspon under tag "12".
						HttpUtil("Meservice/addbalance", rp, "12",1,"正在提交");
						//防止连续提交
						toorderbtn.setEnabled(false);
					}else{
						showTextToast("请先登录");
						tologin("");
					}
				}
			}
		}else if(v.getId()==R.id.helpbtn){
			
			// Help dialog showing a fixed image; both of its buttons only dismiss it.
			final Dialog abar=new Dialog(context,R.style.dialog);

			View view=LayoutInflater.from(context).inflate(R.layout.dialog_img_button, null);
			((TextView)view.findViewById(R.id.primary_title)).setText("支付宝转帐提示");
			ImageView tmpimg=(ImageView)view.findViewById(R.id.tmpimg);
			tmpimg.setImageResource(R.drawable.payhelp);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tmpimg.setLayoutParams(ll);
			
			
			TextView cancel=(TextView)view.findViewById(R.id.cancel);
			cancel.setText("我知道了");
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					abar.dismiss();
				}
			});
			TextView confirm=(TextView)view.findViewById(R.id.confirm);
			confirm.setText("关闭");
			confirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					abar.dismiss();
				}
			});


			abar.setContentView(view);
			Window dialogWindow = abar.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The dialog width is the screen width minus 100 pixels.
			lp.width = screenWidth-100;
			dialogWindow.setAttributes(lp);
			abar.show();	
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//友盟的移动统计
		MobclickAgent.onPageEnd("Parkuseradd");
		MobclickAgent.onPause(MeMoneyAddActivity.this);
	}
	
	@Override
	public void readspon(String spon, String onResult) {
		if(onResult.equals("12")){
			if(jsonaction(spon, true,true)){
				errorcodetoaction(activity, appstatic.errorcode);
			}else{
				init();
			}
		}else if(onResult.equals("13")){
			
			// The "13" reply is the last step of the chain that init starts, so the progress bar
			// is dismissed here.
			BaseHelperxmw.dismissProcessBar(activity);
			if(spon.equals("")){
				showTextToast("当前的网络环境不稳定,请稍候重试.");
			}else{
				if(jsonaction(spon, true,false)){
					toorderbtn.setVisibility(View.GONE);
					errorcodetoaction(activity, appstatic.errorcode);
				}else{
					titleedit.setText("");
					toorderbtn.setVisibility(View.VISIBLE);
					// A null, empty, "null" or "0" balance is stored as "0" and shown as ￥0.00
					// with the submit button hidden; any other text is shown as it arrives.
					balance=new jsonfromlist(spon).balance();
					if(balance!=null){
						if(balance.equals("")||balance.equals("null")||balance.equals("0")){
							balance="0";
							bnum.setText("￥0.00");	
							toorderbtn.setVisibility(View.GONE);
						}else{
							bnum.setText("￥"+balance);
						}
					}else{
						balance="0";
						bnum.setText("￥0.00");	
						toorderbtn.setVisibility(View.GONE);
					}
					
				}
			}
		}else if(onResult.equals("77")){
			if(jsonaction(spon,true,false)){
				// On success the progress bar stays up, because the chained "13" reply dismisses
				// it.
				BaseHelperxmw.dismissProcessBar(activity);
				errorcodetoaction(activity, appstatic.errorcode);
			}else{
				
				listapp=new jsonfromlist(spon).listpay();
				
				
				if(listapp!=null&&listapp.size()>0){
					
					// Only the first entry in the list is used to prefill the type, account number
					// and name.
					paytype.setText(listapp.get(0).getPaytypename());
					payedit.setText(listapp.get(0).getPaynum());
					payuseredit.setText(listapp.get(0).getPayname());
					paytypes=listapp.get(0).getPaytype();
					
				}
								
				//提现的额度
				RequestParams rp = new RequestParams();
				// The token is added only for a logged-in user; the balance request is sent either
				// way.
				if(appstatic.getUserinfo(activity)!=null){
				rp.addQueryStringParameter("token",appstatic.getUserinfo(activity).getToken());
				}
				HttpUtil("Usermanager/balance", rp, "13", 1,"");
				
			}
		}else if(onResult.equals("17")){
			if(jsonaction(spon,true,false)){
				errorcodetoaction(activity, appstatic.errorcode);
			}else{
				// The notice list is handed to adaptertext together with the calltel view.
				listtoast=new jsonfromlist(spon).listtoast();
				adaptertext(calltel, listtoast,"1");
			}
		}
	}

}
