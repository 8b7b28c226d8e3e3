/*
 * Shows a paged list of job entries fetched from "Jobs/joblist" through BaseActivity's HttpUtil.
 * Each request is tagged "11", so only matching replies reach readspon and readrr. The first load
 * and pull-to-refresh send pagesize 0, and load-more sends an offset taken from the list count.
 * Replies are parsed in asynccookboot: a zero pagesize rebuilds listapp and cbadapter, and any
 * other value parses into listpro and adds it through jobadapter. pagesize therefore decides both
 * the request and how the reply is handled, and IsLoadShow stops load-more once a short page
 * arrives. Tapping a row opens ParkuserActivity with that entry.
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.jobadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.model.jobmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 更多牛人二级页面
 */
public class JobMoreActivity extends BaseActivity {

    //声明注解控件
    @ViewInject(R.id.typelistview)
    CustomListView typelistview;

    /**
     * Built only from a non-empty first page; later pages refresh it with notifyDataSetChanged.
     */
    jobadapter cbadapter;

    /**
     * Offset sent as "pagesize"; 0 marks a first page or refresh, and asynccookboot branches on
     * it.
     */
    int pagesize = 0;//分页标记

    /**
     * Set false when a page returns fewer items than appstatic.readpage; pull-to-refresh sets it
     * true again.
     */
    boolean IsLoadShow = true;//是否显示加载更多
    boolean Isstatus = true;//加载是否正常返回

    /**
     * listapp holds every loaded entry and backs the adapter; listpro holds only the latest extra
     * page.
     */
    List<jobmodel> listapp;
    List<jobmodel> listpro;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobmore);

        //初始化注解类
        ViewUtils.inject(activity);

        centertxt("牛人类别");
        leftbtn();
        rightbtn();

        // With no network, only a toast is shown: no request is made and no listeners are set.
        if (appstatic.NETWORKSTSTUS == 0) {
            showTextToast("请检查您的网络连接");
        } else {
            init();

            typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {//下拉刷新事件
                @Override
                public void onRefresh() {
                    pagesize = 0;

                    //参数
                    RequestParams rp = new RequestParams();
                    rp.addQueryStringParameter("pagesize", pagesize + "");
                    rp.addQueryStringParameter("readcount", appstatic.readpage);
                    // Logged-in users are identified by token; otherwise the request is filtered
                    // by city id instead.
                    if(appstatic.getUserinfo(activity)!=null) {
                        rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
                    } else {
                        rp.addQueryStringParameter("cityid",citymodel.getId());//城市
                    }
                    //表单提交
                    http_action(rp, false);

                    // A refresh re-enables load-more that an earlier short page had turned off.
                    if (IsLoadShow == false) {
                        typelistview.setCanLoadMore(true);
                        IsLoadShow = true;
                    }
                }
            });


            typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {//加载更多事件
                @Override
                public void onLoadMore() {

                    int itemsLastIndex = typelistview.getCount();
                    // The offset is the list's count minus 2; a count of 22 sends pagesize 20.
                    int lastIndex = itemsLastIndex - 2;

                    if (IsLoadShow) {
                        pagesize = lastIndex;

                        //参数
                        RequestParams rp = new RequestParams();
                        rp.addQueryStringParameter("pagesize", pagesize + "");
                        rp.addQueryStringParameter("readcount", appstatic.readpage);

                        if(appstatic.getUserinfo(activity)!=null) {
                            rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
                        } else {
                            rp.addQueryStringParameter("cityid",citymodel.getId());//城市
                        }
                        //表单提交
                        http_action(rp, false);
                    }
                }
            });


            typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                    Intent classname = new Intent(activity,ParkuserActivity.class);
                    // Positions are shifted by one, so tapping position 1 opens listapp.get(0).
                    classname.putExtra("more",listapp.get(arg2-1));
                    startActivity(classname);

                    JobMoreActivity.this.overridePendingTransition(R.anim.in_from_right ,R.anim.out_to_left);
                }
            });
        }

    }

    //调用表单提交
    private void http_action(RequestParams rp,boolean isrefush){
        // Only the first load passes loading text to HttpUtil; refresh and load-more pass an empty
        // string.
        if (isrefush){
            HttpUtil("Jobs/joblist", rp, "11", 1,"正在努力为您加载");
        }else{
            HttpUtil("Jobs/joblist", rp, "11", 1,"");
        }
    }

    //标题左侧按钮事件
    @Override
    public void leftbtn(){

        titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
        titleleftbtn.setVisibility(View.VISIBLE);
        titleleftbtn.setText(getResources().getString(R.string.backname));
        titleleftbtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back behaves like the title's back button and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            overridePendingTransition(android.R.anim.slide_in_left , android.R.anim.slide_out_right);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page and session tracking, paired with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart("WebBBS"); // 统计页面
        MobclickAgent.onResume(this);          // 统计时长
    }

    private void init() {
        //参数
        RequestParams rp = new RequestParams();
        rp.addQueryStringParameter("pagesize", pagesize + "");
        rp.addQueryStringParameter("readcount", appstatic.readpage);
        if(appstatic.getUserinfo(activity)!=null) {
            rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
        } else {
            rp.addQueryStringParameter("cityid",citymodel.getId());//城市
        }
        //表单提交
        http_action(rp, true);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebBBS");
        MobclickAgent.onPause(this);
    }


    /**
     * 回调监听
     * 请求Thread或者AsyncTask网络返回的json结果
     */
    @Override
    public void readrr(String msg, String onResult) {
        super.readrr(msg, onResult);
        // For this screen's requests, ends the list's refresh or load state, choosing by the
        // current pagesize.
        if (onResult.equals("11"))
            endloading(typelistview, pagesize);
    }

    @Override
    public void readspon(String spon, String onResult) {
        // "11" tags this screen's joblist requests; responses with other tags are ignored. An
        // empty response shows a toast and ends loading, and jsonaction true means the server
        // sent an error code.
        if (onResult.equals("11")){
            if (spon.equals("")){
                showTextToast("当前的网络环境不稳定,请稍候重试.");
                endloading(typelistview, pagesize);
            }else{
                if (jsonaction(spon)) {//带错误码回调执行
                    errorcodetoaction(activity, appstatic.errorcode);//错误处理
                    endloading(typelistview, pagesize);

                    return;
                }

                // Parsing and list updates continue in asynccookboot, with the JSON text passed
                // in.
                new asynccookboot(context, typelistview,spon).execute();
            }
        }
    }

    class asynccookboot extends AsyncTask<Void, String, Void> {
        Context context;
        CustomListView myListView;
        String jsonstr = "";

        public asynccookboot(Context context, CustomListView myListView,String jsonstr) {
            this.context = context;
            this.myListView = myListView;
            this.jsonstr = jsonstr;
        }


        @Override
        protected void onPreExecute() {
            // Makes the list visible again in case an earlier empty first page hid it.
            myListView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            // Closes the progress bar opened for the request before updating the list.
            BaseHelperxmw.dismissProcessBar((Activity) context);

            if (pagesize == 0) {
                myListView.setAdapter(cbadapter);

                // Load-more is turned off when the first page is null or short. With readpage
                // "10", a page of 7 entries hides the load-more footer.
                if (listapp != null && listapp.size() < Integer.parseInt(appstatic.readpage) || listapp == null) {
                    myListView.setCanLoadMore(false);
                    IsLoadShow = false;
                    myListView.setvisibleload(false);
                }

                typelistview.onRefreshComplete();
            } else {
                // A non-empty extra page refreshes the adapter. If it is shorter than readpage,
                // "已全部加载" is shown and load-more stops, as it does for an empty page.
                if (listpro != null && listpro.size() > 0) {
                    cbadapter.notifyDataSetChanged();
                    if (listpro.size() < Integer.parseInt(appstatic.readpage)) {
                        showTextToast("已全部加载");
                        myListView.setCanLoadMore(false);
                        myListView.setvisibleload(false);
                        IsLoadShow = false;
                    }
                } else {
                    showTextToast("已全部加载");
                    myListView.setCanLoadMore(false);
                    myListView.setvisibleload(false);
                    IsLoadShow = false;
                }

                myListView.onLoadMoreComplete();//加载更多完毕
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Runs on the main thread because doInBackground only calls publishProgress, so the
            // JSON is parsed here before onPostExecute.
            if (pagesize != 0) {
                listpro = new jsonfromlist(jsonstr).listjob();

                if (listpro != null && listpro.size() > 0) {
                    // A new jobadapter over listapp is used only to call additem. The display is
                    // redrawn later through cbadapter.notifyDataSetChanged.
                    new jobadapter(listapp, activity).additem(listpro);//更新最新数据集合
                }
            } else {
                listapp = new jsonfromlist(jsonstr).listjob();

                if (listapp != null && listapp.size() > 0) {
                    cbadapter = new jobadapter(listapp, (BaseActivity) context);
                } else {
                    // An empty or unparsable first page leaves cbadapter unchanged and hides the
                    // list.
                    showTextToast("未添加内容");
                    myListView.setVisibility(View.GONE);
                }
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Does no work itself. It only triggers onProgressUpdate, where parsing happens, and
            // onPostExecute then runs with the parsed lists.
            publishProgress();
            return null;
        }

    }

}
