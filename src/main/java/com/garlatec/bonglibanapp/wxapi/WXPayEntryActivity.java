/*
 * WeChat payment callback screen that shows the outcome of a payment and, on success, tells the
 * server the order is paid. onCreate and onNewIntent both pass the incoming intent to the WeChat
 * API, which calls back into onResp. onResp reacts only to pay responses. It sets the status image
 * and text and records the result in appstatic.orderstatus, where other screens can read it. On
 * success it also posts the stored appstatic.orderid with the user's token to the order status
 * endpoint.
 */
package com.garlatec.bonglibanapp.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.activity.BaseActivity;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
		
    private IWXAPI api;
    @ViewInject(R.id.statuimg)
    ImageView statuimg;
    @ViewInject(R.id.statutxt)
    TextView statutxt;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	
        setContentView(R.layout.activity_pay_result);
        // Injection must follow setContentView so that the annotated statuimg and statutxt views
        // can be found in the inflated layout.
        ViewUtils.inject(activity);
        centertxt("支付结果");
        leftbtn();
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Handing over the intent last matters, because onResp writes to the injected views and
        // they must already be bound.
        api.handleIntent(getIntent(), this);
	}


	@Override
	public void leftbtn() {
		// Overrides the base back button so it also plays a slide-out animation and finishes this
		// screen.
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				WXPayEntryActivity.this.finish();
			}

		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see this payment result rather
		// than the one that launched the screen.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		// 5: pay response
		if(resp.getType()==5){
			// Only ERR_OK reports the order paid to the server and sets orderstatus to 5; every
			// other code leaves the server untouched.
			if (resp.errCode==BaseResp.ErrCode.ERR_OK) {
				RequestParams rp=new RequestParams();
				rp.addBodyParameter("orderid", appstatic.orderid);
				rp.addBodyParameter("token", appstatic.getUserinfo(activity).getToken());
				HttpUtil("orders/orderupstatus", rp, "77", 2, "");
				statuimg.setImageResource(R.drawable.cg);
				statutxt.setText("支付成功");
				appstatic.orderstatus="5";
			}else if(resp.errCode==BaseResp.ErrCode.ERR_COMM){
				statuimg.setImageResource(R.drawable.sb);
				statutxt.setText("支付失败");
				appstatic.orderstatus="0";
			}else{
				statuimg.setImageResource(R.drawable.qx);
				statutxt.setText("取消支付");
				appstatic.orderstatus="0";
			}
		}
	}
	
}
