/*
 * Shows nearby forum posts (bbsmodel) as title-only rows. getView inflates
 * adapter_usernearbbs_item or recycles a row through the imgview holder on the row tag, and sets
 * the shortened title. additem appends field-by-field copies of new posts to the list the
 * constructor received.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.chktype;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.bbsmodel;

import java.util.List;

/**
 * 项目名称：bonglibanapp
 * 类名称：usernearbbsadapter
 * 类描述：附近帖子适配
 */
public class usernearbbsadapter extends execbaseadapter {

    imgview imgview;
    List<bbsmodel> listdclist;

    public usernearbbsadapter(List<bbsmodel> list, BaseActivity activity) {
        super(list, activity);
        // Keeps the caller's list reference, so additem grows the caller's own list.
        this.listdclist = list;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            imgview = new imgview();
            convertView = inflater.inflate(R.layout.adapter_usernearbbs_item, null, false);
            ViewUtils.inject(this.imgview, convertView);
            convertView.setTag(this.imgview);
        } else {
            this.imgview = (imgview) convertView.getTag();
        }
        // Only the title is shown, passed through chktype.within with a limit of 35.
        this.imgview.titletxt.setText(chktype.within(listdclist.get(position).getTitle(), 35));
        return convertView;
    }

    /**
     * A null list is ignored and an empty list adds nothing. Each post's id, content, picimg,
     * title, userid, usernick, userimg and createtime are copied into a new bbsmodel, appended in
     * order after the existing items.
     */
    public void additem(List<bbsmodel> list) {
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            bbsmodel gm = new bbsmodel();
            gm.setId(list.get(i).getId());
            gm.setContent(list.get(i).getContent());
            gm.setPicimg(list.get(i).getPicimg());
            gm.setTitle(list.get(i).getTitle());
            gm.setUserid(list.get(i).getUserid());
            gm.setUsernick(list.get(i).getUsernick());
            gm.setUserimg(list.get(i).getUserimg());
            gm.setCreatetime(list.get(i).getCreatetime());
            this.listdclist.add(gm);
        }
    }

    /**
     * 项目名称：bonglibanapp
     * 类名称：imgview
     * 类描述：附近帖子列表项控件
     */
    class imgview {
        @ViewInject(R.id.titletxt)
        TextView titletxt;
    }
}
