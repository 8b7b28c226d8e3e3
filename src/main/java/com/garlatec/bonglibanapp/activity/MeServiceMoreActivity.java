/*
 * Shows a read-only view of one of the user's services, taken from the serializable mepummodel
 * passed as the "more" extra. onCreate reads that extra before init fills the text fields and
 * loads the avatar through bitmapUtils. With no extra, or when the network status is 0, the fields
 * keep their layout defaults.
 */
package com.garlatec.bonglibanapp.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.model.mepummodel;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的服务详情
 * 
 */
public class MeServiceMoreActivity extends BaseActivity {
	@ViewInject(value = R.id.titleedit)
	TextView titleedit;
	@ViewInject(value = R.id.calltel)
	TextView calltel;
	@ViewInject(value = R.id.userimgbtn)
	ImageView userimgbtn;
	@ViewInject(value = R.id.dec)
	TextView dec;
	@ViewInject(value = R.id.price)
	TextView price;
	@ViewInject(value = R.id.outtime)
	TextView outtime;
	@ViewInject(value = R.id.telnum)
	TextView telnum;

	@ViewInject(value = R.id.lourenusernick)
	TextView lourenusernick;
	
	mepummodel pum = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meservicemore);
		ViewUtils.inject(activity);
		
		leftbtn();
		rightbtn();
		centertxt("项目详情");
		
		// Without this extra pum stays null and init does nothing.
		if (getIntent().hasExtra("more")) {
			pum = (mepummodel) getIntent().getSerializableExtra("more");
		}
		
		if (appstatic.NETWORKSTSTUS==0) {
			showTextToast("请检查您的网络连接");
		}else {
			init();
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
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}

		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key works like the title button: slide animation, then finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports under the same page name as the add screen, paired with onPause.
		MobclickAgent.onPageStart("Parkuseradd");
		MobclickAgent.onResume(this);
	}

	private void init() {
		if (pum!=null) {
			titleedit.setText(pum.getParkjobtitle());
			dec.setText(pum.getJobdec());
			price.setText(pum.getJobprice());
			outtime.setText(pum.getTag());
			telnum.setText(pum.getTel());
			
			lourenusernick.setText(pum.getUsernick());
			
			// The avatar URL is appstatic.Serviceimgurl with the model's image name appended
			// directly, with no separator added between them.
			bitmapUtils.display(userimgbtn, appstatic.Serviceimgurl+pum.getUserimg());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Parkuseradd");
		MobclickAgent.onPause(this);
	}
}
