package com.facebook.ads.internal.adapters;

public enum AdErrorType {

  LOAD_TOO_FREQUENTLY(1002);

  private final int code;

  AdErrorType(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }

}
