package com.alrarex.video.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alrarex.core.ads.model.AdInfo;
import com.alrarex.core.api.AdError;
import com.alrarex.core.internal.CoreSdk;
import com.alrarex.core.internal.model.AdListener;
import com.alrarex.video.ads.AdService;
import com.alrarex.video.ads.VideoAdInfo;
import com.alrarex.video.ads.VideoAdLoader;
import com.alrarex.video.ui.VideoADDialogActivity;

import java.util.List;

/**
 * The host's video ad of one placement: loadAd fetches and caches an ad, isVideoAdReady tells whether a
 * cached one can be played, playVideoAd plays it. Each step reports to the VideoAdListener.
 */
public class VideoAd {
    private final Context context;
    private final String placementId;
    private final VideoAdLoader loader;
    private VideoConfig config;
    private String userId;
    private VideoAdListener listener;

    public VideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        loader = new VideoAdLoader(context, placementId, 1);
        loader.setListener(new AdListener() {
            @Override
            public void onAdLoaded(List<AdInfo> ads) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onLoadError(AdError error) {
                if (listener != null) {
                    listener.onAdError(error);
                }
            }
        });
    }

    /** Loads on the main thread after this call returns, so that the listener set after it hears every result. */
    public void loadAd() {
        CoreSdk.getInstance().post(loader::loadAd);
    }

    public void setConfig(VideoConfig config) {
        this.config = config;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setListener(VideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isVideoAdReady() {
        return loader.findCachedAd() != null;
    }

    /** Shows the cached ad in VideoADDialogActivity; does nothing when no ad is ready. */
    public void playVideoAd() {
        AdInfo ad = loader.findCachedAd();
        if (ad == null) {
            return;
        }
        AdService.getInstance(context).setAd(ad, new VideoAdInfo(placementId, config, listener, userId));
        Intent intent = new Intent(context, VideoADDialogActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
