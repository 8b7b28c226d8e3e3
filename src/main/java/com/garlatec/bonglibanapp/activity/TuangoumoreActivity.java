/*
 * Shows the details of one group-buy offer passed in the launching Intent and lets the user call
 * the offer's phone number or order it. onCreate fills the views from the tuangoumodel extra.
 * clicks sends the order request, and readspon receives the reply tagged "12" and opens
 * OrderMoreActivity with the parsed order. While a submission is pending the buy button stays
 * disabled; returnhandler counts its calls in clicksoure and re-enables the button after
 * appstatic.NETWORKOUTTIME of them. The title back button, the back key and a successful order all
 * call closetime when leaving.
 */
package com.garlatec.bonglibanapp.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.model.ordermodel;
import com.garlatec.bonglibanapp.model.tuangoumodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

public class TuangoumoreActivity extends BaseActivity {

    @ViewInject(R.id.moreimg)
    ImageView moreimg;
    @ViewInject(R.id.titletxt)
    TextView titletxt;
    @ViewInject(R.id.zmoney)
    TextView zmoney;
    @ViewInject(R.id.address)
    TextView address;
    @ViewInject(R.id.dianhuabtn)
    ImageButton dianhuabtn;
    @ViewInject(R.id.dectxt)
    TextView dectxt;
    @ViewInject(R.id.shopbtn)
    ImageButton shopbtn;
    @ViewInject(R.id.money)
    TextView money;
    /**
     * Stays null when the Intent has no "tm" extra. Every use below checks for null, so in that
     * case the views keep their layout defaults, dianhuabtn does nothing, and shopbtn only starts
     * login for a signed-out user.
     */
    tuangoumodel groupBuy = null;
    ordermodel order = null;
    /**
     * Counts returnhandler calls since the last order submission. It is reset to 0 on each
     * submission and again whenever it reaches appstatic.NETWORKOUTTIME.
     */
    int clicksoure = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuangoumore);
        ViewUtils.inject(activity);
        if(getIntent().hasExtra("tm")){
            groupBuy = (tuangoumodel) getIntent().getSerializableExtra("tm");
        }
        leftbtn();
        if (groupBuy != null) {
            centertxt(groupBuy.getTitle());
            titletxt.setText(groupBuy.getMoretitle());
            zmoney.setText(groupBuy.getZmoney());
            // money holds the original price, shown with a ￥ prefix and struck through. zmoney
            // holds the amount that is also sent as the order's money parameter.
            money.setText("￥"+groupBuy.getMoney());
            money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
            address.setText(groupBuy.getAddress());
            dectxt.setText(groupBuy.getContent());
            if(groupBuy.getMorepicimg()!=null){
                // The banner height is 3/7 of the screen width using integer division, e.g. a 1080
                // px wide screen gives 1080*3/7 = 462 px. The image is only resized and loaded
                // when a picture path is present.
                int tmpheight=screenWidth*3/7;
                System.out.println(appstatic.Serviceimgurl+groupBuy.getMorepicimg());
                LinearLayout.LayoutParams ll =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tmpheight);
                moreimg.setLayoutParams(ll);
                BitmapDisplayConfig usericonbit=new BitmapDisplayConfig();
                // The same huancun drawable is shown while the image loads and if loading fails.
                usericonbit.setLoadingDrawable(context.getResources().getDrawable(R.drawable.huancun));
                usericonbit.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.huancun));
                bitmapUtils.display(moreimg, appstatic.Serviceimgurl + groupBuy.getMorepicimg(), usericonbit);
            }
        }
        clickcount(9);
    }

    @OnClick({R.id.dianhuabtn, R.id.shopbtn})
    public void clicks(View view) {
        if (view.getId() == R.id.dianhuabtn) {
            if (groupBuy != null) {
                if (groupBuy.getTelnum() != null)
                    appstatic.callphone(activity, groupBuy.getTelnum());
            }
        } else if (view.getId() == R.id.shopbtn) {
            // Ordering needs a signed-in user. Without stored user info the login flow is started
            // instead and no request is sent.
            if(appstatic.getUserinfo(activity)==null){
                tologin("");
            }else {
                if (groupBuy != null) {
                    RequestParams rp = new RequestParams();
                    rp.addBodyParameter("type", "0");
                    rp.addBodyParameter("typeid", groupBuy.getId());
                    rp.addBodyParameter("money", groupBuy.getZmoney());
                    rp.addBodyParameter("token", appstatic.getUserinfo(activity).getToken());
                    // The tag "12" passed here is the value readspon matches to handle this reply.
                    HttpUtil("Orders/addorder", rp, "12", 2, "正在提交");
                    clicksoure = 0;
                    showtime();//显示误点时间
                    // Disabling the button blocks repeated orders until returnhandler turns it
                    // back on.
                    shopbtn.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void returnhandler() {
        super.returnhandler();
        clicksoure++;
        // With NETWORKOUTTIME equal to N, the button is re-enabled on the Nth call after a
        // submission. For instance, if N were 3, calls 1 and 2 leave it disabled, and call 3
        // enables it and restarts the count.
        if (clicksoure >= appstatic.NETWORKOUTTIME) {
            shopbtn.setEnabled(true);
            clicksoure = 0;
        }
    }

    @Override
    public void readspon(String spon, String onResult) {
        if (onResult.equals("12")) {
            BaseHelperxmw.dismissProcessBar(activity);
            // A true result from jsonaction is treated as an error and routed through
            // errorcodetoaction with appstatic.errorcode; otherwise the reply body is parsed as an
            // order.
            if (jsonaction(spon, true, false)) {
                errorcodetoaction(activity, appstatic.errorcode);
            } else {
                order = new jsonfromlist(spon).orders();
                // If parsing yields no order, the user stays here with the buy button still
                // disabled until returnhandler frees it.
                if (order != null) {
                    Intent intent = new Intent(activity, OrderMoreActivity.class);
                    intent.putExtra("om", order);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                    closetime();
                }
            }
        }
    }

    @Override
    public void leftbtn() {
        titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
        titleleftbtn.setVisibility(View.VISIBLE);
        titleleftbtn.setText(getResources().getString(R.string.backname));
        // This button and the back key in onKeyDown leave the same way: slide animation, finish,
        // then closetime.
        titleleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                finish();
                closetime();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            finish();
            closetime();
            // Returning true consumes the back key, so super.onKeyDown does not handle it a second
            // time.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Zhaochihexiangqing");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Zhaochihexiangqing");
        MobclickAgent.onPause(this);
    }
}
