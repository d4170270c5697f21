package com.facebook.ads.internal.protocol;

public enum AdPlacementType {
  BANNER
}
