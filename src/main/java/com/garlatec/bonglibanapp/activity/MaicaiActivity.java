/*
 * Shows product types on the left (request 11) and the chosen type's dishes on the right (request
 * 12); the first type loads automatically. Quantity changes arrive through maicaiadapter's del
 * callback, which keeps tmplistmaicai to exactly the dishes above zero and then updates count and
 * total. listapp and the cart share model objects, so a quantity changed in one shows in the
 * other. onResume reconciles the cart when MaicainextActivity returns.
 */
package com.garlatec.bonglibanapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.maicaiadapter;
import com.garlatec.bonglibanapp.adapter.protypeadapter;
import com.garlatec.bonglibanapp.model.maicaimodel;
import com.garlatec.bonglibanapp.model.parkusermodel;
import com.garlatec.bonglibanapp.model.protypemodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Groceries of one helper ("userid", "pumid", "pumtmp" extras) by product type. Dishes with a
 * quantity go into tmplistmaicai, which MaicainextActivity reads and edits.
 */
public class MaicaiActivity extends BaseActivity {
	/** The cart. MaicainextActivity sets it to null once the order is placed. */
	public static List<maicaimodel> tmplistmaicai = null;

	@ViewInject(R.id.probigtypelistview)
	ListView probigtypelistview;
	@ViewInject(R.id.typelistview)
	ListView typelistview;
	@ViewInject(R.id.bynumtxt)
	TextView bynumtxt;
	@ViewInject(R.id.caitxt)
	TextView caitxt;

	/**
	 * Types from request 11; a left-list position indexes it.
	 */
	List<protypemodel> listtype;
	/**
	 * The adapter keeps this same list, so it is cleared and refilled rather than replaced.
	 */
	List<maicaimodel> listapp = new ArrayList<maicaimodel>();
	protypeadapter typeadapter;
	maicaiadapter cbadapter;
	/**
	 * Helper from the pumtmp extra; when it is null, the title is plain 买菜.
	 */
	parkusermodel pum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maicai);
		ViewUtils.inject(activity);
		leftbtn();
		pum = (parkusermodel) getIntent().getSerializableExtra("pumtmp");
		centertxt(pum != null ? pum.getUsernick() + "买菜" : "买菜");
		// A new cart each time the screen is created, so leaving and returning starts empty.
		tmplistmaicai = new ArrayList<maicaimodel>();
		// positonitem is a static on protypeadapter; it is reset so the first type shows as
		// selected.
		protypeadapter.positonitem = 0;
		cbadapter = new maicaiadapter(listapp, activity);
		cbadapter.SetOnSetHolderClickListener(new maicaiadapter.DelCallback() {
			@Override
			public void del(int position, String camma) {
				maicaimodel m = listapp.get(position);
				boolean incart = tmplistmaicai.contains(m);
				// Above zero adds the dish once, and zero or less removes it. For example, 0 to 2
				// adds, 2 to 0 removes, and 1 to 3 leaves the cart as it is.
				if (Double.parseDouble(m.getTmpnum()) > 0) {
					if (!incart) {
						tmplistmaicai.add(m);
					}
				} else if (incart) {
					tmplistmaicai.remove(m);
				}
				total();
			}

			@Override
			public void onHolderClick(int[] xy) {
			}
		});
		typelistview.setAdapter(cbadapter);
		probigtypelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped type as selected before its dishes reload.
				protypeadapter.positonitem = position;
				typeadapter.notifyDataSetChanged();
				loadpro(listtype.get(position).getId());
			}
		});
		if (appstatic.NETWORKSTSTUS == 0) {
			showTextToast("请检查您的网络连接");
		} else {
			RequestParams rp = new RequestParams();
			rp.addQueryStringParameter("userid", getIntent().getStringExtra("userid"));
			HttpUtil("Product/protype", rp, "11", 1, "正在读取");
		}
	}

	/** Type "0" is the parser's leading "全部" entry: all of the helper's dishes. */
	void loadpro(String typeid) {
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("userid", getIntent().getStringExtra("userid"));
		rp.addQueryStringParameter("typeid", typeid);
		// parkid is the stored user's cityid and is left out when nobody is signed in.
		if (appstatic.getUserinfo(activity) != null) {
			rp.addQueryStringParameter("parkid", appstatic.getUserinfo(activity).getCityid());
		}
		HttpUtil("Product/prolist", rp, "12", 1, "");
	}

	/** Cart count and dish total. */
	void total() {
		double sum = 0;
		for (maicaimodel m : tmplistmaicai) {
			// Price times quantity per dish: 2 of 3.50 plus 1 of 4.00 gives 11.00; both must be
			// numeric text, or parseDouble throws.
			sum += Double.parseDouble(m.getPrice()) * Double.parseDouble(m.getTmpnum());
		}
		// Counts distinct dishes, not units: 2 of one dish and 1 of another shows 2.
		bynumtxt.setText(tmplistmaicai.size() + "");
		// Always two decimals and at least one integer digit, e.g. 0.5 shows as 0.50.
		caitxt.setText(new DecimalFormat("#####0.00").format(sum));
		// Also refreshes the rows so edited quantities show.
		cbadapter.notifyDataSetChanged();
	}

	@Override
	public void readspon(String spon, String onResult) {
		super.readspon(spon, onResult);
		BaseHelperxmw.dismissProcessBar(activity);
		// Replies to any other request code are ignored here.
		if (!onResult.equals("11") && !onResult.equals("12")) {
			return;
		}
		if (jsonaction(spon)) {
			errorcodetoaction(activity, appstatic.errorcode);
		} else if (onResult.equals("11")) {
			listtype = new jsonfromlist(spon).listprotype();
			if (listtype != null) {
				typeadapter = new protypeadapter(listtype, activity);
				probigtypelistview.setAdapter(typeadapter);
				// Index 0 is the parser's 全部 entry, so the first load shows all of the helper's
				// dishes.
				loadpro(listtype.get(0).getId());
			}
		} else {
			// The old rows are dropped even when the reply parses to nothing.
			listapp.clear();
			List<maicaimodel> list = new jsonfromlist(spon).listmaicai();
			if (list != null) {
				// A dish already in the cart is shown by its cart entry, so its quantity carries over.
				for (maicaimodel m : list) {
					for (maicaimodel c : tmplistmaicai) {
						if (c.getId().equals(m.getId())) {
							// For example, when the server lists dish id 7 and the cart already
							// holds id 7 at 2, the row shows the cart's object, quantity 2.
							m = c;
						}
					}
					listapp.add(m);
				}
			}
			if (listapp.size() == 0) {
				showTextToast("未添加内容");
			}
			cbadapter.notifyDataSetChanged();
		}
	}

	@OnClick({ R.id.nextbtn })
	public void clicken(View v) {
		if (tmplistmaicai.size() == 0) {
			showTextToast("请选择菜品");
			return;
		}
		Intent intent = new Intent(activity, MaicainextActivity.class);
		// The helper extras and pum are passed on; MaicainextActivity reads the dishes from
		// tmplistmaicai, not from the intent.
		intent.putExtra("more", "1");
		intent.putExtra("userid", getIntent().getStringExtra("userid"));
		intent.putExtra("pumid", getIntent().getStringExtra("pumid"));
		intent.putExtra("pumtmp", pum);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The next screen edits the cart's quantities or, after ordering, drops the cart.
		if (tmplistmaicai == null) {
			tmplistmaicai = new ArrayList<maicaimodel>();
			for (maicaimodel m : listapp) {
				m.setTmpnum("0");
			}
		}
		// Walks backwards so removing index i does not shift entries not yet checked.
		for (int i = tmplistmaicai.size() - 1; i >= 0; i--) {
			if (Double.parseDouble(tmplistmaicai.get(i).getTmpnum()) <= 0) {
				tmplistmaicai.remove(i);
			}
		}
		// Recomputes count and total after the next screen's edits.
		total();
	}

	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and leaves with the same slide transition as the title button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
