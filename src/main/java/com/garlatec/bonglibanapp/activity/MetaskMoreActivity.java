/*
 * Shows the details of one service task fetched from "Meservice/metask" and, while a refund is in
 * progress, the refund request fetched from "Orders/drawbacklouren". onResume sends the first
 * request, and readspon handles both replies by their tags "79" and "81". The "79" reply fills the
 * views through init and can send the "81" request. The fields metask and drawback hold the latest
 * parsed records, which the two buttons pass to DrawbacklourenAddActivity. Umeng page tracking
 * starts in onResume and ends in onPause.
 */
package com.garlatec.bonglibanapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.model.drawbackmodel;
import com.garlatec.bonglibanapp.model.metaskmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 服务详情页面
 */
public class MetaskMoreActivity extends BaseActivity {

	@ViewInject(R.id.titleedit)
	TextView titleedit;
	@ViewInject(R.id.dec)
	TextView dec;
	@ViewInject(R.id.usernamekey)
	TextView usernamekey;
	@ViewInject(R.id.usernametxt)
	TextView usernametxt;
	@ViewInject(R.id.addresskey)
	TextView addresskey;
	@ViewInject(R.id.addresstxt)
	TextView addresstxt;
	@ViewInject(R.id.calltel)
	TextView calltel;
	@ViewInject(R.id.pstype)
	TextView pstype;
	@ViewInject(R.id.telnum)
	TextView telnum;
	@ViewInject(R.id.outtime)
	TextView outtime;
	@ViewInject(R.id.price)
	TextView price;
	@ViewInject(R.id.linthree)
	LinearLayout linthree;
	@ViewInject(R.id.linfor)
	LinearLayout linfor;
	@ViewInject(R.id.retone)
	LinearLayout retone;
	@ViewInject(R.id.retonetxt)
	TextView retonetxt;
	@ViewInject(R.id.rettwo)
	LinearLayout rettwo;
	@ViewInject(R.id.rettwotitle)
	TextView rettwotitle;
	@ViewInject(R.id.rettwotxt)
	TextView rettwotxt;
	
	@ViewInject(R.id.toorderbtn)//申请退款
	LinearLayout toorderbtn;
	@ViewInject(R.id.errbtn)
	Button errbtn;
	@ViewInject(R.id.okbtn)
	Button okbtn;
	@ViewInject(R.id.usertelkey)
	TextView usertelkey;
	@ViewInject(R.id.userteltxt)
	TextView userteltxt;
	
	/**
	 * Replaced by the first record of each "79" reply, so it may start as the serialized "more"
	 * extra and later hold server data.
	 */
	metaskmodel metask = null;
	/**
	 * Stays null until an "81" reply has a record, and clk does nothing while it is null.
	 */
	drawbackmodel drawback = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_metaskmore);

		ViewUtils.inject(this.activity);

		leftbtn();
		rightbtn();
		centertxt("服务详情");

		// A value of 0 only triggers a toast; onResume still sends the request afterwards.
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("请检查您的网络连接");
		}

	}

	/**
	 * 顶部返回
	 */
	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same sequence as the hardware back key in onKeyDown: back, slide animation, then
				// finish.
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
			// Returning true stops super.onKeyDown from handling the back key a second time.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This runs on every resume, so the task reloads after the user returns from
		// DrawbacklourenAddActivity. If neither extra is present, no request is sent and the views
		// stay empty.
		if (this.getIntent().hasExtra("more")) {
			this.metask = (metaskmodel) this.getIntent().getSerializableExtra("more");
			RequestParams rp = new RequestParams();
			rp.addQueryStringParameter("id", metask.getId());
			// Throws if getUserinfo returns null, so this screen expects a logged-in user.
			rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
			HttpUtil("Meservice/metask", rp, "79", 1, "正在读取");
		}
		else if(this.getIntent().hasExtra("forid"))
		{
			RequestParams rp = new RequestParams();
			rp.addQueryStringParameter("id", this.getIntent().getStringExtra("forid"));
			rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
			HttpUtil("Meservice/metask", rp, "79", 1, "正在读取");
		}
		MobclickAgent.onPageStart("Parkuseradd"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void readspon(String spon, String onResult) {
		// The tag passed as the third HttpUtil argument comes back here, which is how the task
		// reply ("79") is told apart from the refund reply ("81").
		if (onResult.equals("79")) {
			BaseHelperxmw.dismissProcessBar(this.activity);
			// An empty response is treated as a network failure.
			if (spon.equals(""))
				this.showTextToast("当前的网络环境不稳定,请稍候重试.");
			else {
				// When jsonaction reports an error, the error code stored in appstatic is handled
				// and nothing is parsed.
				if (this.jsonaction(spon))
					this.errorcodetoaction(activity, appstatic.errorcode);
				else {
					jsonfromlist json = new jsonfromlist(spon);

					List<metaskmodel> listapp = json.listmetask();
					// Only the first record is used, and an empty list leaves the previous views
					// unchanged.
					if (listapp != null && listapp.size() > 0) {
						metask=null;
						metask = listapp.get(0);
						init();
						// Refund statuses 1 to 4 mean a refund request exists, so its details are
						// fetched. The retone panel is shown before that reply arrives.
						if (metask.getRefundstatus().equals("1")||metask.getRefundstatus().equals("2")||metask.getRefundstatus().equals("3")||metask.getRefundstatus().equals("4")) {
							// 如果已经申请退款就显示被拒绝原因(退款原因) 劳任提交的退款申请回复(同意或拒绝)
							RequestParams rp=new RequestParams();
							// The refund lookup is keyed by the task id sent as lourenid.
							rp.addQueryStringParameter("lourenid", this.metask.getId());
							rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
							this.HttpUtil("Orders/drawbacklouren", rp, "81", 1, "");
							retone.setVisibility(View.VISIBLE);
						}
						else
							retone.setVisibility(View.GONE);
					}
				}
			}
		}
		else if (onResult.equals("81")) {
			BaseHelperxmw.dismissProcessBar(this.activity);
			if (spon.equals(""))
				this.showTextToast("当前的网络环境不稳定,请稍候重试.");
			else {
				if (this.jsonaction(spon))
					this.errorcodetoaction(activity, appstatic.errorcode);
				else {
					jsonfromlist json = new jsonfromlist(spon);
					List<drawbackmodel> listdwb=json.listdraw();
					if (listdwb != null && listdwb.size() > 0) {
						drawback=listdwb.get(0);
						retonetxt.setText(drawback.getReason());
						// An empty or "0" lourenstatus counts as no reply yet. Statuses other than
						// "1" or "2" leave rettwo and toorderbtn unchanged.
						if(!drawback.getLourenstatus().equals("")&&!drawback.getLourenstatus().equals("0"))//劳任已回复
						{
							if(drawback.getLourenstatus().equals("1"))//如果劳任不同意
							{
								toorderbtn.setVisibility(View.GONE);
								rettwo.setVisibility(View.VISIBLE);
								rettwotitle.setText("拒绝原因:");
								rettwotxt.setText(drawback.getLourenreason());
							}
							else if(drawback.getLourenstatus().equals("2"))//如果劳任同意了
							{
								toorderbtn.setVisibility(View.GONE);
								rettwo.setVisibility(View.VISIBLE);
								// An agreement with no reason shows a fixed text and clears the
								// title.
								if(drawback.getLourenreason().equals("")){
									rettwotxt.setText("已同意退款");
									rettwotitle.setText("");
								}else{
									rettwotitle.setText("同意原因:");
									rettwotxt.setText(drawback.getLourenreason());
								}
							}
						}else
						{
							//劳任尚未回复时隐藏回复内容
							rettwo.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		if (metask != null) {
			// 头部的
			titleedit.setText(metask.getPark_job_title() + "服务(" + metask.getPark_name() + ")");
			dec.setText(metask.getDec());
			// A non-"1" lstatus masks the phone number so the masked text keeps the original
			// length. For example, with 11 digits, telheight is 3 and s is "****", so the first 3
			// digits, 4 stars and digits 7 to 10 are joined. A number of 3 characters or fewer
			// sets no text at all.
			if (metask.getLstatus().equals("1")) {
				// 全显示
				telnum.setText(metask.getTel());
				userteltxt.setText(metask.getTel());
			} else {
				// 显示一部分
				if (metask.getTel().length() > 3) {
					int telheight = metask.getTel().length() / 3;
					String s="*";
					for(int i=0;i<telheight;i++)
					{
						s+="*";
					}
					String tel = metask.getTel().substring(0, telheight) + s + metask.getTel().substring(telheight * 2 + 1);
					telnum.setText(tel);
					userteltxt.setText(tel);
				}
			}

			// Only ltype 3 or 4 switches between the linthree and linfor sections; any other value
			// keeps the layout defaults.
			if (metask.getLtype().equals("3")) {
				linthree.setVisibility(View.VISIBLE);
				linfor.setVisibility(View.GONE);
			} else if (metask.getLtype().equals("4")) {
				linthree.setVisibility(View.GONE);
				linfor.setVisibility(View.VISIBLE);

				usernametxt.setText(metask.getUsername());
				addresstxt.setText(metask.getAddress());

				// Peisong "1" uses self-pickup labels, and every other value uses delivery labels.
				if (metask.getPeisong().equals("1")) {
					// 自提
					pstype.setText("自提");
					usernamekey.setText("牛人姓名:");
					addresskey.setText("自提地址:");
				} else {
					// 配送
					pstype.setText("配送");
					usernamekey.setText("收  货  人:");
					addresskey.setText("收货地址:");
				}
			}

			outtime.setText(metask.getOuttime());
			price.setText(metask.getMoney());
			// 只有退款状态为1时显示退款操作
			if (metask.getRefundstatus().equals("0")) {
				toorderbtn.setVisibility(View.GONE);
			}else if(metask.getRefundstatus().equals("1"))
			{
				toorderbtn.setVisibility(View.VISIBLE);
			}
			else if(metask.getRefundstatus().equals("2"))
			{
				toorderbtn.setVisibility(View.GONE);
			}
			else if(metask.getRefundstatus().equals("3"))
			{
				toorderbtn.setVisibility(View.GONE);
			}
			else if(metask.getRefundstatus().equals("4"))
			{
				toorderbtn.setVisibility(View.GONE);
			}
			else if(metask.getRefundstatus().equals("5"))
			{
				toorderbtn.setVisibility(View.GONE);
			}
						
		}
	}
	
	/**
	 * Both buttons open the same screen with the refund record. The "action" extra is "1" for
	 * errbtn and "2" for okbtn.
	 */
	@OnClick({R.id.errbtn,R.id.okbtn})
	public void clk(View v){
		if (v.getId() == R.id.errbtn){
			if(drawback!=null){
				Intent intent=new Intent(activity,DrawbacklourenAddActivity.class);
				intent.putExtra("dwb", drawback);
				intent.putExtra("action", "1");
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		}
		else if (v.getId() == R.id.okbtn){
			if(drawback!=null){
				Intent intent=new Intent(activity,DrawbacklourenAddActivity.class);
				intent.putExtra("dwb", drawback);
				intent.putExtra("action", "2");
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the tracking started in onResume under the same page name.
		MobclickAgent.onPageEnd("Parkuseradd");
		MobclickAgent.onPause(this);
	}
}
