/*
 * Lets a signed-in user change the account password. okaction checks the three fields locally and,
 * only if every check passes, sends the token, old password and new password under tag "19";
 * readspon handles that reply. Signed-out users are sent back as soon as the screen is created.
 */
package com.garlatec.bonglibanapp.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;

public class UpUserpwdActivity extends BaseActivity {

    @ViewInject(R.id.newpwd)
    EditText newpwd;
    @ViewInject(R.id.oldpwd)
    EditText oldpwd;
    @ViewInject(R.id.okimgbtn)
    ImageButton okimgbtn;
    @ViewInject(R.id.comnewpwd)
    EditText comnewpwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upuserpwd);
        ViewUtils.inject(activity);
        centertxt("修改密码");
        leftbtn();
        // The token comes from stored user info, so without it the activity finishes right after
        // inflating. okaction re-checks the same condition before sending.
        if(appstatic.getUserinfo(activity) == null){
            onBackPressed();
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            finish();
        }
    }

    @OnClick({R.id.okimgbtn})
    public void okaction(View view) {
        if (view.getId() == R.id.okimgbtn) {
            // Checks run in this order and stop at the first failure, focusing the offending
            // field: old empty, new empty, new shorter than 6, confirmation empty, confirmation
            // different, new equal to old. For example, new "abc12" fails the length check, while
            // new "abc123" with confirmation "abc124" fails the match check. Text is not trimmed,
            // so spaces count as characters.
            if(oldpwd.getText().toString().equals("")){
                oldpwd.requestFocus();
                showTextToast("原密码不能为空");
            }else if(newpwd.getText().toString().equals("")){
                newpwd.requestFocus();
                showTextToast("新密码不能为空");
            }else if(newpwd.getText().toString().length()<6){
                newpwd.requestFocus();
                showTextToast("新密码长度不能小于6位");
            }else if(comnewpwd.getText().toString().equals("")){
                comnewpwd.requestFocus();
                showTextToast("确认新密码不能为空");
            }else if(!comnewpwd.getText().toString().equals(newpwd.getText().toString())){
                comnewpwd.requestFocus();
                showTextToast("两次密码输入不一致");
            }else if(oldpwd.getText().toString().equals(newpwd.getText().toString())){
                oldpwd.requestFocus();
                showTextToast("原密码与新密码一致");
            }else{
                if(appstatic.getUserinfo(activity)!=null){
                    RequestParams rp=new RequestParams();
                    rp.addBodyParameter("token",appstatic.getUserinfo(activity).getToken());
                    rp.addBodyParameter("oldpwd",oldpwd.getText().toString());
                    rp.addBodyParameter("newpwd",newpwd.getText().toString());
                    // readspon answers only to the tag "19" given here.
                    HttpUtil("Usermanager/useruppwd",rp,"19",2,"正在请求");
                }
            }
        }
    }
    @Override
    public void readspon(String spon, String onResult) {
        if(onResult.equals("19")){
            BaseHelperxmw.dismissProcessBar(activity);
            // An empty reply gets a retry toast. A non-empty reply is passed to jsonaction, and
            // only a true result triggers errorcodetoaction, so a successful change shows nothing
            // further in this method.
            if(spon.equals("")){//空响应
                showTextToast("请求失败,请重试");
            }else {
                if(jsonaction(spon,true,true)){
                    errorcodetoaction(activity, appstatic.errorcode);
                }
            }
        }
    }

    @Override
    public void leftbtn() {
        titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
        titleleftbtn.setVisibility(View.VISIBLE);
        titleleftbtn.setText(getResources().getString(R.string.backname));
        titleleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key after closing the screen, so super.onKeyDown does not handle it as
        // well.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            onBackPressed();
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
