/*
 * Stand-in for the Google Mobile Ads SDK's RewardItem: the reward that a watched ad earns.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
