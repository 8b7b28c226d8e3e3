/*
 * Shows a paged list of forum posts from the "Bbs" endpoint, with pull-to-refresh, load-more,
 * keyword search and deletion of posts. Requests go through the inherited HttpUtil with a tag
 * ("11" for list pages, "15" for searches, "53" for deletes), and answers come back through
 * readspon and readrr, which pass valid JSON to the asynccookboot task. The shared pagesize field
 * picks the path there: 0 makes the answer replace the list and adapter, and any other value
 * appends a page. Load-more is switched off when a page has fewer than readpage rows, and refresh
 * or a new search switches it back on. Opening with an "action" extra hides the post button and
 * forwards that action with every list and search request.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.adapter.bbsadapter;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.advui.PopMenu;
import com.garlatec.bonglibanapp.model.bbsmodel;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 
 * @ClassName: BbsActivity
 * @Description: 论坛列表
 *
 */
public class BbsActivity
        extends BaseActivity
{
    @ViewInject(R.id.typelistview)
    CustomListView typelistview;
    @ViewInject(R.id.sealin)
    LinearLayout sealin;
    @ViewInject(R.id.infoslin)
    LinearLayout infoslin;
    
    @ViewInject(R.id.seaedit)
    EditText seaedit;
    @ViewInject(R.id.seachimgbtn)
    ImageButton seachimgbtn;
    @ViewInject(R.id.seaincbtn)
    Button seaincbtn;
    /**
     * Adapter built over listapp when a first page arrives; later pages and deletions only call
     * notifyDataSetChanged on it.
     */
    bbsadapter cbadapter;
    /**
     * Every row shown so far; onItemClick and the delete callback index into it.
     */
    List<bbsmodel> listapp;
    /**
     * Only the rows of the most recent appended page, used to tell whether that page was the last
     * one.
     */
    List<bbsmodel> listpro;
    private PopMenu popMenu;
    private View popView;
    /**
     * Static, so it is shared by every instance; onCreate resets it to false and sets it to true
     * when the activity is opened with an "action" extra.
     */
    public static boolean userstatus = false;
    
    /**
     * Labels for the pop menu; every entry opens the same add-post screen.
     */
    String[] sarrs = {"发表帖子", "发起活动", "发起投票"};
    
    /**
     * Whether the search bar is shown, so each tap on seaincbtn plays the opposite animation.
     */
    boolean sealinshow = false;
    /**
     * Search text kept between requests so load-more pages stay filtered; refresh clears it.
     */
    String seatxt = "";
    /**
     * Row offset sent as "pagesize"; 0 means a first page, and asynccookboot then rebuilds the
     * list instead of appending.
     */
    int pagesize = 0;
    /**
     * Mirrors whether load-more is enabled on the list view, so refresh and search only turn it
     * back on after a short page turned it off.
     */
    boolean IsLoadShow = true;
    boolean Isstatus = true;
    
    /**
     * Stays empty unless the intent has an "action" extra; http_action and seaclick copy the extra
     * in before adding it as a parameter.
     */
    String actiontype = "";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bbs);
        ViewUtils.inject(activity);
        centertxt("论坛");
        leftbtn();
        userstatus = false;
        if (!getIntent().hasExtra("action"))
        {
            rightbtn();
        }
        else
        {
            userstatus = true;
        }
        
        popMenu = new PopMenu(context, 160);
        popMenu.addItems(sarrs);
        popMenu.setOnItemClickListener(popmenuItemClickListener);
        // With no network the list, refresh and load-more handlers are never wired, so the screen
        // stays empty until it is reopened.
        if (appstatic.NETWORKSTSTUS == 0)
        {
            showTextToast("请检查您的网络连接");
        }
        else
        {
            init();
            typelistview.setOnRefreshListener(new CustomListView.OnRefreshListener()
            {
                
                @Override
                public void onRefresh()
                {
                    // A refresh starts again at offset 0, so the answer replaces listapp and the
                    // adapter.
                    pagesize = 0;
                    RequestParams rp = new RequestParams();
                    rp.addQueryStringParameter("pagesize", pagesize + "");
                    rp.addQueryStringParameter("readcount", appstatic.readpage);
                    if (appstatic.getUserinfo(activity) != null)
                    {
                        rp.addQueryStringParameter("token",
                                appstatic.getUserinfo(activity).getToken());
                    }
                    // Clearing seatxt makes a refresh drop any active search filter.
                    seatxt = "";
                    rp.addQueryStringParameter("seaname", seatxt);
                    // false passes an empty progress text, presumably so no loading dialog covers
                    // the pull-to-refresh header.
                    http_action(rp, false);
                    // A short page may have turned load-more off; a refresh reloads from the
                    // start, so it is turned on again here.
                    if (!IsLoadShow)
                    {
                        typelistview.setCanLoadMore(true);
                        IsLoadShow = true;
                    }
                }
            });
            typelistview.setOnLoadListener(new CustomListView.OnLoadMoreListener()
            {
                
                @Override
                public void onLoadMore()
                {
                    int itemsLastIndex = typelistview.getCount();// 数据集最后一项的索引
                    // Subtracts 2 from the list view's row count to get the offset of the next
                    // page: with 12 rows, pagesize becomes 10.
                    int lastIndex = itemsLastIndex - 2;
                    // Once a short page has been seen, further load-more events send nothing until
                    // a refresh or search resets IsLoadShow.
                    if (IsLoadShow)
                    {
                        pagesize = lastIndex;
                        RequestParams rp = new RequestParams();
                        rp.addQueryStringParameter("pagesize", pagesize + "");
                        rp.addQueryStringParameter("readcount", appstatic.readpage);
                        if (appstatic.getUserinfo(activity) != null)
                        {
                            rp.addQueryStringParameter("token",
                                    appstatic.getUserinfo(activity).getToken());
                        }
                        // Sends the stored seatxt, so paging through search results keeps the same
                        // keyword.
                        rp.addQueryStringParameter("seaname", seatxt);
                        http_action(rp, false);
                    }
                }
            });
            
            typelistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
                {
                    Intent intent = new Intent(activity, BbsmoreActivity.class);
                    // Takes one off the click position to index listapp, which treats position 0
                    // as a row that is not a post.
                    intent.putExtra("more", listapp.get(arg2 - 1));
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        }
    }
    
    private void http_action(RequestParams rp, boolean isrefush)
    {
        // The city filter is only sent for visitors who are not logged in; logged-in users send
        // their token instead.
        if (appstatic.getUserinfo(activity) == null && citymodel != null)
        {
            rp.addQueryStringParameter("cityid", citymodel.getId());
        }
        if (getIntent().hasExtra("action"))
        {
            actiontype = getIntent().getStringExtra("action");
        }
        // actiontype is a field, so once set from the extra it keeps being forwarded with every
        // later request.
        if (!actiontype.equals(""))
        {
            rp.addQueryStringParameter("action", getIntent().getStringExtra("action"));
        }
        // isrefush only picks the progress text; both branches use tag "11", so every answer lands
        // in the list branch of readspon.
        if (isrefush)
        {
            HttpUtil("Bbs", rp, "11", 1, "正在努力为您加载");
        }
        else
        {
            HttpUtil("Bbs", rp, "11", 1, "");
        }
    }
    
    @Override
    public void leftbtn()
    {
        // The back button and the hardware back key share one path: onBackPressed, a slide-out
        // animation, then finish.
        titleleftbtn = (Button)findViewById(R.id.titleleftbtn);
        titleleftbtn.setVisibility(View.VISIBLE);
        titleleftbtn.setText(this.getResources().getString(R.string.backname));
        titleleftbtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                onBackPressed();
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                finish();
            }
        });
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consumes the back key so the default back handling does not run a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackPressed();
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void rightbtn()
    {
        Button titlerightbtn = (Button)findViewById(R.id.titlerightbtn);
        // Posting needs a logged-in user, so the button is hidden for visitors.
        if (appstatic.getUserinfo(activity) != null)
        {
            titlerightbtn.setVisibility(View.VISIBLE);
        }
        else
        {
            titlerightbtn.setVisibility(View.GONE);
        }
        titlerightbtn.setText("发帖");
        titlerightbtn.setOnClickListener(new View.OnClickListener()
        {
            
            public void onClick(View v)
            {
                Intent i = new Intent(activity, BbsAddActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        });
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics service can time visits to this
        // screen.
        MobclickAgent.onPageStart("WebBBS");
        MobclickAgent.onResume(this);
    }
    
    private void init()
    {
        // The first load uses the initial pagesize of 0 and sends no seaname, then shows the
        // loading text through http_action(rp, true).
        RequestParams rp = new RequestParams();
        rp.addQueryStringParameter("pagesize", pagesize + "");
        rp.addQueryStringParameter("readcount", appstatic.readpage);
        if (appstatic.getUserinfo(activity) != null)
        {
            rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
        }
        http_action(rp, true);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("WebBBS");
        MobclickAgent.onPause(this);
    }
    
    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
        {
            // The menu is dismissed first; every position opens the same add-post screen.
            popMenu.dismiss();
            Intent i = new Intent(activity, BbsAddActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    };
    
    /**
     * Turns a JSON answer into list rows. doInBackground only calls publishProgress, so parsing
     * and adapter work run in onProgressUpdate on the UI thread, followed by onPostExecute.
     */
    class asynccookboot
            extends AsyncTask<Void, String, Void>
    {
        Context         context;
        CustomListView  myListView;
        String          jsonstr = "";
        
        public asynccookboot(Context context, CustomListView myListView, String jsonstr)
        {
            this.context = context;
            this.myListView = myListView;
            this.jsonstr = jsonstr;
        }
        
        @Override
        protected Void doInBackground(Void... params)
        {
            publishProgress();
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result)
        {
            BaseHelperxmw.dismissProcessBar((Activity)context);
            // pagesize 0 covers the first load, a refresh and a search, so the list gets the
            // freshly built adapter.
            if (pagesize == 0)
            {
                
                myListView.setAdapter(cbadapter);
                // A first page shorter than readpage means there is nothing more to load: with
                // readpage "10" and 7 rows, load-more is switched off and its footer hidden. A
                // null list counts as empty.
                if ((listapp != null && listapp.size() < Integer.parseInt(appstatic.readpage))
                        || listapp == null)
                {
                    myListView.setCanLoadMore(false);
                    IsLoadShow = false;
                    myListView.setvisibleload(false);
                }
                typelistview.onRefreshComplete();
            }
            else
            {
                
                // An empty or null appended page, or one shorter than readpage, marks the end and
                // turns load-more off; a full page keeps it on.
                if (listpro != null && listpro.size() > 0)
                {
                    cbadapter.notifyDataSetChanged();
                    if (listpro.size() < Integer.parseInt(appstatic.readpage))
                    {
                        showTextToast("已全部加载");
                        myListView.setCanLoadMore(false);
                        IsLoadShow = false;
                    }
                }
                else
                {
                    showTextToast("已全部加载");
                    myListView.setCanLoadMore(false);
                    IsLoadShow = false;
                }
                // Closes the load-more state whichever branch ran, so the footer can fire again.
                myListView.onLoadMoreComplete();// 加载更多完毕
            }
            
            super.onPostExecute(result);
        }
        
        @Override
        protected void onPreExecute()
        {
            // Makes the list visible again in case an earlier empty answer hid it.
            myListView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
        
        @Override
        protected void onProgressUpdate(String... values)
        {
            if (pagesize != 0)
            {
                // New rows are handed to additem on an adapter built over the same listapp;
                // onPostExecute then calls notifyDataSetChanged on cbadapter.
                listpro = new jsonfromlist(jsonstr).listbbs();
                if (listpro != null && listpro.size() > 0)
                {
                    new bbsadapter(listapp, activity).additem(listpro);
                }
            }
            else
            {
                listapp = new jsonfromlist(jsonstr).listbbs();
                // An empty first page hides the list and shows infoslin in its place, and
                // cbadapter is left as it was.
                if (listapp != null && listapp.size() > 0)
                {
                    // The search toggle only appears in the plain forum view, not when the screen
                    // was opened for an "action".
                    if (!getIntent().hasExtra("action"))
                    {
                        seaincbtn.setVisibility(View.VISIBLE);
                    }
                    infoslin.setVisibility(View.GONE);
                    cbadapter =
                            new bbsadapter(listapp, (BaseActivity) context,
                                    new bbsadapter.DelCallback()
                                    {
                                        
                                        @Override
                                        public void del(int pisition)
                                        {
                                            if (listapp != null)
                                            {
                                                RequestParams rp = new RequestParams();
                                                // Deleting reads the user's token without a null
                                                // check, so it expects a logged-in user.
                                                rp.addBodyParameter("token", appstatic.getUserinfo(activity).getToken());
                                                rp.addBodyParameter("id", listapp.get(pisition).getId());
                                                // The row is removed locally right after the request
                                                // is sent, without waiting for the "53" answer.
                                                HttpUtil("Bbs/delitem", rp, "53", 2, "");
                                                listapp.remove(pisition);
                                                cbadapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                }
                else
                {
                    myListView.setVisibility(View.GONE);
                    infoslin.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressUpdate(values);
        }
    }
    
    @Override
    public void readrr(String msg, String onResult)
    {
        // Besides the base handling, a search tag re-enables the search button, and list or search
        // tags end the refresh or load-more state.
        super.readrr(msg, onResult);
        if (onResult.equals("15"))
            seachimgbtn.setEnabled(true);
        if (onResult.equals("11") || onResult.equals("15"))
            endloading(typelistview, pagesize);
    }
    
    @Override
    public void readspon(String spon, String onResult)
    {
        if (onResult.equals("11"))
        {
            // An empty body is treated as a network problem: a toast is shown and loading ends
            // without changing the list.
            if (spon.equals(""))
            {
                showTextToast("当前的网络环境不稳定,请稍候重试.");
                endloading(typelistview, pagesize);
            }
            else
            {
                // When jsonaction reports an error, loading ends and errorcodetoaction acts on
                // appstatic.errorcode; otherwise the body is parsed by asynccookboot.
                if (jsonaction(spon))
                {
                    endloading(typelistview, pagesize);
                    errorcodetoaction(activity, appstatic.errorcode);
                }
                else
                {
                    new asynccookboot(context, typelistview, spon).execute();
                }
            }
        }
        else if (onResult.equals("15"))
        {
            // Any search answer lets the user search again.
            seachimgbtn.setEnabled(true);
            // Search answers are handled the same way as list answers once the button is enabled
            // again.
            if (spon.equals(""))
            {
                showTextToast("当前的网络环境不稳定,请稍候重试.");
                endloading(typelistview, pagesize);
            }
            else
            {
                if (jsonaction(spon))
                {
                    endloading(typelistview, pagesize);
                    errorcodetoaction(activity, appstatic.errorcode);
                }
                else
                {
                    new asynccookboot(context, typelistview, spon).execute();
                }
            }
        }
    }
        
    /**
     * 切换搜索栏的显示，或按输入内容搜索
     * @param v
     */
    @OnClick({R.id.seaincbtn, R.id.seachimgbtn})
    public void seaclick(View v)
    {
        if (v.getId() == R.id.seaincbtn)
        {
            TranslateAnimation mShowAction;
            // Hiding slides the bar from its place up by its own height over 500 ms; showing runs
            // the reverse, from one height above down to its place.
            if (sealinshow)
            {
                mShowAction =
                        new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
                mShowAction.setDuration(500);
                sealin.setAnimation(mShowAction);
                sealin.setVisibility(View.GONE);
                
            }
            else
            {
                mShowAction =
                        new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                                0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
                mShowAction.setDuration(500);
                sealin.setAnimation(mShowAction);
                sealin.setVisibility(View.VISIBLE);
            }
            sealinshow = !sealinshow;
        }
        else if (v.getId() == R.id.seachimgbtn)
        {
            // An empty search box sends nothing and leaves the button enabled.
            if (!seaedit.getText().toString().equals(""))
            {
                // The button stays disabled until the "15" response or failure comes back, so a
                // second search cannot be sent while one is running.
                seachimgbtn.setEnabled(false);
                // A search restarts at offset 0, so its answer replaces the list like a refresh
                // does.
                pagesize = 0;
                RequestParams rp = new RequestParams();
                rp.addQueryStringParameter("pagesize", pagesize + "");
                rp.addQueryStringParameter("readcount", appstatic.readpage);
                if (appstatic.getUserinfo(activity) != null)
                {
                    rp.addQueryStringParameter("token",
                            appstatic.getUserinfo(activity).getToken());
                }
                seatxt = seaedit.getText().toString();
                rp.addQueryStringParameter("seaname", seatxt);
                // Repeats the city and action parameters of http_action because this request uses
                // its own tag "15" and progress text.
                if (appstatic.getUserinfo(activity) == null && citymodel != null)
                {
                    rp.addQueryStringParameter("cityid", citymodel.getId());
                }
                if (getIntent().hasExtra("action"))
                {
                    actiontype = getIntent().getStringExtra("action");
                }
                if (!actiontype.equals(""))
                {
                    rp.addQueryStringParameter("action", getIntent().getStringExtra("action"));
                }
                // The search bar is hidden without animation, and sealinshow is reset so the next
                // toggle shows it.
                sealin.setVisibility(View.GONE);
                sealinshow = false;
                HttpUtil("Bbs", rp, "15", 1, "正在搜索");
                if (!IsLoadShow)
                {
                    typelistview.setCanLoadMore(true);
                    IsLoadShow = true;
                }
            }
        }
    }
}
