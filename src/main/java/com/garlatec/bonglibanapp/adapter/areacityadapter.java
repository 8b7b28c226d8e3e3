/*
 * Shows areas as grouped rows: each row has the area name as a header and a nested non-scrolling
 * grid of that area's parks, filled by areacityforcityadapter. Rows follow a holder pattern: the
 * holder is stored as the tag of a new row and reused when the row is recycled.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.advui.NoScrollGridView;
import com.garlatec.bonglibanapp.model.areamodel;
import com.garlatec.bonglibanapp.model.parkmodel;

import java.util.List;

public class areacityadapter extends execbaseadapter {
	List<areamodel> listdclist;

	public areacityadapter(List<areamodel> listdclist, BaseActivity activity) {
		super(listdclist, activity);
		this.listdclist = listdclist;
	}

	class imgview {
		@ViewInject(R.id.noScrollGridView1)
		NoScrollGridView noScrollGridView1;
		@ViewInject(R.id.circle_cat)
		TextView circle_cat;
		@ViewInject(R.id.divider)
		View divider;
		@ViewInject(R.id.empty_header)
		View empty_header;
	}

	imgview imgview;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			imgview = new imgview();
			convertView = inflater.inflate(R.layout.adapter_areacity_item,
					null, false);
			ViewUtils.inject(imgview, convertView);
			convertView.setTag(imgview);
		} else {
			imgview = (imgview) convertView.getTag();
		}

		imgview.circle_cat.setText(listdclist.get(position).getAreaname());
		// A null park list hides the grid; an empty list still shows a grid with no cells.
		if (listdclist.get(position).getListpark() != null) {
			List<parkmodel> list = listdclist.get(position).getListpark();
			// The nested grid is made non-clickable and disabled so that it does not react to
			// presses itself.
			imgview.noScrollGridView1.setVisibility(View.VISIBLE);
			imgview.noScrollGridView1.setClickable(false);
			imgview.noScrollGridView1.setPressed(false);
			imgview.noScrollGridView1.setEnabled(false);

			// A new adapter is built on every bind, recycled rows included, replacing the previous
			// row's grid contents.
			areacityforcityadapter acfc = new areacityforcityadapter(list,
					activity);
			imgview.noScrollGridView1.setAdapter(acfc);
		} else {
			imgview.noScrollGridView1.setVisibility(View.GONE);
		}
		return convertView;
	}

}
