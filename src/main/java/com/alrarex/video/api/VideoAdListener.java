package com.alrarex.video.api;

import com.alrarex.core.api.AdError;

/**
 * The host's listener of one VideoAd: loading, then playing.
 */
public interface VideoAdListener {
    void onAdLoaded();

    void onAdVideoStart();

    void onAdVideoComplete();

    void onAdClose(VideoAdResult result);

    void onAdError(AdError error);

    void onAdClicked();

    void onADS2SCallback(boolean success);

    void onVideoResume();

    void onVideoPause();
}
