/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, phone, signature, interests
 * and job, all read from the record returned by appstatic.getUserinfo. Text fields are edited on
 * separate screens, and onResume reloads the view through init while isreflt is true. The avatar
 * goes camera or image picker, then the system crop screen, then upload, chained through
 * onActivityResult by request codes 2, 1 and 3. Sex changes are saved locally and sent to the
 * server right away. readspon handles the avatar upload reply and stores the returned user record.
 */
package com.garlatec.bonglibanapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.PictureUtils;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.advui.MMAlert;
import com.garlatec.bonglibanapp.model.userinfo;
import com.garlatec.bonglibanapp.model.usersavormodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Profile screen whose fields are filled from the locally stored user record and refreshed
 * whenever it resumes with isreflt set.
 */
public class MeSetActivity extends BaseActivity {
	
	/**
	 * Positions of the choices in the MMAlert lists; the avatar menu uses the first two, the sex
	 * menu all three.
	 */
	private static final int MMAlertSelect1 = 0;
	private static final int MMAlertSelect2 = 1;
	private static final int MMAlertSelect3 = 2;
	
	@ViewInject(R.id.userimgbtn)
	ImageButton userimgbtn;
	
	@ViewInject(R.id.usernicktxt)
	TextView usernicktxt;
	
	@ViewInject(R.id.userdectxt)
	TextView userdectxt;
	
	@ViewInject(R.id.usersextxt)
	TextView usersextxt;
	
	@ViewInject(R.id.usernumtxt)
	TextView usernumtxt;
	
	@ViewInject(R.id.userseaor)
	TextView userseaor;
	
	@ViewInject(R.id.userjob)
	TextView userjob;
	
	List<usersavormodel> listsavor = null;
	
	/**
	 * True means the next onResume calls init again; the edit rows set it before leaving, and
	 * onActivityResult clears it so a new avatar is not replaced by the stored one.
	 */
	boolean isreflt = true;
	boolean isphoto = false;
	Bitmap bitTemp = null;
	
	/**
	 * Random six-digit suffix: Math.random()*899999 + 100000 lies in [100000, 999999), and
	 * rounding gives 100000 to 999999.
	 */
	long randnum = Math.round(Math.random()*899999 + 100000);
    /**
     * Computed once per activity instance, so the camera file, the saved crop and the uploaded
     * file all share this name, e.g. 20240101093015_482913.png; "hh" is the 12-hour clock.
     */
    String imgname = "" + DateFormat.format("yyyyMMddhhmmss_", Calendar.getInstance(Locale.CHINA))
					+ randnum+".png";
    String imgdate = DateFormat.format("yyyy-MM-dd", Calendar.getInstance(Locale.CHINA)) + "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target path if the activity was recreated while the camera app was
		// open, so request code 2 can still find the photo.
		if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
			cameraFile = new File(savedInstanceState.getString("cameraFile"));
		}
		setContentView(R.layout.activity_meset);
		ViewUtils.inject(activity); 
		centertxt("个人信息");
        leftbtn();
        // With no network, init is skipped here and only a toast is shown.
        if(appstatic.NETWORKSTSTUS == 0){
        	showTextToast("请检查您的网络连接");
        }else{
        	init();
        }
        
	}

	@OnClick(value={R.id.rone,R.id.rtwo,R.id.rthree,R.id.rfor,R.id.rfor,R.id.rfive,R.id.rsix,R.id.rserven})
	public void clicktable(View v){
		if(v.getId() == R.id.rone){
			// Avatar menu: choice 0 takes a photo into cameraFile (request 2), choice 1 opens
			// ImageselActivity (request 1); both results then go to startPhotoZoom.
			MMAlert.showAlert(activity, "选择头像", activity.getResources().getStringArray(R.array.send_img_item),
					null, new MMAlert.OnAlertSelectId() {
						@Override
						public void onClick(int whichButton) {
							switch (whichButton) {
							case MMAlertSelect1:
								// 用户拍照 上传的代码
								if (Environment.getExternalStorageState().equals(
										Environment.MEDIA_MOUNTED)) {
									Intent openCameraIntent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);// 创建Intent对象
									File fileDir = new File(appstatic.sdcardpath);
									// 如果文件夹不存在则创建
									if (!fileDir.exists()) {
										fileDir.mkdirs();
									}
									// Kept in a field because the camera result returns no path;
									// onActivityResult reads this file for request code 2.
									cameraFile = new File(fileDir.getAbsoluteFile()+ "/" + imgname);
									// 把文件路径转换成Uri对象
									Uri u = Uri.fromFile(cameraFile);
									// 设置系统相机拍摄照片完成后图片文件的存放地址
									openCameraIntent.putExtra(
											MediaStore.EXTRA_OUTPUT, u);
									startActivityForResult(openCameraIntent, 2);
								} else {
									showTextToast("此功能需SD卡支持");
								}
								
								break;
							case MMAlertSelect2:
								// 用户选择本地图片上传的代码
								Intent intent = new Intent(activity,ImageselActivity.class);
								overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
								startActivityForResult(intent, 1);
								
								break;
							}

						}

					});
		}
		if(v.getId() == R.id.rtwo){
			//昵称
			isreflt = true;
			Intent i = new Intent(activity,MeUpInfoActivity.class);
			i.putExtra("title", "昵称");
			i.putExtra("actionname", "usernick");
			i.putExtra("content", appstatic.getUserinfo(activity).getNickname());
			startActivity(i);
			overridePendingTransition(R.anim.zoom_enter, R.anim.alpha_out);
		}
		if(v.getId() == R.id.rthree){
			//性别
			MMAlert.showAlert(activity, activity.getResources().getString(R.string.send_sex), activity.getResources().getStringArray(R.array.send_sex_item),
					null, new MMAlert.OnAlertSelectId() {
						@Override
						public void onClick(int whichButton) {
							switch (whichButton) {
								// Sex codes: "0" female, "1" male, "2" kept private; each choice
								// updates the label, saves the record locally, then sends the same
								// code with the token.
								case MMAlertSelect1:
									usersextxt.setText("女");
									userinfo userInfo1 = appstatic.getUserinfo(activity);
									userInfo1.setSex("0");
									appstatic.saveuser(activity, userInfo1);
									RequestParams rp1 = new RequestParams();
									rp1.addQueryStringParameter("sex", "0");
									rp1.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
									HttpUtil("Usermanager/upuserinfo", rp1, "51", 1, "");
									break;
								case MMAlertSelect2:
									usersextxt.setText("男");
									userinfo userInfo2 = appstatic.getUserinfo(activity);
									userInfo2.setSex("1");
									appstatic.saveuser(activity, userInfo2);
									RequestParams rp2 = new RequestParams();
									rp2.addQueryStringParameter("sex", "1");
									rp2.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
									HttpUtil("Usermanager/upuserinfo", rp2, "51", 1, "");
									break;
								case MMAlertSelect3:
									usersextxt.setText("保密");
									userinfo userInfo3 = appstatic.getUserinfo(activity);
									userInfo3.setSex("2");
									appstatic.saveuser(activity, userInfo3);
									RequestParams rp3 = new RequestParams();
									rp3.addQueryStringParameter("sex", "2");
									rp3.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
									HttpUtil("Usermanager/upuserinfo", rp3, "51", 1, "");
									break;
							}
						}
					});
		}
		if(v.getId() == R.id.rfor){
			//手机
			isreflt = true;
			Intent i = new Intent(activity,MeUpInfoActivity.class);
			i.putExtra("title", "手机号码");
			i.putExtra("actionname", "usermobilenum");
			i.putExtra("content", appstatic.getUserinfo(activity).getMobilenum());
			startActivity(i);
			overridePendingTransition(R.anim.zoom_enter, R.anim.alpha_out);
		}
		if(v.getId() == R.id.rfive){
			//个性签名
			isreflt = true;
			Intent i = new Intent(activity,MeUpInfoActivity.class);
			i.putExtra("title", "个性签名");
			i.putExtra("actionname", "userdescription");
			i.putExtra("content", appstatic.getUserinfo(activity).getDescription());
			startActivity(i);
			overridePendingTransition(R.anim.zoom_enter, R.anim.alpha_out);
		}
		if(v.getId() == R.id.rsix){
			//兴趣爱好
			Intent i = new Intent(activity,UsersavorActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.zoom_enter, R.anim.alpha_out);
		}
		if(v.getId() == R.id.rserven){
			Intent i = new Intent(activity,UserjobActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.zoom_enter, R.anim.alpha_out);
		}
	}
	
	/**
	 * Path of the pending camera photo; saved in onSaveInstanceState and restored in onCreate.
	 */
	File cameraFile;
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// onActivityResult runs before onResume, so clearing isreflt in each branch stops init
		// from redrawing the old avatar.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data != null) {
				isreflt = false;
				if (data.hasExtra("imgpath")) {
					// The picker returns the chosen file path in the "imgpath" extra; without it
					// nothing is cropped.
					System.out.println(data.getStringExtra("imgpath"));
					File file = new File(data.getStringExtra("imgpath"));
					startPhotoZoom(Uri.fromFile(file));
				}
			}
		}else if (requestCode == 2 && resultCode == RESULT_OK) { 
			isreflt = false;
			startPhotoZoom(Uri.fromFile(cameraFile));
		}else if (requestCode == 3 && resultCode == RESULT_OK){
			isreflt = false;
			// The crop screen returns the bitmap itself in the "data" extra because startPhotoZoom
			// asks for return-data.
			bitTemp = data.getParcelableExtra("data");
        	if(bitTemp != null){
        		// Writes the crop to disk first, because the upload below reads the file from
        		// appstatic.sdcardpath under the same imgname.
        		appstatic.saveBitmapSdcard(imgname, bitTemp);
        		isphoto = true;
        		userimgbtn.setImageBitmap(PictureUtils.getRoundedCornerBitmap(bitTemp, 2f));
        		RequestParams rp = new RequestParams();
    			rp.addBodyParameter("token", appstatic.getUserinfo(activity).getToken());
    			rp.addBodyParameter("userimg", new File(appstatic.sdcardpath + File.separator + imgname) ,"multipart/form-data"); //如果想上传非img格式的文件，可以在第三个参数传入contentType.
    			// Tagged "53", the tag readspon checks for the upload reply.
    			HttpUtil("Usermanager/upuserinfo", rp, "53", 2, "正在上传...");
        	}
		}
	}

	/**
	 * 剪裁图片功能，调用系统自带功能剪裁
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks the system crop screen for a square 160 by 160 PNG, returned as data to request
		// code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 设置裁剪
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());// 返回格式
		intent.putExtra("noFaceDetection", true);// 人脸识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	@Override
	public void leftbtn() {
		// Shows the title bar back button, which leaves with a slide-out animation.
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.exit_out_to_right, R.anim.exit_in_from_left);
				finish();
			}
		});
	}
	
	private void init(){
		if(appstatic.getUserinfo(activity) != null){
			BitmapDisplayConfig usericonbit = new BitmapDisplayConfig();
			usericonbit.setLoadingDrawable(getResources().getDrawable(R.drawable.cai_touxiang));
			usericonbit.setLoadFailedDrawable(getResources().getDrawable(R.drawable.cai_touxiang));
			bitmapUtils.display(userimgbtn, appstatic.Serviceimgurl + appstatic.getUserinfo(activity).getUserimg(),usericonbit,usericoncallback);
			usernicktxt.setText(appstatic.getUserinfo(activity).getNickname());
			userdectxt.setText(appstatic.getUserinfo(activity).getDescription());
			usernumtxt.setText(appstatic.getUserinfo(activity).getMobilenum());
			userjob.setText(appstatic.getUserinfo(activity).getJob());
			// A null, empty or "0" sex code shows female; codes other than 0 to 2 leave the label
			// unchanged.
			if(appstatic.getUserinfo(activity).getSex() == null || appstatic.getUserinfo(activity).getSex().equals("") || appstatic.getUserinfo(activity).getSex().equals("0")){
				usersextxt.setText("女");
			}else if(appstatic.getUserinfo(activity).getSex().equals("1")){
				usersextxt.setText("男");
			}else if(appstatic.getUserinfo(activity).getSex().equals("2")){
				usersextxt.setText("保密");
			}
			// Interests are stored comma-separated, so "3,7,9" shows as three interests set.
			if(!appstatic.getUserinfo(activity).getSavor().equals("")){
				String[] tmpsav = appstatic.getUserinfo(activity).getSavor().split(",");
				userseaor.setText("已设置" + tmpsav.length + "个兴趣");
			}else{
				userseaor.setText("未设置兴趣");
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isreflt){
			init();
		}
		//友盟的统计
        MobclickAgent.onPageStart("Gerenshezhi");		//友盟的统计
        MobclickAgent.onResume(this);
	}
	
	@Override
    protected void onPause() {
        super.onPause();
      //友盟的统计
        MobclickAgent.onPageEnd("Gerenshezhi"); 		//友盟的统计
        MobclickAgent.onPause(this);
    }
	
	@Override
	public void readspon(String spon, String onResult) {
		super.readspon(spon, onResult);
		// Only the avatar upload reply is handled here; an empty reply means the request failed.
		if(onResult.equals("53")){
			BaseHelperxmw.dismissProcessBar(activity);
			if(spon.equals("")){
				showTextToast("请求失败,请重试");
			}else{
				// jsonaction true sends the error code to errorcodetoaction; otherwise the
				// returned user record replaces the stored one.
				if (jsonaction(spon)) {
					errorcodetoaction(activity, appstatic.errorcode);
				}else{
					String token = appstatic.getUserinfo(activity).getToken();
					userinfo userInfo = new jsonfromlist(spon).readuserinfo();
					// Carries the locally held token over onto the parsed record before saving, so
					// later requests keep using it.
					userInfo.setToken(token);
					appstatic.saveuser(activity, userInfo);
				}
			}
		}
	}


}
