package com.alrarex.h5mob.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view of H5ShowActivity. In display mode 1 the page's links open in
 * the view itself, in the other modes they open in the browser.
 */
public class InterstitialH5View extends WebView {

	private int mode = 1;
	private int displayTime;

	public InterstitialH5View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setDisplayTime(int displayTime) {
		this.displayTime = displayTime;
	}

	public void loadUrl(final Context context, String url) {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				if (mode == 1) {
					return false;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}
		});
		loadUrl(url);
	}
}
