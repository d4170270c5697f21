/*
 * Loads a banner ad into a web view and relays its lifecycle to a banner listener. loadAd reads an
 * ad definition and a JSON payload from the params map and lets a filter reject the ad. It then
 * builds the web view, its callback listener and an impression tracker before loading the payload
 * markup. Web view callbacks report load results and count impressions, or hand the view to
 * AdActivity to resize or expand it. onDestroy releases the web view and its listener.
 */
package com.facebook.ads.internal.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout.LayoutParams;

import com.facebook.ads.AdError;
import com.facebook.ads.internal.checks.AdFilter;
import com.facebook.ads.internal.model.AdDefinition;
import com.facebook.ads.internal.protocol.AdPlacementConfig;
import com.facebook.ads.internal.protocol.AdPlacementType;
import com.facebook.ads.internal.settings.AdConfig;
import com.facebook.ads.internal.util.web.WebViewUrls;
import com.facebook.ads.internal.view.web.AdWebView;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public class FacebookBannerAdapter implements AdAdapter {

  static final String TAG = FacebookBannerAdapter.class.getSimpleName();

  Context context;

  BannerAdapterListener bannerListener;

  private Map<String, Object> params;

  private String clientToken;

  ImpressionTracker tracker;

  private AdWebView webView;

  private AdWebView.WebViewListener webViewListener;

  AdConfig adConfig;

  public void loadAd(
          Context context,
          AdConfig adConfig,
          AdPlacementConfig placementConfig,
          BannerAdapterListener bannerListener,
          Map<String,Object> params){


    this.context = context;
    this.adConfig = adConfig;
    this.bannerListener = bannerListener;
    this.params = params;
    // params must hold an AdDefinition under "definition" and a JSONObject under "data"; entries
    // of other types make these casts throw ClassCastException.
    AdDefinition adDefinition = (AdDefinition) this.params.get("definition");
    AdPayload payload = AdPayload.fromJson((JSONObject) this.params.get("data"));
    clientToken = payload.getClientToken();

    // The ad is rejected before any web view is created
    if(AdFilter.shouldBlock(this.context, payload, this.adConfig)){
      this.bannerListener.onBannerError(this, AdError.internalError(2006));
      return;
    }

    // Kept in a field because the web view receives only a weak reference to it; without this
    // strong reference the listener could be garbage collected and its callbacks lost.
    this.webViewListener = new AdWebView.WebViewListener() {
      @Override
      public void onError() {
        if(bannerListener != null){
          bannerListener.onBannerError(
                  FacebookBannerAdapter.this,
                  AdError.internalError(AdErrorType.LOAD_TOO_FREQUENTLY.getCode())
          );
        }
      }

      @Override
      public void onSuccess() {
        tracker.setAdPayload(payload);
        if(bannerListener != null){
          bannerListener.onBannerAdLoaded(FacebookBannerAdapter.this, webView);
        }
      }

      @Override
      public void onAdResized(String direction) {
        // Used only by top_right: if offset comes to 60 px and the view's top is 200 px, topMargin
        // becomes 140.
        int offset = AdUtil.dpToPx(context, 30);
        Rect adViewBounds = AdUtil.getPositionInContainer(webView, AdUtil.getViewContainer(webView));
        int absWidth = AdUtil.dpToPx(context, adDefinition.getWidth());
        int absHeight = AdUtil.dpToPx(context, adDefinition.getHeight());
        LayoutParams params;

        // mrec replaces the definition's size with 300 by 250 dp.
        if("mrec".equals(direction)){
          absWidth = AdUtil.dpToPx(context, 300);
          absHeight = AdUtil.dpToPx(context, 250);
        }

        // Only offset gets no gravity. Any direction other than top_right then overwrites gravity
        // with top-center at the view's current top.
        if("offset".equals(direction)){
          params = new LayoutParams(absWidth, absHeight);
        }else{
          params = new LayoutParams(absWidth, absHeight, Gravity.CENTER);
        }
        if("top_right".equals(direction)){
          params.topMargin += adViewBounds.top - offset;
          // A new LayoutParams has zero margins, so leftMargin ends as the view's right edge minus
          // the offset.
          params.leftMargin += (adViewBounds.right - offset) - params.rightMargin;
        }else{
          params.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
          params.topMargin = adViewBounds.top;
        }
        (AdActivity.viewReference = new WeakReference<View>(webView)).get().setLayoutParams(params);
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra(AdActivity.CLICK_ACTION_KEY, AdActivity.Action.ACTION_AD_RESIZE.getValue());
        intent.putExtra(AdActivity.PROTOCOL_KEY, adConfig.getProtocol());
        intent.putExtra(AdActivity.PREDEFINED_ORIENTATION_KEY, adConfig.getOrientation());
        intent.putExtra(AdActivity.REQUEST_TIME_KEY, System.currentTimeMillis());
        context.startActivity(intent);
      }

      @Override
      public void onAdExpanded() {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra(AdActivity.CLICK_ACTION_KEY, AdActivity.Action.ACTION_AD_EXPAND.getValue());
        intent.putExtra(AdActivity.PROTOCOL_KEY, adConfig.getProtocol());
        intent.putExtra(AdActivity.PREDEFINED_ORIENTATION_KEY, adConfig.getOrientation());
        intent.putExtra(AdActivity.REQUEST_TIME_KEY, System.currentTimeMillis());
        // Unlike resize, expand leaves the web view's layout unchanged and only publishes the
        // view.
        AdActivity.viewReference = new WeakReference<View>(webView);
        context.startActivity(intent);
      }
    };

    webView =
            new AdWebView(this.context, new WeakReference<AdWebView.WebViewListener>(webViewListener), adDefinition.getWebViewConfig());
    webView.setAdSize(adDefinition.getWidth(), adDefinition.getHeight());

    // The impression callback only forwards to the banner listener; the tracker decides when an
    // impression counts, using the web view's viewability checker.
    tracker = new ImpressionTracker(this.context, this.adConfig, webView,
            webView.getViewabilityChecker(), new ImpressionTracker.ImpressionListener() {
      @Override
      public void onLoggingImpression() {
        if (bannerListener != null) {
          bannerListener.bannerAdNotifyImpression();
        }
      }
    }
    );
    tracker.setAdPayload(payload);
    
    // Loading starts last, so that onSuccess finds the tracker already built.
    webView.loadDataWithBaseURL(WebViewUrls.getBaseUrl(), payload.getMarkup(), "text/html", "utf-8", null);
  }

  @Override
  public String getClientToken() {
    return clientToken;
  }

  @Override
  public final AdPlacementType getPlacementType() {
    return AdPlacementType.BANNER;
  }

  @Override
  public void onDestroy() {
    // The null guard makes a second call harmless, and clearing the listener drops its last strong
    // reference.
    if(webView != null){
      webView.destroy();
      webView = null;
      webViewListener = null;
    }
  }

}
