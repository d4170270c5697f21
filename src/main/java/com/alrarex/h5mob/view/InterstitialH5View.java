package com.alrarex.h5mob.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrarex.h5mob.H5Listener;
import com.alrarex.h5mob.manager.H5Manager;

/**
 * The web view of H5ShowActivity. In display mode 1 the page's links open in
 * the view itself, in the other modes they open in the browser. The page's end
 * and its errors go to H5Manager's listener.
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

			@Override
			public void onPageFinished(WebView view, String link) {
				H5Listener listener = H5Manager.getInstance().getListener();
				if (listener != null) {
					listener.onLoaded(H5Manager.getInstance().getAppKey());
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				H5Listener listener = H5Manager.getInstance().getListener();
				if (listener != null) {
					listener.onError(H5Manager.getInstance().getAppKey(), errorCode, description);
				}
			}
		});
		loadUrl(url);
	}
}
