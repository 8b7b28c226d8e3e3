/*
 * Shows nearby users as rows with an avatar and a nickname. getView inflates adapter_usernear_item
 * or recycles a row through the imgview holder kept on the row tag. It loads the avatar through
 * BaseActivity.bitmapUtils with a callback that reshapes the bitmap, or falls back to a local
 * image when no avatar path is set. The list passed to the constructor is read by position and
 * never changed here.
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
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.usernearinfo;

import java.util.List;

/**
 * 项目名称：bonglibanapp
 * 类名称：usernearadapter
 * 类描述：附近的人显示适配
 */
public class usernearadapter extends execbaseadapter {

    imgview imgview;
    List<usernearinfo> listdclist;
    BitmapDisplayConfig bigPicDisplayConfigtmp;

    public usernearadapter(List<usernearinfo> list, BaseActivity activity) {
        super(list, activity);
        // Keeps the caller's list reference; rows read it directly by position.
        this.listdclist = list;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            imgview = new imgview();
            convertView = inflater.inflate(R.layout.adapter_usernear_item, null, false);
            ViewUtils.inject(this.imgview, convertView);
            convertView.setTag(this.imgview);
        } else {
            this.imgview = (imgview) convertView.getTag();
        }

        // Built for every row; cai_touxiangs serves both as the loading image and as the failure
        // image.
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

        // Only a non-null, non-empty userimg is loaded, from appstatic.Serviceimgurl with userimg
        // appended. For null or "", the row shows cai_touxiangs on the transparent colour at once.
        // Setting the image in this branch also replaces an avatar left on a recycled row.
        if (listdclist.get(position).getUserimg() != null && !listdclist.get(position).getUserimg().equals("")) {
            BaseActivity.bitmapUtils.display(this.imgview.userimg, appstatic.Serviceimgurl + listdclist.get(position).getUserimg(), bigPicDisplayConfig, callback);
        } else {
            this.imgview.userimg.setImageResource(R.drawable.cai_touxiangs);
            this.imgview.userimg.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        }
        // The nickname is set on every call, so a recycled row never keeps the previous user's
        // name.
        this.imgview.comtitle.setText(listdclist.get(position).getNickname());

        return convertView;
    }

    /**
     * 项目名称：bonglibanapp
     * 类名称：imgview
     * 类描述：附近的人列表项控件
     */
    class imgview {
        @ViewInject(R.id.userimg)
        ImageView userimg;
        @ViewInject(R.id.comtitle)
        TextView comtitle;
    }
}
