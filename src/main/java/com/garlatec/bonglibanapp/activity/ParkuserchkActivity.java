/*
 * Shows a paged, pull-to-refresh list of helpers for the job passed in the "more" extra and hands
 * the tapped helper back to the caller. onCreate wires the list's refresh, load-more and
 * item-click listeners, then starts the first load only when the network flag is nonzero and a job
 * arrived. load sends a request tagged "11". readspon parses the answer, appends it to listapp,
 * switches load-more off after a short page and shows the empty panel when no rows exist. listapp
 * is read by the adapter, the click handler and the paging offset, so each change to it is
 * followed by notifyDataSetChanged.
 */
package com.garlatec.bonglibanapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.parkuserchkadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.model.jobmodel;
import com.garlatec.bonglibanapp.model.parkusermodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper picker for the job in the "more" extra. Tapping a helper returns it with result code 2
 * (lourenname, lourenuserid, jobid, and the job's jobname, tmptoast and jm) and closes the screen.
 */
public class ParkuserchkActivity extends BaseActivity {
	@ViewInject(R.id.typelistview)
	CustomListView typelistview;
	@ViewInject(R.id.parklin)
	LinearLayout parklin;

	/**
	 * Rows on screen, in adapter order; its size also serves as the paging offset that load sends.
	 */
	List<parkusermodel> listapp = new ArrayList<parkusermodel>();
	parkuserchkadapter cbadapter;
	jobmodel jm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parkuser);
		// Fills the @ViewInject fields, so it must run after setContentView and before
		// typelistview is used below.
		ViewUtils.inject(activity);
		leftbtn();
		jm = (jobmodel) getIntent().getSerializableExtra("more");
		centertxt("选择牛人");
		cbadapter = new parkuserchkadapter(listapp, activity);
		typelistview.setAdapter(cbadapter);
		typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			public void onRefresh() {
				// Clearing first makes the next request send pagesize 0 and start over; load-more
				// is re-enabled because a short page may have switched it off.
				listapp.clear();
				cbadapter.notifyDataSetChanged();
				typelistview.setCanLoadMore(true);
				load("");
			}
		});
		typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			public void onLoadMore() {
				// Appends after the rows already shown: with 10 rows listed, load sends pagesize
				// 10.
				load("");
			}
		});
		typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
				// Row positions count the list's header, hence i-1. Only helpers in business can be picked.
				if (i < 1 || i > listapp.size() || !listapp.get(i - 1).getIsbusinessstatus().equals("1")) {
					return;
				}
				parkusermodel p = listapp.get(i - 1);
				Intent intent = new Intent(activity, ParkuserAddActivity.class);
				intent.putExtra("lourenname", p.getUsernick());
				intent.putExtra("lourenuserid", p.getUserid());
				intent.putExtra("jobid", jm.getId());
				intent.putExtra("jobname", jm.getJobname());
				intent.putExtra("tmptoast", jm.getTmptoast());
				intent.putExtra("jm", jm);
				// The caller reads these extras in onActivityResult under code 2.
				setResult(2, intent);
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				finish();
			}
		});
		// With no network only a toast is shown and nothing is requested, so the list stays empty
		// until a pull-to-refresh.
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("请检查您的网络连接");
		} else if (jm != null) {
			// Only this first load passes a tip; refresh and load-more pass an empty one.
			load("正在努力为您加载");
		}
	}

	/** Next page of Jobs/userlist from the rows already shown. */
	void load(String tip) {
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("parkjobid", jm.getId());
		rp.addQueryStringParameter("pagesize", listapp.size() + "");
		// readcount is the page length, the same appstatic.readpage value that readspon compares
		// against to detect the last page.
		rp.addQueryStringParameter("readcount", appstatic.readpage);
		// A signed-in user is identified by token; without one the chosen city id is sent; with
		// neither, only the job and paging fields go out.
		if (appstatic.getUserinfo(activity) != null) {
			rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
		} else if (citymodel != null) {
			rp.addQueryStringParameter("cityid", citymodel.getId());
		}
		// "11" comes back as onResult in readspon and readrr, which lets those handlers pick out
		// this request's answers.
		HttpUtil("Jobs/userlist", rp, "11", 1, tip);
	}

	@Override
	public void readrr(String msg, String onResult) {
		super.readrr(msg, onResult);
		// onRefreshComplete also ends a load-more.
		if (onResult.equals("11"))
			typelistview.onRefreshComplete();
	}

	@Override
	public void readspon(String spon, String onResult) {
		super.readspon(spon, onResult);
		if (onResult.equals("11")) {
			BaseHelperxmw.dismissProcessBar(activity);
			// On an error answer the rows stay as they were and appstatic.errorcode is passed to
			// errorcodetoaction.
			if (jsonaction(spon)) {
				errorcodetoaction(activity, appstatic.errorcode);
			} else {
				List<parkusermodel> list = new jsonfromlist(spon).listparkuser();
				if (list != null) {
					listapp.addAll(list);
				}
				// A null or short page ends paging: with readpage "10", a page of 7 turns
				// load-more off, while a full page of 10 leaves it on until a later page comes
				// back short.
				if (list == null || list.size() < Integer.parseInt(appstatic.readpage)) {
					typelistview.setCanLoadMore(false);
				}
				parklin.setVisibility(listapp.size() == 0 ? View.VISIBLE : View.GONE);
				cbadapter.notifyDataSetChanged();
			}
			// Both completion calls run after success and after an error answer, so the header and
			// footer spinners are always reset.
			typelistview.onRefreshComplete();
			typelistview.onLoadMoreComplete();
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
				// Same exit as the back key in onKeyDown; no result is set on this path, so the
				// caller gets RESULT_CANCELED.
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			finish();
			// Returning true consumes the key, so super.onKeyDown never sees it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
