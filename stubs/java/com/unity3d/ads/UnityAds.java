/*
 * Stand-in for the Unity Ads SDK's UnityAds. initialize with a game id makes the placements that every game
 * has from the start ("video", "rewardedVideo") ready; an empty game id fails to initialize. Showing a ready
 * placement sends the player's server id (PlayerMetaData) that is committed by then, and calls start and finish
 * (completed). Every listener added hears every event, posted on the main looper.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unity3d.services.core.properties.SdkProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR }

    private static final List<String> PLACEMENTS = Arrays.asList("video", "rewardedVideo");
    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();
    /** The player's server id (PlayerMetaData) that the last show went out with. */
    public static volatile String shownServerId;

    private UnityAds() {
    }

    public static synchronized void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        addListener(listener);
        post(() -> {
            if (TextUtils.isEmpty(gameId)) {
                for (IUnityAdsListener l : listeners()) {
                    l.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "empty game id");
                }
                return;
            }
            SdkProperties.setInitialized(true);
            for (String placement : PLACEMENTS) {
                for (IUnityAdsListener l : listeners()) {
                    l.onUnityAdsReady(placement);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return SdkProperties.isInitialized() && PLACEMENTS.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        boolean ready = isReady(placementId);
        shownServerId = activity.getSharedPreferences("unityads-metadata", Activity.MODE_PRIVATE).getString("player.server_id", null);
        post(() -> {
            for (IUnityAdsListener l : listeners()) {
                if (ready) {
                    l.onUnityAdsStart(placementId);
                    l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                } else {
                    l.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId);
                }
            }
        });
    }

    private static synchronized List<IUnityAdsListener> listeners() {
        return new ArrayList<>(listeners);
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
