package com.facebook.ads.internal.view.web;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.ads.internal.adapters.AdUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Shows an ad's markup. The page's load and error reach the listener; the page asks for a resize or an
 * expand by opening adwebview://resize?direction=... or adwebview://expand. The definition's web view config
 * may turn JavaScript off ("javascript": false).
 */
public class AdWebView extends WebView {

  static final String COMMAND_SCHEME = "adwebview";

  public interface WebViewListener {
    void onError();

    void onSuccess();

    void onAdResized(String direction);

    void onAdExpanded();
  }

  /** Tells whether the view is shown: attached to a window, it and all its parents visible. */
  public static class ViewabilityChecker {

    private final View view;

    ViewabilityChecker(View view) {
      this.view = view;
    }

    public boolean isViewable() {
      return view.isShown();
    }
  }

  private final ViewabilityChecker viewabilityChecker = new ViewabilityChecker(this);

  private boolean failed;

  public AdWebView(Context context, final WeakReference<WebViewListener> listener, JSONObject config) {
    super(context);
    getSettings().setJavaScriptEnabled(config.optBoolean("javascript", true));
    setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        // a failed page is finished too; it was told as an error
        if (!failed && listener.get() != null) {
          listener.get().onSuccess();
        }
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        failed = true;
        if (listener.get() != null) {
          listener.get().onError();
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (!COMMAND_SCHEME.equals(uri.getScheme())) {
          return false;
        }
        if (listener.get() != null) {
          if ("resize".equals(uri.getHost())) {
            listener.get().onAdResized(uri.getQueryParameter("direction"));
          } else if ("expand".equals(uri.getHost())) {
            listener.get().onAdExpanded();
          }
        }
        return true;
      }
    });
  }

  /** Sizes the view in dp. */
  public void setAdSize(int width, int height) {
    setLayoutParams(new ViewGroup.LayoutParams(
            AdUtil.dpToPx(getContext(), width), AdUtil.dpToPx(getContext(), height)));
  }

  public ViewabilityChecker getViewabilityChecker() {
    return viewabilityChecker;
  }

}
