/*
 * Stand-in for the AdColony SDK's AdColony: configure with an app id and its zones, then request ads for a
 * zone. A request for a zone that configure did not name (or before configure, or with an empty app id) is
 * not filled; callbacks are posted on the main looper.
 */
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdColony {
    static AdColonyRewardListener rewardListener;
    private static final List<String> zones = new ArrayList<>();

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        zones.clear();
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        zones.addAll(Arrays.asList(zoneIds));
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    public static AdColonyRewardListener getRewardListener() {
        return rewardListener;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        boolean known = !TextUtils.isEmpty(zoneId) && zones.contains(zoneId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (known) {
                listener.onRequestFilled(new AdColonyInterstitial(listener));
            } else {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            }
        });
        return known;
    }
}
