/*
 * Shows a list of product-type names and highlights one selected row. The selected index is the
 * static positonitem, shared by every instance of this adapter. getView reuses or inflates a row,
 * sets its name and colours, and hides the mainitemview widget on the last row.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.protypemodel;

import java.util.List;

public class protypeadapter extends execbaseadapter {

    bbsadapter.DelCallback delcall;
    List<protypemodel> listdclist;

    public protypeadapter(List<protypemodel> list, BaseActivity a) {
        super(list, a);
        this.listdclist = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            imgview = new imgview();
            convertView = inflater.inflate(R.layout.adapter_protype_item,
                    null, false);
            ViewUtils.inject(imgview, convertView);// xutils的方式加载控件
            convertView.setTag(imgview);
        } else {
            imgview = (imgview) convertView.getTag();
        }

        imgview.protypename.setText(listdclist.get(position).getType());

        // Only the final row hides mainitemview; with getCount of 5, position 4 hides it. Every
        // other row shows it again, because a recycled view may have been the hidden one.
        if (position == getCount() - 1) {
            imgview.mainitemview.setVisibility(View.GONE);
        } else {
            imgview.mainitemview.setVisibility(View.VISIBLE);
        }


        // The selected row gets the inctextcolor background with white text, and every other row
        // reverts to a white background with maicaiitemcolor text. Both branches set both colours
        // so that recycled rows lose stale highlighting.
        if (positonitem == position) {
            imgview.protypename.setBackgroundColor(activity.getResources().getColor(R.color.inctextcolor));
            imgview.protypename.setTextColor(activity.getResources().getColor(R.color.white));

        } else {
            imgview.protypename.setBackgroundColor(activity.getResources().getColor(R.color.white));
            imgview.protypename.setTextColor(activity.getResources().getColor(R.color.maicaiitemcolor));
        }


        return convertView;
    }


    imgview imgview;

    class imgview {
        @ViewInject(R.id.protypename)
        TextView protypename;
        @ViewInject(R.id.mainitemview)
        View mainitemview;

    }

    /**
     * Static, so a single selection is shared by all instances and can be set without an adapter
     * reference; it starts at row 0.
     */
    public static int positonitem = 0;

}
