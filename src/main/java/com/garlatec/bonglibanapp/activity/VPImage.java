/*
 * Shows the images named in the "more" extra in a Gallery, one item per name. The adapter loads
 * each image through the base activity's bitmapUtils with bigPicDisplayConfig.
 */
package com.garlatec.bonglibanapp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;

/**
 * Full-screen pager over the comma-separated image names in "more", opened at index "selectitem".
 * Each page loads appstatic.Serviceimgurl + name; a tap closes the viewer.
 */
public class VPImage extends BaseActivity {
	@ViewInject(R.id.vp)
	Gallery vp;

	String[] imgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vp_img);
		ViewUtils.inject(activity);
		// "a.jpg,b.jpg" gives two items; a single name without commas gives one.
		imgs = getIntent().getStringExtra("more").split(",");
		vp.setAdapter(new BaseAdapter() {
			public int getCount() {
				return imgs.length;
			}

			public Object getItem(int position) {
				return imgs[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// Rows are reused through convertView, and only the image is set again for the
					// new position.
					convertView = getLayoutInflater().inflate(R.layout.view_vp_item, parent, false);
				}
				ImageView img = (ImageView) convertView.findViewById(R.id.img_photo_view);
				bitmapUtils.display(img, appstatic.Serviceimgurl + imgs[position], bigPicDisplayConfig);
				return convertView;
			}
		});
		// selectitem is parsed as a decimal index into imgs, so "1" opens on the second image.
		vp.setSelection(Integer.parseInt(getIntent().getStringExtra("selectitem")));
		vp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
	}
}
