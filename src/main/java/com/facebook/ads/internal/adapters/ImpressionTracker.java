package com.facebook.ads.internal.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.facebook.ads.internal.settings.AdConfig;
import com.facebook.ads.internal.view.web.AdWebView;

/** Logs the impression of an ad once, the first time its view is drawn on screen. */
public class ImpressionTracker {

  public interface ImpressionListener {
    void onLoggingImpression();
  }

  private AdPayload adPayload;

  public ImpressionTracker(Context context, AdConfig adConfig, final View view,
          final AdWebView.ViewabilityChecker viewabilityChecker, final ImpressionListener listener) {
    view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        if (adPayload != null && viewabilityChecker.isViewable()) {
          view.getViewTreeObserver().removeOnPreDrawListener(this);
          listener.onLoggingImpression();
        }
        return true;
      }
    });
  }

  public void setAdPayload(AdPayload adPayload) {
    this.adPayload = adPayload;
  }

}
