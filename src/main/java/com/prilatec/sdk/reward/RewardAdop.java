/*
 * Wraps RewardedVideoAdop so its events reach BaseReward. loadReward builds the ad from the
 * reward's context, test-mode flag and entry. It attaches a listener that maps each
 * RewardAdopListener event to the matching BaseReward call, then starts loading. On load, bDirect
 * decides whether BaseReward shows at once or only marks the ad ready for a later Show. onResume,
 * onPause and Show forward to the same mAdopReward, so they rely on loadReward having run first.
 */
package com.prilatec.sdk.reward;

import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.reward.atom.RewardAdopListener;
import com.prilatec.sdk.reward.atom.RewardedVideoAdop;

public class RewardAdop {
    private Context mContext;
    private RewardedVideoAdop mAdopReward;
    private BaseReward mReward;
    private boolean bDirect = false;
    private boolean bTestMode = false;
    private AdEntry adEntry = null;

    public String loadReward(BaseReward mReward, final AdEntry adEntry, boolean bDirect) {
        String sLogTag = Common.AD_ADOP_REWARD;
        this.bDirect = bDirect;
        try {
            this.mReward = mReward;
            this.bDirect = bDirect;
            this.adEntry = adEntry;

            mContext = mReward.getContext();
            // Test mode comes from the BaseReward instance, not from this class's bTestMode field.
            mAdopReward = new RewardedVideoAdop(mReward.getContext(), this.mReward.isbTestMode(), adEntry);
            mAdopReward.setRewardAdopListener(new RewardAdopListener() {
                @Override
                public void onLoadAd() {
                    String sLogTag = Common.AD_ADOP_REWARD;
                    Common.write_Log(sLogTag, "onLoadAd");
                    // The field is read through RewardAdop.this, so the value in force when
                    // loading finishes is the one used.
                    if (RewardAdop.this.bDirect) {
                        RewardAdop.this.mReward.show();
                    } else {
                        RewardAdop.this.mReward.loadAd();
                    }
                }

                @Override
                public void onFailedAd() {
                    String sLogTag = Common.AD_ADOP_REWARD;
                    Common.write_Log(sLogTag, "onFailedAd");
                    RewardAdop.this.mReward.loadFailed(sLogTag);
                }

                @Override
                public void onCompleteAd() {
                    String sLogTag = Common.AD_ADOP_REWARD;
                    Common.write_Log(sLogTag, "onCompleteAd");
                    RewardAdop.this.mReward.loadCompleted();
                }

                @Override
                public void onOpenAd() {
                    String sLogTag = Common.AD_ADOP_REWARD;
                    Common.write_Log(sLogTag, "onOpenAd");
                    RewardAdop.this.mReward.loadOpened();
                }

                @Override
                public void onCloseAd() {
                    String sLogTag = Common.AD_ADOP_REWARD;
                    Common.write_Log(sLogTag, "onCloseAd");
                    RewardAdop.this.mReward.loadClosed();
                }

                @Override
                public void onClickAd() {
                    String sLogTag = Common.AD_ADOP_REWARD;
                    Common.write_Log(sLogTag, "onClickAd");
                    RewardAdop.this.mReward.loadClicked();
                }
            });

            // Loading starts only after the listener is attached. An exception before or during
            // this step is logged, reported as loadFailed and printed.
            mAdopReward.loadAd();
        } catch (Exception e) {
            Common.write_Log(sLogTag, "Exception loadReward : " + e.getMessage());
            this.mReward.loadFailed(sLogTag);
            e.printStackTrace();
        }

        return sLogTag;
    }

    /**
     * This and onPause call mAdopReward directly; it is null until loadReward has built it.
     */
    public void onResume() {
        mAdopReward.onResume();
    }

    public void onPause() {
        mAdopReward.onPause();
    }

    public void Show() {
        String sLogTag = Common.AD_ADOP_REWARD;
        Common.write_Log(sLogTag, "reward AD loaded.");

        // The ad is shown first and showAd is reported afterward, with no check here that a load
        // finished.
        mAdopReward.show();
        mReward.showAd();
    }
}
