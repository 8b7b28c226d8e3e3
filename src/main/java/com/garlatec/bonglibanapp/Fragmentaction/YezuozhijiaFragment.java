/*
 * Shows the community tab as a grid whose first four items each open a fixed screen. The item list
 * comes from jsonfromlist's no-argument constructor and is built on the first resume only, because
 * init skips the load while listyzzj is set; later resumes reuse the same list and adapter.
 */
package com.garlatec.bonglibanapp.Fragmentaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.activity.BbsActivity;
import com.garlatec.bonglibanapp.activity.RsscActivity;
import com.garlatec.bonglibanapp.activity.UsertopicActivity;
import com.garlatec.bonglibanapp.activity.XqggActivity;
import com.garlatec.bonglibanapp.adapter.yzzjadapter;
import com.garlatec.bonglibanapp.model.yzzjmodel;

import java.util.List;

public class YezuozhijiaFragment extends BaseAFragment{

	@ViewInject(R.id.gridview)
	GridView gridview;
	
	yzzjadapter yzzjadapter;
	
	List<yzzjmodel> listyzzj = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		setFragmentContentView(R.layout.activity_yezuozhijia);
		// Injection must follow setFragmentContentView so gridview is bound before its listener is
		// set.
		ViewUtils.inject(this, view);
		
		centertxt("社区生活");
		
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions 0 to 3 each open one activity with a fade transition; any other
				// position does nothing.
				if(position==0){
					
					Intent i = new Intent(context, XqggActivity.class);
					context.startActivity(i);
					context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

				} else if (position==1){
					
					Intent i = new Intent(context, UsertopicActivity.class);
					context.startActivity(i);
					context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				} else if (position==2){
					
					Intent i = new Intent(context, BbsActivity.class);
					context.startActivity(i);
					context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				} else if (position==3){
					
					Intent i = new Intent(context, RsscActivity.class);
					context.startActivity(i);
					context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				}
				
			}
		});
		
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		init();
	}


	



	private void init(){
		
		// The null check makes the list and adapter load once per fragment instance, however often
		// it resumes.
		if(listyzzj == null){
			
			listyzzj = new jsonfromlist().listyzzj();
			yzzjadapter = new yzzjadapter(listyzzj, context);
			gridview.setAdapter(yzzjadapter);
		}
		
	}
	
	
	
}
