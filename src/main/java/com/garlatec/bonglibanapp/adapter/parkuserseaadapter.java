/*
 * Binds one row of a park-worker search result for each position. Each row shows a rounded avatar
 * loaded by URL, a gender icon, a description, a nickname, tags and a score, plus a rating-band
 * icon found by scanning the listxx ranges. Unlike the check-list adapter, it has no buttons and
 * no price field. additem appends copies of new models to listdclist, the list also passed to
 * super, so getView reads them on the next pass.
 */
package com.garlatec.bonglibanapp.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.garlatec.bonglibanapp.model.parkusermodel;
import com.garlatec.bonglibanapp.model.xinxinmodel;
import com.garlatec.bonglibanapp.sta.stalist;

import java.util.List;

public class parkuserseaadapter extends execbaseadapter {

    /**
     * Backing rows; this is the same list object given to super, so entries added here are the
     * ones getView indexes.
     */
    List<parkusermodel> listdclist;
    /**
     * Score bands, each with start and end limits and a drawable, read from stalist once when this
     * adapter is created.
     */
    List<xinxinmodel> listxx = stalist.listxinxin();

    public parkuserseaadapter(List<parkusermodel> list, BaseActivity a) {
        super(list, a);
        this.listdclist = list;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row is inflated and its holder is stored as the tag. A
        // recycled row reuses the tag's holder, so every widget is set again below to clear the
        // previous row's content.
        if (convertView == null) {
            imgview = new imgview();
            convertView = inflater.inflate(R.layout.adapter_parkusersea_item,
                    null, false);
            ViewUtils.inject(imgview, convertView);// xutils的方式加载控件
            convertView.setTag(imgview);
        } else {
            imgview = (imgview) convertView.getTag();
        }

        // The default avatar is used both while loading and when loading fails.
        BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
        bigPicDisplayConfig.setLoadingDrawable(activity.getResources()
                .getDrawable(R.drawable.cai_touxiangs));
        bigPicDisplayConfig.setLoadFailedDrawable(activity.getResources()
                .getDrawable(R.drawable.cai_touxiangs));

        // Apart from delegation, the only change is on completion: the bitmap gets rounded corners
        // of radius 2f before the default code shows it.
        BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>() {
            public void onLoadStarted(ImageView container, String uri,
                                      BitmapDisplayConfig config) {
                // 这里是图片加载开始
                super.onLoadStarted(container, uri, config);
            }

            public void onLoadCompleted(ImageView container, String uri,
                                        android.graphics.Bitmap bitmap,
                                        BitmapDisplayConfig config,
                                        BitmapLoadFrom from) {

                super.onLoadCompleted(container, uri,
                        PictureUtils.getRoundedCornerBitmap(bitmap, 2f),
                        config, from);
            }

        };

        activity.bitmapUtils.display(imgview.usericon, appstatic.Serviceimgurl
                + listdclist.get(position).getUserimg(), bigPicDisplayConfig, callback);

        // "" and "0" both select womanimg, "1" selects monimg and "2" selects w_weizhi. Other
        // codes leave the recycled icon in place. getSex must not be null.
        if (listdclist.get(position).getSex().equals("")
                || listdclist.get(position).getSex().equals("0")) {
            imgview.seximg.setImageResource(R.drawable.womanimg);
        } else if (listdclist.get(position).getSex().equals("1")) {
            imgview.seximg.setImageResource(R.drawable.monimg);
        } else if (listdclist.get(position).getSex().equals("2")) {
            imgview.seximg.setImageResource(R.drawable.w_weizhi);
        }

        // An ellipsis is always added after chktype.within's result for a limit of 60.
        imgview.dectxt.setText(chktype.within(
                listdclist.get(position).getJobdec(), 60) + "…");
        imgview.usernick.setText(listdclist.get(position).getUsernick());

        imgview.tagstxt.setText(listdclist.get(position).getTag());

        imgview.usernum.setText(listdclist.get(position).getExpnum() + "分");

        // getExpnum must hold a float string, or Float.parseFloat throws. Multiplying by 10
        // matches the band scale, so "3.8" becomes 38.
        float expnum = Float.parseFloat(listdclist.get(position).getExpnum());

        expnum = expnum * 10f;

        // The scan stops at the first band with startint < expnum <= endstartint. A value equal to
        // a band's start falls into the band below it, so 30 fits a band from 20 to 30 and not one
        // from 30 to 40. Bounds are set because setCompoundDrawables requires them.
        for (int i = 0; i < listxx.size(); i++) {
            if (expnum > listxx.get(i).getStartint()
                    && expnum <= listxx.get(i).getEndstartint()) {
                Drawable drawable_car = activity.getResources()
                        .getDrawable(listxx.get(i).getDrawableimg());
                drawable_car.setBounds(0, 0,
                        drawable_car.getMinimumWidth(),
                        drawable_car.getMinimumHeight());
                imgview.usernum.setCompoundDrawables(drawable_car, null, null,
                        null);
                break;
            }
        }


        return convertView;
    }

    /**
     * Holder of the row being bound; reassigned on every getView call.
     */
    imgview imgview;

    class imgview {
        @ViewInject(R.id.usericon)
        ImageView usericon;
        @ViewInject(R.id.dectxt)
        TextView dectxt;
        @ViewInject(R.id.tagstxt)
        TextView tagstxt;
        @ViewInject(R.id.usernicktxt)
        TextView usernick;
        @ViewInject(R.id.seximg)
        ImageView seximg;
        @ViewInject(R.id.usernum)
        TextView usernum;
    }

    /**
     * Copies fourteen fields of each model into a new parkusermodel and appends it. A null list is
     * ignored, and nothing prevents duplicates.
     */
    public void additem(List<parkusermodel> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                parkusermodel gm = new parkusermodel();
                gm.setId(list.get(i).getId());
                gm.setJobdec(list.get(i).getJobdec());
                gm.setJobprice(list.get(i).getJobprice());
                gm.setSex(list.get(i).getSex());
                gm.setTag(list.get(i).getTag());
                gm.setTel(list.get(i).getTel());
                gm.setUserimg(list.get(i).getUserimg());
                gm.setUsernick(list.get(i).getUsernick());
                gm.setUserid(list.get(i).getUserid());
                gm.setParkjobtitle(list.get(i).getParkjobtitle());
                gm.setTmptoast(list.get(i).getTmptoast());
                gm.setExpnum(list.get(i).getExpnum());
                gm.setPark_name(list.get(i).getPark_name());
                gm.setIsbusinessstatus(list.get(i).getIsbusinessstatus());
                this.listdclist.add(gm);
            }
        }
    }

}
