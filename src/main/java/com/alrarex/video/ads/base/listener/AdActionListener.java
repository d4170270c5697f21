package com.alrarex.video.ads.base.listener;

/** Receives the taps on an ad's views: the ad itself and its close button. */
public interface AdActionListener {
    void onAdClicked();

    void closeADView();
}
