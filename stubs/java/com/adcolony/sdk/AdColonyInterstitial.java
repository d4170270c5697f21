/*
 * Stand-in for the AdColony SDK's AdColonyInterstitial: a filled ad. Showing it calls opened, the reward
 * listener and closed, in that order, posted on the main looper; a shown or destroyed ad is expired.
 */
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onOpened(this);
            AdColonyRewardListener rewardListener = AdColony.rewardListener;
            if (rewardListener != null) {
                rewardListener.onReward(new AdColonyReward(true));
            }
            listener.onClosed(this);
        });
        return true;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean destroy() {
        expired = true;
        return true;
    }
}
