/*
 * Loads the parks of one area from the Area endpoint, shows them in a list, and registers the park
 * the user confirms. init builds the query from the intent extras and sends request tag "11".
 * readspon passes that reply to asynccookboot, which parses it into listpark and the adapter.
 * Tapping a row opens a confirm dialog, and confirming posts a signed-in user's park to
 * area/addpark under tag "21"; readspon's "21" branch then closes AreacityActivity, AreaActivity
 * and this screen. Without a signed-in user, only the citymodel field is filled, and the app moves
 * on to TabfragmentActivity when the "xqaction" extra is present.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.citynewadapter;
import com.garlatec.bonglibanapp.model.areamodel;
import com.garlatec.bonglibanapp.model.citymodel;
import com.garlatec.bonglibanapp.model.parkmodel;
import com.garlatec.bonglibanapp.model.userinfo;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CitynewActivity extends BaseActivity {
	@ViewInject(R.id.swipelistView)
	ListView swipelistView;
	/**
	 * Holds every parsed area, but only the first area's park list is shown.
	 */
	List<areamodel> listapp;
	/**
	 * Stays empty and is still sent as the areaid parameter when the intent has no "areaid" extra.
	 */
	String areaid="";
	citynewadapter cbadapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citynew);
		ViewUtils.inject(activity);
		centertxt("设置小区");
		
		leftbtn();
		init();	
		swipelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position indexes listpark directly because the adapter is built from
				// that same list; ischk "1" marks the park already chosen, so a toast shows
				// instead of the dialog.
				if(listpark.get(position).getIschk().equals("1")){
					showTextToast("你已选择了此小区");
				}else{
					final Dialog abar = new Dialog(context,
							R.style.dialog);
	
					View view1 = LayoutInflater.from(context).inflate(
							R.layout.dialog_two_button, null);
	
					TextView tv = (TextView) view1
							.findViewById(R.id.primary_title);
					tv.setText("你生活在这儿吗?");
	
					TextView tv1 = (TextView) view1
							.findViewById(R.id.second_title);
					tv1.setText(listpark.get(position).getParkname());
	
					TextView cancel = (TextView) view1.findViewById(R.id.cancel);
					cancel.setText("重新选择");
					cancel.setOnClickListener(new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
	
							abar.dismiss();
	
						}
	
					});
					TextView confirm = (TextView) view1
							.findViewById(R.id.confirm);
					confirm.setText("是的");
					confirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
	
							abar.dismiss();
	
							if(appstatic.getUserinfo(activity)!=null){
								// A cityid that is null, empty or "0" counts as unset, and only
								// then is the chosen park id stored as the user's cityid and
								// saved. A user who already has a cityid keeps it and only gets
								// the addpark request below.
								if(appstatic.getUserinfo(activity).getCityid()==null || appstatic.getUserinfo(activity).getCityid().equals("")||appstatic.getUserinfo(activity).getCityid().equals("0")){
	
									if (citymodel != null) {
										citymodel = null;
									}
									citymodel = new citymodel();
									citymodel.setCityname(listpark.get(position).getParkname());
									citymodel.setCitypinyin(listpark
											.get(position).getParkid());
									citymodel.setId(listpark.get(position)
											.getParkid());
									citymodel.setPark_name(listpark.get(position).getParkname());
									userinfo ui=appstatic.getUserinfo(activity);
									ui.setCityid(listpark.get(position).getParkid());
									appstatic.saveuser(activity, ui);
								}	
								// The park is posted whether or not cityid was just set; the reply
								// comes back to readspon under tag "21".
								RequestParams rp=new RequestParams();
								rp.addBodyParameter("token", appstatic.getUserinfo(activity).getToken());
								rp.addBodyParameter("parkid", listpark.get(position).getParkid());
								HttpUtil("area/addpark", rp, "21", 2, "正在设置");
							}else
							{
								// No signed-in user: the choice is kept only in the citymodel
								// field and no request is sent.
								citymodel = new citymodel();
								citymodel.setCityname(listpark.get(position).getParkname());
								citymodel.setCitypinyin(listpark
										.get(position).getParkid());
								citymodel.setId(listpark.get(position)
										.getParkid());
								citymodel.setPark_name(listpark.get(position).getParkname());
								if(getIntent().hasExtra("xqaction"))
								{
									Intent i = new Intent(
											activity,
											TabfragmentActivity.class);
									startActivity(i);
									overridePendingTransition(
											R.anim.in_from_right,
											R.anim.out_to_left);
								}
							}
	
						}
					});
					abar.setContentView(view1);
	
					Window dialogWindow = abar.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					// Makes the dialog 100 px narrower than the screen, so a 1080 px wide screen
					// gives a 980 px dialog.
					lp.width = BaseActivity.screenWidth - 100;
					dialogWindow.setAttributes(lp);
					abar.show();
				}
			}});
	}
	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Runs the normal back handling, then finish() closes the screen in case
				// onBackPressed did not.
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The page name "Chenshi" must match the onPageEnd call in onPause so the analytics page
		// timing pairs up.
		MobclickAgent.onPageStart("Chenshi");
		MobclickAgent.onResume(this);
	}
	private void init() {
		RequestParams rp = new RequestParams();

		if (appstatic.getUserinfo(activity) != null) {
			rp.addQueryStringParameter("token", appstatic
					.getUserinfo(activity).getToken());
		}
		if(getIntent().hasExtra("areaid"))
			areaid=getIntent().getStringExtra("areaid");
		rp.addQueryStringParameter("areaid", areaid);
		// The "cityid" extra travels as the citytype parameter and is added only when present.
		if(getIntent().hasExtra("cityid")){
			rp.addQueryStringParameter("citytype", getIntent().getStringExtra("cityid"));
		}

		http_action(rp, true);
	}

	private void http_action(RequestParams rp, boolean isrefush) {

		HttpUtil("Area", rp, "11", 1, "正在读取");

	}
	@Override
	public void readspon(String spon, String onResult) {
		if (onResult.equals("11")) {
			
			// An empty reply is treated as a network failure, so nothing is parsed.
			if (spon.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试."); 
			
			} else {
				// A true result from jsonaction means the server reported an error, which
				// errorcodetoaction handles using appstatic.errorcode; only a false result reaches
				// the parser.
				if (jsonaction(spon)) {

					errorcodetoaction(activity,appstatic.errorcode );
				} else {
					new asynccookboot(context, swipelistView, spon).execute();
				}
			}
		}else if(onResult.equals("21")){
			// The progress bar is dismissed before any branch, so it goes away on failure as well
			// as success.
			BaseHelperxmw.dismissProcessBar((Activity)context);
			if (spon.equals("")) {
				showTextToast("当前的网络环境不稳定,请稍候重试."); 
			
			} else {
				if (jsonaction(spon, true,false)) {
					
					errorcodetoaction(activity,appstatic.errorcode );
				} else {
					// Closes the earlier area and city pickers so that leaving this screen does
					// not return to them.
					AreacityActivity.finishthis();
					AreaActivity.finishthis();
					if(getIntent().hasExtra("xqaction")){
						Intent i = new Intent(
								activity,
								TabfragmentActivity.class);
						startActivity(i);
						overridePendingTransition(
								R.anim.in_from_right,
								R.anim.out_to_left);
					}else{
						onBackPressed();
						overridePendingTransition(android.R.anim.slide_in_left,
								android.R.anim.slide_out_right);
					}
					
					
					finish();
					
				}
			}
		}
	}
	/**
	 * doInBackground only calls publishProgress, so the JSON parsing in onProgressUpdate runs on
	 * the UI thread. onPostExecute then hides the progress bar and binds whatever adapter was
	 * built.
	 */
	class asynccookboot extends AsyncTask<Void, String, Void> {

		Context context;
		ListView myListView;
		String jsonstr = "";

		public asynccookboot(Context context, ListView myListView,
				String jsonstr) {
			this.context = context;
			this.myListView = myListView;
			this.jsonstr = jsonstr;
		}

		@Override
		protected void onPreExecute() {
			myListView.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			publishProgress();
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// If the list is empty or the first area has no parks, listpark and cbadapter keep
			// their earlier values. On the first load both are null, so the list view gets a null
			// adapter.
			listapp = new jsonfromlist(jsonstr).listarea();
			if (listapp != null && listapp.size() > 0) {
				if (listapp.get(0).getListpark()!= null) {

					listpark = listapp.get(0).getListpark();
					cbadapter = new citynewadapter(listpark,(BaseActivity) context);

				}

				
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			BaseHelperxmw
					.dismissProcessBar((Activity) context);
			myListView.setAdapter(cbadapter);
			super.onPostExecute(result);
		}
	}

	/**
	 * Shared by the parsing task and the row click listener; it stays null until a parse finds
	 * parks.
	 */
	List<parkmodel> listpark=null;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Chenshi");
		MobclickAgent.onPause(this);
	}
}
