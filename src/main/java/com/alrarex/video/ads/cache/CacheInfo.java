package com.alrarex.video.ads.cache;

/**
 * Where the video of one app's ad is kept on the device, and since when.
 */
public class CacheInfo {
    private String packageName;
    private String filePath;
    private long cacheTime;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}
