package com.alrarex.core.ads.model;

import com.alrarex.core.api.Ad;
import com.alrarex.core.extra.config.model.CacheConfig;
import com.alrarex.core.extra.config.source.remote.ConfigProvider;
import com.alrarex.core.internal.CoreSdk;

/**
 * One ad as the ad server sends it and as VideoAdDao stores it (one field per column), plus the
 * position, source and type that the loader reads.
 */
public class AdInfo implements Ad {
    private String id;
    private String packageName;
    private String title;
    private String body;
    private String appSize;
    private String imageSize;
    private String iconUrl;
    private String imageUrl;
    private String impressionUrl;
    private String nUrl;
    private String clickUrl;
    private String onlyImage;
    private boolean ifpc;
    private int lkType;
    private String clType;
    private double rating;
    private int uct;
    private int pct;
    private long timestamp;
    private int adsId;
    private String cta;
    private int ica;
    private int offerType;
    private String videoUrl;
    private boolean hasPlay;
    private String impressionAdv;
    private long videoLength;
    private long videoSize;
    private String videoResolution;
    private String videoTracking;
    private int imua;
    private int clua;
    private String dlStartTrack;
    private String dlEndTrack;
    private String ilTrack;
    private int position;
    private String sourceId;
    private int adType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getImageSize() {
        return imageSize;
    }

    public void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public String getNUrl() {
        return nUrl;
    }

    public void setNUrl(String nUrl) {
        this.nUrl = nUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getOnlyImage() {
        return onlyImage;
    }

    public void setOnlyImage(String onlyImage) {
        this.onlyImage = onlyImage;
    }

    public boolean isIfpc() {
        return ifpc;
    }

    public void setIfpc(boolean ifpc) {
        this.ifpc = ifpc;
    }

    public int getLkType() {
        return lkType;
    }

    public void setLkType(int lkType) {
        this.lkType = lkType;
    }

    public String getClType() {
        return clType;
    }

    public void setClType(String clType) {
        this.clType = clType;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public int getUct() {
        return uct;
    }

    public void setUct(int uct) {
        this.uct = uct;
    }

    public int getPct() {
        return pct;
    }

    public void setPct(int pct) {
        this.pct = pct;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getAdsId() {
        return adsId;
    }

    public void setAdsId(int adsId) {
        this.adsId = adsId;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public int getIca() {
        return ica;
    }

    public void setIca(int ica) {
        this.ica = ica;
    }

    public int getOfferType() {
        return offerType;
    }

    public void setOfferType(int offerType) {
        this.offerType = offerType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isHasPlay() {
        return hasPlay;
    }

    public void setHasPlay(boolean hasPlay) {
        this.hasPlay = hasPlay;
    }

    public String getImpressionAdv() {
        return impressionAdv;
    }

    public void setImpressionAdv(String impressionAdv) {
        this.impressionAdv = impressionAdv;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(String videoResolution) {
        this.videoResolution = videoResolution;
    }

    public String getVideoTracking() {
        return videoTracking;
    }

    public void setVideoTracking(String videoTracking) {
        this.videoTracking = videoTracking;
    }

    public int getImua() {
        return imua;
    }

    public void setImua(int imua) {
        this.imua = imua;
    }

    public int getClua() {
        return clua;
    }

    public void setClua(int clua) {
        this.clua = clua;
    }

    public String getDlStartTrack() {
        return dlStartTrack;
    }

    public void setDlStartTrack(String dlStartTrack) {
        this.dlStartTrack = dlStartTrack;
    }

    public String getDlEndTrack() {
        return dlEndTrack;
    }

    public void setDlEndTrack(String dlEndTrack) {
        this.dlEndTrack = dlEndTrack;
    }

    public String getIlTrack() {
        return ilTrack;
    }

    public void setIlTrack(String ilTrack) {
        this.ilTrack = ilTrack;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /** True when the ad was loaded (timestamp) longer ago than the cache keeps ads. */
    public boolean isExpired() {
        CacheConfig config = ConfigProvider.getInstance(CoreSdk.getInstance().getContext()).getCacheConfig();
        return config != null && System.currentTimeMillis() - timestamp > config.getExpiryMillis();
    }
}
