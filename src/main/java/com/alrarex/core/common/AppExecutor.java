package com.alrarex.core.common;

import android.os.Handler;
import android.os.Looper;

/** Runs the SDK's UI work on the main thread. */
public class AppExecutor {
    private static AppExecutor instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AppExecutor getInstance() {
        if (instance == null) {
            instance = new AppExecutor();
        }
        return instance;
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
