package com.facebook.ads.internal.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.ads.AdError;
import com.facebook.ads.internal.model.AdDefinition;
import com.facebook.ads.internal.protocol.AdPlacementConfig;
import com.facebook.ads.internal.settings.AdConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does the host's part: loads a 320x50 banner, lets its page finish, puts it on screen, then destroys it. */
@RunWith(RobolectricTestRunner.class)
public class BannerExample {
  @Test
  public void run() throws Exception {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final FacebookBannerAdapter adapter = new FacebookBannerAdapter();
    final View[] banner = new View[1];
    Map<String, Object> params = new HashMap<>();
    params.put("definition", new AdDefinition(320, 50, new JSONObject()));
    params.put("data", new JSONObject("{\"client_token\":\"token-1\",\"markup\":\"<html><body>Ad</body></html>\"}"));

    adapter.loadAd(activity, new AdConfig("https", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
            new AdPlacementConfig(), new BannerAdapterListener() {
              @Override
              public void onBannerAdLoaded(AdAdapter ad, View view) {
                banner[0] = view;
                System.out.println("onBannerAdLoaded: " + view.getClass().getSimpleName()
                        + " " + view.getLayoutParams().width + "x" + view.getLayoutParams().height);
              }

              @Override
              public void onBannerError(AdAdapter ad, AdError error) {
                System.out.println("onBannerError: " + error.getErrorCode());
              }

              @Override
              public void bannerAdNotifyImpression() {
                System.out.println("bannerAdNotifyImpression");
              }
            }, params);
    System.out.println("client token: " + adapter.getClientToken() + ", type: " + adapter.getPlacementType());

    Field field = FacebookBannerAdapter.class.getDeclaredField("webView"); // the page, as the web engine sees it
    field.setAccessible(true);
    WebView webView = (WebView) field.get(adapter);
    shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://localhost/"); // the page is loaded
    ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner[0]);
    shadowOf(Looper.getMainLooper()).idle();
    adapter.onDestroy();
    System.out.println("destroyed: " + shadowOf(webView).wasDestroyCalled());
  }
}
