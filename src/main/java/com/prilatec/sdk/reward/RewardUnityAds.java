/*
 * Adapts Unity Ads rewarded placements to the shared BaseReward. loadReward stores the entry's app
 * id and placement id. It then either treats an already initialized SDK with a ready placement as
 * an immediate ready event, or registers the listener and initializes the SDK. The inner listener
 * turns ready, start, finish and error events into BaseReward calls. The isFinished flag keeps
 * ready events that arrive after a finished ad from triggering another show or load until the next
 * loadReward.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.Common;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.PlayerMetaData;
import com.unity3d.services.core.properties.SdkProperties;

public class RewardUnityAds {

    private String APP_ID = null;
    private String ZONE_ID = null;
    private BaseReward mReward;
    private boolean bDirect = false;
    private AdEntry adEntry = null;
    private Activity mActivity;
    /**
     * Set when an ad finishes; it blocks later ready events until loadReward clears it.
     */
    private boolean isFinished = false;
    private String userId = "";

    /**
     * One listener per adapter, so repeated initialize calls report to the same object and share
     * its state.
     */
    final UnityAdsListener unityAdsListener = new UnityAdsListener();

    public RewardUnityAds() {
    }

    public String loadReward(BaseReward reward, AdEntry adEntry, boolean bDirect, final Activity activity, String userId) {

        this.userId = userId;
        this.bDirect = bDirect;
        isFinished = false;
        try {
            mReward = reward;
            this.bDirect = bDirect;
            this.adEntry = adEntry;
            mActivity = activity;

            APP_ID = adEntry.getAdcode();
            ZONE_ID = adEntry.getPubid();

            Common.write_Log(Common.AD_UNITYADS, "APP_ID : " + APP_ID);
            Common.write_Log(Common.AD_UNITYADS, "ZONE_ID : " + ZONE_ID);
            Common.write_Log(Common.AD_UNITYADS, "mActivity : " + mActivity);
            Common.write_Log(Common.AD_UNITYADS, "SdkProperties.isInitialized() : " + SdkProperties.isInitialized());
            // When the SDK is already up and the placement is ready, the ready handler is called
            // directly on this thread instead of waiting for a callback.
            if (SdkProperties.isInitialized() && UnityAds.isReady(ZONE_ID)) {
                unityAdsListener.onUnityAdsReady(ZONE_ID);
            } else {
                UnityAds.addListener(unityAdsListener);
                UnityAds.initialize(mActivity, APP_ID, unityAdsListener, false);
            }
        } catch (Exception e) {
            Common.write_Log(Common.AD_UNITYADS, "Exception loadReward : " + e.getMessage());
            mReward.loadFailed(Common.AD_UNITYADS);
        }
        return Common.AD_UNITYADS;
    }

    public void onResume() {
        Common.write_Log(Common.AD_UNITYADS, "onResume");
    }


    public void onPause() {
        Common.write_Log(Common.AD_UNITYADS, "onPause");
    }


    public void onDestroy() {
        Common.write_Log(Common.AD_UNITYADS, "onDestroy");
    }


    public void Show() {
        // If the placement is not ready, nothing is shown. The SDK is re-initialized with the same
        // listener, so a later ready event for ZONE_ID drives show or loadAd according to bDirect.
        if (null != mReward && UnityAds.isReady(ZONE_ID)) {
            Common.write_Log(Common.AD_UNITYADS, "Show - >>>> " + ZONE_ID);
            if (!TextUtils.isEmpty(userId)) {
                Common.write_Log(Common.AD_UNITYADS, "Set User Activiated !!! :  " + userId);
                // The user id is committed as player metadata before UnityAds.show is called.
                PlayerMetaData playerMetaData = new PlayerMetaData(mActivity.getApplicationContext());
                playerMetaData.setServerId(userId);
                playerMetaData.commit();
            } else {
                Common.write_Log(Common.AD_UNITYADS, "Set User disabled !!! ");
                Common.write_Log(Common.AD_UNITYADS, "Don't Use Callback-To-Callback ");
            }
            UnityAds.show(mActivity, ZONE_ID);
            Common.write_Log(Common.AD_UNITYADS, "gggggg");
            mReward.showAd();
        } else {
            UnityAds.initialize(mActivity, APP_ID, unityAdsListener, false);
        }
    }

    private class UnityAdsListener implements IUnityAdsListener {

        public UnityAdsListener() {
        }

        @Override
        public void onUnityAdsReady(String placementId) {
            Common.write_Log(Common.AD_UNITYADS, "onUnityAdsReady - " + placementId + "(" + ZONE_ID.equals(placementId) + ")");
            // Events for other placements are ignored; only the configured ZONE_ID counts.
            if (ZONE_ID.equals(placementId)) {
                Common.write_Log(Common.AD_UNITYADS, "Show - " + ZONE_ID);
                if (!isFinished) {
                    if (bDirect) {
                        mReward.show();
                    } else {
                        mReward.loadAd();
                    }
                }
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            Common.write_Log(Common.AD_UNITYADS, "onRewardedVideoAdOpened :" + placementId);
            mReward.loadOpened();
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            Common.write_Log(Common.AD_UNITYADS, "onUnityAdsFinish");
            // Completion is reported only for COMPLETED, so a skipped or errored finish gives
            // none, while loadClosed is sent for every finish.
            if (finishState == UnityAds.FinishState.COMPLETED) {
                mReward.loadCompleted();
            }
            mReward.loadClosed();
            isFinished = true;
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
            Common.write_Log(Common.AD_UNITYADS, "onRewardedVideoAdFailedToLoad error[" + unityAdsError + "]:" + placementId);
            // Errors are reported with the network tag only; the error kind appears just in the
            // log.
            mReward.loadFailed(Common.AD_UNITYADS);
        }
    }
}
