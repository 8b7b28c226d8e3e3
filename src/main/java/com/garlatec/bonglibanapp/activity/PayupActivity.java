/*
 * Edits an existing payment account passed in as a serialized paymodel extra. onCreate fills the
 * type label, account and holder fields, and paytypeid, from that model, then requests the type
 * list under tag "11". readspon keeps the list and a parallel name array for the single-choice
 * dialog that clicken opens. Submitting validates the three inputs, needs both a logged-in user
 * and the model, and sends them with the model's id under tag "12", keeping the button disabled
 * until that reply comes back. A reply without an error closes the screen with a slide transition,
 * as the back button and back key do.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.model.paymodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PayupActivity extends BaseActivity {

    @ViewInject(R.id.paytype)
    TextView paytype;
    @ViewInject(R.id.payedit)
    EditText payedit;
    @ViewInject(R.id.payuseredit)
    EditText payuseredit;

    @ViewInject(R.id.toorderbtn)
    ImageButton toorderbtn;


    /**
     * Starts empty but is seeded from pm in onCreate, so an edited account passes the type check
     * without opening the picker.
     */
    String paytypeid = "";


    /**
     * Account types from the tag "11" reply. It stays null until then, which keeps the type dialog
     * from opening.
     */
    List<paymodel> listpaytype = null;
    /**
     * Names in the same order as listpaytype, so a dialog position indexes both.
     */
    String[] tmppay = null;


    AlertDialog alert;

    /**
     * Account being edited. It is null when the intent has no paymodel extra; submitting then
     * shows the login prompt and calls tologin.
     */
    paymodel pm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payup);
        ViewUtils.inject(activity);
        centertxt("修改帐户");
        leftbtn();
        // With NETWORKSTSTUS at 0 neither the model fields nor the type list are loaded.
        if (appstatic.NETWORKSTSTUS == 0) {
            showTextToast("请检查您的网络连接");
        } else {
    		/*
     		 * 判断用户信息是否存在，不存在则提示登录
     		 * 
     		 * */
            if (appstatic.getUserinfo(activity) == null) {
                // Only a toast. The model is still read and the type list still requested; the
                // user is checked again at submit.
                showTextToast("请先登录");
            }
            // hasExtra guards the cast. A missing extra leaves pm null and the fields keep their
            // layout text.
            if (getIntent().hasExtra("paymodel")) {
                pm = (paymodel) getIntent().getSerializableExtra("paymodel");
            }

            if (pm != null) {

                // getPaynum fills the account field, which is sent as payname, and getPayname
                // fills the holder field, which is sent as payusername.
                paytype.setText(pm.getPaytypename());
                payedit.setText(pm.getPaynum());
                payuseredit.setText(pm.getPayname());
                // Seeds paytypeid from the model so an unchanged type is resubmitted as is. A
                // picker choice overwrites it.
                paytypeid = pm.getPaytype();
            }
    		/*
     		 * 读取帐号类型列表
     		 * */
            HttpUtil("Pay", null, "11", 1, "读取帐号类型");

        }
    }

    @OnClick({R.id.paytype, R.id.toorderbtn})
    public void clicken(View v) {
        if (v.getId() == R.id.toorderbtn) {
            // Fields are checked in order type, account, holder name, and only the first missing
            // one is reported.
            if (paytypeid.equals("")) {
                showTextToast("请选择帐号类型");
            } else if (payedit.getText().toString().equals("")) {
                showTextToast("请输入支付帐号");
            } else if (payuseredit.getText().toString().equals("")) {
                showTextToast("请输入支付姓名");
            } else if (appstatic.getUserinfo(activity) != null && pm != null) {

    			/*
    			 * 提交操作~
    			 * 
    			 * */

                RequestParams rp = new RequestParams();
                // getUserinfo is called again here; the condition above has already shown that it
                // is non-null.
                rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
                rp.addQueryStringParameter("paytypeid", paytypeid);
                // payid tells Pay/uppay which stored account to change; pm is known to be non-null
                // here.
                rp.addQueryStringParameter("payid", pm.getId());
                rp.addQueryStringParameter("payname", payedit.getText().toString());
                rp.addQueryStringParameter("payusername", payuseredit.getText().toString());
                // Tag "12" routes the reply to the second branch of readspon.
                HttpUtil("Pay/uppay", rp, "12", 1, "正在提交");
                // Stays disabled until readspon handles any tag "12" reply, including an empty
                // one.
                toorderbtn.setEnabled(false);

            } else {
                showTextToast("请先登录");
                tologin("");
            }

        } else if (v.getId() == R.id.paytype) {

    		/*
    		 * 根据listpaytype这个List来显示对话框~
    		 * 
    		 * */
            if (listpaytype != null && listpaytype.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Checked item -1 leaves every row unselected, even though the current type is
                // already shown in the label.
                builder.setTitle("请选择帐户类型")
                        .setSingleChoiceItems(tmppay, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes both tmppay and listpaytype, which were filled in
                                // the same order. Picking row 0 sets the first type's id and name.
                                paytypeid = listpaytype.get(which).getId();
                                paytype.setText(listpaytype.get(which).getPayname());
                                alert.dismiss();
                            }
                        }).create();
                // show() displays the dialog and returns it, so the listener's alert field refers
                // to this instance.
                alert = builder.show();

            }

        }
    }

    @Override
    public void leftbtn() {
        // Back from the title bar runs onBackPressed, then a slide transition, then finish.
        titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
        titleleftbtn.setVisibility(View.VISIBLE);
        titleleftbtn.setText(getResources().getString(R.string.backname));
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
        boolean b;
        // The back key is consumed so it uses the same slide exit; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) // 表示按返回键
        {

            onBackPressed();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            finish();

            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }

        return b;
    }

    protected void onResume() {

        super.onResume();
        // Page and session tracking, paired with the end calls in onPause.
        MobclickAgent.onPageStart("Carbao");
        MobclickAgent.onResume(this);

    }

    protected void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd("Carbao");
        MobclickAgent.onPause(this);

    }

    @Override
    public void readspon(String spon, String onResult) {
        // The progress bar is dismissed for every reply, whatever its tag.
        BaseHelperxmw.dismissProcessBar(activity);
        if (onResult.equals("11")) {

            // An empty response is reported as a network failure.
            if (spon.equals("")) {
                showTextToast("当前网络故障,请稍候再试");
            } else {
                // A true result from jsonaction is handled as an error using the code in
                // appstatic.errorcode.
                if (jsonaction(spon, false, false)) {
                    errorcodetoaction(activity, appstatic.errorcode);
                } else {

                    listpaytype = new jsonfromlist(spon).listpaytype();
                    if (listpaytype != null && listpaytype.size() > 0) {
                        // Example: four types give a tmppay of length 4 with names in list order.
                        tmppay = new String[listpaytype.size()];

                        for (int i = 0; i < listpaytype.size(); i++) {
                            tmppay[i] = listpaytype.get(i).getPayname();
                        }

                    }


                }

            }


        } else if (onResult.equals("12")) {

            // Re-enabled before the reply is examined so every failure path leaves the button
            // usable.
            toorderbtn.setEnabled(true);

            if (spon.equals("")) {
                showTextToast("当前网络故障,请稍候再试");
            } else {
                if (jsonaction(spon, true, true)) {
                    errorcodetoaction(activity, appstatic.errorcode);
                } else {
                    // A successful update closes the screen with the same slide transition as
                    // back.
                    onBackPressed();
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    finish();

                }
            }
        }

    }


}
