package com.alrarex.video.ads;

import android.content.Context;

import com.alrarex.core.ads.model.AdInfo;
import com.alrarex.video.cache.VideoAdDao;

/** Hands the ad that VideoAd.playVideoAd picked to the screen that shows it. */
public class AdService {
    private static AdService instance;

    private final Context context;
    private AdInfo adInfo;
    private VideoAdInfo videoAdInfo;

    private AdService(Context context) {
        this.context = context;
    }

    public static synchronized AdService getInstance(Context context) {
        if (instance == null) {
            instance = new AdService(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void setAd(AdInfo adInfo, VideoAdInfo videoAdInfo) {
        this.adInfo = adInfo;
        this.videoAdInfo = videoAdInfo;
    }

    public synchronized AdInfo getAdInfo() {
        return adInfo;
    }

    public synchronized VideoAdInfo getVideoAdInfo() {
        return videoAdInfo;
    }

    /** Drops an ad that could not be played from the placement's cache, so that it is not offered again. */
    public void markFailed(AdInfo ad, String placementId) {
        VideoAdDao.getInstance(context).deleteById(ad.getId(), placementId);
    }
}
