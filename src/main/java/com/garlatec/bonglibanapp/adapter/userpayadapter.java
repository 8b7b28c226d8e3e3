/*
 * Shows payment methods as list rows. getView inflates adapter_userpay_item or recycles a row
 * through the imgview holder kept on the row tag. It writes the pay name, pay type name and pay
 * number into three text views. The choice mark is shown only for entries whose ischk is "1".
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.paymodel;

import java.util.List;

/**
 * 项目名称：bonglibanapp
 * 类名称：userpayadapter
 * 类描述：支付方式数据显示适配
 */
public class userpayadapter extends execbaseadapter {

    imgview imgview;
    List<paymodel> listdclist;

    public userpayadapter(List<paymodel> list, BaseActivity activity) {
        super(list, activity);
        // Keeps the caller's list reference; rows read it directly by position.
        this.listdclist = list;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            imgview = new imgview();
            convertView = inflater.inflate(R.layout.adapter_userpay_item, null, false);
            ViewUtils.inject(this.imgview, convertView);
            convertView.setTag(this.imgview);
        } else {
            this.imgview = (imgview) convertView.getTag();
        }
        this.imgview.quarters_tv.setText(listdclist.get(position).getPayname());
        this.imgview.paytypetxt.setText(listdclist.get(position).getPaytypename());
        // paynum is set as the model's string, with no masking or formatting added here.
        this.imgview.paynumtxt.setText(listdclist.get(position).getPaynum());

        // ischk must be non-null for each item, since equals is called on it. Any other value,
        // such as "0", hides the mark with GONE, so a recycled row never shows a stale selection.
        if (listdclist.get(position).getIschk().equals("1")) {
            this.imgview.choice.setVisibility(View.VISIBLE);
        } else {
            this.imgview.choice.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * 项目名称：bonglibanapp
     * 类名称：imgview
     * 类描述：支付方式列表项控件
     */
    class imgview {
        @ViewInject(R.id.empty_header)
        View empty_header;
        @ViewInject(R.id.quarters_tv)
        TextView quarters_tv;
        @ViewInject(R.id.paytypetxt)
        TextView paytypetxt;
        @ViewInject(R.id.paynumtxt)
        TextView paynumtxt;
        @ViewInject(R.id.choice)
        ImageView choice;
        @ViewInject(R.id.divider)
        View divider;
    }
}
