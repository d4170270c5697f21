package com.alrarex.core.internal.ad;

import com.alrarex.core.api.Ad;
import com.alrarex.core.api.AdError;

import java.util.List;

/** Receives an ad controller's events: loading, and the steps of a click. */
public interface AdListener {
    void onAdLoaded(List<Ad> ads);

    void onLoadError(AdError error);

    void onAdClickStart(Ad ad);

    void onAdClicked(Ad ad);

    void onAdClickEnd(Ad ad);
}
