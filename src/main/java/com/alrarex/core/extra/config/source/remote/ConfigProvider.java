package com.alrarex.core.extra.config.source.remote;

import android.content.Context;

import com.alrarex.core.extra.config.model.CacheConfig;

/**
 * Gives the SDK's configuration: the cache expiry is the integer setting
 * hartlion_video_cache_expiry_minutes in res/values.
 */
public class ConfigProvider {
    private static ConfigProvider instance;

    private final CacheConfig cacheConfig;

    private ConfigProvider(Context context) {
        int id = context.getResources().getIdentifier("hartlion_video_cache_expiry_minutes", "integer", context.getPackageName());
        cacheConfig = new CacheConfig(context.getResources().getInteger(id) * 60 * 1000L);
    }

    public static synchronized ConfigProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigProvider(context);
        }
        return instance;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }
}
