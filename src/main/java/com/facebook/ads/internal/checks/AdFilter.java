package com.facebook.ads.internal.checks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.facebook.ads.internal.adapters.AdPayload;
import com.facebook.ads.internal.settings.AdConfig;

/** Rejects an ad that offers an app the device already has. */
public final class AdFilter {

  private AdFilter() {
  }

  public static boolean shouldBlock(Context context, AdPayload payload, AdConfig adConfig) {
    if (TextUtils.isEmpty(payload.getPackageName())) {
      return false;
    }
    try {
      context.getPackageManager().getPackageInfo(payload.getPackageName(), 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

}
