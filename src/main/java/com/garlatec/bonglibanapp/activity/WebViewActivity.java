/*
 * Runs an OAuth sign-in inside a WebView, starting from WeiboConstant.SINA_OAUTH. Each page start
 * is checked for an http URL on the callback host. On a match, loading stops, the "code" parameter
 * is posted on a worker thread to the access-token URL, and the reply is handled back on the UI
 * thread. Token and uid are cut out of the reply text into WeiBoToken, WeiBoOpenId and
 * WeiboConstant.ACCESS_TOKEN, and the activity finishes with RESULT_OK. The progress bar shows
 * while pages load and hides when one finishes.
 */
package com.garlatec.bonglibanapp.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.HttpsUtil;
import com.garlatec.bonglibanapp.action.WeiboConstant;

public class WebViewActivity extends BaseActivity{
	public WebView webview;
	private View progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_layout);
		 webview = (WebView) findViewById(R.id.webview);
		 webview.getSettings().setJavaScriptEnabled(true);
		 webview.setFocusable(true);
		 webview.loadUrl(WeiboConstant.SINA_OAUTH);
		 progressBar = findViewById(R.id.show_request_progress_bar);
		 webview.setWebViewClient(new WebViewClient() {
			 @Override
	            public void onPageFinished(WebView view, String url) {
	                Log.i("onPageFinished", String.valueOf(url) + "网页加载完毕");  	
	                hideProgress();
	                // Also finishes with RESULT_OK whenever a page completes while both values are
	                // already non-empty.
	                if (!WeiBoToken.equals("")&&!WeiBoOpenId.equals("")) {
	        			setResult(RESULT_OK);
	        			finish();
	        		}
	                super.onPageFinished(view, url);
	            }
	            
	            @Override // 使用WebView加载显示url
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            	
	            	Log.e("shouldOverrideUrlLoading", url);
					showProgress();
					// Each redirected URL is loaded into this same WebView, with the progress bar
					// shown.
					webview.loadUrl(url);
					return super.shouldOverrideUrlLoading(view, url);
				} 
	           
	            @Override
	            public void onPageStarted(WebView view, String url,
	                    Bitmap favicon) {
	                Log.e("onPageStarted", String.valueOf(url) + "开始加载界面。。。。。");
	                showProgress();
	                   //判断是否为授权回调地址
	                   Uri callbackUri = Uri.parse(url);
	                   // Host and scheme are compared without regard to case. Stopping the load
	                   // keeps the WebView from opening the callback page itself.
	                   if ("http".equalsIgnoreCase(callbackUri.getScheme())
	                		   && "www.callback.example".equalsIgnoreCase(callbackUri.getHost()))
	                   {
	                	   view.cancelLongPress();
		                   //停止加载url
	                	   view.stopLoading(); 
	                	   //取出回调回来的数据
	                	   Uri uri = Uri.parse(url);
	                       //获取code
	                       final String code = uri.getQueryParameter("code");
	                       // The exchange runs off the UI thread; the result is applied back on it.
	                       new Thread(new Runnable() {
	                       @Override
	                       public void run() {
	                       String strtoken;
	                       strtoken = "";
	                       // Without a "code" parameter no request is made. strtoken stays empty,
	                       // the UI step does nothing and the page stays open.
	                       if (code != null) 
	                       {
	                           strtoken = HttpsUtil.HttpsPost(WeiboConstant.SINA_ACCESS_TOKEN + code, "");
	                       }
	                       final String result = strtoken;
	                       runOnUiThread(new Runnable() {
	                       @Override
	                       public void run() {
	                       // The token lies between the first colon plus 2 and the first comma
	                       // minus 1. For example, in {"access_token":"abc", the colon is at 15
	                       // and the comma at 21, which gives substring(17, 20) = "abc".
	                       String strtoken = result;
	                       //新浪返回的access_token结果
	                       if (strtoken!=null&&strtoken.startsWith("{\"access_token\":")) 
	                       {
	                           //获取第一个：号的位置
	                           int colonIndex = strtoken.indexOf(":");
	                           //获取第一个，号的位置
	                           int commaIndex = strtoken.indexOf(",");
	                           //截取字符串把access_token获取过来
	                           WeiboConstant.ACCESS_TOKEN = strtoken.substring(colonIndex + 2, commaIndex-1);
	                           WeiBoToken = WeiboConstant.ACCESS_TOKEN;
	                           // The uid starts 7 characters after "uid": (6 for the key, 1 for
	                           // the opening quote) and ends one before the first }. For example,
	                           // "uid":"123"} gives "123".
	                           WeiBoOpenId = strtoken.substring(strtoken.indexOf("\"uid\":") + 7, strtoken.indexOf("}") - 1);
	                           setResult(RESULT_OK);
	                           finish();
	                       }
	                       }
	                       });
	                       }
	                       }).start();
	                    }
	                    super.onPageStarted(view, url, favicon);
	            }
	        }) ;
	}
	
    /**
     * Both progress helpers post through runOnUiThread, so they can be called from any thread.
     */
    private void showProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.VISIBLE);
			}
		});
	}

	private void hideProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.INVISIBLE);
			}
		});
	}
}
