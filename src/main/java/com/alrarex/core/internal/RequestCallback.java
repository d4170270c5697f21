package com.alrarex.core.internal;

import com.alrarex.core.ads.model.AdInfo;

import java.util.List;

/**
 * Hears, on the main thread, the answer to one AdRequest.
 */
public interface RequestCallback {
    void onAdsLoaded(List<AdInfo> ads);

    void onError(String reason);
}
