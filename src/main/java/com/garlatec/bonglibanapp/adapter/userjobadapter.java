/*
 * Shows job choices as rows with a picture, a name and a check mark. getView inflates
 * adapter_userjob_item or recycles a row through the imgview holder kept on the row tag. It starts
 * an image load through BaseActivity.bitmapUtils with a callback that reshapes the bitmap, sets
 * the shortened name, and toggles the mark from ischk. additem appends field-by-field copies of
 * new items to the list the constructor received.
 */
package com.garlatec.bonglibanapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.PictureUtils;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.chktype;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.userjobmodel;

import java.util.List;

/**
 * 项目名称：bonglibanapp
 * 类名称：userjobadapter
 * 类描述：职业数据显示适配
 */
public class userjobadapter extends execbaseadapter {

    imgview imgview;
    List<userjobmodel> listdclist;

    public userjobadapter(List<userjobmodel> list, BaseActivity activity) {
        super(list, activity);
        // Keeps the caller's list reference, so getView and additem work on the caller's own list.
        this.listdclist = list;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            imgview = new imgview();
            convertView = inflater.inflate(R.layout.adapter_userjob_item, null, false);
            ViewUtils.inject(this.imgview, convertView);
            convertView.setTag(this.imgview);
        } else {
            this.imgview = (imgview) convertView.getTag();
        }

        // Built for every row; cai_touxiangs is shown while the image loads and when the load
        // fails.
        BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
        bigPicDisplayConfig.setLoadingDrawable(activity.getResources().getDrawable(R.drawable.cai_touxiangs));
        bigPicDisplayConfig.setLoadFailedDrawable(activity.getResources().getDrawable(R.drawable.cai_touxiangs));

        BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {
                super.onLoadStarted(container, uri, config);
            }

            @Override
            public void onLoadCompleted(ImageView container, String uri,
                                        Bitmap bitmap, BitmapDisplayConfig config,
                                        BitmapLoadFrom from) {
                // Passes each loaded bitmap through PictureUtils.getRoundedCornerBitmap with 2
                // before the default display step shows it.
                super.onLoadCompleted(container, uri,
                        PictureUtils.getRoundedCornerBitmap(bitmap, 2), config, from);
            }

        };

        // The callback is passed here, so each completed load goes through the step above. The URL
        // is appstatic.Serviceimgurl followed by jobimg, with no empty check beforehand.
        BaseActivity.bitmapUtils.display(this.imgview.jobimg, appstatic.Serviceimgurl + listdclist.get(position).getJobimg(), bigPicDisplayConfig, callback);
        // The name is passed through chktype.within with a limit of 35.
        this.imgview.jobname.setText(chktype.within(listdclist.get(position).getJobname(), 35));

        // ischk must be non-null for each item. Only "1" shows chkimg; any other value hides it
        // with GONE, which clears a mark left on a recycled row.
        if (listdclist.get(position).getIschk().equals("1")) {
            this.imgview.chkimg.setVisibility(View.VISIBLE);
        } else {
            this.imgview.chkimg.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * A null list is ignored. Each element's id, jobname, jobimg and ischk are copied into a new
     * userjobmodel, and the copies are appended in order after the existing items.
     */
    public void additem(List<userjobmodel> list) {
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            userjobmodel gm = new userjobmodel();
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
     * 类描述：职业列表项控件
     */
    class imgview {
        @ViewInject(R.id.jobimg)
        ImageView jobimg;
        @ViewInject(R.id.jobname)
        TextView jobname;
        @ViewInject(R.id.chkimg)
        ImageView chkimg;
    }
}
