package com.alrarex.core.api;

import android.content.Context;

import com.alrarex.core.internal.CoreSdk;

/**
 * The host's entry to the SDK: initSDK once, before loading ads.
 */
public class SDK {
    public static void initSDK(Context context, String appId, String appKey) {
        CoreSdk.getInstance().init(context.getApplicationContext(), appId, appKey);
    }
}
