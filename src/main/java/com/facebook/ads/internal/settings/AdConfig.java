package com.facebook.ads.internal.settings;

/** The host's ad settings: the protocol of its ad server and the orientation its ad screens take. */
public class AdConfig {

  private final String protocol;

  private final int orientation;

  public AdConfig(String protocol, int orientation) {
    this.protocol = protocol;
    this.orientation = orientation;
  }

  public String getProtocol() {
    return protocol;
  }

  public int getOrientation() {
    return orientation;
  }

}
