/*
 * Loads the community list with request 11, sorts it by initial letter and shows it filtered by
 * filter_edit. listapp holds everything and listshow holds what the ListView shows. Picking a row
 * fills citymodel, sets cityid in the stored user, saves it and reports it with request 51,
 * closing on success. Replies arrive in readspon, keyed by request code.
 */
package com.garlatec.bonglibanapp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.cityadapter;
import com.garlatec.bonglibanapp.model.SortModel;
import com.garlatec.bonglibanapp.model.citymodel;
import com.garlatec.bonglibanapp.model.userinfo;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Community choice ("设置小区"), a letter-sorted list with a name filter. The pick becomes
 * BaseActivity.citymodel, which the callers read on resume, and the user's cityid on the server.
 */
public class CityActivity extends BaseActivity {
	@ViewInject(R.id.filter_edit)
	EditText filter_edit;
	@ViewInject(R.id.country_lvcountry)
	ListView country_lvcountry;

	/**
	 * Full sorted list from the server; replaced only when a reply parses to a list.
	 */
	List<SortModel> listapp = new ArrayList<SortModel>();
	/**
	 * Rows on screen; item-click positions index this list, so it is always rebuilt together with
	 * the adapter.
	 */
	List<SortModel> listshow = new ArrayList<SortModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		ViewUtils.inject(activity);
		centertxt("设置小区");
		leftbtn();
		filter_edit.addTextChangedListener(new TextWatcher() {
			// Filters again on every keystroke, using the whole current text.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				show(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		country_lvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position refers to the filtered rows, not to listapp.
				choose(listshow.get(position));
			}
		});
		// With no network the list stays empty and only a toast is shown.
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("请检查您的网络连接");
		} else {
			// Request code 11 routes the reply to the list branch of readspon.
			HttpUtil("xqlist/citylist", new RequestParams(), "11", 1, "正在读取");
		}
	}

	void show(String key) {
		listshow = new ArrayList<SortModel>();
		for (SortModel m : listapp) {
			// Empty text shows all rows; otherwise a case-sensitive substring match on the name.
			if (key.equals("") || m.getName().contains(key)) {
				listshow.add(m);
			}
		}
		// A new adapter each time binds it to the new listshow object.
		country_lvcountry.setAdapter(new cityadapter(listshow, activity));
	}

	void choose(SortModel m) {
		// citymodel is set before the user check, so a signed-out user still gets the choice for
		// this session.
		citymodel = new citymodel();
		citymodel.setId(m.getId());
		citymodel.setPark_name(m.getName());
		userinfo ui = appstatic.getUserinfo(activity);
		if (ui == null) {
			// With no signed-in user, nothing is saved or sent.
			finish();
			return;
		}
		ui.setCityid(m.getId());
		// Saved locally before the server call, so the local choice stands even if request 51
		// reports an error.
		appstatic.saveuser(activity, ui);
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("token", ui.getToken());
		rp.addQueryStringParameter("cityid", m.getId());
		HttpUtil("Usermanager/upuserinfo", rp, "51", 1, "正在设置");
	}

	@Override
	public void readspon(String spon, String onResult) {
		super.readspon(spon, onResult);
		// The progress bar is dismissed for every reply before branching.
		BaseHelperxmw.dismissProcessBar(activity);
		if (onResult.equals("11")) {
			// When jsonaction reports failure, the code left in appstatic.errorcode is handled
			// instead of a list.
			if (jsonaction(spon)) {
				errorcodetoaction(activity, appstatic.errorcode);
				return;
			}
			List<SortModel> list = new jsonfromlist(spon).listsort();
			if (list != null) {
				// Letters A-Z first, "#" last.
				Collections.sort(list, new Comparator<SortModel>() {
					public int compare(SortModel a, SortModel b) {
						// "#" is swapped for "~", which sorts after every letter, so A to Z come
						// first and "#" rows last.
						String x = a.getSortLetters().equals("#") ? "~" : a.getSortLetters();
						String y = b.getSortLetters().equals("#") ? "~" : b.getSortLetters();
						return x.compareTo(y);
					}
				});
				listapp = list;
			}
			// Reapplies the current filter, so text typed before the reply arrived is honoured.
			show(filter_edit.getText().toString());
		} else if (onResult.equals("51")) {
			if (jsonaction(spon, true, false)) {
				errorcodetoaction(activity, appstatic.errorcode);
			} else {
				// Closes with the slide transition once the server has accepted the cityid.
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				finish();
			}
		}
	}

	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and leaves with the same slide transition as the title button.
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
