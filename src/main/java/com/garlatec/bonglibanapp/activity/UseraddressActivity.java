/*
 * Lists the signed-in user's delivery addresses and lets them edit, delete, add or choose the
 * default one. Each onResume calls init, which requests the list under tag "89". readspon then
 * runs asynccookboot, which parses the reply into listapp and cbadapter and attaches them, plus a
 * footer added once, to swipelistView. Swiping an item reveals edit and delete buttons; tapping an
 * item marks it as default and sends tag "51", whose success closes the screen. listapp,
 * cbadapter, viewtmp and isshow are shared by the listeners, the task and isaddfoot.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.useraddressadapter;
import com.garlatec.bonglibanapp.model.addressmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class UseraddressActivity extends BaseActivity {
    @ViewInject(R.id.swipelistView)
    SwipeMenuListView swipelistView;
    /**
     * Null when the last reply held no addresses; onPostExecute then shows the addarealin view
     * instead of the list.
     */
    useraddressadapter cbadapter;
    List<addressmodel> listapp;
    @ViewInject(R.id.addarealin)
    LinearLayout addarealin;
    /**
     * The inflated footer. It is set only in onPostExecute, so isaddfoot must not run before the
     * first list has loaded.
     */
    View viewtmp;
    /**
     * Becomes true after the first onPostExecute, so the footer is added to the ListView only once
     * even though every onResume reloads the list.
     */
    boolean isshow=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useraddress);
        ViewUtils.inject(activity);
        centertxt("收货地址");
        // With NETWORKSTSTUS 0 only a toast is shown. Neither the back button nor the swipe and
        // click listeners are set up, although onResume still calls init.
        if (appstatic.NETWORKSTSTUS == 0) {
            showTextToast("请检查您的网络连接");
        } else {
            leftbtn();
            // The order in which items are added fixes the menu indexes used below: the grey edit
            // item is index 0 and the red delete item is index 1, each 90 dp wide.
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    // create "update" item
                    SwipeMenuItem updateItem = new SwipeMenuItem(
                            getApplicationContext());
                    // set item background
                    updateItem.setBackground(new ColorDrawable(Color.rgb(95, 97, 99)));
                    // set item width
                    updateItem.setWidth(dp2px(90));
                    // set item icon
                    updateItem.setIcon(R.drawable.ic_up);
                    // add to menu
                    menu.addMenuItem(updateItem);

                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getApplicationContext());
                    // set item background
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
                            37)));
                    // set item width
                    deleteItem.setWidth(dp2px(90));
                    // set a icon
                    deleteItem.setIcon(R.drawable.ic_delete);
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            };
            swipelistView.setMenuCreator(creator);
            swipelistView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                    switch (index) {
                        case 0:
                            //修改;
                            Intent intent = new Intent(activity, UseraddressupActivity.class);
                            // The whole addressmodel is handed to the edit screen under
                            // "paymodel". The list is reloaded when this screen resumes.
                            intent.putExtra("paymodel", listapp.get(position));
                            startActivity(intent);
                            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                            break;
                        case 1:
                            //删除
                            //需要用户验证
                            if(listapp.get(position).getIschk().equals("1")){
                                showTextToast("不能删除默认收货地址");
                            }else {
                                if (appstatic.getUserinfo(activity) != null) {
                                    RequestParams rp = new RequestParams();
                                    rp.addBodyParameter("token", appstatic.getUserinfo(activity).getToken());
                                    rp.addBodyParameter("id", listapp.get(position).getId());
                                    // The row is removed locally right away, without waiting for a
                                    // reply. Removal shifts later rows down by one, e.g. deleting
                                    // position 1 of 3 moves the old position 2 to position 1.
                                    HttpUtil("Address/deladdress", rp, "11", 2, "");
                                }
                                listapp.remove(position);
                                cbadapter.notifyDataSetChanged();
                                // Re-evaluates the footer, since the count may have dropped below
                                // 50.
                                isaddfoot();
                            }
                            break;
                    }
                }
            });
            swipelistView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
                @Override
                public void onSwipeStart(int position) {
                }

                @Override
                public void onSwipeEnd(int position) {
                }
            });

            swipelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //设为默认收货地址
                    if (appstatic.getUserinfo(activity) == null) {
                        return;
                    }
                    RequestParams rp = new RequestParams();
                    rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
                    rp.addQueryStringParameter("id", listapp.get(position).getId());
                    // A millisecond timestamp makes each request URL differ. Unlike the other
                    // calls, this one sends query-string parameters with mode 1.
                    rp.addQueryStringParameter("math", System.currentTimeMillis() + "");
                    HttpUtil("Address/setaddresschk", rp, "51", 1, "正在设置");
                    // The local list is updated right away so only the tapped row has ischk "1".
                    // The reply for tag "51" then closes the screen on success.
                    for (int i = 0; i < listapp.size(); i++) {
                        addressmodel pm = listapp.get(i);
                        pm.setIschk("0");
                        listapp.set(i, pm);
                    }
                    addressmodel pm = listapp.get(position);
                    pm.setIschk("1");
                    listapp.set(position, pm);
                    cbadapter.notifyDataSetChanged();
                }
            });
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
    public void readspon(final String spon, String onResult) {
        // Tag "89" carries the address list requested by init, and tag "51" the result of setting
        // the default. A true jsonaction result on either is handed to errorcodetoaction.
        if (onResult.equals("89")) {
            BaseHelperxmw.dismissProcessBar(activity);
            if (jsonaction(spon, true, false)) {
                errorcodetoaction(activity, appstatic.errorcode);
            } else {
                new asynccookboot(context,swipelistView,spon).execute();
            }
        }else if (onResult.equals("51")) {
            BaseHelperxmw.dismissProcessBar(activity);
            if (jsonaction(spon, true, false)) {
                errorcodetoaction(activity, appstatic.errorcode);
            } else {
                onBackPressed();
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserAddress");
        MobclickAgent.onResume(this);
        init();
    }

    /**
     * Sends nothing when no user is stored, so the list then stays as it was.
     */
    private void init(){
        if(appstatic.getUserinfo(activity)!=null){
            RequestParams rp=new RequestParams();
            rp.addBodyParameter("token",appstatic.getUserinfo(activity).getToken());
            HttpUtil("Address/readfind",rp,"89",2,"正在读取");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserAddress");
        MobclickAgent.onPause(this);
    }
    /**
     * Converts dp to pixels using the display density, e.g. 90 dp on a density-3.0 screen gives
     * 270 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
    /**
     * Renders a list reply. doInBackground only calls publishProgress, so the parsing in
     * onProgressUpdate and the view changes in onPostExecute both run on the main thread. The
     * progress update is queued before the result, so cbadapter is ready when onPostExecute reads
     * it.
     */
    class asynccookboot extends AsyncTask<Void, String, Void> {
        Context context;
        ListView myListView;
        String jsonstr="";
        public asynccookboot(Context context, ListView myListView,String jsonstr) {
            this.context = context;
            this.myListView = myListView;
            this.jsonstr=jsonstr;
        }
        @Override
        protected Void doInBackground(Void... params) {
            publishProgress();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            BaseHelperxmw.dismissProcessBar((Activity) context);
            // On the first load the footer is wrapped in a FrameLayout and added as a
            // non-selectable footer before any adapter is set.
            if(!isshow) {
                viewtmp = LayoutInflater.from(activity).inflate(R.layout.foot_useraddress, null);
                FrameLayout footerLayoutHolder = new FrameLayout(activity);
                footerLayoutHolder.addView(viewtmp,0,new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                myListView.addFooterView(footerLayoutHolder, null, false);
            }
            isshow=true;
            // cbadapter is rebuilt on every load, so the list always reflects the latest reply.
            if (cbadapter != null) {
                addarealin.setVisibility(View.GONE);
                myListView.setAdapter(cbadapter);
            } else {
                addarealin.setVisibility(View.VISIBLE);
                myListView.setAdapter(null);
            }
            isaddfoot();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            myListView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // listapp is replaced with the parsed list. A null or empty result makes cbadapter
            // null, which onPostExecute shows as the empty state.
            listapp= new jsonfromlist(jsonstr).listuseraddress();
            if (listapp != null && listapp.size()>0) {
                cbadapter = new useraddressadapter(listapp, (BaseActivity) context);
            } else {
                cbadapter = null;
            }
            super.onProgressUpdate(values);
        }
    }
    private void isaddfoot(){
        // The footer is visible when listapp is null or has fewer than 50 entries, and hidden from
        // 50 on; e.g. 49 addresses show it and 50 hide it.
        if((listapp!=null&&listapp.size()<50)||listapp==null){
            viewtmp.setVisibility(View.VISIBLE);
        }else{
            viewtmp.setVisibility(View.GONE);
        }
    }
    /**
     * Opens the add-address screen. Returning here triggers onResume, which reloads the list
     * through init.
     */
    public void clickAddOrSearchVillage(View view) {
        Intent intent = new Intent(activity, UseraddressaddActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
