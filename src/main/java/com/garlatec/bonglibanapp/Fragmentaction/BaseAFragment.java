/*
 * Base for platform fragments hosted by a BaseActivity: a subclass inflates its layout with
 * setFragmentContentView inside onCreateView, and the base returns that view. Network calls go
 * through HttpUtil, which builds the URL from appstatic.openurl and reports back through the
 * overridable hooks readspon, reading and readrr, each tagged with a caller-chosen onResult string
 * so one fragment can tell its requests apart. A second HttpUtil overload can serve and store
 * replies in a file cache keyed by the MD5 of the URL. jsonaction, tologin and showTextToast share
 * the reply-checking and login-redirect logic.
 */
package com.garlatec.bonglibanapp.Fragmentaction;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.MD5;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.activity.loginactivity;
import com.garlatec.bonglibanapp.model.jsonmodel;
import com.garlatec.bonglibanapp.advui.CustomListView;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

public class BaseAFragment extends Fragment{
    protected  Activity activity;
    /**
     * Filled by setFragmentContentView and returned from onCreateView; it stays null until a
     * subclass inflates a layout, so findViewById and centertxt fail before then.
     */
    protected  View view;
    /**
     * The host activity, set in onAttach; HttpUtil, toasts and the progress bar all use it, so
     * they must not be called before the fragment is attached.
     */
    protected  BaseActivity context;
    /**
     * Notified from onDestroy, before the platform teardown runs; when null, no one is notified.
     */
    protected DestoryListener destorylistener;
    public boolean IsScroll=false;
	/**
	 * Kept so showTextToast reuses a single Toast.
	 */
	public Toast toast;

    public BaseAFragment(){

    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity; any other activity makes this cast throw
        // ClassCastException.
        context=(BaseActivity)activity;
        getActivity();
        System.out.println("onAttach");
    }
    public void setFragmentContentView(int layout){
        view=LayoutInflater.from(context).inflate(layout,null);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("onCreateView");
        return view;
    }
    public FragmentManager getSupportFragmentManager(){
        return context.getFragmentManager();
    }
    public View findViewById(int id){
        return view.findViewById(id);
    }
    @Override
    public void onDestroy() {
        System.out.println("onDestroy");
        // The listener runs before super.onDestroy, while the fragment is still intact.
        if(destorylistener!=null)
            destorylistener.FragmentDestory();
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
        System.out.println("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("onDestroyView");
    }
    public void cevent(View v){

    }
    public DestoryListener getDestorylistener() {
        return destorylistener;
    }

    public void setDestorylistener(DestoryListener destorylistener) {
        this.destorylistener = destorylistener;
    }

    public  interface DestoryListener{
        void FragmentDestory();
    }

    /**
     * Sends one request without caching. action 1 means GET and any other value POST, so
     * clickcount's 2 posts. tip must be non-null: an empty tip shows no progress bar, otherwise
     * its text is shown in the bar when the request starts.
     */
    public void HttpUtil(String interfiles,RequestParams params,final String onResult,int action,final String tip){
        HttpUtils http = new HttpUtils();
        HttpRequest.HttpMethod httpMethod;
        if(action==1){
            httpMethod=HttpRequest.HttpMethod.GET;
        }else{
            httpMethod= HttpRequest.HttpMethod.POST;
        }
        // The query string is built only for the log line; any failure here is swallowed so it
        // never blocks the request.
        String actionstr="";
        try{
            if(params!=null){
                List<NameValuePair> list=params.getQueryStringParams();
                for (Object object : list) {
                    actionstr+=object+"&";
                }
            }
            System.out.println(appstatic.openurl+interfiles+"?"+actionstr);
        }catch (Exception e){
        }

        http.send(httpMethod,appstatic.openurl+interfiles,params,new RequestCallBack<String>() {

            @Override
            public void onStart() {
                if(!tip.equals("")){
                    BaseHelperxmw.displayProcessBar(context, tip);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                reading(total, current, isUploading, onResult);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // The base readspon does nothing, so dismissing the progress bar on success is
                // left to the subclass's readspon.
                readspon(responseInfo.result.toString(),onResult);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                readrr(msg,onResult);
            }
        });
    }
    /**
     * Works like the first overload, plus an optional file cache: with isui true, a cached reply
     * that is still on file goes to readspon without any network call, and a successful reply is
     * written to that cache; sec is the age limit handed to appstatic.deleteFile.
     */
    public void HttpUtil(String interfiles,RequestParams params,final String onResult,int action,final String tip,final boolean isui,final int  sec){
        HttpUtils http = new HttpUtils();
        HttpRequest.HttpMethod httpMethod;
        if(action==1){
            httpMethod=HttpRequest.HttpMethod.GET;
        }else{
            httpMethod= HttpRequest.HttpMethod.POST;
        }

        try{
            String actionstr="";
            if(params!=null){
                List<NameValuePair> list=params.getQueryStringParams();
                for (Object object : list) {
                    actionstr+=object+"&";
                }
            }
            System.out.println(appstatic.openurl+interfiles+"?"+actionstr);
        }catch (Exception e){
        }
        final String url=interfiles.indexOf("http://")<0?appstatic.openurl+interfiles:interfiles;
        // serve a cached response when one is still valid
        if(isui){
            try{
                // The age check with sec runs before the read, so the read sees only what
                // deleteFile leaves on file.
                appstatic.deleteFile("zojie_"+ MD5.hexdigest(url),sec);
                String tmpstr=appstatic.readfile("zojie_"+MD5.hexdigest(url));
                // An empty read means no entry and any exception falls through to the network
                // request. On a hit readspon runs synchronously and onStart never fires, so no
                // progress bar appears.
                if(!tmpstr.equals("")){
                    readspon(tmpstr,onResult);
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        http.send(httpMethod, url, params,new RequestCallBack<String>() {

            @Override
            public void onStart() {
                if(!tip.equals("")){
                    BaseHelperxmw.displayProcessBar(context, tip);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                reading(total, current, isUploading, onResult);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(isui){
                    try{
                        // A write failure is only logged; the reply is still delivered below.
                        appstatic.writeFile("zojie_"+MD5.hexdigest(url),responseInfo.result.toString());
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
                readspon(responseInfo.result.toString(),onResult);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                readrr(msg,onResult);
            }
        });
    }
    /**
     * Hooks for subclasses; onResult is the tag that was passed to HttpUtil.
     */
    public void readspon(String spon,String onResult){

    }
    public void reading(long total, long current, boolean isUploading,String onResult){

    }
    /**
     * The base failure hook only dismisses the progress bar; an override that skips super leaves
     * the bar showing.
     */
    public void readrr(String msg,String onResult){
        BaseHelperxmw.dismissProcessBar(context);
    }
    /**
     * After a list reply that brings no rows (empty, or an error code): dismisses the progress bar
     * and ends the list's refresh (offset 0) or load-more.
     */
    protected void endloading(CustomListView list, int pagesize) {
        BaseHelperxmw.dismissProcessBar(context);
        if (pagesize == 0)
            list.onRefreshComplete();
        else
            list.onLoadMoreComplete();
    }
    /**
     * Toast text message
     */
    public void showTextToast(String msg) {
        // Reusing one Toast makes a new message replace the one on screen instead of queueing
        // behind it.
        if (toast == null) {
            toast = Toast.makeText(context, msg,
                    Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
    /**
     * Returns true when the reply should count as failed: null input, a parse that throws or
     * yields null, or a non-empty errorcode, which is stored in appstatic.errorcode while its
     * error text is toasted. A non-empty ret is toasted but still returns false. Example:
     * errorcode "1002" gives true; errorcode "" with ret "ok" toasts "ok" and gives false.
     */
    public boolean jsonaction(String spon){
        if(spon!=null){
			 System.out.println(spon);
			 jsonmodel jm=null;
			 try{
				 jm=appstatic.getPerson(spon,jsonmodel.class);
				 if(jm==null)
					 return true; 
			 }catch(Exception ee){
				 ee.printStackTrace(); 
				 return true;
			 }
			 if(jm.getErrorcode().equals("")==false){
				 appstatic.errorcode=jm.getErrorcode();
				 showTextToast(jm.getError());
				 return true;
			 } else if(jm.getRet().equals("")==false){
				 showTextToast(jm.getRet());
				 return false;
			 }else{
				 return false;
			 }
		 }
		 return true;
    }
    public void errorcodetoaction(Activity activity,String errorcode){
		// Only code "1002" acts: it opens the login screen and then clears the stored
		// appstatic.errorcode.
		if(errorcode.equals("1002")==true){
			tologin("");
			appstatic.errorcode="";
		}
	 }
	public void tologin(String spon){
		// needLogin is set when spon is null, when parsing throws or yields null, or when
		// errorcode equals "1002".
		boolean needLogin = spon == null;
		jsonmodel jm=null;
		try{
			jm=appstatic.getPerson(spon,jsonmodel.class);
		}catch(Exception ee){
			ee.printStackTrace();
			needLogin = true;
		}
		if(jm==null){
			needLogin = true;
		}
		else {
			if (jm.getErrorcode().equals("1002")==true){
				needLogin = true;
			}
		}
		if (needLogin){
			showTextToast("请重新登录");
			Intent intent = new Intent(context, loginactivity.class);
			// This is the fragment's own startActivity, which needs the fragment to be attached.
			startActivity(intent);
			context.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
		}
	}
    public void leftbtn() {
    }

    public void rightbtn() {
    }

    public void centertxt(String txt) {
        // The inflated layout must contain R.id.centertxt; otherwise this lookup returns null and
        // setVisibility throws.
        TextView centertxt=(TextView) findViewById(R.id.centertxt);
        centertxt.setVisibility(View.VISIBLE);
        centertxt.setText(txt);
    }
    public boolean islogin() {
        // Logged in means appstatic returns user info for the host context.
        return appstatic.getUserinfo(context) != null;
    }
    /**
     * Records a click of type clicktype by posting clickid, plus the token when a stored user has
     * one, to Clicks/addclick. The empty tip shows no progress bar, and the reply reaches readspon
     * tagged "789".
     */
    public void clickcount(int clicktype){
    	RequestParams requestParams=new RequestParams();
        requestParams.addBodyParameter("clickid",clicktype+"");
        if(appstatic.getUserinfo(context)!=null && appstatic.getUserinfo(context).getToken()!=null){
            requestParams.addBodyParameter("token",appstatic.getUserinfo(context).getToken());
        }
    	HttpUtil("Clicks/addclick", requestParams,"789",2,"");
    }
}
