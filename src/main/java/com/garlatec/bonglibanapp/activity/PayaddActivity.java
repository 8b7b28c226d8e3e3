/*
 * Collects a new payment account (type, account number, holder name) and submits it to the server.
 * onCreate requests the list of account types under tag "11". readspon keeps that list plus a
 * parallel array of names, which clicken later shows in a single-choice dialog that sets
 * paytypeid. The submit button checks the three inputs in order, sends them with the user token
 * under tag "12", and stays disabled until readspon sees that tag's reply. A reply without an
 * error closes the screen with a slide transition, the same way the title back button and the back
 * key do.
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

public class PayaddActivity extends BaseActivity {

    @ViewInject(R.id.paytype)
    TextView paytype;
    @ViewInject(R.id.payedit)
    EditText payedit;
    @ViewInject(R.id.payuseredit)
    EditText payuseredit;

    @ViewInject(R.id.toorderbtn)
    ImageButton toorderbtn;


    /**
     * Id of the chosen account type. The empty string means nothing is chosen yet, and clicken
     * then refuses to submit.
     */
    String paytypeid = "";


    /**
     * Account types parsed from the tag "11" reply. It stays null until that reply arrives, so the
     * type dialog cannot open before then.
     */
    List<paymodel> listpaytype = null;
    /**
     * Display names filled in the same order as listpaytype, so a dialog position maps straight
     * back to listpaytype.get(position).
     */
    String[] tmppay = null;


    /**
     * Kept so the dialog's item listener can dismiss it once a type is picked.
     */
    AlertDialog alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payadd);
        ViewUtils.inject(activity);
        centertxt("添加帐户");
        leftbtn();
        // With NETWORKSTSTUS at 0 no request is made, so listpaytype stays null and tapping the
        // type label does nothing on this screen instance.
        if (appstatic.NETWORKSTSTUS == 0) {
            showTextToast("请检查您的网络连接");
        } else {
    		/*
     		 * 判断用户信息是否存在，不存在则提示登录
     		 * 
     		 * */
            if (appstatic.getUserinfo(activity) == null) {
                // Only a toast. Execution still goes on to request the type list, and the user is
                // checked again at submit time.
                showTextToast("请先登录");
            }
    		/*
     		 * 读取帐号类型列表
     		 * */
            HttpUtil("Pay", null, "11", 1, "读取帐号类型");

        }
    }

    @OnClick({R.id.paytype, R.id.toorderbtn})
    public void clicken(View v) {
        // Checks run in the order type, account, holder name, so only the first missing field is
        // reported. Once all are filled, a missing user sends the flow to login instead of the
        // server.
        if (v.getId() == R.id.toorderbtn) {
            if (paytypeid.equals("")) {
                showTextToast("请选择帐号类型");
            } else if (payedit.getText().toString().equals("")) {
                showTextToast("请输入支付帐号");
            } else if (payuseredit.getText().toString().equals("")) {
                showTextToast("请输入支付姓名");
            } else if (appstatic.getUserinfo(activity) != null) {

    			/*
    			 * 提交操作~
    			 * 
    			 * */

                RequestParams rp = new RequestParams();
                // getUserinfo is called again here; the else-if above has already shown that it is
                // non-null.
                rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
                rp.addQueryStringParameter("paytypeid", paytypeid);
                rp.addQueryStringParameter("payname", payedit.getText().toString());
                rp.addQueryStringParameter("payusername", payuseredit.getText().toString());
                // Tag "12" routes the server reply to the second branch of readspon.
                HttpUtil("Pay/addpay", rp, "12", 1, "正在提交");
                // Blocks repeat taps while the request is pending. readspon re-enables the button
                // on any tag "12" reply, including an empty one.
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
                // The dialog is built only when the type list loaded with at least one entry;
                // otherwise the tap has no effect.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Checked item -1 means no row is preselected, even if a type was already chosen.
                builder.setTitle("请选择帐户类型")
                        .setSingleChoiceItems(tmppay, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes both tmppay and listpaytype because both were
                                // filled in the same loop. For example, tapping row 2 takes the id
                                // and name of listpaytype.get(2).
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
        // Back from the title bar runs onBackPressed, then a slide-in-left / slide-out-right
        // transition, then finish.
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
        // The back key is consumed here so it leaves with the same slide transition as the title
        // button. Other keys get the default handling.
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
        // Page and session tracking, paired with the matching end calls in onPause.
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
        // The progress bar is dismissed for every reply, whatever tag it carries.
        BaseHelperxmw.dismissProcessBar(activity);
        if (onResult.equals("11")) {

            // An empty response is reported as a network failure, and the type list is left as it
            // was.
            if (spon.equals("")) {
                showTextToast("当前网络故障,请稍候再试");
            } else {
                // A true result from jsonaction is treated as an error reply; its code, read from
                // appstatic.errorcode, is handled by errorcodetoaction.
                if (jsonaction(spon, false, false)) {
                    errorcodetoaction(activity, appstatic.errorcode);
                } else {

                    listpaytype = new jsonfromlist(spon).listpaytype();

                    if (listpaytype != null && listpaytype.size() > 0) {
                        // Example: a reply with three types gives tmppay a length of 3, with
                        // tmppay[0] holding the first type's name.
                        tmppay = new String[listpaytype.size()];

                        for (int i = 0; i < listpaytype.size(); i++) {
                            tmppay[i] = listpaytype.get(i).getPayname();
                        }

                    }


                }

            }


        } else if (onResult.equals("12")) {

            // Re-enabled before the reply is examined, so every failure path leaves the button
            // usable again.
            toorderbtn.setEnabled(true);

            if (spon.equals("")) {
                showTextToast("当前网络故障,请稍候再试");
            } else {
                if (jsonaction(spon, true, true)) {
                    errorcodetoaction(activity, appstatic.errorcode);
                } else {
                    // A successful add closes this screen with the same slide transition as the
                    // back button.
                    onBackPressed();
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    finish();

                }
            }
        }

    }


}
