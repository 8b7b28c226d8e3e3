/*
 * Parses the initial date once, in the constructor, into a Calendar. Each dateTimePicKDialog call
 * builds a DatePicker dialog from that date, and confirming writes the picked date into the given
 * TextView.
 */
package com.garlatec.bonglibanapp.advui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.garlatec.bonglibanapp.R;

import java.util.Calendar;

/**
 * Date pick dialog (layout advui_common_datetime). It opens at the date in initDateTime, written
 * like "2015年1月1日", and writes the chosen date back in that form.
 */
public class DateTimePickDialogUtil {
	private final Activity activity;
	private final Calendar start = Calendar.getInstance();

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		String[] n = initDateTime == null ? new String[0] : initDateTime.split("\\D+");
		// Splitting on runs of non-digits turns "2015年1月1日" into 2015, 1, 1. Fewer than three
		// parts, or a leading non-digit that leaves an empty first part, keeps today's date.
		if (n.length >= 3 && n[0].length() > 0)
			start.set(Integer.parseInt(n[0]), Integer.parseInt(n[1]) - 1, Integer.parseInt(n[2]));
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		View view = activity.getLayoutInflater().inflate(R.layout.advui_common_datetime, null);
		final DatePicker picker = (DatePicker) view.findViewById(R.id.datepicker);
		picker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), null);
		return new AlertDialog.Builder(activity).setTitle("选择日期").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// DatePicker months count from 0, so month 0 is written as 1 and the
						// constructor subtracts 1 when reading.
						inputDate.setText(picker.getYear() + "年" + (picker.getMonth() + 1) + "月" + picker.getDayOfMonth() + "日");
					}
				}).setNegativeButton("取消", null).show();
	}
}
