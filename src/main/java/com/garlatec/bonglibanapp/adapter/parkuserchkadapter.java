/*
 * Binds one row of a park-worker list for each position. Each getView call reuses or inflates the
 * row and injects its widgets into an imgview holder. It then loads the avatar with rounded
 * corners, picks a gender icon, fills the text fields and adds a rating-band icon taken from the
 * listxx ranges. Two buttons open a detail screen or an order screen for that row's model. Rows
 * come from listdclist, the list the constructor also passes to super, and additem appends copies
 * to it so later getView calls see the new entries.
 */
package com.garlatec.bonglibanapp.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.garlatec.bonglibanapp.activity.ParkuserAddActivity;
import com.garlatec.bonglibanapp.activity.ParkuserMoreActivity;
import com.garlatec.bonglibanapp.model.parkusermodel;
import com.garlatec.bonglibanapp.model.xinxinmodel;
import com.garlatec.bonglibanapp.sta.stalist;

import java.util.List;

public class parkuserchkadapter extends execbaseadapter {

    /**
     * Rows read by getView and grown by additem; it is the same list object the constructor
     * receives and hands to super.
     */
    List<parkusermodel> listdclist;
    /**
     * Rating bands, each with a start, an end and a drawable; fetched from stalist once when the
     * adapter is created and scanned again for every row.
     */
    List<xinxinmodel> listxx = stalist.listxinxin();

    public parkuserchkadapter(List<parkusermodel> list, BaseActivity a) {
        super(list, a);
        this.listdclist = list;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // widgets are bound into a new holder stored as the tag. A recycled row gets its holder
        // back from the tag, which is why every widget below is set again for each position.
        if (convertView == null) {
            imgview = new imgview();
            convertView = inflater.inflate(R.layout.adapter_parkuserchk_item,
                    null, false);
            ViewUtils.inject(imgview, convertView);// xutils的方式加载控件
            convertView.setTag(imgview);
        } else {
            imgview = (imgview) convertView.getTag();
        }

        // The same default avatar serves as both the loading and the failure image, so a recycled
        // row shows it rather than the old avatar while the new one loads.
        BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
        bigPicDisplayConfig.setLoadingDrawable(activity.getResources()
                .getDrawable(R.drawable.cai_touxiangs));
        bigPicDisplayConfig.setLoadFailedDrawable(activity.getResources()
                .getDrawable(R.drawable.cai_touxiangs));

        // Only the completion step differs from the default handling: the bitmap is first passed
        // through PictureUtils.getRoundedCornerBitmap with 2f, and the default handling then
        // places the result in the ImageView.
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

        // The image URL is appstatic.Serviceimgurl with the row's getUserimg value appended; this
        // adapter does not check that value for emptiness before loading.
        activity.bitmapUtils.display(imgview.usericon, appstatic.Serviceimgurl
                + listdclist.get(position).getUserimg(), bigPicDisplayConfig, callback);

        // Sex codes map as follows: empty or "0" gives womanimg, "1" gives monimg, "2" gives
        // w_weizhi. Any other code sets nothing, so a recycled row keeps its earlier icon. getSex
        // must not return null, because equals is called on the result.
        if (listdclist.get(position).getSex().equals("")
                || listdclist.get(position).getSex().equals("0")) {
            imgview.seximg.setImageResource(R.drawable.womanimg);
        } else if (listdclist.get(position).getSex().equals("1")) {
            imgview.seximg.setImageResource(R.drawable.monimg);
        } else if (listdclist.get(position).getSex().equals("2")) {
            imgview.seximg.setImageResource(R.drawable.w_weizhi);
        }

        // Whatever chktype.within returns for the description with a limit of 60, an ellipsis
        // character is always appended after it.
        imgview.dectxt.setText(chktype.within(
                listdclist.get(position).getJobdec(), 60) + "…");
        imgview.usernick.setText(listdclist.get(position).getUsernick());

        imgview.tagstxt.setText(listdclist.get(position).getTag());
        // The score text is the raw expnum string followed by the 分 suffix, so "4.5" is shown as
        // 4.5分.
        imgview.usernum.setText(listdclist.get(position).getExpnum() + "分");
        imgview.pricetxt.setText(listdclist.get(position).getJobprice());
        // expnum must parse as a float, because Float.parseFloat throws NumberFormatException
        // otherwise. Scaling by 10 lets the value be compared with the band limits, so "4.5"
        // becomes 45.
        float expnum = Float.parseFloat(listdclist.get(position).getExpnum());

        expnum = expnum * 10f;

        // The first band where startint < expnum <= endstartint supplies the icon. For expnum 45,
        // a band from 40 to 45 matches and a band from 45 to 50 does not. setCompoundDrawables
        // needs bounds already set, hence the minimum-size bounds. If no band matches, the icon
        // from a recycled row stays.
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


        // position is final, so each listener keeps the row it was bound for. The model is sent as
        // the "more" extra, which this putExtra overload allows only for a Serializable or
        // Parcelable parkusermodel.
        imgview.morebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ParkuserMoreActivity.class);
                intent.putExtra("more", listdclist.get(position));
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
            }
        });

        imgview.toorderbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ordering needs a signed-in user. When appstatic.getUserinfo returns null, a
                // toast asks the user to log in and tologin is called instead of opening
                // ParkuserAddActivity.
                if (appstatic.getUserinfo(activity) != null) {
                    Intent intent = new Intent(activity,
                            ParkuserAddActivity.class);
                    intent.putExtra("more", listdclist.get(position));
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.in_from_right,
                            R.anim.out_to_left);

                } else {
                    activity.showTextToast("请先登录");
                    activity.tologin("");
                }
            }
        });

        return convertView;
    }

    /**
     * Holder of the row bound most recently; every getView call overwrites it, so it is only
     * meaningful within one call.
     */
    imgview imgview;

    /**
     * View holder whose fields ViewUtils.inject fills from the ViewInject ids found in the
     * inflated row layout.
     */
    class imgview {
        @ViewInject(R.id.usericon)
        ImageView usericon;
        @ViewInject(R.id.dectxt)
        TextView dectxt;
        @ViewInject(R.id.tagstxt)
        TextView tagstxt;
        @ViewInject(R.id.usernicktxt)
        TextView usernick;
        @ViewInject(R.id.pricetxt)
        TextView pricetxt;
        @ViewInject(R.id.seximg)
        ImageView seximg;
        @ViewInject(R.id.usernum)
        TextView usernum;
        @ViewInject(R.id.morebtn)
        ImageButton morebtn;
        @ViewInject(R.id.toorderbtn)
        ImageButton toorderbtn;
    }

    /**
     * For each incoming model, appends a new model that copies its fourteen listed fields to
     * listdclist; other fields are not carried over. A null list adds nothing, and repeated
     * entries are appended again without any check.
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
