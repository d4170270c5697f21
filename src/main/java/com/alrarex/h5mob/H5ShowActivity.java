/*
 * Shows a URL taken from the launching intent in a full-screen web view and adds a utm source
 * parameter carrying the manager's app key. The close button and the back key stay disabled until
 * a countdown, whose length is the intent's display time in milliseconds, runs out. When the
 * activity is destroyed it releases the web view and reports onClosed to the listener held by
 * H5Manager.
 */
package com.alrarex.h5mob;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.alrarex.h5mob.manager.H5Manager;
import com.alrarex.h5mob.net.DateUtil;
import com.alrarex.h5mob.net.H5Constants;
import com.alrarex.h5mob.view.InterstitialH5View;

public class H5ShowActivity extends Activity {
	
	private InterstitialH5View webView;
	private Button closeButton;
	private boolean closeEnabled = false;
	private String url;
	private int displayTime;
	private int displayMode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		//remove animation effect when start activity
		overridePendingTransition(0,0);

		// hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//get url
		this.url = getIntent().getStringExtra(H5Constants.KEY_H5_URL);
		
		// CloseCountdown treats this value as milliseconds; the default of 0 makes the countdown
		// finish right after it starts, so closing is allowed at once.
		this.displayTime = getIntent().getIntExtra(H5Constants.KEY_DISPLAY_TIME, 0);
		
		//get display mode
		this.displayMode = getIntent().getIntExtra(H5Constants.KEY_DISPLAY_MODE, 1);
		
		// The layout, view ids and drawables are all found by name at run time through
		// DateUtil.getResourceId.
		setContentView(DateUtil.getResourceId(this,"h5_main_layout", "layout"));

		
		this.webView = (InterstitialH5View) findViewById(DateUtil.getResourceId(this,"h5_main_webview", "id"));

		this.closeButton = (Button) findViewById(DateUtil.getResourceId(this,"h5_main_button", "id"));
		closeButton.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				H5ShowActivity.this.finish();
			}
		});
		
		webView.setMode(displayMode);
		webView.setDisplayTime(displayTime);
		
		// For a URL with a query such as "page?a=1" the parameter is joined with "&"; for a URL
		// without one, "?" starts a new query.
		if(!TextUtils.isEmpty(url)){
			if(url!=null){
				if (url.contains("?")) {
					url = url+"&"+H5Constants.KEY_UTM_SOURCE+"="+H5Manager.getInstance().getAppKey();
				}else {
					url = url+"?"+H5Constants.KEY_UTM_SOURCE+"="+H5Manager.getInstance().getAppKey();
				}
			}
			webView.loadUrl(this.getApplicationContext(),this.url);
			
			// count down before the close button becomes usable
			new CloseCountdown(this.displayTime).start();
			
		}else{
			// close activity when no url send
			this.finish();
		}
	}
		
	@Override
	public void onBackPressed(){
		// The back key does nothing until the countdown ends; after that it steps back through the
		// web history before it closes the activity.
		if(closeEnabled){
			if(webView!=null&&webView.canGoBack()){
				webView.goBack();
			}else{
				this.finish();
			}

		}
	}
	
	@Override
	protected void onDestroy(){
		// Setting the field to null makes a later onBackPressed skip the web view.
		if(webView!=null){
			webView.removeAllViews();
			webView.clearCache(true);
			webView.destroy();
			webView = null;
		}

		// This runs on every destroy, so the listener also gets onClosed when onCreate finished
		// early because no URL was given.
		if(H5Manager.getInstance().getListener()!=null){
			H5Manager.getInstance().getListener().onClosed(H5Manager.getInstance().getAppKey());
		}
		super.onDestroy();
	}
	
	/**
	 * The constructor makes the button unclickable and gives it the countdown shape; the timer
	 * then ticks once every 1000 ms.
	 */
	public class CloseCountdown extends CountDownTimer{
		private H5ShowActivity activity;
		public CloseCountdown(long millisInFuture){
			super(millisInFuture, 1000);
			this.activity = H5ShowActivity.this;
			closeButton.setClickable(false);
			closeButton.setBackgroundResource(DateUtil.getResourceId(H5ShowActivity.this,"h5_main_shape", "drawable"));
		}
		
		@Override
	    public void onTick(long millisUntilFinished) {
			// The seconds are truncated, so 4200 ms left shows "4".
			activity.closeButton.setText(millisUntilFinished/1000+"");
	    }
		
		@Override
	    public void onFinish() {
			activity.closeButton.setText("");
			activity.closeButton.setBackgroundResource(DateUtil.getResourceId(activity,"h5_main_close", "drawable"));
			activity.closeButton.setClickable(true);
			// This flag is what lets onBackPressed close the activity.
			activity.closeEnabled = true;
	    }
	}
	

}
