/*
 * Shows a paged list of people offering one job type, given as the serializable jobmodel under the
 * "more" extra, and opens a detail screen for eligible entries. Every request goes through
 * http_action to "Jobs/userlist" with tag "11", whether it is the first load, a pull-to-refresh or
 * a load-more; readspon and readrr pick up replies with that tag. The shared pagesize field holds
 * the offset sent with each request. Whether it is 0 or not later tells the parser and the list
 * whether the reply replaces the list or appends to it. Parsing and list updates run in the
 * asynccookboot task, and IsLoadShow tracks whether more pages may still be requested.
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
import com.garlatec.bonglibanapp.adapter.parkuseradapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.model.jobmodel;
import com.garlatec.bonglibanapp.model.parkusermodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ParkuserActivity extends BaseActivity {

    @ViewInject(R.id.typelistview)
    CustomListView typelistview;
    @ViewInject(R.id.parklin)
    LinearLayout parklin;


    /**
     * Rows of the current list; replaced by each reply that arrives with pagesize 0, and used by
     * the click handler to look up the tapped entry.
     */
    List<parkusermodel> listapp;
    /**
     * Rows from the latest load-more reply only; an empty or short batch ends paging.
     */
    List<parkusermodel> listpro;
    parkuseradapter cbadapter;
    /**
     * Offset sent with the next request: 0 for a first load or refresh, otherwise the value
     * computed in onLoadMore.
     */
    int pagesize = 0;
    /**
     * True while further pages may be requested; cleared once a short or empty page arrives and
     * set again by a refresh.
     */
    boolean IsLoadShow = true;
    boolean Isstatus = true;

    /**
     * Job passed in under the "more" extra; its id is sent as parkjobid in every request.
     */
    jobmodel jm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkuser);
        ViewUtils.inject(activity);
        leftbtn();
        rightbtn();

        if (getIntent().hasExtra("more")) {
            jm = (jobmodel) getIntent().getSerializableExtra("more");
            centertxt(jm.getJobname()+"牛人");
        }

        // When NETWORKSTSTUS is 0 only a toast is shown, so no request is made and no list
        // listeners are attached.
        if (appstatic.NETWORKSTSTUS == 0) {
            showTextToast("请检查您的网络连接");
        } else {
            init();
            typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
                public void onRefresh() {
                    // Resetting the offset to 0 requests the first page again and makes the reply
                    // replace the list rather than append to it.
                    pagesize = 0;
                    RequestParams rp = new RequestParams();
                    rp.addQueryStringParameter("pagesize", pagesize + "");
                    rp.addQueryStringParameter("parkjobid", jm.getId());
                    rp.addQueryStringParameter("readcount", appstatic.readpage);

                    // A logged-in user is identified by token; otherwise the city id is sent in
                    // its place.
                    if(appstatic.getUserinfo(activity)!=null){
                        rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
                    }else{
                        rp.addQueryStringParameter("cityid", citymodel.getId());
                    }

                    http_action(rp,false);
                    // If an earlier short page turned loading off, the refresh turns it back on.
                    if (IsLoadShow == false) {
                        typelistview.setCanLoadMore(true);
                        IsLoadShow = true;
                    }
                }
            });
            typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
                public void onLoadMore() {
                    // The offset is the list's count minus 2; for example, a count of 22 sends
                    // pagesize 20.
                    int itemsLastIndex = typelistview.getCount();
                    int lastIndex = itemsLastIndex - 2;
                    // Once IsLoadShow is false, no further page is requested.
                    if (IsLoadShow == true) {
                        pagesize = lastIndex;
                        RequestParams rp = new RequestParams();
                        rp.addQueryStringParameter("pagesize", pagesize + "");
                        rp.addQueryStringParameter("parkjobid", jm.getId());
                        rp.addQueryStringParameter("readcount", appstatic.readpage);
                        if(appstatic.getUserinfo(activity)!=null){
                            rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
                        }else{
                            rp.addQueryStringParameter("cityid", citymodel.getId());
                        }
                        http_action(rp,false);
                    }
                }
            });

            typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // Position i maps to listapp index i-1. Only entries whose business status is
                    // "1" open the detail screen; taps on other entries do nothing.
                    if(listapp.get(i-1).getIsbusinessstatus().equals("1")){
                        Intent intent = new Intent(activity, ParkuserMoreActivity.class);
                        intent.putExtra("more", listapp.get(i-1));
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    }
                }
            });
        }
    }

    /**
     * Both branches post to the same endpoint with the same tag. isrefush only chooses between a
     * loading message, used for the first load from init, and an empty one, used by refresh and
     * load-more.
     */
    private void http_action(RequestParams rp,boolean isrefush) {
        if(isrefush){
            HttpUtil("Jobs/userlist", rp, "11",1, "正在努力为您加载");
        }else{
            HttpUtil("Jobs/userlist", rp, "11",1,"");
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
                // Same exit path as the hardware back key in onKeyDown.
                onBackPressed();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is handled here and returns true so the event counts as consumed and is not passed
        // to super; other keys fall through to the superclass.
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
        MobclickAgent.onPageStart("Parkuser");
        MobclickAgent.onResume(ParkuserActivity.this);
    }


    private void init() {

        // Without the "more" extra no first request is sent.
        if (getIntent().hasExtra("more")) {
            RequestParams rp = new RequestParams();

            rp.addQueryStringParameter("parkjobid", jm.getId());
            rp.addQueryStringParameter("pagesize", pagesize + "");
            rp.addQueryStringParameter("readcount", appstatic.readpage);
            if(appstatic.getUserinfo(activity)!=null){
                rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
            }else{
                rp.addQueryStringParameter("cityid", citymodel.getId());
            }
            http_action(rp,true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Parkuser");
        MobclickAgent.onPause(ParkuserActivity.this);
    }

    @Override
    public void readrr(String msg, String onResult) {
        super.readrr(msg, onResult);
        // For list replies, the list and the current offset are handed to endloading after the
        // base handling.
        if (onResult.equals("11"))
            endloading(typelistview, pagesize);
    }

    @Override
    public void readspon(String spon, String onResult) {

        if (onResult.equals("11")) {

            // An empty reply gets the network toast. The offset decides whether the refresh
            // indicator or the load-more indicator is closed.
            if (spon.equals("")) {
                showTextToast("当前的网络环境不稳定,请稍候重试.");
                if (pagesize == 0) typelistview.onRefreshComplete(); else typelistview.onLoadMoreComplete();
            } else {

                // When jsonaction returns true, the reply takes the error path with
                // appstatic.errorcode instead of being parsed.
                if (jsonaction(spon)) {

                    errorcodetoaction(activity, appstatic.errorcode);
                    if (pagesize == 0) typelistview.onRefreshComplete(); else typelistview.onLoadMoreComplete();

                } else {
                    new asynccookboot(context, typelistview, spon).execute();
                }
            }
        }
    }

    /**
     * Applies one list reply to the screen. doInBackground only calls publishProgress, so parsing
     * happens in onProgressUpdate on the UI thread. onPostExecute then sets or refreshes the
     * adapter using the lists that step filled.
     */
    class asynccookboot extends AsyncTask<Void, String, Void> {

        CustomListView myListView;
        Context context;
        String jsonstr = "";

        public asynccookboot(Context myListActivity, CustomListView listView, String spon) {
            context = myListActivity;
            myListView = listView;
            jsonstr = spon;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // 解析在主线程的 onProgressUpdate 中进行
            publishProgress();
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            BaseHelperxmw.dismissProcessBar((Activity) context);
            if (pagesize == 0) {
                myListView.setAdapter(cbadapter);
                // A first page shorter than readpage, or no page at all, means there is nothing
                // more to fetch. For example, with readpage "10" and 7 rows, loading more is
                // switched off and hidden.
                if ((listapp != null && listapp.size() < Integer.parseInt(appstatic.readpage)) || (listapp == null)) {
                    myListView.setCanLoadMore(false);
                    IsLoadShow = false;
                    myListView.setvisibleload(false);
                }
                typelistview.onRefreshComplete();
            } else {

                // For load-more, an empty batch or one shorter than readpage ends paging and shows
                // the all-loaded toast; a full batch keeps paging on.
                if (listpro == null || listpro.size() <= 0) {
                    showTextToast("已全部加载");
                    myListView.setCanLoadMore(false);
                    myListView.setvisibleload(false);
                    IsLoadShow = false;
                } else {
                    cbadapter.notifyDataSetChanged();
                    if (listpro.size() < Integer.parseInt(appstatic.readpage)) {
                        showTextToast("已全部加载");
                        myListView.setCanLoadMore(false);
                        myListView.setvisibleload(false);
                        IsLoadShow = false;
                    }
                }
                myListView.onLoadMoreComplete();
            }
            super.onPostExecute(result);
        }

        protected void onPreExecute() {
            myListView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        protected void onProgressUpdate(String... values) {

            // A non-zero offset appends the parsed rows through a parkuseradapter built on
            // listapp. A zero offset replaces listapp and builds the adapter that onPostExecute
            // attaches.
            if (pagesize != 0) {
                listpro = new jsonfromlist(jsonstr).listparkuser();
                if (listpro != null && listpro.size() > 0) {
                    new parkuseradapter(listapp, activity).additem(listpro);
                }
            } else {
                listapp = new jsonfromlist(jsonstr).listparkuser();
                if (listapp != null && listapp.size() > 0) {
                    cbadapter = new parkuseradapter(listapp, (BaseActivity) context);
                } else {
                    // With no rows, the list is hidden and the parklin layout is shown instead.
                    myListView.setVisibility(View.GONE);
                    parklin.setVisibility(View.VISIBLE);
                }
            }


            super.onProgressUpdate(values);
        }

    }

}
