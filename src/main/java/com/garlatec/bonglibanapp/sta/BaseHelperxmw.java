/*
 * Static helpers that show and hide a single shared spinner progress dialog and open a report
 * dialog for a post. The two displayProcessBar overloads and dismissProcessBar all work on the one
 * static bar field, so at most one spinner is tracked at a time. Each new call dismisses the
 * previous bar before creating its replacement. reportalert builds a styled dialog listing four
 * report causes. Tapping a cause sends it, with the caller's group and id, to the server through
 * the BaseActivity HttpUtil method and then closes the dialog.
 */
package com.garlatec.bonglibanapp.sta;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseHelperxmw
{

	static final String Tag = "BaseHelper";
	/**
	 * Holds the most recent report dialog; each reportalert call replaces it, and its click
	 * handlers dismiss whatever this field holds at that moment.
	 */
	public static Dialog abar;
	/**
	 * Shared spinner used by every display and dismiss call, so a later display replaces an
	 * earlier one started from any activity.
	 */
	public static ProgressDialog bar;
	public static void displayProcessBar(Activity activity,String progressText) {
		Log.i(Tag,"enter displayProcessBar");
		// For an activity embedded in a parent, the dialog is built on the parent instead.
		if (activity.getParent() != null ) activity = activity.getParent();
		Log.i(Tag,"base="+activity+" bar="+bar);
		// Dismisses the previous spinner first so an older dialog is not left on screen when the
		// field is overwritten.
		if(bar!=null)
		{
			bar.dismiss();
		}
		// Any failure while creating or showing the dialog is swallowed, so the caller gets no
		// spinner and no error.
		try
		{
			bar = new ProgressDialog(activity);
			bar.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
			bar.setIndeterminate(true);
			bar.setCanceledOnTouchOutside(false);
			bar.setMessage(progressText);
			bar.show();
			Log.i(Tag,"enter displayProcessBar show");
			}
		catch(Exception e)
		{
			
		}
	}
	/**
	 * Same as the two-argument overload, except that isclose decides whether touching outside the
	 * dialog cancels it; the other overload always passes false.
	 */
	public static void displayProcessBar(Activity activity,String progressText,boolean isclose) {
		Log.i(Tag,"enter displayProcessBar");
		if (activity.getParent() != null ) activity = activity.getParent();
		Log.i(Tag,"base="+activity+" bar="+bar);
		if(bar!=null)
		{
			bar.dismiss();
		}
		try
		{
			bar = new ProgressDialog(activity);
			bar.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
			bar.setIndeterminate(true);
			bar.setCanceledOnTouchOutside(isclose);
			bar.setMessage(progressText);
			bar.show();
			Log.i(Tag,"enter displayProcessBar show");
			}
		catch(Exception e)
		{
			
		}
	}

	/**
	 * Dismisses and cancels the shared spinner if one exists and ignores any exception; the
	 * activity argument is not read, and bar keeps its reference afterwards.
	 */
	public static void dismissProcessBar(Activity activity) {
		try {
			
			if(bar!=null)
			{
				bar.dismiss();
				bar.cancel();
			}
		} catch (Exception e) {
			
		} 	
	}
	/**
	 * The context must be a BaseActivity, because the item handler casts it to one to read the
	 * user token, send the request and show a toast; group is sent as fromurl and id as id.
	 */
	public static void reportalert(final Activity context,String title,final int group,final int id)
	{
		abar = new Dialog(context,R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.alert_report, null);
		TextView titletxt=(TextView)view.findViewById(R.id.title);
		titletxt.setText(title);
		Button closebtn=(Button)view.findViewById(R.id.closebtn);
		closebtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				abar.dismiss();
			}
		});
		ListView keylist=(ListView) view.findViewById(R.id.keylist);
		// The list order fixes the positions, 0 to 3, that the click handler maps back to cause
		// strings.
		List<Map<String, String>> listmap=new ArrayList<Map<String,String>>();
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("title", "辱骂");
		listmap.add(map);
		HashMap<String, String> map1=new HashMap<String, String>();
		map1.put("title", "色情");
		listmap.add(map1);
		HashMap<String, String> map2=new HashMap<String, String>();
		map2.put("title", "广告/欺诈");
		listmap.add(map2);
		HashMap<String, String> map3=new HashMap<String, String>();
		map3.put("title", "浪费楼层");
		listmap.add(map3);
		SimpleAdapter sa=new SimpleAdapter(context, listmap, R.layout.adapter_tuajian_bodyitem, new String[]{"title"}, new int[]{R.id.titletxt});
		keylist.setAdapter(sa);
		keylist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The cause is chosen by tapped position rather than read from the list map, so
				// reordering the entries above requires changing these branches to match.
				RequestParams rp=new RequestParams();
				if(arg2==0)
				{
					rp.addQueryStringParameter("cause", "辱骂");
				}
				else if(arg2==1)
				{
					rp.addQueryStringParameter("cause", "色情");
				}
				else if(arg2==2)
				{
					rp.addQueryStringParameter("cause", "广告&欺诈");
				}
				else if(arg2==3)
				{
					rp.addQueryStringParameter("cause", "浪费楼层");
				}
				// The token is added only when user info is present, so a report can be sent
				// without one.
				if (appstatic.getUserinfo((BaseActivity) context)!=null) {
					rp.addQueryStringParameter("token", appstatic.getUserinfo((BaseActivity) context).getToken());
				}	
				rp.addQueryStringParameter("fromurl", group+"");
				rp.addQueryStringParameter("id", id+"");
				BaseActivity ba=(BaseActivity) context;
				ba.HttpUtil("bbs/addreport", rp, "1", 1, "");
				ba.showTextToast("举报已提交");
				abar.dismiss();
			}
		});
		abar.setContentView(view);
		Window dialogWindow = abar.getWindow(); 
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width is the screen width minus 100 px; for example, a 1080 px screen gives a 980 px
		// dialog.
		lp.width = BaseActivity.screenWidth-100; // 宽度
		dialogWindow.setAttributes(lp);
		abar.show();
	}
}
