/*
 * Lets a signed-in user file a complaint or a repair request by choosing a problem type, filling
 * in contact and problem text, optionally attaching a picture, and posting the form. A picture can
 * come from the camera (request code 2) or the in-app picker (request code 1). Either result goes
 * to startPhotoZoom, which starts a crop with request code 3. The cropped bitmap is previewed and
 * handed to appstatic.saveBitmapSdcard under imgname, and submit attaches a file of that name from
 * appstatic.sdcardpath only if it exists. The chosen type decides whether Complain/addcomplain or
 * Repair/addrepair is called, and the reply tagged "53" is handled in readspon.
 */
package com.garlatec.bonglibanapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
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

public class ComplainAddActivity extends BaseActivity {
	@ViewInject(R.id.okbtn)
	ImageButton okbtn;
	@ViewInject(R.id.editText1)
	EditText editText1;
	@ViewInject(R.id.editText2)
	EditText editText2;
	@ViewInject(R.id.editText3)
	EditText editText3;
	@ViewInject(R.id.editText4)
	EditText editText4;
	@ViewInject(R.id.imageButton1)
	ImageButton imageButton1;
	@ViewInject(R.id.filmtitletxt)
	TextView filmtitletxt;
	boolean isreflt = true;
	/**
	 * Compared with whichButton from the MMAlert dialogs; in the type dialog, 0 and 1 pick entries
	 * 0 and 1 of send_com_item.
	 */
	private static final int MMAlertSelect1 = 0;
	private static final int MMAlertSelect2 = 1;
	private static final int MMAlertSelect3 = 2;
	boolean isphoto = false;
	Bitmap bitTemp = null;
	/**
	 * Math.random() is in [0,1), so the value is rounded from [100000, 999999) and always has six
	 * digits, e.g. 0.5 gives 549999.5, which rounds to 550000.
	 */
	long randnum = Math.round(Math.random() * 899999 + 100000);
	/**
	 * Fixed once per activity instance: the saved crop and the upload lookup use this one name,
	 * and the camera output uses it with a prefix. "hh" is a 12-hour clock, so the random suffix
	 * is what keeps morning and evening names apart.
	 */
	String imgname = "" + DateFormat.format("yyyyMMddhhmmss_",
			Calendar.getInstance(Locale.CHINA))
			+ randnum + ".png";
	String imgdate = DateFormat.format("yyyy-MM-dd",
			Calendar.getInstance(Locale.CHINA)) + "";
	/**
	 * Set when the camera is chosen and read when request 2 returns; the camera app runs in front,
	 * so the path is kept in the saved state in case this activity is recreated meanwhile.
	 */
	File cameraFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restored before anything else so a camera result delivered to a recreated activity still
		// finds the photo path.
		if (savedInstanceState != null
				&& savedInstanceState.getString("cameraFile") != null) {
			cameraFile = new File(savedInstanceState.getString("cameraFile"));
		}
		setContentView(R.layout.activity_complainadd);
		// Field injection and the @OnClick binding need the layout set first.
		ViewUtils.inject(activity);
		centertxt("添加投诉报修");

		leftbtn();
		rightbtn();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
	}

	@OnClick({ R.id.okbtn, R.id.imageButton1, R.id.relaone })
	public void clicktable(final View v) {

		if (v.getId() == R.id.imageButton1) {
			MMAlert.showAlert(activity, "选择图片", 
					activity.getResources().getStringArray(R.array.send_img_item), 
					null, new MMAlert.OnAlertSelectId() {
				
				@Override
				public void onClick(int whichButton) {
					switch (whichButton) {
					case MMAlertSelect1:// 拍照
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							File fileDir = new File(appstatic.sdcardpath);
							if (!fileDir.exists()) {
								fileDir.mkdirs();
							}
							// The "camera_" prefix keeps the full photo apart from the cropped
							// copy saved under the bare imgname, which is the one submit looks
							// for.
							cameraFile = new File(fileDir.getAbsoluteFile()
									+ "/camera_" + imgname);
							// 下面这句指定调用相机拍照后的照片存储的路径
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(cameraFile));
							startActivityForResult(intent, 2);
						} else {
							showTextToast("此功能需SD卡支持");
						}
						break;
					case MMAlertSelect2:// 图库
						Intent intent = new Intent(activity,
								ImageselActivity.class);
						intent.putExtra("action", "complainadd");
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
						// The picker is expected to answer with an "imgpath" extra;
						// onActivityResult ignores a result without it.
						startActivityForResult(intent, 1);
						break;
					default:
						break;
					}
				}
			});
			
			
		} else if (v.getId() == R.id.relaone) {
			MMAlert.showAlert(activity, "选择问题类型",
					activity.getResources().getStringArray(
							R.array.send_com_item), null,
					new MMAlert.OnAlertSelectId() {

						@Override
						public void onClick(int whichButton) {
							// Any other index leaves the label unchanged, and an empty label still
							// blocks submit.
							switch (whichButton) {
							case MMAlertSelect1:
								filmtitletxt.setText(activity.getResources()
										.getStringArray(R.array.send_com_item)[0]);
								break;
							case MMAlertSelect2:
								filmtitletxt.setText(activity.getResources()
										.getStringArray(R.array.send_com_item)[1]);
								break;
							default:
								break;
							}
						}
					});

		} else if (v.getId() == R.id.okbtn) {
			// Checked in order type, phone, content; name and address may stay empty.
			if (filmtitletxt.getText().toString().equals("")) {
				showTextToast("请选择问题类型");
			} else if (editText3.getText().toString().equals("")) {
				showTextToast("请输入您的电话");
			} else if (editText4.getText().toString().equals("")) {
				showTextToast("请输入您的问题");
			} else if (appstatic.getUserinfo(activity) != null) {
				RequestParams rp = new RequestParams();
				rp.addBodyParameter("token", appstatic
						.getUserinfo(activity).getToken());

				File file = new File(appstatic.sdcardpath + File.separator
						+ imgname);
				// With no saved crop the form is posted without a picture; because imgname is
				// fixed per instance, a later crop replaces the earlier file.
				if (file.exists()) {
					rp.addBodyParameter("acfile", file, "multipart/form-data");
				}
				rp.addBodyParameter("username", editText1.getText()
						.toString());
				rp.addBodyParameter("xid", appstatic.getUserinfo(activity)
						.getCityid());
				rp.addBodyParameter("address", editText2.getText().toString());
				rp.addBodyParameter("phonenumber", editText3.getText()
						.toString());
				rp.addBodyParameter("content", editText4.getText().toString());
				// Only an exact match with the first type entry goes to the complaint endpoint;
				// every other label goes to repair.
				if (filmtitletxt
						.getText()
						.toString()
						.equals(getResources().getStringArray(
								R.array.send_com_item)[0])) {
					// The "53" tag is how readspon recognises this reply.
					HttpUtil("Complain/addcomplain", rp, "53", 2, "正在提交...");
				} else {
					HttpUtil("Repair/addrepair", rp, "53", 2, "正在提交...");
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {// 图库
			if (data != null) {
				isreflt = false;
				if (data.hasExtra("imgpath")) {
					final File file = new File(data.getStringExtra("imgpath"));
					startPhotoZoom(Uri.fromFile(file));
				}
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {// 拍照
			isreflt = false;
			startPhotoZoom(Uri.fromFile(cameraFile));
		} else if (requestCode == 3 && resultCode == RESULT_OK) {// 裁减
			isreflt = false;
			// Because startPhotoZoom asks for return-data, the cropped bitmap arrives inline in
			// the "data" extra rather than as a file.
			bitTemp = data.getParcelableExtra("data");
			if (bitTemp != null) {
				appstatic.saveBitmapSdcard(imgname, bitTemp);
				// The rounding radius of 10 applies only to the preview; the saved bitmap is the
				// unrounded crop.
				imageButton1.setImageBitmap(PictureUtils
						.getRoundedCornerBitmap(bitTemp, 10));
			}
		}
	};

	private void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a 3:4 region scaled to 300 by 400 in PNG, returned in the
		// result intent under request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 4);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 400);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	};

	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back handling ends with finish() after a slide-out animation; onKeyDown repeats
				// the same steps for the hardware key.
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// The back key is consumed here and true is returned; other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			onBackPressed();

			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);

			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void readspon(String spon, String onResult) {
		super.readspon(spon, onResult);
		// When jsonaction returns false the screen closes; when true the reply is passed to
		// tologin.
		if (onResult.equals("53")) {
			BaseHelperxmw.dismissProcessBar(activity);
			if (!jsonaction(spon, true, true)) {
				onBackPressed();
				overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
				finish();
			} else {
				tologin(spon);
			}
		}
	}
	@Override
	public void rightbtn() {
		Button titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
		// Hidden for guests; for signed-in users it shows the park name, or "设置小区" when no
		// citymodel is set.
		if(appstatic.getUserinfo(activity)==null){
			titlerightbtn.setVisibility(View.GONE);
		}else{
			titlerightbtn.setVisibility(View.VISIBLE);
		}
    	if (citymodel != null) {
    		titlerightbtn.setText(citymodel.getPark_name());
    	} else if(appstatic.getUserinfo(activity)!=null){
    		titlerightbtn.setText("设置小区");
    	}
    	titlerightbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guests are sent to login; signed-in users go to CityActivity with action
				// "complain".
				if(appstatic.getUserinfo(activity)==null){
					Intent i = new Intent(activity, loginactivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				}else{
					Intent i = new Intent(activity, CityActivity.class);
					i.putExtra("action", "complain");
					startActivity(i);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the label follows citymodel; when citymodel or
		// user info is missing the button is hidden, which also hides the "设置小区" label rightbtn
		// set during onCreate.
		if (citymodel != null && appstatic.getUserinfo(activity)!=null) {
			Button titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
			titlerightbtn.setText(citymodel.getPark_name());
		} else {
			Button titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
			titlerightbtn.setVisibility(View.GONE);
		}
		// Page name "BaoxouAdd" is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("BaoxouAdd");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BaoxouAdd");
		MobclickAgent.onPause(this);
	}
}
