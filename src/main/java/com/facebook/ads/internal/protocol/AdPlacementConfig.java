package com.facebook.ads.internal.protocol;

/** A placement's settings as the host hands them to an adapter. */
public class AdPlacementConfig {
}
