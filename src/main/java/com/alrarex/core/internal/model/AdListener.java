package com.alrarex.core.internal.model;

import com.alrarex.core.ads.model.AdInfo;
import com.alrarex.core.api.AdError;

import java.util.List;

/**
 * Hears how one load of a loader ended.
 */
public interface AdListener {
    void onAdLoaded(List<AdInfo> ads);

    void onLoadError(AdError error);
}
