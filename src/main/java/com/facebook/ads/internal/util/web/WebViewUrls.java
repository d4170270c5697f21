package com.facebook.ads.internal.util.web;

public final class WebViewUrls {

  /** The origin that an ad's markup is loaded under. */
  private static final String BASE_URL = "https://localhost/";

  private WebViewUrls() {
  }

  public static String getBaseUrl() {
    return BASE_URL;
  }

}
