/*
 * Shows saved addresses as list rows. getView inflates adapter_useraddress_item or recycles a row
 * through the imgview holder kept on the row tag. It writes the user name, phone and address into
 * three text views. The choice mark is shown only for entries whose ischk is "1".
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
import com.garlatec.bonglibanapp.model.addressmodel;

import java.util.List;

/**
 * 项目名称：bonglibanapp
 * 类名称：useraddressadapter
 * 类描述：地址数据显示适配
 */
public class useraddressadapter extends execbaseadapter {

    imgview imgview;
    List<addressmodel> listdclist;

    public useraddressadapter(List<addressmodel> list, BaseActivity activity) {
        super(list, activity);
        // Keeps the caller's list reference; rows read it directly by position.
        this.listdclist = list;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            imgview = new imgview();
            convertView = inflater.inflate(R.layout.adapter_useraddress_item, null, false);
            ViewUtils.inject(this.imgview, convertView);
            convertView.setTag(this.imgview);
        } else {
            // A recycled row still shows its old texts and mark, so every widget below is set on
            // each call.
            this.imgview = (imgview) convertView.getTag();
        }
        this.imgview.quarters_tv.setText(listdclist.get(position).getUsername());
        this.imgview.paytypetxt.setText(listdclist.get(position).getUsertel());
        this.imgview.paynumtxt.setText(listdclist.get(position).getAddress());

        // ischk must be non-null for each item, since equals is called on it. Any other value,
        // such as "0", hides the mark with GONE, so a recycled row never keeps a previous row's
        // mark.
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
     * 类描述：地址列表项控件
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
