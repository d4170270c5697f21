package com.alrarex.core.extra.config.model;

/**
 * How long loaded ads stay in the cache.
 */
public class CacheConfig {
    private final long expiryMillis;

    public CacheConfig(long expiryMillis) {
        this.expiryMillis = expiryMillis;
    }

    public long getExpiryMillis() {
        return expiryMillis;
    }
}
