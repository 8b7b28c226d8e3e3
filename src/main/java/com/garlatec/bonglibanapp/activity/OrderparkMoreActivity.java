/*
 * Subclass of OrderMoreActivity for helper orders. layoutid supplies the layout with the task
 * fields, and showlouren copies the lourenmodel from the lourenmore reply into them, replacing the
 * title that show() set from the order.
 */
package com.garlatec.bonglibanapp.activity;

import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.model.lourenmodel;

/**
 * A helper order's details and payment: the order fields plus its task (helper, content, phone,
 * expiry).
 */
public class OrderparkMoreActivity extends OrderMoreActivity {
	@ViewInject(R.id.lourenusernick)
	TextView lourenusernick;
	@ViewInject(R.id.dectxt)
	TextView dectxt;
	@ViewInject(R.id.teltxt)
	TextView teltxt;
	@ViewInject(R.id.outtimetxt)
	TextView outtimetxt;

	@Override
	protected int layoutid() {
		return R.layout.activity_orderparkmore;
	}

	@Override
	protected void showlouren(lourenmodel lm) {
		mtitle.setText(lm.getTitle());
		lourenusernick.setText(lm.getLusernick());
		dectxt.setText(lm.getDec());
		teltxt.setText(lm.getTel());
		outtimetxt.setText(lm.getOuttime());
	}
}
