package com.alrarex.core.internal.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps one bid token per placement in the SDK's preferences; a placement without one gets a new token.
 */
public class TokenStore {
    private static TokenStore instance;

    private final SharedPreferences prefs;
    private final Map<String, String> tokens = new HashMap<>();

    private TokenStore(Context context) {
        prefs = context.getSharedPreferences("hartlion_tokens", Context.MODE_PRIVATE);
    }

    public static synchronized TokenStore getInstance(Context context) {
        if (instance == null) {
            instance = new TokenStore(context);
        }
        return instance;
    }

    public synchronized void init() {
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            tokens.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public synchronized String getToken(String placementId) {
        String token = tokens.get(placementId);
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokens.put(placementId, token);
            prefs.edit().putString(placementId, token).apply();
        }
        return token;
    }
}
