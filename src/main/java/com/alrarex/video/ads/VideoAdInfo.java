package com.alrarex.video.ads;

import com.alrarex.video.api.VideoAdListener;
import com.alrarex.video.api.VideoConfig;

/** What the host set on a VideoAd, handed with its ad to the screen that shows it. */
public class VideoAdInfo {
    private final String adId;
    private final VideoConfig config;
    private final VideoAdListener listener;
    private final String userId;
    private String packageName;

    public VideoAdInfo(String adId, VideoConfig config, VideoAdListener listener, String userId) {
        this.adId = adId;
        this.config = config;
        this.listener = listener;
        this.userId = userId;
    }

    /** The placement id. */
    public String getAdId() {
        return adId;
    }

    public VideoConfig getConfig() {
        return config;
    }

    public VideoAdListener getListener() {
        return listener;
    }

    public String getUserId() {
        return userId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
