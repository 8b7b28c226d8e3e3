/*
 * Binds one reply per position in a numbered thread. The avatar is loaded with rounded corners
 * when the reply has an image path and falls back to a default drawable when it does not. Tapping
 * the avatar opens that user's profile only for a signed-in viewer. The content, nickname, time
 * and a floor label derived from the position are filled in, and parktxt is hidden. additem
 * appends field copies of new replies to listdclist, the list also given to super.
 */
package com.garlatec.bonglibanapp.adapter;

import android.content.Intent;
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
import com.garlatec.bonglibanapp.activity.UserinfoActivity;
import com.garlatec.bonglibanapp.model.replymodel;

import java.util.List;

public class replyadapter extends execbaseadapter {

    /**
     * Reply rows indexed by getView and extended by additem; it is the list object also passed to
     * super.
     */
    List<replymodel> listdclist;

    public replyadapter(List<replymodel> list, BaseActivity a) {
        super(list, a);
        this.listdclist = list;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates and binds a new holder when there is no row to reuse; otherwise it takes the
        // holder from the recycled row's tag.
        if (convertView == null) {
            imgview = new imgview();
            convertView = inflater.inflate(
                    R.layout.adapter_reply_item, null, false);
            ViewUtils.inject(imgview, convertView);// xutils的方式加载控件
            convertView.setTag(imgview);
        } else {
            imgview = (imgview) convertView.getTag();
        }

        // Passes every loaded bitmap through PictureUtils.getRoundedCornerBitmap with 2f before
        // the default completion handling shows it.
        BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>() {

            public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {
                // 这里是图片加载开始
                super.onLoadStarted(container, uri, config);
            }

            public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {

                super.onLoadCompleted(container, uri, PictureUtils.getRoundedCornerBitmap(bitmap, 2f), config, from);
            }

        };

        // An empty image path skips the network load and shows cai_touxiangs directly. getUserimg
        // must not be null, since equals is called on it. No display config is passed here, so
        // this load does not set explicit loading or failure images.
        if (!listdclist.get(position).getUserimg().equals("")) {
            activity.bitmapUtils.display(imgview.usericon,
                    appstatic.Serviceimgurl
                            + listdclist.get(position).getUserimg(), callback);
        } else {
            imgview.usericon.setImageResource(R.drawable.cai_touxiangs);
        }

        imgview.usericon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The profile screen opens only when appstatic.getUserinfo is non-null. A viewer
                // who is not signed in gets no response and no login prompt. The userid extra
                // tells UserinfoActivity which user to show.
                if (appstatic.getUserinfo(activity) != null) {
                    Intent intent = new Intent(activity,
                            UserinfoActivity.class);
                    intent.putExtra("userid", listdclist.get(position)
                            .getUserid());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.in_from_right,
                            R.anim.out_to_left);
                }
            }
        });
        imgview.replytxt.setText(listdclist.get(position).getContent());
        imgview.usernick.setText(listdclist.get(position).getUsernick());
        imgview.ctime.setText(listdclist.get(position).getCreatetime());


        // The floor label counts from 1, so position 0 is shown as 1楼 and position 9 as 10楼. The
        // label follows list order, not any stored floor number.
        imgview.topictxt.setText((position + 1) + "楼");
        // parktxt is hidden on every row, so this layout element never shows reply data.
        imgview.parktxt.setVisibility(View.GONE);


        return convertView;
    }


    imgview imgview;

    class imgview {
        @ViewInject(R.id.usericon)
        ImageView usericon;
        @ViewInject(R.id.usernick)
        TextView usernick;
        @ViewInject(R.id.ctime)
        TextView ctime;
        @ViewInject(R.id.replytxt)
        TextView replytxt;
        @ViewInject(R.id.topictxt)
        TextView topictxt;
        @ViewInject(R.id.parktxt)
        TextView parktxt;
    }

    /**
     * Appends, for each reply, a new replymodel carrying only the six fields copied here. A null
     * list adds nothing, and duplicate replies are appended again.
     */
    public void additem(List<replymodel> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                replymodel gm = new replymodel();
                gm.setId(list.get(i).getId());
                gm.setContent(list.get(i).getContent());
                gm.setUserid(list.get(i).getUserid());
                gm.setUsernick(list.get(i).getUsernick());
                gm.setUserimg(list.get(i).getUserimg());
                gm.setCreatetime(list.get(i).getCreatetime());
                this.listdclist.add(gm);
            }
        }
    }

}
