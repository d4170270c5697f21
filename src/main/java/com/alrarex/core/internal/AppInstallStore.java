package com.alrarex.core.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.alrarex.core.internal.model.AdRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells whether an ad's app is installed on the device, and keeps the records of ads skipped for that.
 */
public class AppInstallStore {
    private static AppInstallStore instance;

    private final Context context;
    private final SharedPreferences prefs;
    public List<AdRecord> records = new ArrayList<>();

    private AppInstallStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("hartlion_installed", Context.MODE_PRIVATE);
        try {
            JSONArray saved = new JSONArray(prefs.getString("records", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                JSONObject o = saved.getJSONObject(i);
                records.add(new AdRecord(o.optString("adId"), o.optString("packageName"), o.optLong("time")));
            }
        } catch (JSONException ignored) {
        }
    }

    public static synchronized AppInstallStore getInstance(Context context) {
        if (instance == null) {
            instance = new AppInstallStore(context);
        }
        return instance;
    }

    public boolean isInstalled(String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public synchronized void addRecord(AdRecord record) {
        records.add(record);
    }

    public synchronized void save() {
        JSONArray saved = new JSONArray();
        try {
            for (AdRecord record : records) {
                saved.put(new JSONObject().put("adId", record.getAdId())
                        .put("packageName", record.getPackageName()).put("time", record.getTime()));
            }
        } catch (JSONException ignored) {
        }
        prefs.edit().putString("records", saved.toString()).apply();
    }
}
