/*
 * Shows one other user's profile, fetched from the server every time the screen resumes. onResume
 * calls init, which posts the signed-in user's token and the "userid" intent extra to
 * Usermanager/userinfo under the tag "89". The reply comes back through readspon, which either
 * hands an error code to errorcodetoaction or parses the reply into the usernearinfo field.
 * loadinit then fills the injected views from that field and hides any section whose text is
 * empty. Nothing is requested when no user is signed in or the intent has no "userid".
 */
package com.garlatec.bonglibanapp.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.PictureUtils;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.userinfosavoradapter;
import com.garlatec.bonglibanapp.model.usernearinfo;
import com.garlatec.bonglibanapp.model.usersavormodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserinfoActivity extends BaseActivity{
	
	
	
	@ViewInject(R.id.usernick)
	TextView usernick;
	@ViewInject(R.id.seximg)
	ImageView seximg;
	@ViewInject(R.id.userimg)
	ImageView userimg;
	@ViewInject(R.id.userdectxt)
	TextView userdectxt;
	@ViewInject(R.id.decview)
	View decview;
	@ViewInject(R.id.declin)
	LinearLayout declin;
	@ViewInject(R.id.parktxt)
	TextView parktxt;
	@ViewInject(R.id.userjob)
	TextView userjob;
	@ViewInject(R.id.rservenview)
	View rservenview;
	@ViewInject(R.id.rserven)
	RelativeLayout rserven;
	@ViewInject(R.id.savorlin)
	LinearLayout savorlin;
	@ViewInject(R.id.savorview)
	View savorview;
	@ViewInject(R.id.chkedgridview)
	GridView chkedgridview;
	usernearinfo usernearinfo=null;
	userinfosavoradapter savoradapter;
	List<usersavormodel> listapp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		// Injection must come after setContentView so that each @ViewInject id resolves inside the
		// inflated activity_userinfo layout.
		ViewUtils.inject(activity);
		// A zero network status only shows a toast and skips wiring the close button; onResume
		// still runs init afterwards.
		if(appstatic.NETWORKSTSTUS==0){
			showTextToast("请检查您的网络连接");
		}
		else{
			leftbtn();
			
		}
	}
	@Override
	public void leftbtn() {
			// This layout's back control is closebtn; the slide animation is applied between
			// onBackPressed and finish.
			titleleftbtn = (Button) findViewById(R.id.closebtn);
			titleleftbtn.setVisibility(View.VISIBLE);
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
    public void readspon(String spon,String onResult) {
		// "89" is the tag init gives HttpUtil for the profile request. A true result from
		// jsonaction is handled as an error reply, so the views are filled only when it returns
		// false.
		if(onResult.equals("89")){
			BaseHelperxmw.dismissProcessBar(activity);
			if(jsonaction(spon,true,false)){
				errorcodetoaction(activity, appstatic.errorcode);
			}
			else{
				// 反JSON转换
				jsonfromlist jfl= new jsonfromlist(spon);
				usernearinfo = jfl.usernearinfo();
				// 加载数据
				loadinit();
			}
		}
		else if(onResult.equals("51")){
			BaseHelperxmw.dismissProcessBar(activity);
			if(jsonaction(spon,true,false)){
				errorcodetoaction(activity, appstatic.errorcode);
			}
		}
		
	}
	/**
	 * Does nothing while usernearinfo is still null. In every field an empty string means the
	 * value is absent.
	 */
	private void loadinit(){
		if(usernearinfo!=null){
			BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
			bigPicDisplayConfig.setLoadingDrawable(activity.getResources().getDrawable(R.drawable.cai_touxiangs));
			bigPicDisplayConfig.setLoadFailedDrawable(activity.getResources().getDrawable(R.drawable.cai_touxiangs));
			// The callback passes the result of PictureUtils.getRoundedCornerBitmap(bitmap, 2.0F)
			// to the default display instead of the raw bitmap. The cai_touxiangs drawable shows
			// while loading and after a failure.
			BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>(){
				  @Override
				  public void onLoadStarted(ImageView container, String uri,
						  BitmapDisplayConfig config) {
				   super.onLoadStarted(container, uri, config);
				  }
				  @Override
				  public void onLoadCompleted(ImageView container, String uri,
						  Bitmap bitmap, BitmapDisplayConfig config,
						  BitmapLoadFrom from) {
				   // 显示圆角头像
				   super.onLoadCompleted(container, uri,PictureUtils.getRoundedCornerBitmap(bitmap, 2.0F), config, from);
				  }
			};
			if(!usernearinfo.getUserimg().equals("")){
				// The stored image value is a path, and appstatic.Serviceimgurl is prepended to
				// it.
				bitmapUtils.display(userimg, appstatic.Serviceimgurl+usernearinfo.getUserimg(), bigPicDisplayConfig, callback);
			
			}
			else{
				userimg.setImageResource(R.drawable.cai_touxiangs);
			}
			// An empty value or "0" selects womanimg, "1" selects monimg and "2" selects w_weizhi;
			// any other value leaves whatever image seximg already holds.
			if(usernearinfo.getSex().equals("")||usernearinfo.getSex().equals("0")){
				seximg.setImageResource(R.drawable.womanimg);
			}
			else if(usernearinfo.getSex().equals("1")){
				seximg.setImageResource(R.drawable.monimg);
			}
			else if(usernearinfo.getSex().equals("2")){
				seximg.setImageResource(R.drawable.w_weizhi);
			}
			usernick.setText(usernearinfo.getNickname());
			// The separator view and its row are hidden or shown together; the job row below
			// follows the same pattern.
			if(usernearinfo.getDescription().equals("")){
				decview.setVisibility(View.GONE);
				declin.setVisibility(View.GONE);
			}
			else{
				decview.setVisibility(View.VISIBLE);
				declin.setVisibility(View.VISIBLE);
				userdectxt.setText(usernearinfo.getDescription());
			}
			if(usernearinfo.getParkname().equals("")){
				parktxt.setVisibility(View.GONE);
			}
			else{
				parktxt.setVisibility(View.VISIBLE);
				parktxt.setText(usernearinfo.getParkname());
			}
			if(usernearinfo.getJobname().equals("")){
				rserven.setVisibility(View.GONE);
				rservenview.setVisibility(View.GONE);
			}
			else{
				rserven.setVisibility(View.VISIBLE);
				rservenview.setVisibility(View.VISIBLE);
				userjob.setText(usernearinfo.getJobname());
			}
			
			if(!usernearinfo.getSavorname().equals("")){
				savorlin.setVisibility(View.VISIBLE);
				savorview.setVisibility(View.VISIBLE);
				// Each comma-separated name becomes one item that has only its name set and ischk
				// "0". For example, "a,b" gives two items. String.split drops trailing empty
				// pieces, so "a,b," also gives two.
				String[] tmpsavor = usernearinfo.getSavorname().split(",");
				listapp = new ArrayList<>();
				for(int i=0;i<tmpsavor.length;i++){
					usersavormodel usm = new usersavormodel();
					usm.setJobname(tmpsavor[i]);
					usm.setId("");
					usm.setIschk("0");
					usm.setJobimg("");
					listapp.add(usm);
					
				}
				savoradapter = new userinfosavoradapter(listapp,activity);
				chkedgridview.setAdapter(savoradapter);
			}
			else{
				savorlin.setVisibility(View.GONE);
				savorview.setVisibility(View.GONE);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Chenshi");
		MobclickAgent.onResume(this);						//统计时长
		// Because this runs on every resume, returning to the screen reloads the profile.
		init();
		
		
	}
	private void init(){
		if(appstatic.getUserinfo(activity)!=null){
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("token", appstatic.getUserinfo(activity).getToken());
			// Without a "userid" extra no request is sent, and the views keep their layout
			// defaults.
			if(getIntent().hasExtra("userid")){
				rp.addBodyParameter("userid", getIntent().getStringExtra("userid"));
				HttpUtil("Usermanager/userinfo", rp, "89", 2,"正在读取");
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Chenshi");
		MobclickAgent.onPause(this);
	}
	
	
}
