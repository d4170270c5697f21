/*
 * Loads and shows a Google Mobile Ads RewardedAd for BaseReward. loadReward creates the ad for the
 * entry's ad code and starts loading with adLoadCallback. For a non-empty user ID it also sets
 * server-side verification options. A successful load either shows at once (bDirect) or reports
 * loadAd. Show builds a fresh RewardedAdCallback on each call and shows only a loaded ad,
 * forwarding open, close, earned reward and show failure to BaseReward.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.Common;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

public class RewardGoogleAdMob {
    private BaseReward mReward;
    private boolean bDirect = false;
    private AdEntry adEntry = null;
    private RewardedAd mRewardedAds;
    private Activity mActivity = null;
    private boolean isComplete = false;
    private String mUserId = "";


    public String loadReward(BaseReward mReward, final AdEntry adEntry, Activity mActivity, boolean bDirect, String userId) {
        String sLogTag = Common.AD_GOOGLE_ADMOB;

        this.bDirect = bDirect;
        this.mActivity = mActivity;
        this.mUserId = userId;

        isComplete = false;

        try {
            this.mReward = mReward;
            this.bDirect = bDirect;
            this.adEntry = adEntry;

            // The ad code is the ad unit ID. Each call replaces mRewardedAds, and the shared
            // adLoadCallback reads that field.
            mRewardedAds = new RewardedAd(this.mActivity, adEntry.getAdcode());

            AdRequest adRequest = new AdRequest.Builder().build();
            mRewardedAds.loadAd(adRequest, adLoadCallback);

            // Verification options are applied after loadAd has already been called, in the same
            // method, and only when userId is non-empty.
            if (!TextUtils.isEmpty(userId)) {
                ServerSideVerificationOptions options =
                        new ServerSideVerificationOptions.Builder().setUserId(userId).build();
                mRewardedAds.setServerSideVerificationOptions(options);
            }

        } catch (Exception e) {
            Common.write_Log(sLogTag, "Exception loadReward : " + e.getMessage());
            mReward.loadFailed(sLogTag);
        }

        return sLogTag;
    }

    private RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            // Ad successfully loaded.
            if (mRewardedAds.isLoaded()) {
                String sLogTag = Common.AD_GOOGLE_ADMOB;
                Common.write_Log(sLogTag, "onRewardedVideoAdLoaded");

                if (bDirect) {
                    mReward.show();
                } else {
                    mReward.loadAd();
                }
            }
        }

        @Override
        public void onRewardedAdFailedToLoad(int errorCode) {
            // Ad failed to load.
            String sLogTag = Common.AD_GOOGLE_ADMOB;
            Common.write_Log(sLogTag, "onRewardedVideoAdFailedToLoad error : " + errorCode);
            mReward.loadFailed(sLogTag);
        }
    };

    public void Show() {
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                // Ad successfully opened.
                String sLogTag = Common.AD_GOOGLE_ADMOB;
                Common.write_Log(sLogTag, "onRewardedAdOpen");
                mReward.loadOpened();
            }

            @Override
            public void onRewardedAdClosed() {
                // Ad closed.
                mReward.loadClosed();
                String sLogTag = Common.AD_GOOGLE_ADMOB;

                // loadClosed is reported before isComplete is reset, so each showing starts with
                // no earned reward recorded.
                isComplete = false;

                Common.write_Log(sLogTag, "onRewardedVideoClosed Complete !!!");
            }

            @Override
            public void onUserEarnedReward(RewardItem reward) {
                // User earned reward.
                String sLogTag = Common.AD_GOOGLE_ADMOB;
                Common.write_Log(sLogTag, "onRewardedVideoCompleted");

                // Earning the reward, not closing the ad, is what reports loadCompleted to
                // BaseReward.
                isComplete = true;
                mReward.loadCompleted();
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                // Ad failed to display.
                String sLogTag = Common.AD_GOOGLE_ADMOB;
                Common.write_Log(sLogTag, "onRewardedVideoAdFailedToLoad error : " + errorCode);
                // A display failure goes through loadFailed, the same call used for load failures.
                mReward.loadFailed(sLogTag);
            }
        };

        // Show does nothing when no ad is loaded, and this class makes no showAd call to
        // BaseReward.
        if (mRewardedAds.isLoaded()) {
            mRewardedAds.show(mActivity, adCallback);
        }
    }
}
