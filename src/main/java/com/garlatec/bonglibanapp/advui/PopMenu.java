/*
 * Builds a focusable popup holding a list of plain text rows. The constructor inflates the layout
 * and wires an empty adapter, addItems appends rows to that adapter, and setOnItemClickListener
 * hands clicks straight to the inner list.
 */
package com.garlatec.bonglibanapp.advui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garlatec.bonglibanapp.R;

import java.util.ArrayList;

/** Drop-down menu (layout advui_popmenu, rows adapter_pomenu_item), width given in dp. */
public class PopMenu extends PopupWindow {
	private final ListView listView;
	private final ArrayAdapter<String> adapter;

	public PopMenu(Context context, int width) {
		// The width arrives in dp and is scaled by screen density, so 150 on a density-2 screen
		// gives 300 pixels; the final true makes the popup focusable.
		super(LayoutInflater.from(context).inflate(R.layout.advui_popmenu, null),
				(int) (width * context.getResources().getDisplayMetrics().density),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		listView = (ListView) getContentView().findViewById(R.id.listView);
		adapter = new ArrayAdapter<String>(context, R.layout.adapter_pomenu_item, R.id.textView, new ArrayList<String>());
		listView.setAdapter(adapter);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void addItems(String[] items) {
		for (String s : items) adapter.add(s);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		listView.setOnItemClickListener(l);
	}
}
