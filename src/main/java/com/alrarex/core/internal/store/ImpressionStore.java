package com.alrarex.core.internal.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrarex.core.internal.model.ImpressionEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps, per placement and for the current day, the ads handed out, so that the next request excludes
 * them. reset() forgets them all when the day has changed.
 */
public class ImpressionStore {
    private static final String DAY = "day";
    private static ImpressionStore instance;

    private final SharedPreferences prefs;

    private ImpressionStore(Context context) {
        prefs = context.getSharedPreferences("hartlion_impressions", Context.MODE_PRIVATE);
    }

    public static synchronized ImpressionStore getInstance(Context context) {
        if (instance == null) {
            instance = new ImpressionStore(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized long[] getImpressionIds(String placementId) {
        JSONArray entries = read(placementId);
        long[] ids = new long[entries.length()];
        int n = 0;
        for (int i = 0; i < entries.length(); i++) {
            try {
                ids[n] = Long.parseLong(entries.optJSONObject(i).optString("adId"));
                n++;
            } catch (NumberFormatException ignored) {
            }
        }
        long[] found = new long[n];
        System.arraycopy(ids, 0, found, 0, n);
        return found;
    }

    public synchronized void reset() {
        long today = System.currentTimeMillis() / (24 * 60 * 60 * 1000L);
        if (prefs.getLong(DAY, -1) != today) {
            prefs.edit().clear().putLong(DAY, today).apply();
        }
    }

    public synchronized boolean isRecorded(String adId, String placementId) {
        JSONArray entries = read(placementId);
        for (int i = 0; i < entries.length(); i++) {
            if (entries.optJSONObject(i).optString("adId").equals(adId)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void saveRecord(ImpressionEntry entry, String placementId) {
        JSONArray entries = read(placementId);
        try {
            entries.put(new JSONObject().put("adId", entry.getAdId()).put("sourceId", entry.getSourceId())
                    .put("flag", entry.getFlag()).put("state", entry.getState()).put("time", entry.getTime()));
        } catch (JSONException ignored) {
        }
        prefs.edit().putString("p_" + placementId, entries.toString()).apply();
    }

    private JSONArray read(String placementId) {
        try {
            return new JSONArray(prefs.getString("p_" + placementId, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
