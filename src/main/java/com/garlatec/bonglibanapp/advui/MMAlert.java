/*
 * Both sheets build their content view and then share show(), which makes the window full width,
 * pins it to the bottom and lets a touch outside cancel it. A pick dismisses the dialog before
 * calling the listener. The cancel row and an outside touch cancel it without calling onClick.
 */
package com.garlatec.bonglibanapp.advui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garlatec.bonglibanapp.R;

import java.util.List;
import java.util.Map;

/** Choice sheets that rise from the bottom of the screen; picking entry i calls onClick(i). */
public class MMAlert {
	public interface OnAlertSelectId { void onClick(int whichButton); }

	/** A title row, one row per item and a cancel row (its text is exit, or "取消" when null). */
	public static Dialog showAlert(Context context, String title, String[] items, String exit, final OnAlertSelectId alertDo) {
		final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		LayoutInflater inf = LayoutInflater.from(context);
		LinearLayout list = (LinearLayout) inf.inflate(R.layout.alert_dialog_menu_layout, null);
		if (title != null && title.length() > 0) row(inf, list, R.layout.alert_dialog_menu_list_layout_title, title);
		// items must not be null. which is the item's index from 0 and does not count the title
		// row.
		for (int i = 0; i < items.length; i++) {
			final int which = i;
			row(inf, list, R.layout.alert_dialog_menu_list_layout, items[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dlg.dismiss();
					alertDo.onClick(which);
				}
			});
		}
		// Uses cancel rather than dismiss, so a cancel listener the caller sets on the returned
		// dialog also runs.
		row(inf, list, R.layout.alert_dialog_menu_list_layout_cancel, exit != null ? exit : "取消").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { dlg.cancel(); }
		});
		return show(dlg, list);
	}

	/** The entries' "name" values in a grid, under a title, with a cancel button. */
	public static Dialog showGridAlert(Context context, String title, List<Map<String, String>> items, String cancel,
			final OnAlertSelectId alertDo, DialogInterface.OnCancelListener cancelListener) {
		final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		View root = LayoutInflater.from(context).inflate(R.layout.alert_dialog_rssc_menu_layout, null);
		((TextView) root.findViewById(R.id.title)).setText(title);
		GridView grid = (GridView) root.findViewById(R.id.gridview);
		// Each map's "name" value is bound to popup_text; other keys are ignored.
		grid.setAdapter(new SimpleAdapter(context, items, R.layout.alert_dialog_rssc_menu_list_layout_special,
				new String[] {"name"}, new int[] {R.id.popup_text}));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dlg.dismiss();
				alertDo.onClick(position);
			}
		});
		TextView cancelView = (TextView) root.findViewById(R.id.cancel);
		cancelView.setText(cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { dlg.cancel(); }
		});
		// Runs for the cancel button and for a touch outside, but not for a grid pick, which only
		// dismisses.
		dlg.setOnCancelListener(cancelListener);
		return show(dlg, root);
	}

	private static TextView row(LayoutInflater inf, LinearLayout list, int layout, String text) {
		// Inflated with the list as parent but not attached, so the row keeps its layout params
		// and addView adds it exactly once.
		TextView v = (TextView) inf.inflate(layout, list, false);
		v.setText(text);
		list.addView(v);
		return v;
	}

	private static Dialog show(Dialog dlg, View content) {
		dlg.setContentView(content);
		dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dlg.getWindow().setGravity(Gravity.BOTTOM);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		return dlg;
	}
}
