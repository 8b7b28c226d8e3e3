/*
 * Main screen that hosts four tab fragments in the R.id.fragments container. tmpfragment holds the
 * fragment now shown, and the inherited btnint holds its tab index. On create, TuajianFragment is
 * shown as tab 0, and when the network status is not 0 a stored user with no jpushid gets the push
 * registration ID uploaded and saved. Each onResume runs init, which sends a version request
 * tagged "31" at most once per minute through the "opentime" preference and the
 * appstatic.isshowview flag; readspon then stamps the time and runs the update check. Tab clicks
 * hide the current fragment, show the chosen one (adding it on first use) and recolor the tab bar
 * through setmenus.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.Fragmentaction.BanglibanFragment;
import com.garlatec.bonglibanapp.Fragmentaction.MeFragment;
import com.garlatec.bonglibanapp.Fragmentaction.TuajianFragment;
import com.garlatec.bonglibanapp.Fragmentaction.YezuozhijiaFragment;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.fileupver;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.model.userinfo;
import com.garlatec.bonglibanapp.model.vermodel;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Random;

/**
 * 主Activity
 * 
 */
public class TabfragmentActivity extends BaseActivity {
	public interface buttonevent {
		public void forstr(String txt);
	}

	private buttonevent bv;

	public interface Commentevent {
		public void cevent(View v);

		public void centertxt(String txtname);
	}

	private Commentevent commentevent;

	FragmentTransaction tx;
	YezuozhijiaFragment mef1;
	BanglibanFragment mef2;
	MeFragment mef3;

	TuajianFragment mf;
	Fragment tmpfragment;
	FragmentManager fm;

	@ViewInject(R.id.linmtone)
	LinearLayout linmtone;
	@ViewInject(R.id.linmttwo)
	LinearLayout linmttwo;
	@ViewInject(R.id.linmtthree)
	LinearLayout linmtthree;
	@ViewInject(R.id.linmtfor)
	LinearLayout linmtfor;
	@ViewInject(R.id.imgbtnmtone)
	ImageButton imgbtnmtone;
	@ViewInject(R.id.imgbtnmttwo)
	ImageButton imgbtnmttwo;
	@ViewInject(R.id.imgbtnmtthree)
	ImageButton imgbtnmtthree;
	@ViewInject(R.id.imgbtnmtfor)
	ImageButton imgbtnmtfor;
	@ViewInject(R.id.txtone)
	TextView txtone;
	@ViewInject(R.id.txttwo)
	TextView txttwo;
	@ViewInject(R.id.txtthree)
	TextView txtthree;
	@ViewInject(R.id.txtfor)
	TextView txtfor;
	ImageButton[] imgbtnmt;
	/**
	 * imgbtnmt, imga, imgn and txtmt are parallel arrays indexed by tab position 0 to 3, and
	 * setmenus relies on all four keeping the same order.
	 */
	int[] imga = { R.drawable.mtone_a, R.drawable.mttwo_a, R.drawable.mtthree_a,
			R.drawable.mtfor_a };
	int[] imgn = { R.drawable.mtone_n, R.drawable.mttwo_n, R.drawable.mtthree_n,
			R.drawable.mtfor_n };
	TextView[] txtmt;
	LinearLayout[] linmt;
	vermodel ver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabfragment);
		ViewUtils.inject(activity);
		// The arrays are built after ViewUtils.inject because the @ViewInject fields are still
		// null before injection.
		imgbtnmt = new ImageButton[] { imgbtnmtone, imgbtnmttwo,
				imgbtnmtthree, imgbtnmtfor };
		txtmt = new TextView[] { txtone, txttwo, txtthree, txtfor };
		linmt = new LinearLayout[] { linmtone, linmttwo, linmtthree, linmtfor };
		mf = new TuajianFragment();

		mef1 = new YezuozhijiaFragment();
		mef2 = new BanglibanFragment();
		mef3 = new MeFragment();
		fm = getFragmentManager();
		tx = fm.beginTransaction();
		// Tab 0 is added directly, and tmpfragment and btnint are set to match it, so clicks on
		// tab 0 are ignored until another tab is chosen.
		tx.add(R.id.fragments, mf);
		tx.commit();
		tmpfragment = mf;
		btnint = 0;
		// When NETWORKSTSTUS is 0, only a toast is shown, and both the jpushid upload and
		// clickcount(8) are skipped.
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("请检查您的网络连接");
		} else {
			if (appstatic.getUserinfo(activity) != null) {// 取出的jpushid为空，向后台发送一次
				if (appstatic.getUserinfo(activity).getJpushid() == null
						|| appstatic.getUserinfo(activity).getJpushid()
								.equals("")) {
					// The registration ID is fetched from JPushInterface only when the cached
					// appstatic.JPUSHID is empty.
					if(appstatic.JPUSHID.equals("")){
						appstatic.JPUSHID = JPushInterface.getRegistrationID(activity);
					}
					RequestParams rpar = new RequestParams();
					rpar.addBodyParameter("token", appstatic.getUserinfo(activity).getToken());
					rpar.addBodyParameter("jpushid", appstatic.JPUSHID);
					HttpUtil("Usermanager/upuserinfo", rpar, "987", 2, "");
					
					// The stored user gets the new jpushid right after the request is issued and
					// does not wait for a reply, so later launches skip this upload.
					userinfo uinfo =appstatic.getUserinfo(activity);
					uinfo.setJpushid(appstatic.JPUSHID);
					appstatic.saveuser(activity,uinfo);
				}
			}
			clickcount(8);
		}

	}

	/**
	 * Sends a version request when no time is stored or the stored "opentime" is more than 60000
	 * ms old, and only while isshowview is false. For example, a time stored 90000 ms ago passes
	 * because 90000 > 60000, while one stored 30000 ms ago does not. Since isshowview is then set
	 * true, later resumes send nothing while it stays true.
	 */
	private void init() {
		SharedPreferences spref = getSharedPreferences("appopenstatus",
				Context.MODE_PRIVATE);
		String opentime = spref.getString("opentime", "");
		if (opentime == null || opentime.equals("") || 
				(!opentime.equals("")&&System.currentTimeMillis() - Long.parseLong(opentime) > (60 * 1000))) {
			if(!appstatic.isshowview){
				System.out.println("isshowview");
			RequestParams rp = new RequestParams();
			rp.addQueryStringParameter("os", "0");
			HttpUtil("version", rp, "31", 1, "");
			}
		}
		appstatic.isshowview = true;

	}

	@Override
	public void readspon(String spon, String onResult) {
		// The base handler runs first, and then only "31" replies are handled here.
		super.readspon(spon, onResult);
		if (onResult.equals("31")) {
			SharedPreferences spref = getSharedPreferences("appopenstatus",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor spe = spref.edit();
			// The time is stamped on every "31" reply, including empty ones, so the 60-second
			// window in init counts from the reply and not from the request.
			spe.putString("opentime", System.currentTimeMillis() + "");
			spe.commit();
			if (!spon.equals("")) {
				if (jsonaction(spon)) {
					errorcodetoaction(activity, appstatic.errorcode);
				} else {
					ver = new jsonfromlist(spon).readver();
					if (ver != null) {
						new fileupver(ver, context,false).chkver();

					}
				}
			}
		}else if(onResult.equals("998")){
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// closeapp handles the back key, and returning true keeps the default back behavior
			// from running.
			closeapp(keyCode);
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 界面加载完成
	 */
	@Override
	protected void onResume() {
		super.onResume();
		init();
		// The "Main" page start and resume here are paired with the page end and pause in onPause.
		MobclickAgent.onPageStart("Main");// 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Main");
		MobclickAgent.onPause(this);
	}

	@OnClick({ R.id.linmtone, R.id.linmttwo, R.id.linmtthree, R.id.linmtfor,
			R.id.imgbtnmtone, R.id.imgbtnmttwo, R.id.imgbtnmtthree,
			R.id.imgbtnmtfor, R.id.txtone, R.id.txttwo, R.id.txtthree,
			R.id.txtfor })
	public void clickl(View v) {
		// Each branch matches any of the three views of one tab, and only when that tab is not
		// already current. The steps are: call onPause on the current fragment, open a new
		// transaction, call onResume if the target was added before or add it otherwise, hide the
		// old fragment and show the new one, commit, then update the bar.
		if ((v.getId() == R.id.linmtone || v.getId() == R.id.imgbtnmtone || v
				.getId() == R.id.txtone) && btnint != 0) {
			tmpfragment.onPause();
			fm = getFragmentManager();
			tx = fm.beginTransaction();
			if (mf.isAdded()) {
				mf.onResume();
			} else {
				tx.add(R.id.fragments, mf);
			}
			tx.hide(tmpfragment);
			tx.show(mf);
			tmpfragment = mf;
			tx.commit();
			setmenus(0);
		} else if ((v.getId() == R.id.linmttwo || v.getId() == R.id.imgbtnmttwo || v
				.getId() == R.id.txttwo) && btnint != 1) {

			tmpfragment.onPause();
			fm = getFragmentManager();
			tx = fm.beginTransaction();
			if (mef1.isAdded()) {
				mef1.onResume();
			} else {
				tx.add(R.id.fragments, mef1);
			}
			tx.hide(tmpfragment);
			tx.show(mef1);
			tmpfragment = mef1;
			tx.commit();
			setmenus(1);
		} else if ((v.getId() == R.id.linmtthree
				|| v.getId() == R.id.imgbtnmtthree || v.getId() == R.id.txtthree)
				&& btnint != 2) {
			tmpfragment.onPause();
			fm = getFragmentManager();
			tx = fm.beginTransaction();
			if (mef2.isAdded()) {
				mef2.onResume();
			} else {
				tx.add(R.id.fragments, mef2);
			}
			tx.hide(tmpfragment);
			tx.show(mef2);
			tmpfragment = mef2;
			tx.commit();
			setmenus(2);
		} else if ((v.getId() == R.id.linmtfor || v.getId() == R.id.imgbtnmtfor || v
				.getId() == R.id.txtfor) && btnint != 3) {
			tmpfragment.onPause();
			fm = getFragmentManager();
			tx = fm.beginTransaction();
			if (mef3.isAdded()) {
				mef3.onResume();
			} else {
				tx.add(R.id.fragments, mef3);
			}
			tx.hide(tmpfragment);
			tx.show(mef3);
			tmpfragment = mef3;
			tx.commit();
			setmenus(3);
		}
	}

	/**
	 * 展示
	 * 
	 * @param postion
	 */
	private void setmenus(int postion) {

		// When clicked from clickl this guard always passes, since clickl already requires btnint
		// to differ. For example, going from btnint 1 to position 3 gives index 3 the imga icon
		// and the mtselcol color, and indexes 0 to 2 get the imgn icons and the mtcol color.
		if (btnint != postion) {
			for (int i = 0; i < imgbtnmt.length; i++) {
				if (i == postion) {
					imgbtnmt[i].setImageResource(imga[i]);
					txtmt[i].setTextColor(getResources().getColor(
							R.color.mtselcol));
				} else {
					imgbtnmt[i].setImageResource(imgn[i]);
					txtmt[i].setTextColor(getResources().getColor(
							R.color.mtcol));
				}
			}
		}
		// btnint is updated only after the loop, because the guard above compares against the old
		// value.
		btnint = postion;
	}
}
