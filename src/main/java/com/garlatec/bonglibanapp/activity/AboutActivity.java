/*
 * Shows the app name from resources and the installed version name prefixed with V, under
 * BaseActivity's title bar. The title-bar button and the hardware Back key leave the same way:
 * back, then the alpha_in/zoom_exit transition, then finish.
 */
package com.garlatec.bonglibanapp.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;

/**
 * About screen: the app's name and version.
 */
public class AboutActivity extends BaseActivity {
	@ViewInject(R.id.titletxt)
	TextView titletxt;
	@ViewInject(R.id.vertxt)
	TextView vertxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Must follow setContentView so the @ViewInject fields can find their views in the layout.
		ViewUtils.inject(activity);
		centertxt("关于我们");
		leftbtn();
		titletxt.setText(getResources().getString(R.string.app_name));
		try {
			// If the package lookup fails, the version text keeps whatever the layout set.
			vertxt.setText("V" + appstatic.getVersionName(activity));
		} catch (Exception e) {
		}
	}

	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
				// Set right after leaving, so this pair of animations replaces the default exit
				// transition.
				overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here (returning true) so the default key handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
