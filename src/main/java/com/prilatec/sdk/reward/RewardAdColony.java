/*
 * Adapts the AdColony SDK to the BaseReward callbacks. loadReward configures AdColony with the
 * entry's app and zone IDs, registers a reward listener, then requests an interstitial for the
 * zone. The shared listener stores the filled ad in mRewardAdColony. It then either asks
 * BaseReward to show at once (bDirect) or reports loadAd so the caller can call Show later.
 * onResume and onDestroy reuse the same zone, listener and held ad.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.Common;

public class RewardAdColony {
    private AdColonyAdOptions adOptions;
    private AdColonyInterstitial mRewardAdColony;
    private Activity mActivity;

    private String APP_ID = null;
    private String ZONE_ID = null;
    private BaseReward mReward;
    private boolean bDirect = false;
    private AdEntry adEntry = null;
    private String userId = "";

    public String loadReward(BaseReward mReward, final AdEntry adEntry, boolean bDirect, Activity mActivity, String mUserId) {
        String sLogTag = Common.AD_ADCOLONY;

        this.userId = mUserId;
        this.mActivity = mActivity;
        this.bDirect = bDirect;
        this.mReward = mReward;
        this.bDirect = bDirect;
        this.adEntry = adEntry;

        try {
            // The entry's ad code is the AdColony app ID and its pubid is the zone ID. Both feed
            // configure and every later requestInterstitial.
            APP_ID = adEntry.getAdcode();
            ZONE_ID = adEntry.getPubid();

            Common.write_Log(sLogTag, "APP_ID : " + APP_ID);
            Common.write_Log(sLogTag, "ZONE_ID : " + ZONE_ID);

            //keep Screen On
            AdColonyAppOptions appOptions = new AdColonyAppOptions().setKeepScreenOn(true);

            // S2S 유저 인덱스
            if (!TextUtils.isEmpty(userId)) {
                // Only a non-empty user ID is added to the app options, so a null or empty mUserId
                // leaves the options with no user ID.
                appOptions.setUserID(userId);
                Common.write_Log(sLogTag, "Use Callback-To-Callback 서버");
            } else {
                Common.write_Log(sLogTag, "Don't Use Callback-To-Callback 서버");
            }

            // configure runs before setRewardListener and requestInterstitial. An exception from
            // any of these calls falls to the catch, which reports loadFailed with the log tag.
            AdColony.configure(mActivity, appOptions, APP_ID, ZONE_ID);
            AdColony.setRewardListener(new AdColonyRewardListener() {
                @Override
                public void onReward(AdColonyReward adColonyReward) {
                    Common.write_Log(sLogTag, "AdColony onReward 리워드 ");
                    // The reward event, not the close event, is what reports loadCompleted to
                    // BaseReward, and only for a successful reward.
                    if (adColonyReward.success()) {
                        RewardAdColony.this.mReward.loadCompleted();
                    }
                }
            });

            AdColony.requestInterstitial(ZONE_ID, listener, adOptions);

        } catch (Exception e) {
            Common.write_Log(sLogTag, "Exception loadReward : " + e.getMessage());
            mReward.loadFailed(sLogTag);
        }

        // The fixed tag is returned whether or not the request started. Failures reach the caller
        // only through mReward callbacks.
        return sLogTag;
    }



    /**
     * One listener instance serves the first request, the onResume re-request and the re-request
     * on expiry, so all of them route to the same mReward.
     */
    private AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
        public void onRequestFilled(AdColonyInterstitial ad) {

            mRewardAdColony = ad;
            String sLogTag = Common.AD_ADCOLONY;

            // bDirect chooses the path: true asks BaseReward to show right away, while false only
            // signals that an ad is ready.
            if (bDirect) {
                mReward.show();
            } else {
                mReward.loadAd();
            }

            Common.write_Log(sLogTag, "onRequestFilled");
        }

        public void onRequestNotFilled(AdColonyZone zone) {
            String sLogTag = Common.AD_ADCOLONY;

            Common.write_Log(sLogTag, "onRewardedVideoAdFailedToLoad error : " + zone.toString());
            mReward.loadFailed(sLogTag);
        }

        public void onOpened(AdColonyInterstitial ad) {
            String sLogTag = Common.AD_ADCOLONY;

            Common.write_Log(sLogTag, "onRewardedVideoAdOpened");
            mReward.loadOpened();
        }

        public void onExpiring(AdColonyInterstitial ad) {

            String sLogTag = Common.AD_ADCOLONY;
            // When the held ad expires, a new ad is requested for the same zone, provided a zone
            // was set. loadClosed is then reported to BaseReward.
            if(ZONE_ID != null) {
                AdColony.requestInterstitial(ZONE_ID, this, adOptions);
            }
            Common.write_Log(sLogTag, "onExpiring");
            mReward.loadClosed();
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            String sLogTag = Common.AD_ADCOLONY;
            Common.write_Log(sLogTag, "OnClosed With Complete");
            mReward.loadClosed();
        }
    };

    public void onResume() {

        // Requests again when nothing has loaded yet or the held ad has expired. A still-valid ad
        // is kept.
        if (mRewardAdColony == null || mRewardAdColony.isExpired()) {
            AdColony.requestInterstitial(ZONE_ID, listener, adOptions);
        }
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (mRewardAdColony != null) {
            mRewardAdColony.destroy();
        }
    }

    public void Show() {
        // Show does nothing until onRequestFilled has stored an ad. showAd is reported right after
        // the SDK show call.
        if (mRewardAdColony != null) {
            mRewardAdColony.show();
            mReward.showAd();
        }
    }
}
