/*
 * Lists park areas by name and marks the one matching the stored user's city. getView inflates
 * adapter_userarea_item or recycles a row through the imgview holder on the row tag. It sets the
 * park name, then shows the choice mark only when the item's parkid equals the user's cityid.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.parkmodel;

import java.util.List;

/**
 * 项目名称：bonglibanapp
 * 类名称：userareaadapter
 * 类描述：区域显示适配
 */
public class userareaadapter extends execbaseadapter {

    imgview imgview;
    List<parkmodel> listdclist;

    public userareaadapter(List<parkmodel> list, BaseActivity activity) {
        super(list, activity);
        // Keeps the caller's list reference; rows read it directly by position.
        this.listdclist = list;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            imgview = new imgview();
            convertView = inflater.inflate(R.layout.adapter_userarea_item, null, false);
            ViewUtils.inject(this.imgview, convertView);
            convertView.setTag(this.imgview);
        } else {
            this.imgview = (imgview) convertView.getTag();
        }
        this.imgview.quarters_tv.setText(listdclist.get(position).getParkname());

        // The mark shows only when appstatic.getUserinfo returns a user whose cityid is non-null
        // and equals this item's parkid. For example, cityid "12" marks the park with parkid "12"
        // and hides the mark on every other row. With no user or no cityid, all marks are hidden.
        if (appstatic.getUserinfo(activity) != null && appstatic.getUserinfo(activity).getCityid() != null && appstatic.getUserinfo(activity).getCityid().equals(listdclist.get(position).getParkid())) {
            this.imgview.choice.setVisibility(View.VISIBLE);
        } else {
            this.imgview.choice.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 项目名称：bonglibanapp
     * 类名称：imgview
     * 类描述：区域列表项控件
     */
    class imgview {
        @ViewInject(R.id.empty_header)
        View empty_header;
        @ViewInject(R.id.quarters_tv)
        TextView quarters_tv;
        @ViewInject(R.id.choice)
        ImageView choice;
        @ViewInject(R.id.divider)
        View divider;
    }
}
