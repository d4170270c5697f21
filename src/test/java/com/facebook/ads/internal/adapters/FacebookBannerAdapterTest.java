package com.facebook.ads.internal.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.internal.model.AdDefinition;
import com.facebook.ads.internal.protocol.AdPlacementConfig;
import com.facebook.ads.internal.settings.AdConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FacebookBannerAdapterTest {
  private final List<String> calls = new ArrayList<>();
  private final FacebookBannerAdapter adapter = new FacebookBannerAdapter();
  private Activity activity;
  private WebView webView;

  private final BannerAdapterListener listener = new BannerAdapterListener() {
    @Override
    public void onBannerAdLoaded(AdAdapter ad, View view) {
      assertSame(webView, view);
      calls.add("loaded");
    }

    @Override
    public void onBannerError(AdAdapter ad, AdError error) {
      calls.add("error " + error.getErrorCode());
    }

    @Override
    public void bannerAdNotifyImpression() {
      calls.add("impression");
    }
  };

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  private void load(String json) throws Exception {
    Map<String, Object> params = new HashMap<>();
    params.put("definition", new AdDefinition(320, 50, new JSONObject()));
    params.put("data", new JSONObject(json));
    adapter.loadAd(activity, new AdConfig("https", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
            new AdPlacementConfig(), listener, params);
    Field field = FacebookBannerAdapter.class.getDeclaredField("webView"); // the page, as the web engine sees it
    field.setAccessible(true);
    webView = (WebView) field.get(adapter);
  }

  private WebViewClient client() {
    return shadowOf(webView).getWebViewClient();
  }

  /**
   * Puts the banner in the Activity, in a slot 40 px down and 20 px in, and lays it out. (Robolectric gives a
   * WebView no frame of its own, so its place is its slot's.)
   */
  private void show() {
    FrameLayout slot = new FrameLayout(activity);
    slot.addView(webView);
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(400, 100);
    lp.topMargin = 40;
    lp.leftMargin = 20;
    ((ViewGroup) activity.findViewById(android.R.id.content)).addView(slot, lp);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void loadsTheMarkupAndReportsLoadedThenTheImpressionOnce() throws Exception {
    load("{\"client_token\":\"tok\",\"markup\":\"<p>ad</p>\"}");
    assertEquals("tok", adapter.getClientToken());
    ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
    assertEquals("<p>ad</p>", data.data);
    assertEquals("text/html", data.mimeType);
    assertEquals(AdUtil.dpToPx(activity, 50), webView.getLayoutParams().height);
    assertEquals("[]", calls.toString());
    client().onPageFinished(webView, "https://localhost/");
    assertEquals("[loaded]", calls.toString());

    webView.setVisibility(View.INVISIBLE);
    show();
    assertEquals("[loaded]", calls.toString());
    webView.setVisibility(View.VISIBLE);
    webView.getViewTreeObserver().dispatchOnPreDraw(); // the next frames
    webView.getViewTreeObserver().dispatchOnPreDraw();
    assertEquals("[loaded, impression]", calls.toString());
  }

  @Test
  public void blockedPayloadGivesError2006AndNoWebView() throws Exception {
    load("{\"markup\":\"<p>ad</p>\",\"package\":\"" + activity.getPackageName() + "\"}");
    assertEquals("[error 2006]", calls.toString());
    assertNull(webView);
  }

  @Test
  public void pageErrorGivesLoadTooFrequentlyAndNoLoad() throws Exception {
    load("{\"markup\":\"<p>ad</p>\",\"package\":\"com.not.installed\"}");
    client().onReceivedError(webView, WebViewClient.ERROR_CONNECT, "down", "https://localhost/");
    client().onPageFinished(webView, "https://localhost/");
    assertEquals("[error " + AdErrorType.LOAD_TOO_FREQUENTLY.getCode() + "]", calls.toString());
  }

  @Test
  public void resizeStartsAdActivityWithTheViewPlacedByDirection() throws Exception {
    load("{\"markup\":\"<p>ad</p>\"}");
    show();
    int offset = AdUtil.dpToPx(activity, 30);
    // direction -> width, height, gravity, top margin, left margin
    Object[][] cases = {
      {"mrec", 300, 250, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 40, 0},
      {"offset", 320, 50, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 40, 0},
      {"top_right", 320, 50, Gravity.CENTER, 40 - offset, 20 - offset},
      {"other", 320, 50, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 40, 0},
    };
    Intent intent = null;
    for (Object[] c : cases) {
      assertTrue(client().shouldOverrideUrlLoading(webView, "adwebview://resize?direction=" + c[0]));
      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) webView.getLayoutParams();
      String at = (String) c[0];
      assertEquals(at, AdUtil.dpToPx(activity, (Integer) c[1]), lp.width);
      assertEquals(at, AdUtil.dpToPx(activity, (Integer) c[2]), lp.height);
      assertEquals(at, c[3], lp.gravity);
      assertEquals(at, c[4], lp.topMargin);
      assertEquals(at, c[5], lp.leftMargin);
      intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
      assertEquals("resize", intent.getStringExtra(AdActivity.CLICK_ACTION_KEY));
      assertEquals("https", intent.getStringExtra(AdActivity.PROTOCOL_KEY));
      assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
              intent.getIntExtra(AdActivity.PREDEFINED_ORIENTATION_KEY, -1));
      assertTrue(intent.getLongExtra(AdActivity.REQUEST_TIME_KEY, 0) > 0);
      assertSame(webView, AdActivity.viewReference.get());
    }
    assertEquals(false, client().shouldOverrideUrlLoading(webView, "https://localhost/page"));

    ViewGroup content = Robolectric.buildActivity(AdActivity.class, intent).setup().get()
            .findViewById(android.R.id.content);
    assertSame(content, webView.getParent().getParent());
    assertEquals(40, ((FrameLayout.LayoutParams) webView.getLayoutParams()).topMargin);
  }

  @Test
  public void expandShowsTheWebViewFullInAdActivityAndDestroyEndsIt() throws Exception {
    load("{\"markup\":\"<p>ad</p>\"}");
    show();
    assertTrue(client().shouldOverrideUrlLoading(webView, "adwebview://expand"));
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals("expand", intent.getStringExtra(AdActivity.CLICK_ACTION_KEY));
    AdActivity adActivity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
    ViewGroup content = adActivity.findViewById(android.R.id.content);
    assertSame(content, webView.getParent().getParent());
    assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, webView.getLayoutParams().height);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, adActivity.getRequestedOrientation());

    adapter.onDestroy();
    assertTrue(shadowOf(webView).wasDestroyCalled());
  }
}
