/*
 * Shows picture folders in a focusable popup wrapped around a view the caller inflates and sizes.
 * An inline adapter draws each ImageFloder from the given list, and a tapped row hands that same
 * folder object to the listener set through setOnImageDirSelected.
 */
package com.garlatec.bonglibanapp.imagesels.imageloader;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.imagesels.bean.ImageFloder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** Popup listing the picture folders (view alert_list_dir, rows adapter_list_dir_item). */
public class ListImageDirPopupWindow extends PopupWindow {
	public interface OnImageDirSelected { void selected(ImageFloder floder); }

	private OnImageDirSelected listener;

	public ListImageDirPopupWindow(int width, int height, final List<ImageFloder> datas, View convertView) {
		super(convertView, width, height, true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		ListView list = (ListView) convertView.findViewById(R.id.id_list_dir);
		list.setAdapter(new BaseAdapter() {
			public int getCount() { return datas.size(); }
			public Object getItem(int position) { return datas.get(position); }
			public long getItemId(int position) { return position; }

			public View getView(int position, View v, ViewGroup parent) {
				// Rows are recycled, so every field below is set again on each call.
				if (v == null) v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list_dir_item, parent, false);
				ImageFloder f = datas.get(position);
				ImageView image = (ImageView) v.findViewById(R.id.id_dir_item_image);
				// The placeholder goes in first so a recycled row does not keep showing the
				// previous folder's picture while the new one loads.
				image.setImageResource(R.drawable.pictures_no);
				ImageLoader.getInstance().displayImage("file://" + f.getFirstImagePath(), image);
				((TextView) v.findViewById(R.id.id_dir_item_name)).setText(f.getName());
				((TextView) v.findViewById(R.id.id_dir_item_count)).setText(f.getCount() + "张");
				return v;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps made before a listener is set do nothing.
				if (listener != null) listener.selected(datas.get(position));
			}
		});
	}

	public void setOnImageDirSelected(OnImageDirSelected l) { listener = l; }
}
