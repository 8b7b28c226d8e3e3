/*
 * Confirms a grocery order built from the shared list MaicaiActivity.tmplistmaicai and submits it.
 * onCreate totals the item price and the weight from that list, then starts asynccookboot to
 * attach the list adapter. Each onResume runs a chain of requests. init asks for the fee settings
 * (code "25"), which fills psm. It then asks for addresses (code "11"), which fills adm.
 * loadaddress then shows the chosen mode (pstype 1 pickup, 2 delivery) and calls loadps to compute
 * the fee and grand total. The next button sends the order (code "12"), and its reply clears the
 * shared list and opens the order screen; adapter plus/minus callbacks adjust the totals and rerun
 * loadps.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.maicainextadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.model.addressmodel;
import com.garlatec.bonglibanapp.model.ordermodel;
import com.garlatec.bonglibanapp.model.parkusermodel;
import com.garlatec.bonglibanapp.model.peisongmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

public class MaicainextActivity extends BaseActivity {
	@ViewInject(R.id.typelistview)
	CustomListView typelistview;
	maicainextadapter cbadapter;
	int pagesize = 0;
	boolean IsLoadShow = true;// 是否显示加载动画
	boolean Isstatus = true;// 行内加载动画
	View loadheadView;
	@ViewInject(R.id.infoslin)
	LinearLayout infoslin;
	TextView username, usertel, address, pstoasttxt;
	ImageButton ztimgbtn, psimgbtn;
	@ViewInject(R.id.pstypekeytxt)
	TextView pstypekeytxt;
	@ViewInject(R.id.pstypevalxt)
	TextView pstypevalxt;
	@ViewInject(R.id.userinfolin)
	LinearLayout userinfolin;
	@ViewInject(R.id.caitxt)
	TextView caitxt;
	@ViewInject(R.id.numtxts)
	TextView numtxts;
	@ViewInject(R.id.nextbtn)
	Button nextbtn;
	@ViewInject(R.id.bynumtxt)
	TextView bynumtxt;
	@ViewInject(R.id.viewrel)
	RelativeLayout viewrel;
	@ViewInject(R.id.shopcarimg)
	ImageButton shopcarimg;
	private ImageView buyImg;
	private ViewGroup anim_mask_layout;// 动画layout
	String isyyzq = "";
	/**
	 * Filled from the address reply; adm is its first entry and is the delivery target used by
	 * loadaddress and vclk.
	 */
	List<addressmodel> listaddress = null;
	addressmodel adm = null;
	/**
	 * psm is the first entry of the fee-settings reply. While it is null, loadps leaves the fee
	 * and total untouched and vclk refuses pickup orders.
	 */
	List<peisongmodel> listpeisong = null;
	peisongmodel psm = null;
	/**
	 * Comes from the "pumtmp" extra; its nick is shown and sent as the username in pickup mode.
	 */
	parkusermodel pum = null;
	/**
	 * Number of entries in the shared list, not the sum of their quantities.
	 */
	int bynum = 0;
	// 要提交的信息
	String prices = "0.00";// 菜的总价格
	String psprice = "0.00";// 最终的配送费用
	String hjprice = "0.00";
	/**
	 * Sum over items of proweight * tmpnum / prostep; loadps turns it into whole units by dividing
	 * by 500 and rounding up.
	 */
	double psunitkg = 0f;// 配送总重量
	int pstype = 1;// 自提或配送 1:自提，2:配送
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maicainext);
		// Binds the @ViewInject fields and the @OnClick handler; it must follow setContentView,
		// and typelistview is null before it.
		ViewUtils.inject(activity);
		centertxt("\u786e\u8ba4\u83dc\u54c1");
		leftbtn();
		// 如果没网直接提示
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8fde\u63a5");
			return;
		}
		// 关闭下拉刷新与加载更多
		typelistview.setCanRefresh(false);
		typelistview.setAutoLoadMore(false);
		typelistview.setCanLoadMore(false);
		typelistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});
		// 从传入的菜品列表计算菜价与重量
		if (getIntent().hasExtra("more")) {
			for (int i = 0; i < MaicaiActivity.tmplistmaicai.size(); i++) {
				double tmpnum = Double
						.parseDouble(MaicaiActivity.tmplistmaicai.get(i)
								.getTmpnum());
				DecimalFormat df = new DecimalFormat("#####0.00");
				double tmppri1 = Double.parseDouble(prices);// 原合计价格
				double tmppri2 = Double.parseDouble(MaicaiActivity.tmplistmaicai
						.get(i).getPrice()) * tmpnum;
				tmppri1 += tmppri2;
				prices = df.format(tmppri1);
				double tmpstep = Double
						.parseDouble(MaicaiActivity.tmplistmaicai.get(i)
								.getProstep());// 按最小单位来算
				double pskg = Double
						.parseDouble(MaicaiActivity.tmplistmaicai.get(i)
								.getProweight())
						* tmpnum * (1f / tmpstep);
				psunitkg += pskg;
			}
			caitxt.setText(prices);
			if (MaicaiActivity.tmplistmaicai != null
					&& MaicaiActivity.tmplistmaicai.size() > 0) {
				bynum = MaicaiActivity.tmplistmaicai.size();
			} else {
				bynum = 0;
			}
			bynumtxt.setText(bynum + "");
			(new asynccookboot(context, typelistview))
					.execute();
		}
		if (getIntent().hasExtra("pumtmp")) {
			pum = (parkusermodel) getIntent().getSerializableExtra("pumtmp");
		}
		// 添加头部
		loadheadView = LayoutInflater.from(context).inflate(
				R.layout.head_maicainext, null);
		typelistview.addHeaderView(loadheadView);
		username = (TextView) loadheadView.findViewById(R.id.username);
		usertel = (TextView) loadheadView.findViewById(R.id.usertel);
		address = (TextView) loadheadView.findViewById(R.id.address);
		ztimgbtn = (ImageButton) loadheadView.findViewById(R.id.ztimgbtn);
		ztimgbtn.setOnClickListener(loadclick);
		psimgbtn = (ImageButton) loadheadView.findViewById(R.id.psimgbtn);
		psimgbtn.setOnClickListener(loadclick);
		// isyyzq 有值时不能选择配送
		if (getIntent().hasExtra("isyyzq")
				&& !getIntent().getStringExtra("isyyzq").equals("")
				&& !getIntent().getStringExtra("isyyzq").equals("0")) {
			psimgbtn.setEnabled(false);
			psimgbtn.setVisibility(Button.INVISIBLE);
		}
		pstoasttxt = (TextView) loadheadView.findViewById(R.id.pstoasttxt);
	}

	/**
	 * Pickup always refreshes at once. Delivery with no address opens the address screen instead;
	 * coming back triggers onResume, which reloads settings and addresses.
	 */
	View.OnClickListener loadclick = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.ztimgbtn) {
				pstype = 1;
				loadaddress();
			} else if (v.getId() == R.id.psimgbtn) {
				pstype = 2;
				if (adm == null) {
					Intent intent = new Intent(activity,
							UseraddressActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				} else {
					loadaddress();
				}
			}
		}
	};

	/**
	 * Sets the toggle images and header text for pstype, then recomputes the fee. The pickup text
	 * needs both psm and pum. Without psm the delivery text and fee are left unchanged.
	 */
	private void loadaddress() {
		if (pstype == 1) {
			ztimgbtn.setImageResource(R.drawable.ziti_an);
			psimgbtn.setImageResource(R.drawable.peisong);
			pstype = 1;
			if (psm != null) {
				// Uses pum as well as psm, so the pickup text depends on the "pumtmp" extra having
				// been passed.
				username.setText("\u670d\u52a1\u725b\u4eba:" + pum.getUsernick());
				usertel.setText(psm.getLtel());
				address.setText("\u81ea\u63d0\u5730\u5740:" + psm.getAddress());
				String pstost = "";// 配送费说明
				// A start fee other than "0" is shown with its amount; otherwise the free-start
				// text is used.
				if (!psm.getZtprice().equals("0")
						&& !psm.getZtprice().equals("0")) {
					pstost += "(\u8d77\u9001\u8d39" + psm.getZtprice() + "\u5143+";
				} else {
					pstost += "(\u514d\u8d77\u9001\u8d39+";
				}
				// An empty or "0" delweight means no free allowance, so the text describes
				// charging every unit.
				if (!psm.getDelweight().equals("")
						&& !psm.getDelweight().equals("0")) {
					pstost += "\u8d85" + psm.getDelweight() + "\u65a4,\u6309"
							+ psm.getZtunitprice() + "(\u5143)/\u65a4 \u8ba1\u8d39.)";
				} else {
					pstost += "\u91cd\u91cf\u6309" + psm.getZtunitprice() + "(\u5143)/\u65a4 \u8ba1\u8d39.)";
				}
				pstoasttxt.setText(pstost);
			} else {
				username.setText("\u8bf7\u5148\u8054\u7cfb\u725b\u4eba\u6dfb\u52a0\u81ea\u63d0\u5730\u5740");
				usertel.setText("");
				address.setText("");
			}
		} else {
			ztimgbtn.setImageResource(R.drawable.ziti);
			psimgbtn.setImageResource(R.drawable.peisong_an);
			pstype = 2;
			if (adm != null) {
				username.setText("\u6536\u8d27\u4eba:" + adm.getUsername());
				usertel.setText(adm.getUsertel());
				address.setText("\u6536\u8d27\u5730\u5740:" + adm.getAddress());
			} else {
				username.setText("+\u6dfb\u52a0\u6536\u8d27\u5730\u5740");
				usertel.setText("");
				address.setText("");
			}
			if (psm != null) {
			String pstost = "";// 配送费说明
			if (!psm.getTsprice().equals("0") && !psm.getTsprice().equals("0")) {
				pstost += "(\u8d77\u9001\u8d39" + psm.getTsprice() + "\u5143+";
			} else {
				pstost += "(\u514d\u8d77\u9001\u8d39+";
			}
			if (!psm.getDelweight().equals("")
					&& !psm.getDelweight().equals("0")) {
				pstost += "\u8d85" + psm.getDelweight() + "\u65a4,\u6309"
						+ psm.getTsunitprice() + "(\u5143)/\u65a4 \u8ba1\u8d39.)";
			} else {
				pstost += "\u91cd\u91cf\u6309" + psm.getTsunitprice() + "(\u5143)/\u65a4 \u8ba1\u8d39.)";
			}
			pstoasttxt.setText(pstost);
			}
		}
		// 算出配送费
		loadps();
	}

	/**
	 * Fee = base price + unit price * (units - delweight) when units exceed delweight; with
	 * delweight empty or "0", it is base + unit price * units. Example: psunitkg 1300 gives
	 * ceil(2.6) = 3 units; delweight "2", base "5", unit "1.5" gives 5 + 1.5 * 1 = 6.50. Equal
	 * units and delweight add nothing.
	 */
	private void loadps() {
		// 按重量(500 为一斤)计算配送费与合计
		DecimalFormat df = new DecimalFormat("#####0.00");
		if (pstype == 1) {
			if (psm != null) {
				int tmpkg1 = (int) Math.ceil(psunitkg / 500.0);
				// The displayed formula is built separately from the numeric fee below; both
				// follow the same delweight rules and must be changed together.
				String pstmptoast = "\uffe5" + psm.getZtprice();
				if (!psm.getDelweight().equals("0")
						&& !psm.getDelweight().equals("")) {
					if ((Double.parseDouble(psm.getDelweight()) - tmpkg1) < 0) {
						pstmptoast += "+\uffe5" + psm.getZtunitprice() + "*("
								+ tmpkg1 + "-" + psm.getDelweight() + ")\u65a4";
					}
				} else {
					pstmptoast += "+\uffe5" + psm.getZtunitprice() + "*" + tmpkg1
							+ "\u65a4";
				}
				double ztprice = Double.parseDouble(psm.getZtprice());
				double getZtunitprice = Double.parseDouble(psm.getZtunitprice());
				double ztpricetmp = ztprice;
				if (!psm.getDelweight().equals("0")
						&& !psm.getDelweight().equals("")) {
					if ((Double.parseDouble(psm.getDelweight()) - tmpkg1) < 0) {
						ztpricetmp += getZtunitprice
								* (tmpkg1 - Double.parseDouble(psm
										.getDelweight()));
					}
				} else {
					ztpricetmp += tmpkg1 * getZtunitprice;
				}
				pstypekeytxt.setText(pstmptoast);
				psprice = df.format(ztpricetmp);
				pstypevalxt.setText(psprice);
				// 合计钱
				double tmphjprice = Double.parseDouble(prices) + ztpricetmp;
				hjprice = df.format(tmphjprice);
				numtxts.setText(hjprice);
			}
		} else if (pstype == 2 && psm != null) {
			int tmpkg1 = (int) Math.ceil(psunitkg / 500.0);
			String pstmptoast = "\uffe5" + psm.getTsprice();
			if (!psm.getDelweight().equals("0")
					&& !psm.getDelweight().equals("")) {
				if ((Double.parseDouble(psm.getDelweight()) - tmpkg1) < 0) {
					pstmptoast += "+\uffe5" + psm.getTsunitprice() + "*(" + tmpkg1
							+ "-" + psm.getDelweight() + ")\u65a4";
				}
			} else {
				pstmptoast += "+\uffe5" + psm.getTsunitprice() + "*" + tmpkg1 + "\u65a4";
			}
			double ztprice = Double.parseDouble(psm.getTsprice());
			double getZtunitprice = Double.parseDouble(psm.getTsunitprice());
			double ztpricetmp = ztprice;
			if (!psm.getDelweight().equals("0")
					&& !psm.getDelweight().equals("")) {
				if ((Double.parseDouble(psm.getDelweight()) - tmpkg1) < 0) {
					ztpricetmp += getZtunitprice
							* (tmpkg1 - Double.parseDouble(psm.getDelweight()));
				}
			} else {
				ztpricetmp += tmpkg1 * getZtunitprice;
			}
			pstypekeytxt.setText(pstmptoast);
			psprice = df.format(ztpricetmp);
			pstypevalxt.setText(psprice);
			// 合计钱
			double tmphjprice = Double.parseDouble(prices) + ztpricetmp;
			hjprice = df.format(tmphjprice);
			numtxts.setText(hjprice);
		}
	}

	/**
	 * 读取收货地址
	 * 
	 * @param rp
	 * @param isrefush
	 */
	private void http_action(RequestParams rp, boolean isrefush) {
		// Sent with code "11", so the reply is handled by the first branch of readspon.
		rp.addQueryStringParameter("ischk", "1");
		HttpUtil("Address/readfind", rp, "11", 1, "");
	}

	// 返回
	@Override
	public void leftbtn() {
		// The title back button runs the same steps as the hardware back key in onKeyDown.
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(Button.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);// 左右
				finish();
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);// 左右
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the address screen refetches settings and
		// addresses and redraws the header.
		init();
		MobclickAgent.onPageStart("Maicainext"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	private void init() {
		// With no logged-in user, only a toast is shown; psm and adm stay as they were and no fee
		// is computed.
		if (appstatic.getUserinfo(activity) == null) {
			showTextToast("\u8bf7\u5148\u767b\u5f55");
		} else {
			// 读取牛人的自提/配送设置
			RequestParams rp1 = new RequestParams();
			// The user's cityid is sent as parkid; the userid extra names whose settings are read.
			rp1.addQueryStringParameter("parkid", appstatic
					.getUserinfo(activity).getCityid());
			rp1.addQueryStringParameter("userid",
					getIntent().getStringExtra("userid"));// 牛人 id
			HttpUtil("Product/userrep", rp1, "25", 1, "\u6b63\u5728\u8bfb\u53d6\u4fe1\u606f");
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Maicainext");
		MobclickAgent.onPause(this);
	}

	/**
	 * Dispatches on the code string each HttpUtil call here passes: "11" addresses, "12" order
	 * submit, "25" fee settings.
	 */
	public void readspon(String spon, String onResult) {
		if (onResult.equals("11")) {
			BaseHelperxmw.dismissProcessBar(activity);
			// 判断返回是否为空
			if (spon.equals("")) {
				showTextToast("\u5f53\u524d\u7684\u7f51\u7edc\u73af\u5883\u4e0d\u7a33\u5b9a,\u8bf7\u7a0d\u5019\u91cd\u8bd5.");
			} else {
				// A true result from jsonaction means the server reported an error, handled
				// through appstatic.errorcode.
				if (jsonaction(spon)) {
					errorcodetoaction(activity, appstatic.errorcode);
				} else {
					listaddress = new jsonfromlist(spon).listuseraddress();
					// A null list keeps the previous adm, so an address chosen earlier survives a
					// failed parse.
					if (listaddress != null) {
						adm = listaddress.get(0);
					}
					loadaddress();
				}
			}
		} else if (onResult.equals("12")) {
			BaseHelperxmw.dismissProcessBar(activity);
			nextbtn.setEnabled(true);
			if (jsonaction(spon, true, false)) {
				BaseHelperxmw.dismissProcessBar(activity);
				errorcodetoaction(activity, appstatic.errorcode);
			} else {
				nextbtn.setEnabled(true);
				// Clears the shared list so the next order starts empty; finish removes this
				// screen from the back stack.
				MaicaiActivity.tmplistmaicai = null;
				ordermodel om = new jsonfromlist(spon).orders();
				if (om != null) {
					Intent i = new Intent(activity, OrdermaicaiMoreActivity.class);
					i.putExtra("om", om);
					i.putExtra("backs", "Maicainext");
					startActivity(i);
					overridePendingTransition(R.anim.alpha_in,
							R.anim.alpha_out);
					activity.finish();
				} else {
					showTextToast("om\u4e3a\u7a7a");
				}
			}
		} else if (onResult.equals("25")) {
			// 判断返回是否为空
			if (spon.equals("")) {
				showTextToast("\u5f53\u524d\u7684\u7f51\u7edc\u73af\u5883\u4e0d\u7a33\u5b9a,\u8bf7\u7a0d\u5019\u91cd\u8bd5.");
			} else {
				if (jsonaction(spon)) {
					errorcodetoaction(activity, appstatic.errorcode);
					return;
				} else {
					listpeisong = new jsonfromlist(spon).listpeisong();
					if (listpeisong != null && listpeisong.size() > 0) {
						psm = listpeisong.get(0);
					}
				}
			}
			// 接着读取收货地址
			RequestParams rp = new RequestParams();
			if (appstatic.getUserinfo(activity) != null) {
				rp.addQueryStringParameter("token", appstatic
						.getUserinfo(activity).getToken());
			}
			http_action(rp, true);
		}
	}

	// 创建动画层
	private ViewGroup createAnimLayout() {
		// Adds a transparent full-window layer on the decor view so the flying image can be drawn
		// above all content.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Places the view by margins at the start point; the vg argument is not used.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * Moves the image from the tapped row to a point 40 px from the window's left edge at the
	 * cart's height. Example: start (300, 900) with the cart at y 1500 gives endX -260 and endY
	 * 600. X is linear and Y accelerates, so the path curves downward.
	 */
	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];// 购物车的坐标
		shopcarimg.getLocationInWindow(end_location);
		// 计算位移
		int endX = 0 - start_location[0] + 40;// 动画位移的X坐标
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		// The duration on the set applies to both child animations.
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			// 动画的重复
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画的结束
			public void onAnimationEnd(Animation animation) {
				// After the animation the count is re-read from the shared list, which the adapter
				// may have changed.
				v.setVisibility(View.GONE);
				// 重新计算购物车数量
				if (MaicaiActivity.tmplistmaicai != null
						&& MaicaiActivity.tmplistmaicai.size() > 0) {
					bynum = MaicaiActivity.tmplistmaicai.size();
				} else {
					bynum = 0;
				}
				bynumtxt.setText(bynum + "");
			}
		});
	}

	// 点击事件
	@OnClick({ R.id.nextbtn })
	public void vclk(View v) {
		if (v.getId() == R.id.nextbtn) {
			// Disabled to prevent double submission; every early return below re-enables it.
			nextbtn.setEnabled(false);
			// "0.00" means no items remain, since prices is rebuilt only by onCreate and the del
			// callback.
			if (prices.equals("0.00")) {
				nextbtn.setEnabled(true);
				showTextToast("\u8bf7\u8fd4\u56de\u9009\u62e9\u83dc\u54c1");
				return;
			}
			if (appstatic.getUserinfo(activity) != null) {
				String hjzje = prices;
				// 提交订单
				RequestParams rp = new RequestParams();
				rp.addQueryStringParameter("token", appstatic
						.getUserinfo(activity).getToken());
				rp.addQueryStringParameter("type", "4");
				// money is the item total only; the fee goes in psmoney.
				rp.addQueryStringParameter("money", hjzje);
				rp.addQueryStringParameter("pstype", pstype + "");
				rp.addQueryStringParameter("psmoney", psprice);
				rp.addQueryStringParameter("uuid", appstatic.getuuid(activity));
				// 判断是否有选择配送方式
				if (pstype == 1) {
					// 当没有自提地址时，提示先添加自提
					if (psm == null) {
						nextbtn.setEnabled(true);
						showTextToast("\u8bf7\u5148\u8054\u7cfb\u725b\u4eba\u6dfb\u52a0\u81ea\u63d0\u5730\u5740");
						return;
					}
					rp.addQueryStringParameter("tel", psm.getLtel());
					rp.addQueryStringParameter("usertel", psm.getLtel());
					rp.addQueryStringParameter("username", pum.getUsernick());
					rp.addQueryStringParameter("address", psm.getAddress());
				} else {
					// 判断当前是否有配送地址,如果没有就提示添加
					if (adm == null) {
						nextbtn.setEnabled(true);
						showTextToast("\u8bf7\u5148\u6dfb\u52a0\u6536\u8d27\u5730\u5740");
						return;
					}
					rp.addQueryStringParameter("tel", adm.getUsertel());
					rp.addQueryStringParameter("usertel", adm.getUsertel());
					rp.addQueryStringParameter("username", adm.getUsername());
					rp.addQueryStringParameter("address", adm.getAddress());
				}
				// isyyzq 有值时一并提交
				if (getIntent().hasExtra("isyyzq")
						&& !getIntent().getStringExtra("isyyzq").equals("")
						&& !getIntent().getStringExtra("isyyzq").equals("0")) {
					rp.addQueryStringParameter("isyyzq", getIntent()
							.getStringExtra("isyyzq"));
				}
				rp.addQueryStringParameter("foruserid",
						getIntent().getStringExtra("userid"));// 牛人id
				rp.addQueryStringParameter("jobid",
						getIntent().getStringExtra("pumid"));// 牛活id
				rp.addQueryStringParameter("title", "\u4e70\u83dc\u670d\u52a1");
				// parr joins five comma-separated fields per item with "|" and has no trailing
				// separator, such as "A,2,3.5,x,7|B,1,4,y,9". dec holds one readable line per item
				// followed by the totals.
				String tmpdec = "";
				String tmparr = "";
				for (int i = 0; i < MaicaiActivity.tmplistmaicai.size(); i++) {
					if (i == (MaicaiActivity.tmplistmaicai.size() - 1)) {
						tmparr += MaicaiActivity.tmplistmaicai.get(i)
								.getPttitle()
								+ ","
								+ MaicaiActivity.tmplistmaicai.get(i)
										.getTmpnum()
								+ ","
								+ MaicaiActivity.tmplistmaicai.get(i)
										.getPrice()
								+ ","
								+ MaicaiActivity.tmplistmaicai.get(i)
										.getPutitle()
								+ ","
								+ MaicaiActivity.tmplistmaicai.get(i)
										.getProduct_title_id();
					} else {
						tmparr += MaicaiActivity.tmplistmaicai.get(i)
								.getPttitle()
								+ ","
								+ MaicaiActivity.tmplistmaicai.get(i)
										.getTmpnum()
								+ ","
								+ MaicaiActivity.tmplistmaicai.get(i)
										.getPrice()
								+ ","
								+ MaicaiActivity.tmplistmaicai.get(i)
										.getPutitle()
								+ ","
								+ MaicaiActivity.tmplistmaicai.get(i)
										.getProduct_title_id() + "|";
					}
					tmpdec += MaicaiActivity.tmplistmaicai.get(i).getPttitle()
							+ "    \uffe5"
							+ MaicaiActivity.tmplistmaicai.get(i).getPrice()
							+ "  *  "
							+ MaicaiActivity.tmplistmaicai.get(i).getTmpnum()
							+ "\n";
				}
				tmpdec += "\u83dc\u4ef7:" + prices + "    \u914d\u9001\u8d39:" + psprice + "\n\u5408\u8ba1:"
						+ hjprice;
				rp.addQueryStringParameter("dec", tmpdec);
				rp.addQueryStringParameter("parr", tmparr);
				// 增加的cityid
				if (citymodel != null && citymodel.getId() != null) {
					rp.addQueryStringParameter("cityid", citymodel.getId());
				}
				HttpUtil("Orders/addorder", rp, "12", 1, "\u6b63\u5728\u63d0\u4ea4");
			} else {
				nextbtn.setEnabled(true);
				showTextToast("\u8bf7\u5148\u767b\u5f55");
				tologin("");
			}
		}
	}

	// 添加配送地址
	public void toadds(View v) {
		// Only in delivery mode; in pickup mode the tap does nothing.
		if (pstype == 2) {
			Intent intent = new Intent(activity, UseraddressActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	// ============行内异步加载类============================================
	class asynccookboot extends AsyncTask<Void, String, Void> {
		Context context;
		CustomListView myListView;

		public asynccookboot(Context context, CustomListView myListView) {
			this.context = context;
			this.myListView = myListView;
		}
		@Override
		protected Void doInBackground(Void... params) {
			// 发布读取数据
			publishProgress();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			BaseHelperxmw.dismissProcessBar((Activity) context);
			// If the list was empty, cbadapter is still null here, and the empty-state views from
			// onProgressUpdate are what is shown.
			myListView.setAdapter(cbadapter);
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() {
			myListView.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		@Override
		protected void onProgressUpdate(String... values) {
			// 判断是否有取到数据
			if (MaicaiActivity.tmplistmaicai != null
					&& MaicaiActivity.tmplistmaicai.size() > 0) {
				cbadapter = new maicainextadapter(MaicaiActivity.tmplistmaicai,
						(BaseActivity) context);
				cbadapter
						.SetOnSetHolderClickListener(new maicainextadapter.DelCallback() {
							@Override
							public void onHolderClick(int[] start_location) {
								buyImg = new ImageView(activity);
								buyImg.setImageResource(R.drawable.sign);// 设置buyImg的图片
								setAnim(buyImg, start_location);// 开始执行动画
							}

							@Override
							public void del(int pisition, String action) {
								// 按加减更新菜价与重量
								DecimalFormat df = new DecimalFormat(
										"#####0.00");
								double tmppri1 = Double.parseDouble(prices);// 原合计价格
								double tmppri2 = Double
										.parseDouble(MaicaiActivity.tmplistmaicai
												.get(pisition).getPrice())
										* Double
												.parseDouble(MaicaiActivity.tmplistmaicai
														.get(pisition)
														.getProstep());
								if (action.equals("del")) {
									tmppri1 -= tmppri2;
									double pskg = Double
											.parseDouble(MaicaiActivity.tmplistmaicai
													.get(pisition)
													.getProweight());
									psunitkg -= pskg;
								} else {
									tmppri1 += tmppri2;
									double pskg = Double
											.parseDouble(MaicaiActivity.tmplistmaicai
													.get(pisition)
													.getProweight());
									psunitkg += pskg;
								}
								prices = df.format(tmppri1);
								caitxt.setText(prices);
								// 重新计算配送费
								loadps();
								// 判断当前减去是否剩下0
								if (MaicaiActivity.tmplistmaicai.get(pisition)
										.getTmpnum().equals("")
										|| Double
												.parseDouble(MaicaiActivity.tmplistmaicai
														.get(pisition)
														.getTmpnum()) <= 0) {
									MaicaiActivity.tmplistmaicai
											.remove(pisition);// 移除
								}
								// 重新计算购物车里数量
								if (MaicaiActivity.tmplistmaicai != null
										&& MaicaiActivity.tmplistmaicai.size() > 0) {
									bynum = MaicaiActivity.tmplistmaicai.size();
								} else {
									bynum = 0;
								}
								bynumtxt.setText(bynum + "");
								// 重新刷新适配器
								cbadapter.notifyDataSetChanged();
							}
						});
			} else {
				// 如果都没有加载出来
				viewrel.setVisibility(View.GONE);
				infoslin.setVisibility(View.VISIBLE);
			}
			super.onProgressUpdate(values);
		}
	}
}
