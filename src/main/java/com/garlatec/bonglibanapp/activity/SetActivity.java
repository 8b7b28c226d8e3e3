/*
 * Settings screen that shows the size of the cache folder at appstatic.sdcardpath, hides the
 * account rows when no user is stored, and shows the app version name and code. Each tapped row
 * either clears the cache, requests a version check, or opens the About or password screen. The
 * version request is tagged "31", and that tag is how readspon picks out its reply. The logout row
 * opens a confirm dialog that sends a logout request, clears the stored user, calls defyapp.exit()
 * and moves to AreaActivity.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.cacheFile;
import com.garlatec.bonglibanapp.action.fileupver;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.model.vermodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;

import java.io.File;

/****
 * 设置视图
 *
 */
public class SetActivity extends BaseActivity {

	@ViewInject(R.id.rsixsview)
	View rsixsview;
	@ViewInject(R.id.relafive)
	RelativeLayout relafive;
	@ViewInject(R.id.relasix)
	RelativeLayout relasix;
	@ViewInject(R.id.userlinear)
	LinearLayout userlinear;
	@ViewInject(R.id.relafor)
	RelativeLayout relafor;
	@ViewInject(R.id.filmtitletxt)
	TextView filmtitletxt;
	@ViewInject(R.id.vertxt)
	TextView vertxt;
	vermodel ver;
	@ViewInject(R.id.relaone)
	RelativeLayout relaone;
	@ViewInject(R.id.relatwo)
	RelativeLayout relatwo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		ViewUtils.inject(this);
		centertxt("设置");
		leftbtn();

		// The cache size label is computed only when the folder exists; otherwise the label is
		// left empty.
		File file = new File(appstatic.sdcardpath);
		if (file.exists()) {

			long sizes = cacheFile.getFolderSize(file);
			filmtitletxt.setText(cacheFile.getFormatSize(sizes));
		} else {
			filmtitletxt.setText("");
		}
		// With no stored user, relasix (the row that opens the logout dialog) is hidden, so the
		// dialog can only appear while a user is stored.
		if (appstatic.getUserinfo(activity) == null) {
			relasix.setVisibility(View.GONE);
			rsixsview.setVisibility(View.GONE);
			userlinear.setVisibility(View.GONE);
		} else {
			relasix.setVisibility(View.VISIBLE);
			rsixsview.setVisibility(View.VISIBLE);
			userlinear.setVisibility(View.VISIBLE);

		}
		// If the version lookup throws, vertxt keeps whatever text the layout gave it.
		try {
			vertxt.setText("V" + appstatic.getVersionName(activity) + "("
					+ appstatic.getVersionCode(activity) + ")");
		} catch (Exception e) {
		}

	}

	/**
	 * Replaces the base back button so that leaving this screen plays the exit slide animations;
	 * onKeyDown below does the same for the hardware back key.
	 */
	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.exit_out_to_right,
						R.anim.exit_in_from_left);
				finish();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(R.anim.exit_out_to_right,
					R.anim.exit_in_from_left);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * One handler serves all five rows, and each row is matched by its view id.
	 */
	@OnClick({ R.id.relaone, R.id.relatwo, R.id.relafor, R.id.relafive,
			R.id.relasix })
	public void clickl(View v) {
		if (v.getId() == R.id.relaone) {
			File file = new File(appstatic.sdcardpath);
			if (file.exists()) {
				// The label is cleared only when the folder existed and was deleted, so a missing
				// folder leaves the label unchanged.
				new cacheFile().deleteFolderFile(appstatic.sdcardpath, true);
				filmtitletxt.setText("");
			}
		} else if (v.getId() == R.id.relatwo) {
			RequestParams rp = new RequestParams();
			// The query parameter os=0 goes with the request, and the "31" tag passed here is the
			// value readspon checks.
			rp.addQueryStringParameter("os", "0");
			HttpUtil("version", rp, "31", 1, "正在获取...");
		} else if (v.getId() == R.id.relafor) {
			Intent i = new Intent(activity, AboutActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		} else if (v.getId() == R.id.relafive) {
			Intent i = new Intent(activity, UpUserpwdActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		} else if (v.getId() == R.id.relasix) {
			userexitdialog();
		}
	}

	@Override
	public void readspon(String spon, String onResult) {
		// Only replies tagged "31" are handled here. An empty reply string counts as a failed
		// request and shows a retry toast.
		if (onResult.equals("31")) {
			BaseHelperxmw.dismissProcessBar(activity);
			if (spon.equals("")) {
				showTextToast("请求失败,请重试");
			} else {
				// When jsonaction reports an error, appstatic.errorcode is passed to
				// errorcodetoaction and no version parsing happens.
				if (jsonaction(spon)) {
					errorcodetoaction(activity, appstatic.errorcode);
				} else {
					ver = new jsonfromlist(spon).readver();
					if (ver != null) {
						// Uses the two-argument fileupver constructor, whereas the startup check
						// in TabfragmentActivity passes false as a third argument.
						new fileupver(ver, context).chkver();
					}
				}
			}

		}
	}

	/**
	 * 用户退出对话框
	 */
	protected void userexitdialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				RequestParams rps = new RequestParams();
			
				// Token and jpushid are read from the stored user here, so these reads must come
				// before saveuser(activity, null) below, which replaces that user.
				rps.addBodyParameter("token", appstatic.getUserinfo(activity).getToken());
				rps.addBodyParameter("jpushid", appstatic.getUserinfo(activity).getJpushid());
				HttpUtil("Login/loginout", rps, "996", 2, "");
				
				// The local logout (clearing the user and citymodel and hiding the account rows)
				// happens right after the request is issued and does not wait for its reply.
				appstatic.saveuser(activity, null);
				citymodel = null;
				dialog.dismiss();
				relasix.setVisibility(View.GONE);
				rsixsview.setVisibility(View.GONE);
				userlinear.setVisibility(View.GONE);

				// After defyapp.exit(), AreaActivity is started with the extra xqaction set to
				// "1", and this screen finishes.
				defyapp.exit();
				Intent intent = new Intent();
				intent.setClass(SetActivity.this.activity, AreaActivity.class);
			
				intent.putExtra("xqaction", "1");
				SetActivity.this.startActivity(intent);

				SetActivity.this.overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				SetActivity.this.finish();
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	

}
