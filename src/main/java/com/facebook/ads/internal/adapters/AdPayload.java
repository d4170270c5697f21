package com.facebook.ads.internal.adapters;

import org.json.JSONObject;

/** One ad as the server sends it: its token, its HTML markup and the app it offers, if any. */
public class AdPayload {

  private final String clientToken;

  private final String markup;

  private final String packageName;

  private AdPayload(String clientToken, String markup, String packageName) {
    this.clientToken = clientToken;
    this.markup = markup;
    this.packageName = packageName;
  }

  public static AdPayload fromJson(JSONObject json) {
    return new AdPayload(json.optString("client_token"), json.optString("markup"), json.optString("package"));
  }

  public String getClientToken() {
    return clientToken;
  }

  public String getMarkup() {
    return markup;
  }

  public String getPackageName() {
    return packageName;
  }

}
