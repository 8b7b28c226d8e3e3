/*
 * Submits a video request made of a title, description, director and actor. The send button
 * requires only the title. An empty title shows an inline field error that is cleared after five
 * seconds; otherwise the four fields go out under tag "85", plus the user token when someone is
 * logged in. readspon closes the screen with a fade transition when that reply is non-empty and
 * jsonaction reports no error.
 */
package com.garlatec.bonglibanapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;

public class RequestVideoActivity extends BaseActivity {

    @ViewInject(R.id.videoname)
    EditText videoname;
    @ViewInject(R.id.videodesc)
    EditText videodesc;
    @ViewInject(R.id.direct)
    EditText direct;
    @ViewInject(R.id.actor)
    EditText actor;

    @ViewInject(R.id.sendrvbtn)
    Button sendrvbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requestvideo);
        ViewUtils.inject(activity);
        centertxt("求片专区");
        leftbtn();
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
                // Fade transition, shared by the back button, the back key and a successful send.
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                finish();
            }
        });
    }

    @OnClick(R.id.sendrvbtn)
    public void clickl(View v) {
        // The @OnClick binding already limits calls to sendrvbtn; this id test repeats the same
        // check.
        if (v.getId() == sendrvbtn.getId()) {
            if (videoname.getText().toString().equals("")) {
                // The error shows on the title field. The delayed Runnable on a new Handler,
                // created on the click's main thread, clears it after 5000 ms, whether or not the
                // user has typed since.
                videoname.setError("不能为空");
                // 5秒后清除错误提示
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoname.setError(null);
                    }
                }, 5000);
            } else {
                RequestParams rp = new RequestParams();
                // The token is optional here. Without a logged-in user the request is sent without
                // it.
                if (appstatic.getUserinfo(activity) != null) {
                    rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
                }
                rp.addQueryStringParameter("videoname", videoname.getText().toString());
                // The description is sent under the key videodec. Description, director and actor
                // may be empty.
                rp.addQueryStringParameter("videodec", videodesc.getText().toString());
                rp.addQueryStringParameter("direct", direct.getText().toString());
                rp.addQueryStringParameter("actor", actor.getText().toString());

                // Tag "85" is the value readspon matches to handle this reply.
                HttpUtil("requestvideo/addvideo", rp, "85", 1, "正在提交");
            }

        }
    }

    @Override
    public void readspon(String spon, String onResult) {

        if (onResult.equals("85")) {
            // The progress bar is dismissed only for tag "85" replies, before the content is
            // checked.
            BaseHelperxmw.dismissProcessBar(activity);
            // An empty response shows a retry toast and leaves the form as it is.
            if (spon.equals("")) {
                showTextToast("请求失败,请重试");
            } else {

                // A true jsonaction result is handled as an error using appstatic.errorcode; false
                // counts as success and closes the screen.
                if (jsonaction(spon)) {
                    errorcodetoaction(activity, appstatic.errorcode);
                } else {
                    onBackPressed();
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    finish();
                }

            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key leaves with the fade transition, and the event is then still passed to the
        // base handler, whose result is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

}
