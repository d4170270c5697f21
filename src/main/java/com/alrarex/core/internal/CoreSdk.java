package com.alrarex.core.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alrarex.core.internal.util.PrefsUtils;

/**
 * The SDK's state: the application context and the app's keys, set by SDK.initSDK, and the main
 * thread's handler.
 */
public class CoreSdk {
    private static CoreSdk instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String appId;
    private String appKey;

    public static synchronized CoreSdk getInstance() {
        if (instance == null) {
            instance = new CoreSdk();
        }
        return instance;
    }

    public synchronized void init(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /** Counts the ad requests of one placement and ad type. */
    public void recordAdRequest(String placementId, int adType) {
        String key = "requests_" + placementId + "_" + adType;
        PrefsUtils.writeInt(context, "hartlion_sdk", key, PrefsUtils.readInt(context, "hartlion_sdk", key, 0) + 1);
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
