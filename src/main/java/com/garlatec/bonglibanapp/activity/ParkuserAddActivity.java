/*
 * Builds and submits an order for a service from one person. When started with a parkusermodel
 * under "more", the service title, description hint and person are filled from it and locked.
 * Otherwise the user picks a service through JobchkActivity and then a person through
 * ParkuserchkActivity, and onActivityResult stores the picks in typestr, jm, lourenuserid and
 * lourenname. For a logged-in user, init checks "Orders/ischkadd" (tag "26"), and the submit
 * button is made visible only when that reply passes jsonaction. Submitting validates the form,
 * posts "Orders/addorder" (tag "12") and, on success, opens the parsed order in
 * OrderparkMoreActivity.
 */
package com.garlatec.bonglibanapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.model.jobmodel;
import com.garlatec.bonglibanapp.model.ordermodel;
import com.garlatec.bonglibanapp.model.parkusermodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

/**
 * 提交牛人服务订单
 */
public class ParkuserAddActivity extends BaseActivity {

    @ViewInject(R.id.titleedit)
    TextView titleedit;
    @ViewInject(R.id.toorderbtn)
    ImageButton toorderbtn;
    @ViewInject(R.id.dec)
    EditText dec;
    @ViewInject(R.id.price)
    EditText price;
    @ViewInject(R.id.telnum)
    EditText telnum;
    @ViewInject(R.id.calltel)
    TextView calltel;
    @ViewInject(R.id.outtime)
    EditText outtime;
    @ViewInject(R.id.showlouren)
    LinearLayout showlouren;
    @ViewInject(R.id.titlelouren)
    TextView titlelouren;

    /**
     * Person and service passed in under "more"; null means both are chosen through the pickers.
     */
    parkusermodel pum = null;
    /**
     * Id of the chosen service, empty until a picker returns one; the person picker is refused
     * while it is empty.
     */
    String typestr = "";
    /**
     * Id of the chosen person; cleared whenever a new service is picked.
     */
    String lourenuserid = "";
    String lourenname = "";
    ordermodel om = null;
    /**
     * Service returned through onActivityResult and handed on to ParkuserchkActivity when the
     * person field is tapped.
     */
    jobmodel jm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkuseradd);
        ViewUtils.inject(activity);
        leftbtn();
        rightbtn();
        centertxt("填写订单");
        if (getIntent().hasExtra("more")) {
            pum = (parkusermodel) getIntent().getSerializableExtra("more");
        }

        // With no network only a toast is shown; the help text and init are skipped, so no
        // requests are sent.
        if (appstatic.NETWORKSTSTUS == 0) {
            showTextToast("请检查您的网络连接");
        } else {

            SpannableString sp = new SpannableString("选择服务项目，填写愿意支付的酬金(不含成本)及其他内容，提交后等待即可，如情况紧急可主动联系客服");
            // Characters from offset 44 up to, but not including, 48 become a tel: link to
            // appstatic.telnumber. LinkMovementMethod makes that link respond to taps.
            sp.setSpan(new URLSpan("tel:" + appstatic.telnumber), 44, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            calltel.setText(sp);
            calltel.setMovementMethod(LinkMovementMethod.getInstance());

            init();
        }
    }

    @Override
    public void leftbtn() {
        titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
        titleleftbtn.setVisibility(View.VISIBLE);
        titleleftbtn.setText(this.getResources().getString(R.string.backname));
        titleleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:   //返回键的值
                onBackPressed();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Parkuseradd");
        MobclickAgent.onResume(ParkuserAddActivity.this);
    }


    private void init() {

        if (pum != null) {
            titleedit.setText(pum.getParkjobtitle());
            // A disabled view receives no clicks, so the service and person fields cannot open
            // their pickers while their values come from pum.
            titleedit.setEnabled(false);
            dec.setHint(pum.getTmptoast());
            titlelouren.setText(pum.getUsernick());
            titlelouren.setEnabled(false);
            showlouren.setVisibility(View.VISIBLE);
        } else {
            // The person row is shown in both cases.
            showlouren.setVisibility(View.VISIBLE);
        }

        price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // substring(0) returns the whole text, so only a field holding exactly "0" is
                // cleared. Typing 0 into an empty field wipes it at once, while text such as "10"
                // is kept.
                if (s.toString().substring(0).equals("0")) {
                    showTextToast("金额必须大于0");
                    price.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only logged-in users get the phone prefilled and the eligibility check; for anyone else
        // the submit button is never made visible here.
        if (appstatic.getUserinfo(activity) != null) {
            telnum.setText(appstatic.getUserinfo(activity).getMobilenum());
            // This progress bar is closed in readspon when the tag "26" reply arrives.
            BaseHelperxmw.displayProcessBar(activity, "读取中", false);
            RequestParams rp = new RequestParams();
            rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
            HttpUtil("Orders/ischkadd", rp, "26", 1, "");
        }


    }

    @OnClick({R.id.toorderbtn, R.id.titleedit, R.id.titlelouren})
    public void clicken(View v) {
        // Fields are checked in the order title, description, phone, price, expiry; the first
        // empty one produces a toast and stops the submit.
        if (v.getId() == R.id.toorderbtn) {

            if (titleedit.getText().toString().equals("")) {
                showTextToast("请选择牛人服务");
            } else if (dec.getText().toString().equals("")) {
                showTextToast("请输入描述");
            } else if (telnum.getText().toString().equals("")) {
                showTextToast("请输入联系电话");
            } else if (price.getText().toString().equals("")) {
                showTextToast("请输入酬金");
            } else if (outtime.getText().toString().equals("")) {
                showTextToast("请输入过期时间");
            } else {

                // When not logged in, the form is kept and the login screen is opened instead.
                if (appstatic.getUserinfo(activity) != null) {

                    RequestParams rp = new RequestParams();
                    rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
                    rp.addQueryStringParameter("type", "3");
                    rp.addQueryStringParameter("money", price.getText().toString());//酬金
                    rp.addQueryStringParameter("uuid", appstatic.getuuid(activity));//订单唯一性
                    rp.addQueryStringParameter("tel", telnum.getText().toString());//电话
                    // A preset person supplies both ids. Otherwise each picker value is sent only
                    // when it is non-empty, so a service without a chosen person sends no
                    // foruserid.
                    if (pum != null) {
                        rp.addQueryStringParameter("foruserid", pum.getUserid());//牛人ID
                        rp.addQueryStringParameter("jobid", pum.getId());//牛人服务ID
                    } else {
                        if (!typestr.equals("")) {
                            rp.addQueryStringParameter("jobid", typestr);//牛人服务
                        }
                        if (!lourenuserid.equals("")) {
                            rp.addQueryStringParameter("foruserid", lourenuserid);//牛人ID
                        }
                    }


                    rp.addQueryStringParameter("title", titleedit.getText().toString());//标题
                    rp.addQueryStringParameter("dec", dec.getText().toString());//内容
                    // The city id is added only when a city with an id is known.
                    if (citymodel != null && citymodel.getId() != null) {
                        rp.addQueryStringParameter("cityid", citymodel.getId());//城市
                    }

                    rp.addQueryStringParameter("outtime", outtime.getText().toString());//过期时间

                    HttpUtil("Orders/addorder", rp, "12", 1, "正在提交");

                } else {
                    showTextToast("请先登录");
                    tologin("");
                }
            }
        } else if (v.getId() == R.id.titleedit) {
            // The service picker opens only when no person was passed in.
            if (pum == null) {
                Intent i = new Intent(activity, JobchkActivity.class);
                startActivityForResult(i, 0);

                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        } else if (v.getId() == R.id.titlelouren) {

            // A person can be picked only after a service. If typestr is set but jm is null, the
            // tap does nothing.
            if (typestr.equals("")) {
                showTextToast("请先选择服务类型");
            } else {
                if (jm != null) {
                    Intent intent = new Intent(activity, ParkuserchkActivity.class);
                    intent.putExtra("more", jm);
                    startActivityForResult(intent, 0);

                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers use request code 0, so the result code tells the replies apart. Code 0
        // carries a service (jobname, tmptoast, jobid, jm), and code 2 carries a person
        // (lourenname, lourenuserid, jobid). A reply with no data is ignored. A new service clears
        // the previously chosen person.
        if (resultCode == 0 && data != null) {
            titleedit.setText(data.getStringExtra("jobname"));
            dec.setHint(data.getStringExtra("tmptoast"));
            typestr = data.getStringExtra("jobid");
            jm = (jobmodel) data.getSerializableExtra("jm");
            lourenuserid = "";
            lourenname = "";
            titlelouren.setText("");
        } else if (resultCode == 2 && data != null) {
            lourenname = data.getStringExtra("lourenname");
            lourenuserid = data.getStringExtra("lourenuserid");
            titlelouren.setText(lourenname);
            // The person reply also overwrites typestr with its own jobid, while jm stays as
            // before.
            typestr = data.getStringExtra("jobid");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Parkuseradd");
        MobclickAgent.onPause(ParkuserAddActivity.this);
    }

    @Override
    public void readspon(String spon, String onResult) {

        if (onResult.equals("12")) {
            BaseHelperxmw.dismissProcessBar(activity);
            // If jsonaction reports an error, the code goes to errorcodetoaction. Otherwise the
            // reply is parsed into an order and, when that yields one, its detail screen is
            // opened.
            if (jsonaction(spon, true, false)) {

                errorcodetoaction(activity, appstatic.errorcode);

            } else {

                om = new jsonfromlist(spon).orders();
                if (om != null) {
                    Intent i = new Intent(activity, OrderparkMoreActivity.class);
                    i.putExtra("om", om);
                    startActivity(i);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                } else {
                    showTextToast("om为空");
                }

            }
        } else if (onResult.equals("26")) {
            BaseHelperxmw.dismissProcessBar(activity);
            // The submit button becomes visible only when the eligibility reply is not an error.
            if (jsonaction(spon, true, false)) {

                errorcodetoaction(activity, appstatic.errorcode);

            } else {

                toorderbtn.setVisibility(View.VISIBLE);
            }
        }

    }
}
