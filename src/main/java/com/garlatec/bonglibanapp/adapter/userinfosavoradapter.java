/*
 * Shows interest entries (usersavormodel) as single-line rows. getView inflates
 * adapter_userinfosavor_item or recycles a row through the imgview holder on the row tag, and sets
 * only the shortened job name. additem appends field-by-field copies of new items to the list the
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
import com.garlatec.bonglibanapp.model.usersavormodel;

import java.util.List;

/**
 * 项目名称：bonglibanapp
 * 类名称：userinfosavoradapter
 * 类描述：特色兴趣适配
 */
public class userinfosavoradapter extends execbaseadapter {

    imgview imgview;
    List<usersavormodel> listdclist;

    public userinfosavoradapter(List<usersavormodel> list, BaseActivity activity) {
        super(list, activity);
        // Keeps the caller's list reference, so additem grows the caller's own list.
        this.listdclist = list;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            imgview = new imgview();
            convertView = inflater.inflate(R.layout.adapter_userinfosavor_item, null, false);
            ViewUtils.inject(this.imgview, convertView);
            convertView.setTag(this.imgview);
        } else {
            this.imgview = (imgview) convertView.getTag();
        }
        // Only the job name is shown, passed through chktype.within with a limit of 35. The other
        // copied fields, such as id, jobimg and ischk, are carried but not displayed by this row.
        this.imgview.titletxt.setText(chktype.within(listdclist.get(position).getJobname(), 35));
        return convertView;
    }

    /**
     * A null list is ignored. Each element's id, jobname, jobimg and ischk are copied into a new
     * usersavormodel, which is appended after the existing items.
     */
    public void additem(List<usersavormodel> list) {
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            usersavormodel gm = new usersavormodel();
            gm.setId(list.get(i).getId());
            gm.setJobname(list.get(i).getJobname());
            gm.setJobimg(list.get(i).getJobimg());
            gm.setIschk(list.get(i).getIschk());
            this.listdclist.add(gm);
        }
    }

    /**
     * 项目名称：bonglibanapp
     * 类名称：imgview
     * 类描述：兴趣特色列表项控件
     */
    class imgview {
        @ViewInject(R.id.titletxt)
        TextView titletxt;
    }
}
