/*
 * Lays a horizontal progress bar over the top of the web view and drives it from page load
 * progress, while a plain WebViewClient keeps link loads inside this view.
 */
package com.garlatec.bonglibanapp.advui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/** WebView that opens links in itself and shows a thin loading bar along its top edge. */
public class ProgressWebView extends WebView {
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (3 * getResources().getDisplayMetrics().density)));
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the page is loaded and the bar hides; any lower value shows it again for
				// the next load.
				bar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
				bar.setProgress(newProgress);
			}
		});
	}
}
