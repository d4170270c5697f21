package com.alrarex.core.internal;

import com.alrarex.core.internal.model.AdConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one AdConfig per placement and ad type.
 */
public class AdConfigManager {
    private static AdConfigManager instance;

    private final Map<String, AdConfig> configs = new HashMap<>();

    public static synchronized AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    public synchronized AdConfig getAdConfig(String placementId, int adType) {
        String key = placementId + "_" + adType;
        AdConfig config = configs.get(key);
        if (config == null) {
            config = new AdConfig();
            configs.put(key, config);
        }
        return config;
    }
}
