/*
 * Stand-in for the AdColony SDK's AdColonyReward: the reward that an ad earns, successful when the ad was
 * watched (not skipped).
 */
package com.adcolony.sdk;

public class AdColonyReward {
    private final boolean success;

    public AdColonyReward(boolean success) {
        this.success = success;
    }

    public boolean success() {
        return success;
    }
}
