/*
 * Builds the settings tab: it shows the size of the cache folder at appstatic.sdcardpath and shows
 * the logout row only when a user is stored. Taps clear that folder, request version data, open
 * feedback, or ask for confirmation before logging out. The version reply comes back through
 * readspon under tag "31", is parsed into the ver field and is handed to fileupver.chkver.
 */
package com.garlatec.bonglibanapp.Fragmentaction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.garlatec.bonglibanapp.activity.FeedbackActivity;
import com.garlatec.bonglibanapp.model.vermodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;

import java.io.File;

public class SetFragment extends BaseAFragment {

	vermodel ver;
	@ViewInject(R.id.relaone)
	RelativeLayout relaone;
	@ViewInject(R.id.relatwo)
	RelativeLayout relatwo;
	@ViewInject(R.id.filmtitletxt)
	TextView filmtitletxt;
	
	@ViewInject(R.id.relafor)
	RelativeLayout relafor;
	@ViewInject(R.id.relasix)
	RelativeLayout relasix;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setFragmentContentView(R.layout.activity_set);
		ViewUtils.inject(this,view);
		centertxt("设置");
		// The size is computed only when the cache folder exists; otherwise the label is left
		// empty.
		File file=new File(appstatic.sdcardpath);
		if(file.exists())
		{
			long sizes=cacheFile.getFolderSize(file);
			filmtitletxt.setText(cacheFile.getFormatSize(sizes));
		}
		else
		{
			filmtitletxt.setText("");
		}
		
		if(appstatic.getUserinfo(context)==null)
		{
			relasix.setVisibility(View.GONE);
		}
		else
		{
			relasix.setVisibility(View.VISIBLE);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@OnClick({R.id.relaone,R.id.relatwo,R.id.relafor,R.id.relasix})
	public void clickl(View v)
	{
		if(v.getId()==R.id.relaone)
		{
			// Clearing does nothing when the folder is missing; after a delete the size label is
			// emptied instead of being measured again.
			File file=new File(appstatic.sdcardpath);
			if(file.exists())
			{
				cacheFile cf = new cacheFile();
				cf.deleteFolderFile(appstatic.sdcardpath, true);
				filmtitletxt.setText("");
			}	
		}
		else if(v.getId()==R.id.relatwo)
		{
			RequestParams rps = new RequestParams();
			// The third argument "31" is the tag readspon checks, and the last one is the progress
			// text; that progress bar is dismissed at the start of the "31" branch.
			rps.addQueryStringParameter("os", "0");
			HttpUtil("version",rps, "31", 1, "正在获取...");
		}
		else if(v.getId()==R.id.relafor)
		{
				Intent i =new Intent(context,FeedbackActivity.class);
				startActivity(i);
				context.overridePendingTransition(  R.anim.zoom_enter, R.anim.zoom_exit);
		}
		else if(v.getId()==R.id.relasix)
		{
			userexitdialog();
		}
	}
	
	@Override
	public void readspon(String spon, String onResult) {

		if (onResult.equals("31")) {// 获取版本等级
			// The progress bar is dismissed before any other check, so it closes on empty, error
			// and success replies alike.
			BaseHelperxmw.dismissProcessBar(context);
			if (spon.equals("")) {
				showTextToast("请求失败,请重试");
			} else {
				if (!jsonaction(spon)) {

					ver = new jsonfromlist(spon).readver();
					// A null parse result skips the version check without a message.
					if (ver != null) {
						fileupver fup = new fileupver(ver,
								context);
						fup.chkver();
					}

				} else {
					errorcodetoaction(activity, appstatic.errorcode);
				}
			}
		} 
	}
	protected void userexitdialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Passes null to saveuser to drop the stored user, then hides the logout row so it
				// cannot be used twice.
				appstatic.saveuser(context, null);
				dialog.dismiss();
				relasix.setVisibility(View.GONE);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
