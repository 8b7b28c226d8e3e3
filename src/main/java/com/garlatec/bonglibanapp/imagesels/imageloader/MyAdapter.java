/*
 * Binds one folder's file names to grid cells, loading each picture by its rebuilt full path.
 * Outside single mode, each cell's click listener adds or removes that path in one static list
 * that every instance shares, so picks made in one folder remain when another folder's adapter is
 * shown; setMSelectedImage swaps in a fresh list.
 */
package com.garlatec.bonglibanapp.imagesels.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.garlatec.bonglibanapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid of one folder's pictures. In "raido" mode a tap is left to the grid's item
 * listener; in any other mode a tap toggles the picture in the shared selection (at most 8).
 */
public class MyAdapter extends BaseAdapter {
	private static final int MAX = 8;
	/**
	 * A reference obtained from getMSelectedImage before setMSelectedImage is called still points
	 * at the old list.
	 */
	private static List<String> mSelectedImage = new ArrayList<String>();
	private final Context context;
	private final List<String> datas;
	private final int layoutId;
	private final String dirPath;
	private final boolean single;

	public MyAdapter(Context context, List<String> datas, int itemLayoutId, String dirPath, String mode) {
		this.context = context;
		this.datas = datas;
		this.layoutId = itemLayoutId;
		this.dirPath = dirPath;
		this.single = "raido".equals(mode);
	}

	/** The full paths picked so far, shared by the picker and the screens that post pictures. */
	public static List<String> getMSelectedImage() { return mSelectedImage; }

	/** Starts a new, empty selection. */
	public static void setMSelectedImage() { mSelectedImage = new ArrayList<String>(); }

	public int getCount() { return datas.size(); }
	public Object getItem(int position) { return datas.get(position); }
	public long getItemId(int position) { return position; }

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		final ImageView image = (ImageView) convertView.findViewById(R.id.id_item_image);
		final ImageView select = (ImageView) convertView.findViewById(R.id.id_item_select);
		// Entries are bare names, so the folder path is joined on; for example, /sdcard/DCIM and
		// a.jpg give /sdcard/DCIM/a.jpg.
		final String path = dirPath + File.separator + datas.get(position);
		image.setImageResource(R.drawable.pictures_no);
		ImageLoader.getInstance().displayImage("file://" + path, image);
		if (single) {
			select.setVisibility(View.GONE);
			return convertView;
		}
		// The mark is redrawn from the shared list on every bind, since a recycled cell may still
		// carry another picture's mark.
		mark(image, select, mSelectedImage.contains(path));
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// remove returns true only when the path was already picked, so one call both
				// tests for it and unpicks it.
				if (mSelectedImage.remove(path)) {
					mark(image, select, false);
				} else if (mSelectedImage.size() >= MAX) {
					Toast.makeText(context, "最多选择" + MAX + "张图片", Toast.LENGTH_SHORT).show();
				} else {
					mSelectedImage.add(path);
					mark(image, select, true);
				}
			}
		});
		return convertView;
	}

	private static void mark(ImageView image, ImageView select, boolean on) {
		select.setImageResource(on ? R.drawable.pictures_selected : R.drawable.picture_unselected);
		if (on) image.setColorFilter(Color.parseColor("#77000000"));
		else image.setColorFilter(null);
	}
}
