package com.alrarex.core.internal.model;

/**
 * An ad that the server offered for an app already installed, and when.
 */
public class AdRecord {
    private final String adId;
    private final String packageName;
    private final long time;

    public AdRecord(String adId, String packageName, long time) {
        this.adId = adId;
        this.packageName = packageName;
        this.time = time;
    }

    public String getAdId() {
        return adId;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getTime() {
        return time;
    }
}
