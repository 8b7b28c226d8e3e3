/*
 * Subclass of OrderMoreActivity that swaps in the grocery layout through layoutid and fills its
 * extra fields once the lourenmore reply reaches showlouren.
 */
package com.garlatec.bonglibanapp.activity;

import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.model.lourenmodel;

/**
 * A grocery order's details and payment: the order fields plus the dish list, pickup or delivery
 * with its fee, and the contact.
 */
public class OrdermaicaiMoreActivity extends OrderMoreActivity {
	@ViewInject(R.id.dectxt)
	TextView dectxt;
	@ViewInject(R.id.pstypetxt)
	TextView pstypetxt;
	@ViewInject(R.id.usernametxt)
	TextView usernametxt;
	@ViewInject(R.id.teltxt)
	TextView teltxt;
	@ViewInject(R.id.addresstxt)
	TextView addresstxt;

	@Override
	protected int layoutid() {
		return R.layout.activity_ordermaicaimore;
	}

	@Override
	protected void showlouren(lourenmodel lm) {
		mtitle.setText(lm.getTitle());
		// dec is the summary MaicainextActivity sent: one line per dish, then the totals.
		dectxt.setText(lm.getDec());
		// Peisong "2" shows the delivery label and anything else shows pickup; the fee is appended
		// in both cases, so psmoney 5 always ends the text with ￥5.
		pstypetxt.setText(("2".equals(lm.getPeisong()) ? "配送" : "自提") + "  配送费:￥" + lm.getPsmoney());
		usernametxt.setText(lm.getUsername());
		teltxt.setText(lm.getTel());
		addresstxt.setText(lm.getAddress());
	}
}
