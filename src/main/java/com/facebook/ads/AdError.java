package com.facebook.ads;

public class AdError {

  private final int errorCode;

  private AdError(int errorCode) {
    this.errorCode = errorCode;
  }

  public static AdError internalError(int errorCode) {
    return new AdError(errorCode);
  }

  public int getErrorCode() {
    return errorCode;
  }

}
