/*
 * Lets a signed-in user apply to offer a service, with a form for description, phone, price,
 * ability tag and nickname, plus a job type picked in JobchkActivity and an optional avatar. The
 * avatar comes from the camera or from ImageselActivity and goes to the system crop screen. The
 * returned 160×160 bitmap is saved under imgname, which sets isphoto so that submitting attaches
 * that file. Submission posts to Meservice/addservice with tag "12", and readspon matches that tag
 * to close the screen on success.
 */
package com.garlatec.bonglibanapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.PictureUtils;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.advui.MMAlert;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * 申请成为牛人
 * 
 */
public class MeServiceAddActivity extends BaseActivity{
	@ViewInject(value = R.id.titleedit)
	TextView titleedit;
	@ViewInject(value = R.id.calltel)
	TextView calltel;
	@ViewInject(value = R.id.userimgbtn)
	ImageButton userimgbtn;
	@ViewInject(value = R.id.dec)
	EditText dec;
	@ViewInject(value = R.id.price)
	EditText price;
	@ViewInject(value = R.id.outtime)
	EditText outtime;
	@ViewInject(value = R.id.telnum)
	EditText telnum;

	@ViewInject(value = R.id.lourenusernick)
	EditText lourenusernick;
	
	boolean isreflt = true;
	/**
	 * Set only after a crop result has been saved; submit attaches the avatar file only when this
	 * is true, so a cancelled crop uploads nothing.
	 */
	boolean isphoto = false;

	Bitmap bitTemp = null;
	
	/**
	 * Gives a six-digit suffix from 100000 to 999999: for example, Math.random() of 0.5 gives
	 * 0.5*899999+100000 = 549999.5, which rounds to 550000.
	 */
	long randnum = Math.round(Math.random() * (999999 - 100000) + 100000);
	/**
	 * Built once per screen instance. The saved crop and the uploaded file share this name; the
	 * camera output uses it with a prefix. "hh" is the 12-hour clock field.
	 */
	String imgname="" + DateFormat.format("yyyyMMddhhmmss_", Calendar.getInstance(Locale.CHINA))+randnum+".png";
	String imgdate= "" + DateFormat.format("yyyy-MM-dd", Calendar.getInstance(Locale.CHINA));
	/**
	 * Job id returned by the picker; it stays empty when nothing was chosen, and then submit
	 * leaves out jobid.
	 */
	String typestr = "";
	
	 /**
	  * Request code for the job picker; in onActivityResult, request codes 1, 2 and 3 are the
	  * gallery, the camera and the crop.
	  */
	 private static final int MMAlertSelect1 = 0;
	 private static final int MMAlertSelect2 = 1;
	 private static final int MMAlertSelect3 = 2;
	

	File cameraFile;
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera writes to cameraFile, so keeping its path lets onCreate rebuild it if the
		// activity is recreated while the camera app is open; the request-2 result needs it.
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the path saved in onSaveInstanceState, so the camera result can still find the
		// picture.
		if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
			cameraFile = new File(savedInstanceState.getString("cameraFile"));
		}
		setContentView(R.layout.activity_meserviceadd);
		ViewUtils.inject(activity);
		
		leftbtn();
		rightbtn();
		centertxt("申请成为牛人");

		// With no network only a toast is shown; the help link and the phone prefill in init are
		// skipped.
		if (appstatic.NETWORKSTSTUS==0) {
			showTextToast("请检查您的网络连接");
		}else {
			
			SpannableString sp=new SpannableString("申请后会有人工审核环节.\n如有任何疑问,立即联系客服");
			// Characters 22 to 25 of the text, the words asking the user to contact customer
			// service, become a tel: link to appstatic.telnumber; LinkMovementMethod makes the
			// link tappable.
			sp.setSpan(new URLSpan("tel:"+appstatic.telnumber), 22,26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			calltel.setText(sp);
			calltel.setMovementMethod(LinkMovementMethod.getInstance());
			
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
		// Uses the same page name as onPause, so each page start is paired with an end.
		MobclickAgent.onPageStart("Parkuseradd");
		MobclickAgent.onResume(this);
	}

	private void init() {
		// Prefills the phone with the logged-in user's mobile number; without a user the field
		// stays empty for manual entry.
		if (appstatic.getUserinfo(activity)!=null) {
			telnum.setText(appstatic.getUserinfo(activity).getMobilenum());
		}
	}
	
	@OnClick(value = { R.id.toorderbtn, R.id.titleedit , R.id.userimgbtn})
	public void clicken(View v) {
		if (v.getId() == R.id.toorderbtn) {
			// Checks run in this order and stop at the first empty field; only an exactly empty
			// string is rejected, so a field of spaces passes.
			if (dec.getText().toString().equals("")) {
				showTextToast("请输入描述");
			}else if (telnum.getText().toString().equals("")) {
				showTextToast("请输入联系电话");
			}else if (price.getText().toString().equals("")) {
				showTextToast("请输入服务费用");
			}else if (outtime.getText().toString().equals("")) {
				showTextToast("请输入个人能力");
			}else if (lourenusernick.getText().toString().equals("")) {
				showTextToast("请输入个人称呼");
			}else {
				if (appstatic.getUserinfo(activity)!=null) {
					RequestParams rp = new RequestParams();
					// The user's city id is sent as parkid and the ability text as tag; these
					// server field names differ from the form's labels.
					rp.addBodyParameter("parkid", appstatic.getUserinfo(activity).getCityid());
					rp.addBodyParameter("jobdec", dec.getText().toString());
					rp.addBodyParameter("jobprice", price.getText().toString());
					rp.addBodyParameter("tel", telnum.getText().toString());
					rp.addBodyParameter("tag", outtime.getText().toString());
					rp.addBodyParameter("token", appstatic.getUserinfo(activity).getToken());
					
					if (!typestr.equals("")) {
						rp.addBodyParameter("jobid", typestr);
					}
					rp.addBodyParameter("lourenusernick", lourenusernick.getText().toString());
					
					if (isphoto) {
						// Reads the file from the same sdcardpath and imgname that the crop result
						// was saved under.
						rp.addBodyParameter("userimg", new File(appstatic.sdcardpath+File.separator+imgname), "multipart/form-data");
					}
					
					// The tag "12" sends the response to readspon.
					HttpUtil("Meservice/addservice", rp, "12", 2, "正在提交");
				}else {
					// A complete form without a login is not sent; the user is taken to login
					// instead.
					showTextToast("请先登录");
					tologin("");
				}
			}
		}else if (v.getId() == R.id.titleedit) {
			  Intent i=new Intent(activity, JobchkActivity.class);
		      i.putExtra("isshowone", "11");
		      // Uses request code 0, but onActivityResult recognises this result by result code 0
		      // with data, not by the request code.
		      startActivityForResult(i, MMAlertSelect1);
		      overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}else if (v.getId() == R.id.userimgbtn) {
			MMAlert.showAlert(activity, "选择头像", activity.getResources()
					.getStringArray(R.array.send_img_item), null,
					new MMAlert.OnAlertSelectId() {
						@Override
						public void onClick(int whichButton) {
							switch (whichButton) {
							// Option 0 is the camera and option 1 the in-app image picker; both
							// lead to startPhotoZoom.
							case 0:
								if (Environment.getExternalStorageState().equals(
										Environment.MEDIA_MOUNTED)) {
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									File fileDir = new File(appstatic.sdcardpath);
									if (!fileDir.exists()) {
										fileDir.mkdirs();
									}
									// The camera writes to its own name, so only a saved crop is
									// ever found under imgname.
									cameraFile = new File(fileDir.getAbsoluteFile()
											+ "/camera_" + imgname);
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(cameraFile));
									startActivityForResult(intent, 2);
								} else {
									showTextToast("此功能需SD卡支持");
								}
								break;
							case 1:
								Intent intent = new Intent(activity,
										ImageselActivity.class);
								intent.putExtra("action", "meserviceadd");
								overridePendingTransition(R.anim.in_from_right,
										R.anim.out_to_left);
								startActivityForResult(intent, 1);
								break;
							}
						}
					});
		}
	}

	/**
	 * Asks the system crop activity for a square 1:1, 160×160 PNG of the image at uri, returned
	 * inline as the "data" bitmap because return-data is true; the result comes back as request 3.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checked first, this branch takes any result with code 0 (RESULT_CANCELED) that carries
		// data; this is how the job picker's name and id are read.
		if (resultCode==0&&data!=null) {
			titleedit.setText(data.getStringExtra("jobname"));
			typestr = data.getStringExtra("jobid");
		}else if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data != null) {
				isreflt = false;
					// Only a result carrying imgpath is cropped; otherwise nothing changes.
					if (data.hasExtra("imgpath")) {
						System.out.println(data.getStringExtra("imgpath"));
						File file = new File(data.getStringExtra("imgpath"));
						Uri uri = Uri.fromFile(file);
						startPhotoZoom(uri);
					}
				}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			isreflt = false;
			// Relies on cameraFile, set when the camera was launched or restored in onCreate.
			Uri uri = Uri.fromFile(cameraFile);
			startPhotoZoom(uri);
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			isreflt = false;
			 // Saving under imgname replaces any earlier crop from this screen, and the button
			 // then shows a rounded copy of the bitmap.
			 bitTemp = (Bitmap) data.getParcelableExtra("data");
			if (bitTemp != null) {
					appstatic.saveBitmapSdcard(imgname, bitTemp);
					isphoto = true;
					userimgbtn.setImageBitmap(PictureUtils.getRoundedCornerBitmap(bitTemp, 2.0f));
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Parkuseradd");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void readspon(String spon, String onResult) {
		// Only responses for tag "12" are handled. When jsonaction returns true,
		// appstatic.errorcode goes to errorcodetoaction and the form stays open; otherwise the
		// screen closes as it does on back.
		if (onResult.equals("12")) {
			BaseHelperxmw.dismissProcessBar(activity);
			if (jsonaction(spon, true, true)) {
				errorcodetoaction(activity, appstatic.errorcode);
			}else {
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		}
	}

	
}
