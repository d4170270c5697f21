package com.facebook.ads.internal.model;

import org.json.JSONObject;

/** A placement's banner: its size in dp and the settings of the web view that shows it. */
public class AdDefinition {

  private final int width;

  private final int height;

  private final JSONObject webViewConfig;

  public AdDefinition(int width, int height, JSONObject webViewConfig) {
    this.width = width;
    this.height = height;
    this.webViewConfig = webViewConfig;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public JSONObject getWebViewConfig() {
    return webViewConfig;
  }

}
