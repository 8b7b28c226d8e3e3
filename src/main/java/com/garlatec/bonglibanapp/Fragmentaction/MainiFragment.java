/*
 * Home screen with shortcut buttons and a user header: a signed-in user sees a nickname,
 * description and avatar, and a signed-out user sees a login prompt. Every tap goes through clik,
 * which branches on the view id. Most entries first check appstatic.getUserinfo and send a
 * signed-out user to loginactivity, and the web entries append the user token to the URL for a
 * signed-in user. init fills the header from the stored user and runs both on create and in every
 * onResume, so a login or logout made in another activity shows on return. onResume and forstr
 * keep the city label and its row in step with BaseActivity.citymodel and the login state.
 */
package com.garlatec.bonglibanapp.Fragmentaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.activity.CarbaoActivity;
import com.garlatec.bonglibanapp.activity.CityActivity;
import com.garlatec.bonglibanapp.activity.ComplainActivity;
import com.garlatec.bonglibanapp.activity.MeActivity;
import com.garlatec.bonglibanapp.activity.MeSetActivity;
import com.garlatec.bonglibanapp.activity.OrderActivity;
import com.garlatec.bonglibanapp.activity.TabfragmentActivity;
import com.garlatec.bonglibanapp.activity.TelmoneyActivity;
import com.garlatec.bonglibanapp.activity.TuangouActivity;
import com.garlatec.bonglibanapp.activity.WebviewbanglipaiActivity;
import com.garlatec.bonglibanapp.activity.WebviewsActivity;
import com.garlatec.bonglibanapp.activity.loginactivity;

public class MainiFragment extends BaseAFragment implements TabfragmentActivity.Commentevent{
	
	@ViewInject(R.id.leftonebtn)
	ImageButton leftonebtn;
	
	@ViewInject(R.id.lefttwobtn)
	ImageButton lefttwobtn;
	
	@ViewInject(R.id.rightonebtn)
	ImageButton rightonebtn;
	
	@ViewInject(R.id.righttwobtn)
	ImageButton righttwobtn;
	
	@ViewInject(R.id.userbtn)
	ImageButton  userbtn;
	
	@ViewInject(R.id.citynametxt)
	TextView  citynametxt;
	
	@ViewInject(R.id.orderbtn)
	ImageButton  orderbtn;
	
	@ViewInject(R.id.usernick)
	TextView usernick;
	
	@ViewInject(R.id.userdec)
	TextView userdec;
	
	@ViewInject(R.id.userimg)
	ImageView userimg;
	
	@ViewInject(R.id.mainbtnonebtn)
	ImageButton  mainbtnonebtn;
	
	@ViewInject(R.id.mainbtntwobtn)
	ImageButton  mainbtntwobtn;
	
	@ViewInject(R.id.mainbtnthreebtn)
	ImageButton  mainbtnthreebtn;
	
	@ViewInject(R.id.linearone)
	LinearLayout linearone;
	
	@ViewInject(R.id.lineartwo)
	LinearLayout    lineartwo;
	
	@ViewInject(R.id.linearthree)
	LinearLayout    linearthree;
	
	 
	@ViewInject(R.id.lincity)
	LinearLayout lincity;
	
	@ViewInject(R.id.loginlin)
	LinearLayout  loginlin;
	
	@ViewInject(R.id.setlin)
	LinearLayout   setlin;
	
	
	Button titlerightbtn;
	
	
	
	 @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
		 	// Must run before ViewUtils.inject, which binds the @ViewInject fields against the
		 	// view this call sets up.
		 	setFragmentContentView(R.layout.activity_maini);
	    	ViewUtils.inject(this, view);
	    	
		
	    	
    	// A zero network status only shows a warning; the screen is still built from the locally
    	// stored user.
    	if(appstatic.NETWORKSTSTUS==0)
		{
			context.showTextToast("请检查您的网络连接");
		}  
	    	
	    centertxt("推荐");
			
		rightbtn();
		
		init();

	    
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	 
	private void init()
	{
		// A null from getUserinfo means signed out. Each field read below calls getUserinfo again.
		if(appstatic.getUserinfo(context)!=null)
		{
			setlin.setVisibility(View.VISIBLE);
			
			loginlin.setVisibility(View.GONE);
			
			usernick.setText(appstatic.getUserinfo(context).getNickname());
			
			userdec.setText(appstatic.getUserinfo(context).getDescription());
			
			// The avatar loads only when an image path is stored. The path is appended to
			// Serviceimgurl, and the default head drawable is shown while loading and on failure.
			if(!appstatic.getUserinfo(context).getUserimg().equals(""))
			{
				 BitmapDisplayConfig   usericonbit=new BitmapDisplayConfig();
				 
				 usericonbit.setLoadingDrawable(context.getResources().getDrawable(R.drawable.cai_touxiang));
				 
				 usericonbit.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.cai_touxiang));
				 
			     BaseActivity.bitmapUtils.display(userimg, appstatic.Serviceimgurl+appstatic.getUserinfo(context).getUserimg(),usericonbit,BaseActivity.usericoncallback);
			}
		}else{
			
			setlin.setVisibility(View.GONE);
			
			loginlin.setVisibility(View.VISIBLE);
			
			
		}
		
	}
	 
	
	
	
	/**
	 * One handler for every id listed here; an id that none of the branches below matches does
	 * nothing.
	 */
	@OnClick(value={
			 R.id.leftonebtn,
			 R.id.lefttwobtn,
			 R.id.rightonebtn,
			 R.id.righttwobtn,
			 R.id.mainbtnonebtn,
			 R.id.mainbtntwobtn,
			 R.id.mainbtnthreebtn,
			 R.id.linearone,
			 R.id.lineartwo,
			 R.id.linearthree,
			 R.id.userbtn,
			 R.id.orderbtn,
			 R.id.lincity,
			 R.id.rone,
			 R.id.loginbtn,
			 R.id.loginbtn1
			 
	})
	
	public void clik(View v){
		
		if(v.getId()==R.id.leftonebtn)
		{
			Intent  i=new Intent(context, TuangouActivity.class);
			context.startActivity(i);
			context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}else if(v.getId()==R.id.lefttwobtn)
		{
			
			Intent  i=new Intent(context, CarbaoActivity.class);
			context.startActivity(i);
			context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}else if(v.getId()==R.id.rightonebtn)
		{
			Intent  i=new Intent(context, TelmoneyActivity.class);
			context.startActivity(i);
			context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}else if(v.getId()==R.id.righttwobtn)
		{
			// The page opens whether or not a user is signed in. A signed-out user gets the bare
			// URL, and a signed-in user gets the same URL with the token as a query parameter.
			Intent  i=new Intent(context, WebviewbanglipaiActivity.class);
			if(appstatic.getUserinfo(context)==null){
				i.putExtra("action", appstatic.openurl+"Bangnipai/index");
			}else{
				i.putExtra("action", appstatic.openurl+"Bangnipai/index?token="+appstatic.getUserinfo(context).getToken());
			}
			i.putExtra("titles", "帮你拍");
			context.startActivity(i);
			context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}else if(v.getId()==R.id.userbtn)
		{
			Intent  i=new Intent(context, MeActivity.class);
			context.startActivity(i);
			context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}else if(v.getId()==R.id.orderbtn)
		{
			// Orders need a signed-in user; without one, the tap opens login instead.
			if(appstatic.getUserinfo(context)==null){
				Intent  i=new Intent(context, loginactivity.class);
				context.startActivity(i);
				
				context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}else{
				Intent  i=new Intent(context, OrderActivity.class);
				context.startActivity(i);
				context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}
			
		}else if(v.getId()==R.id.mainbtnonebtn||v.getId()==R.id.linearone)
		{
			if(appstatic.getUserinfo(context)==null){
				Intent  i=new Intent(context, loginactivity.class);
				context.startActivity(i);
				
				context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}else{
				Intent i=new Intent(context, WebviewsActivity.class);
				i.putExtra("action", appstatic.openurl+"xqlist/xqtg?token="+appstatic.getUserinfo(context).getToken());
				i.putExtra("titles", "小区公告");
				context.startActivity(i);
				context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}

		}else if(v.getId()==R.id.mainbtntwobtn||v.getId()==R.id.lineartwo)
		{
			if(appstatic.getUserinfo(context)==null){
				Intent  i=new Intent(context, loginactivity.class);
				context.startActivity(i);
				
				context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}else{
				Intent i=new Intent(context, ComplainActivity.class);
				context.startActivity(i);
				context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}
			
		}else if(v.getId()==R.id.mainbtnthreebtn||v.getId()==R.id.linearthree)
		{
			if(appstatic.getUserinfo(context)==null){
				Intent  i=new Intent(context, loginactivity.class);
				context.startActivity(i);
				
				context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}else{
				
				Intent i=new Intent(context, WebviewsActivity.class);
				
				i.putExtra("action", appstatic.openurl+"xqlist/sqgy?token="+appstatic.getUserinfo(context).getToken());
				
				i.putExtra("titles", "社区合约");
				
				context.startActivity(i);
				
				context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}
			
		}else if(v.getId()==R.id.lincity)
		{
			if(appstatic.getUserinfo(context)==null){
				Intent  i=new Intent(context, loginactivity.class);
				context.startActivity(i);
				context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}else{
				Intent  i=new Intent(context, CityActivity.class);
				i.putExtra("action", "complain");
				context.startActivity(i);
				context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}
		}
		
		else if(v.getId()==R.id.rone)
		{
			// Settings opens only for a signed-in user, otherwise login opens. Both use a
			// right-to-left slide instead of the fade used by the other branches.
			if(appstatic.getUserinfo(context)!=null){
				Intent  i=new Intent(context, MeSetActivity.class);
				context.startActivity(i);
				
				context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				
			}  
			
			else{
			 
				
				Intent intent=new Intent(context,loginactivity.class);
				
				startActivity(intent);
				
				context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				
			
			}
		}
		
		
		else if(v.getId()==R.id.loginbtn)
		{
		     
			Intent intent=new Intent(context,loginactivity.class);
			
			startActivity(intent);
			
			context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			
		}else if(v.getId()==R.id.loginbtn1)
		{
		     
			Intent intent=new Intent(context,loginactivity.class);
			
			startActivity(intent);
			
			context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			
		} 
		 
	}
	
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		// The label follows BaseActivity.citymodel; when that is null, the label keeps its
		// previous text.
		if(BaseActivity.citymodel!=null)
		{
			citynametxt.setText(BaseActivity.citymodel.getPark_name());
		}   
		
		// The city row is shown only to a signed-in user, matching the login check that clik
		// applies to lincity taps.
		if(appstatic.getUserinfo(context)==null)
		{
			
			lincity.setVisibility(View.GONE);
		}else{
			lincity.setVisibility(View.VISIBLE);
			
		}
	  
		// Run again so that a login or logout made in another activity updates the header.
		init();
		
		
		
	}

	/**
	 * Puts txt on the city label when a city is set. With no city, a signed-in user sees the "set
	 * community" prompt and a signed-out user keeps the current text. The city row is made visible
	 * in every case, whereas onResume hides it when no user is signed in.
	 */
	public void forstr(String txt) {
		if(BaseActivity.citymodel!=null)
		{
			citynametxt.setText(txt);
		}else{
			if(appstatic.getUserinfo(context)!=null)
			{
				citynametxt.setText("设置小区");
			}
		}
		lincity.setVisibility(View.VISIBLE);
		
	}

	

}
