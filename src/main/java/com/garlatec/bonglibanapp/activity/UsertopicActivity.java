/*
 * Shows a paged list of user topics fetched from the "topic" endpoint, with pull-to-refresh,
 * load-more, and a title button that opens UsertopicAddActivity. onCreate sends the first request
 * through init and registers refresh and load-more listeners that build the same query with a
 * different pagesize offset; all three go through http_action, which tags the call "11". readspon
 * hands a usable response to asynccookboot, which parses it into listapp for the first page or
 * listpro for a later page and updates the list's load-more state. The pagesize field is shared:
 * it is set before each request and read again when the response is parsed, so it decides which
 * branch runs.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.usertopicadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.advui.PopMenu;
import com.garlatec.bonglibanapp.model.usertopicmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class UsertopicActivity extends BaseActivity {

    @ViewInject(R.id.infoslin)
    LinearLayout infoslin;
    @ViewInject(R.id.typelistview)
    CustomListView typelistview;

    /**
     * Labels for the PopMenu items; any item opens the same add screen.
     */
    String[] sarrs = new String[]{"发表帖子", "发起活动", "发起投票"};

    List<usertopicmodel> listapp;
    List<usertopicmodel> listpro;
    usertopicadapter cbadapter;
    private PopMenu popMenu;
    private View popView;
    /**
     * Offset sent as the "pagesize" query parameter; 0 means the first page and makes the parse
     * step replace the list instead of appending to it.
     */
    int pagesize = 0;
    /**
     * Gates onLoadMore; it is cleared once a page comes back shorter than appstatic.readpage and
     * set again by pull-to-refresh.
     */
    boolean IsLoadShow = true; //显示加载效果
    boolean Isstatus = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usertopic);
        ViewUtils.inject(activity);
        centertxt("活动报名");
        leftbtn();
        rightbtn();

        popMenu = new PopMenu(context,160);
        popMenu.addItems(sarrs);
        popMenu.setOnItemClickListener(popmenuItemClickListener);


        // With no network only a toast is shown, so no request is sent and no list listeners are
        // registered.
        if (appstatic.NETWORKSTSTUS == 0) {
            showTextToast("请检查您的网络连接");
        } else {
            init();
            //注册一个刷新接口
            typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    //执行要做的事情
                    pagesize = 0;
                    RequestParams rp = new RequestParams();
                    rp.addQueryStringParameter("pagesize", pagesize + "");
                    rp.addQueryStringParameter("readcount", appstatic.readpage);
                    if (appstatic.getUserinfo(activity) != null) {
                        rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
                    }
                    http_action(rp,false);
                    // Re-enables load-more if an earlier short page had switched it off.
                    if (!IsLoadShow) {
                        typelistview.setCanLoadMore(true);
                        IsLoadShow = true;
                    }
                }
            });

            typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

                @Override
                public void onLoadMore() {
                    //执行要做的事情
                    int itemsLastIndex = typelistview.getCount();
                    // The offset is the list's item count minus two; for example, a getCount() of
                    // 22 makes the request ask for pagesize 20.
                    int lastIndex = itemsLastIndex - 2;
                    if (IsLoadShow) {
                        pagesize = lastIndex;
                        RequestParams rp = new RequestParams();
                        rp.addQueryStringParameter("pagesize", pagesize + "");
                        rp.addQueryStringParameter("readcount", appstatic.readpage);
                        if (appstatic.getUserinfo(activity) != null) {
                            rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
                        }
                        http_action(rp,false);
                    }
                }
            });

            typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                    Intent intent = new Intent(activity, UsertopicmoreActivity.class);
                    // List positions run one ahead of listapp, so position 1 opens listapp element
                    // 0.
                    intent.putExtra("more", listapp.get(index-1));
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        }
    }

    /**
     * Adds cityid only for a signed-out user with a known citymodel. isrefush only picks whether a
     * loading message is passed; the "11" tag is what readrr and readspon match on.
     */
    private void http_action(RequestParams rp,boolean isrefush) {
        if (appstatic.getUserinfo(activity) == null) {
            if (citymodel != null) {
                rp.addQueryStringParameter("cityid", citymodel.getId());
            }
        }
        if (isrefush) {
            HttpUtil("topic", rp, "11", 1, "正在努力为您加载");
        }else{
            HttpUtil("topic", rp, "11", 1, "");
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
                // onBackPressed is followed by finish so the custom slide animation is applied
                // when the screen closes.
                onBackPressed();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepts Back so it plays the same slide animation as the title back button; every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void rightbtn() {
        Button titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
        // The publish button is shown only to a signed-in user, but its click target is the same
        // either way.
        if (appstatic.getUserinfo(activity) != null) {
            titlerightbtn.setVisibility(View.VISIBLE);
        }else{
            titlerightbtn.setVisibility(View.GONE);
        }
        titlerightbtn.setText("发布");
        titlerightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, UsertopicAddActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        });
    }

    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            popMenu.dismiss();
            Intent i = new Intent(activity, UsertopicAddActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume are paired with the page-end and pause calls in onPause under the
        // same "usertopic" name.
        MobclickAgent.onPageStart("usertopic");
        MobclickAgent.onResume(this);
    }

    /**
     * Sends the first request with the current pagesize, which is 0 on a fresh screen, and passes
     * true so a loading message is shown.
     */
    private void init(){
        RequestParams rp = new RequestParams();
        rp.addQueryStringParameter("pagesize", pagesize + "");
        rp.addQueryStringParameter("readcount", appstatic.readpage);
        if (appstatic.getUserinfo(activity) != null) {
            rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
        }
        http_action(rp,true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("usertopic");
        MobclickAgent.onPause(this);
    }

    @Override
    public void readrr(String msg, String onResult) {
        // After the base handling, only tag "11" stops the list's refresh or load-more indicator.
        super.readrr(msg, onResult);
        if (onResult.equals("11"))
            endloading(typelistview, pagesize);
    }

    @Override
    public void readspon(String spon, String onResult) {
        if (onResult.equals("11")) {
            // An empty response string is treated as a network failure, so loading is ended
            // without parsing anything.
            if (spon.equals("")) {
                showTextToast("当前的网络环境不稳定,请稍候重试.");
                endloading(typelistview, pagesize);
            } else {
                // When jsonaction returns true, the response is handled as an error through
                // appstatic.errorcode and nothing is parsed.
                if (jsonaction(spon)) {
                    endloading(typelistview, pagesize);
                    errorcodetoaction(activity, appstatic.errorcode);
                } else {
                    //执行异步操作
                    new asynccookboot(context, typelistview, spon).execute();
                }
            }
        }
    }

    /**
     * doInBackground only calls publishProgress, so the JSON is parsed in onProgressUpdate on the
     * UI thread. AsyncTask then runs onPostExecute, which applies the list and load-more changes.
     */
    class asynccookboot extends AsyncTask<Void, String, Void> {
        Context context;
        CustomListView myListView;
        String jsonstr = "";

        public asynccookboot(Context context, CustomListView myListView, String jsonstr) {
            this.context = context;
            this.myListView = myListView;
            this.jsonstr = jsonstr;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            //执行更新操作
            publishProgress();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            BaseHelperxmw.dismissProcessBar((Activity) context);
            // For example, with readpage "10", a first page of 7 topics, or none at all, switches
            // load-more off and hides the load footer.
            if (pagesize == 0) {
                //下拉刷新
                myListView.setAdapter(cbadapter);
                if ((listapp != null && listapp.size() < Integer.parseInt(appstatic.readpage)) || listapp == null) {
                    //没有数据结束更新
                    myListView.setCanLoadMore(false);
                    IsLoadShow = false;
                    myListView.setvisibleload(false);
                }
                typelistview.onRefreshComplete();
            } else {
                // For a later page, an empty or null result and a result shorter than readpage
                // both end paging with an "all loaded" toast.
                if (listpro != null && listpro.size() > 0) {
                    //数据刷新,没有更新到数据自动设置为已全部加载
                    cbadapter.notifyDataSetChanged();
                    if (listpro.size() < Integer.parseInt(appstatic.readpage)) {
                        //已经到底
                        showTextToast("已全部加载");
                        //没有数据结束更新
                        myListView.setCanLoadMore(false);
                        IsLoadShow = false;
                    }
                } else {
                    //没有数据结束更新
                    showTextToast("已全部加载");
                    myListView.setCanLoadMore(false);
                    IsLoadShow = false;
                }
                // Runs on every later-page result so the load-more indicator always stops,
                // whatever was parsed.
                myListView.onLoadMoreComplete();
            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            myListView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // The same pagesize test as onPostExecute picks the branch, so both steps agree on
            // whether this is a first or a later page.
            if (pagesize != 0) {
                listpro = new jsonfromlist(jsonstr).listusertopic();
                if(listpro != null && listpro.size()>0){
                    // The new rows are passed to additem on an adapter built around listapp; the
                    // list is then redrawn through cbadapter.notifyDataSetChanged in
                    // onPostExecute.
                    usertopicadapter cbadapter = new usertopicadapter(listapp, activity);
                    cbadapter.additem(listpro);
                }
            } else {
                listapp = new jsonfromlist(jsonstr).listusertopic();
                if (listapp != null && listapp.size() > 0) {
                    cbadapter = new usertopicadapter(listapp,(BaseActivity) context);
                } else {
                    //暂无数据
                    myListView.setVisibility(View.GONE);
                    infoslin.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressUpdate(values);
        }

    }
}
