/*
 * Shows a menu page of five buttons, each opening its own activity with a fade transition.
 * onCreateView inflates the layout through BaseAFragment, binds the buttons with xUtils, sets the
 * page title, then returns the inflated view from the base class.
 */
package com.garlatec.bonglibanapp.Fragmentaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.activity.CarbaoActivity;
import com.garlatec.bonglibanapp.activity.JobMoreActivity;
import com.garlatec.bonglibanapp.activity.TelmoneyActivity;
import com.garlatec.bonglibanapp.activity.TuangouActivity;
import com.garlatec.bonglibanapp.activity.WebviewbanglipaiActivity;

public class BanglibanFragment extends BaseAFragment {
	@ViewInject(R.id.leftonebtn)
	LinearLayout leftonebtn;
	@ViewInject(R.id.lefttwobtn)
	LinearLayout lefttwobtn;
	@ViewInject(R.id.rightonebtn)
	LinearLayout rightonebtn;
	@ViewInject(R.id.righttwobtn)
	LinearLayout righttwobtn;
	@ViewInject(R.id.rightthreebtn)
	LinearLayout rightthreebtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must run before ViewUtils.inject and centertxt, since both read the inherited view field
		// that this call fills; with view still null, injection and the title lookup fail.
		setFragmentContentView(R.layout.activity_bangliban);
        ViewUtils.inject(this,view);
        centertxt("帮你办");
		// The base class returns the view inflated above, not one built from inflater.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * xUtils routes clicks on all five injected buttons here; the id chain picks the target
	 * activity, and an id outside the list does nothing.
	 */
	@OnClick({R.id.leftonebtn,R.id.lefttwobtn,R.id.rightonebtn,R.id.righttwobtn,R.id.rightthreebtn})
	public void clik(View v) {
		if(v.getId()==R.id.leftonebtn){
			Intent i=new Intent(context,TuangouActivity.class);
	        context.startActivity(i);
 	        this.context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}else if(v.getId()==R.id.lefttwobtn){
			Intent i=new Intent(context,CarbaoActivity.class);
	        context.startActivity(i);
	        this.context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}else if(v.getId()==R.id.rightonebtn){
			Intent i=new Intent(context,TelmoneyActivity.class);
	        context.startActivity(i);
 	        this.context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}else if(v.getId()==R.id.righttwobtn){
			Intent i=new Intent(context,WebviewbanglipaiActivity.class);
			 // When the user is logged in, the page URL carries the stored token as a query
			 // parameter; otherwise the bare index page is loaded. For example, with token abc the
			 // extra becomes openurl + "Bangnipai/index?token=abc".
			 if(appstatic.getUserinfo(context)==null){
				 i.putExtra("action", appstatic.openurl+"Bangnipai/index");
			 }else{
		        i.putExtra("action", appstatic.openurl+"Bangnipai/index?token="+appstatic.getUserinfo(context).getToken());
			 }
		    // The web activity gets the page URL from the "action" extra and its title from
		    // "titles".
		    i.putExtra("titles", "帮你拍");
	        context.startActivity(i);
 	        this.context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}else if(v.getId()==R.id.rightthreebtn){
			Intent i=new Intent(context,JobMoreActivity.class);
	        context.startActivity(i);
 	        this.context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}

}
