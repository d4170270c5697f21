/*
 * Loads and shows a Google Ad Manager rewarded ad for BaseReward through the Google Mobile Ads RewardedAd,
 * as RewardGoogleAdMob does for AdMob: the entry's ad code is the ad unit, a load either shows at once
 * (bDirect) or reports loadAd, and Show forwards open, close, earned reward and show failure.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.Common;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardGoogleAdManager {
    private static final String sLogTag = Common.AD_GOOGLE_ADMANAGER;

    private BaseReward mReward;
    private boolean bDirect = false;
    private RewardedAd mRewardedAds;

    public String loadReward(BaseReward mReward, final AdEntry adEntry, boolean bDirect) {
        this.mReward = mReward;
        this.bDirect = bDirect;
        try {
            mRewardedAds = new RewardedAd(mReward.getContext(), adEntry.getAdcode());
            mRewardedAds.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    Common.write_Log(sLogTag, "onRewardedAdLoaded");
                    if (RewardGoogleAdManager.this.bDirect) {
                        RewardGoogleAdManager.this.mReward.show();
                    } else {
                        RewardGoogleAdManager.this.mReward.loadAd();
                    }
                }

                @Override
                public void onRewardedAdFailedToLoad(int errorCode) {
                    Common.write_Log(sLogTag, "onRewardedAdFailedToLoad error : " + errorCode);
                    RewardGoogleAdManager.this.mReward.loadFailed(sLogTag);
                }
            });
        } catch (Exception e) {
            Common.write_Log(sLogTag, "Exception loadReward : " + e.getMessage());
            mReward.loadFailed(sLogTag);
        }
        return sLogTag;
    }

    public void Show() {
        if (mRewardedAds == null || !mRewardedAds.isLoaded()) {
            return;
        }
        mRewardedAds.show((Activity) mReward.getContext(), new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                Common.write_Log(sLogTag, "onRewardedAdOpened");
                mReward.loadOpened();
            }

            @Override
            public void onRewardedAdClosed() {
                Common.write_Log(sLogTag, "onRewardedAdClosed");
                mReward.loadClosed();
            }

            @Override
            public void onUserEarnedReward(RewardItem reward) {
                Common.write_Log(sLogTag, "onUserEarnedReward");
                mReward.loadCompleted();
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                Common.write_Log(sLogTag, "onRewardedAdFailedToShow error : " + errorCode);
                mReward.loadFailed(sLogTag);
            }
        });
    }

    public void onPause() {
        Common.write_Log(sLogTag, "onPause");
    }

    public void onResume() {
        Common.write_Log(sLogTag, "onResume");
    }

    public void onDestroy() {
        mRewardedAds = null;
    }
}
