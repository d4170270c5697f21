package com.facebook.ads.internal.adapters;

import android.view.View;

import com.facebook.ads.AdError;

/** The host's side of a banner: told when the banner view is ready, fails, or is seen. */
public interface BannerAdapterListener {

  void onBannerAdLoaded(AdAdapter adapter, View view);

  void onBannerError(AdAdapter adapter, AdError error);

  void bannerAdNotifyImpression();

}
