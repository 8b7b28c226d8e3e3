/*
 * Binds group-buy items (tuangoumodel) into list rows. getView inflates adapter_tuangou_item or
 * reuses a recycled row, keeping the row's widgets in an imgview holder stored as the row tag. It
 * then fills the picture, the title, two price texts and a shortened description. additem copies
 * each incoming model field by field and appends the copies to listdclist. That list is the same
 * object the constructor received. additem does not notify the list view itself, so the caller
 * triggers any redraw.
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
import com.garlatec.bonglibanapp.model.tuangoumodel;

import java.util.List;

/**
 * 项目名称：bonglibanapp
 * 类名称：tuangouadapter
 * 类描述：团购显示适配
 */
public class tuangouadapter extends execbaseadapter {

    /**
     * Holder for the row being bound. It is reassigned on every getView call, so it only refers to
     * the current row during that call.
     */
    imgview imgview;
    public static int itemchked = -1;
    List<tuangoumodel> listdclist;
    public static List<Boolean> listb;
    BitmapDisplayConfig bigPicDisplayConfigtmp;

    public tuangouadapter(List<tuangoumodel> list, BaseActivity activity) {
        super(list, activity);
        // Keeps the constructor's list reference, so getView reads from the caller's own list and
        // additem appends to it.
        this.listdclist = list;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row. The layout is inflated without
        // attaching it to a parent, ViewUtils fills the @ViewInject fields, and the holder is
        // stored as the tag so a later recycle can skip both steps.
        if (convertView == null) {
            imgview = new imgview();
            convertView = inflater.inflate(R.layout.adapter_tuangou_item, null, false);
            ViewUtils.inject(this.imgview, convertView);
            convertView.setTag(this.imgview);
        } else {
            // Recycled row: the tag set at inflation gives back its holder, whose widgets still
            // show the previous item until they are rebound below.
            this.imgview = (imgview) convertView.getTag();
        }

        // Built anew for every row; cal_kong is shown while the image loads and also when the load
        // fails.
        BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
        bigPicDisplayConfig.setLoadingDrawable(activity.getResources().getDrawable(R.drawable.cal_kong));
        bigPicDisplayConfig.setLoadFailedDrawable(activity.getResources().getDrawable(R.drawable.cal_kong));

        BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {
                super.onLoadStarted(container, uri, config);
            }

            @Override
            public void onLoadCompleted(ImageView container, String uri,
                                        Bitmap bitmap, BitmapDisplayConfig config,
                                        BitmapLoadFrom from) {
                // Passes the loaded bitmap through PictureUtils.getRoundedCornerBitmap with 8
                // before the default display step runs.
                super.onLoadCompleted(container, uri,
                        PictureUtils.getRoundedCornerBitmap(bitmap, 8), config, from);
            }

        };
        // Only a non-null, non-empty picimg is fetched, from appstatic.Serviceimgurl with picimg
        // appended; for example, picimg "a.jpg" becomes that base followed by "a.jpg". Otherwise
        // the row gets ic_launcher on the transed background colour, which also replaces whatever
        // a recycled row was showing.
        if (listdclist.get(position).getPicimg() != null && !listdclist.get(position).getPicimg().equals("")) {
            BaseActivity.bitmapUtils.display(this.imgview.userimg, appstatic.Serviceimgurl + listdclist.get(position).getPicimg(), bigPicDisplayConfig);
        } else {
            this.imgview.userimg.setImageResource(R.drawable.ic_launcher);
            this.imgview.userimg.setBackgroundColor(activity.getResources().getColor(R.color.transed));
        }
        this.imgview.comtitle.setText(listdclist.get(position).getTitle());
        // zmoney and money are set as the model's own strings, with no formatting added here.
        this.imgview.zmoney.setText(listdclist.get(position).getZmoney());
        this.imgview.money.setText(listdclist.get(position).getMoney());
        // The short content is passed through chktype.within with a limit of 70 before display.
        this.imgview.dectxt.setText(chktype.within(listdclist.get(position).getContent_sma(), 70));
        return convertView;
    }

    /**
     * A null list is ignored and an empty list adds nothing. Each element is copied into a fresh
     * tuangoumodel through its setters, and the copies are appended in order after the existing
     * items. Changes made later to the incoming objects therefore do not reach the adapter's
     * items.
     */
    public void additem(List<tuangoumodel> list) {
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            tuangoumodel gm = new tuangoumodel();
            gm.setId(list.get(i).getId());
            gm.setMoney(list.get(i).getMoney());
            gm.setZmoney(list.get(i).getZmoney());
            gm.setContent(list.get(i).getContent());
            gm.setContent_sma(list.get(i).getContent_sma());
            gm.setTitle(list.get(i).getTitle());
            gm.setCreatetime(list.get(i).getCreatetime());
            gm.setPicimg(list.get(i).getPicimg());
            gm.setMorepicimg(list.get(i).getMorepicimg());
            gm.setTelnum(list.get(i).getTelnum());
            gm.setAddress(list.get(i).getAddress());
            gm.setMoretitle(list.get(i).getMoretitle());
            gm.setFromtype(list.get(i).getFromtype());
            gm.setDzdpurl(list.get(i).getDzdpurl());
            this.listdclist.add(gm);
        }
    }

    /**
     * 项目名称：bonglibanapp
     * 类名称：imgview
     * 类描述：团购列表项控件
     */
    class imgview {
        /**
         * ViewUtils.inject fills each field from the view with the matching id in the row layout.
         */
        @ViewInject(R.id.userimg)
        ImageView userimg;
        @ViewInject(R.id.comtitle)
        TextView comtitle;
        @ViewInject(R.id.zmoney)
        TextView zmoney;
        @ViewInject(R.id.money)
        TextView money;
        @ViewInject(R.id.dectxt)
        TextView dectxt;
    }
}
