/*
 * Drives an AppLovin incentivized interstitial for BaseReward. loadReward records the entry and
 * activity, then initializes the AppLovin SDK. Only in the initialization callback does it create
 * the interstitial, preload it with adLoadListener and set the user identifier. A successful
 * preload reports loadAd, and with bDirect the ad is shown at once through Show. Show hands the
 * reward, playback, display and click listeners to the SDK. Of these, only adHidden reports to
 * BaseReward (completion if userRewardVerified set isComplete, else close), while the others log.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.Common;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.Map;

public class RewardAppLovinEx {
    private String APP_ID = null;
    private String ZONE_ID = null;

    private AppLovinIncentivizedInterstitial incentivizedInterstitial;
    private BaseReward mReward;
    private boolean bDirect = false;
    private AdEntry adEntry = null;
    private String userId = "";
    private boolean isComplete = false;
    private Activity mActivity;

    public String loadReward(BaseReward mReward, AdEntry adEntry, boolean bDirect, Activity activity, String mUserId) {

        userId = mUserId;

        String sLogTag = Common.AD_APPLOVIN;

        this.bDirect = bDirect;
        // isComplete is cleared for every new load and set only in userRewardVerified.
        isComplete = false;

        try {
            this.mReward = mReward;
            this.bDirect = bDirect;
            this.adEntry = adEntry;
            this.mActivity = activity;

            // The ad code is taken as the app ID and the pubid as the zone ID. Here both are only
            // logged, and the interstitial is created without the zone.
            APP_ID = adEntry.getAdcode();
            ZONE_ID = adEntry.getPubid();

            Common.write_Log(sLogTag, "APP_ID  : " + APP_ID);
            Common.write_Log(sLogTag, "ZONE_ID : " + ZONE_ID);
            Common.write_Log(sLogTag, "mActivity : " + mActivity);

            // Initialization is asynchronous: the interstitial exists only after onSdkInitialized
            // runs, so a Show before that finds it null and does nothing. Exceptions thrown later
            // inside that callback are outside this try.
            AppLovinSdk.getInstance(mActivity.getApplicationContext()).initializeSdk(new AppLovinSdk.SdkInitializationListener() {

                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                    // SDK 초기화 완료
                    String sLogTag = Common.AD_APPLOVIN;
                    Common.write_Log(sLogTag, "SDK 초기화 성공 !! >>> >>>  ");

                    // Each initialization callback creates a new interstitial that replaces any
                    // earlier one and preloads it at once with the shared adLoadListener.
                    incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(mActivity.getApplicationContext());
                    incentivizedInterstitial.preload(adLoadListener); // SDK 초기화가 된 후 --- 앱로빈 로드

                    // S2S 유저 아이디 설정
                    if (!TextUtils.isEmpty(userId)) {
                        Common.write_Log(sLogTag, "Set User Activiated !!! :  " + userId);
                        // The identifier is set on the SDK after the preload has already been
                        // started. A null or empty userId skips this step.
                        AppLovinSdk.getInstance(mActivity.getApplicationContext()).setUserIdentifier(userId);
                    } else {
                        Common.write_Log(sLogTag, "set User 안한다.");
                    }
                }
            });

        } catch (Exception e) {
            Common.write_Log(sLogTag, "Exception loadReward : " + e.getMessage());
            mReward.loadFailed(sLogTag);
        }

        return sLogTag;
    }

    AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            // Rewarded video preloaded. Ready to be shown

            String sLogTag = Common.AD_APPLOVIN;
            Common.write_Log(sLogTag, "Rewarded video loaded.");
            // loadAd is always reported first. When bDirect is true, Show follows in the same
            // callback, so BaseReward sees loadAd and then showAd.
            mReward.loadAd();

            if (bDirect) {
                Common.write_Log(sLogTag, "<<< 바로보여준다 >>> ");
                Show();
            }
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            // Rewarded video failed to load.
            String sLogTag = Common.AD_APPLOVIN;
            Common.write_Log(sLogTag, "Rewarded video failed to load with error code " + errorCode);
            mReward.loadFailed(sLogTag);
        }
    };

    AppLovinAdRewardListener adRewardListener = new AppLovinAdRewardListener() {
        @Override
        public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
            // AppLovin servers validated the reward.
            String sLogTag = Common.AD_APPLOVIN;
            // Both map values are cast to String and used only in the log line.
            String currencyName = (String) map.get("currency");
            String quantity = (String) map.get("amount");


            Common.write_Log(sLogTag, "Rewarded Success!! " + quantity + " " + currencyName);
            // isComplete records a server-validated reward; adHidden reads it.
            isComplete = true;
        }

        @Override
        public void userOverQuota(AppLovinAd appLovinAd, Map map) {
            // This reward was validated before (e.g. the callback was fired twice), or your reward quota has been reached.
            String sLogTag = Common.AD_APPLOVIN;
            // The over-quota, rejected and failed-validation cases only log and leave isComplete
            // unchanged.
            Common.write_Log(sLogTag, "Reward validation request exceeded quota with response: " + map);
        }

        @Override
        public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
            // AppLovin rejected this reward.
            String sLogTag = Common.AD_APPLOVIN;
            Common.write_Log(sLogTag, "Reward validation request was rejected with response: " + map);
        }

        @Override
        public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {
            // AppLovin could not be contacted at all.
            String sLogTag = Common.AD_APPLOVIN;
            Common.write_Log(sLogTag, "Reward validation request failed with error code: " + responseCode);
        }

        @Override
        public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
            String sLogTag = Common.AD_APPLOVIN;
            Common.write_Log(sLogTag, "Reward User declined to view ad");
            // User pressed the 'No' option when asked if he wanted to view an ad. No ad will be shown, and no reward will be granted.
        }
    };

    /**
     * Playback events are only logged; percentViewed and fullyWatched are not used.
     */
    AppLovinAdVideoPlaybackListener adVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
            // A rewarded video has begun playing.
            String sLogTag = Common.AD_APPLOVIN;
            Common.write_Log(sLogTag, "Reward Video Started");
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
            // A rewarded video has finished playing.
            String sLogTag = Common.AD_APPLOVIN;
            Common.write_Log(sLogTag, "Reward Video Ended");
        }
    };

    AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            // A rewarded video has been displayed.
            String sLogTag = Common.AD_APPLOVIN;
            Common.write_Log(sLogTag, "Reward Ad Displayed");
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            // A rewarded video has been dismissed.
            String sLogTag = Common.AD_APPLOVIN;
            Common.write_Log(sLogTag, "Reward Ad Dismissed With Completion");
            // Dismissal reports loadCompleted only when userRewardVerified has set isComplete,
            // and loadClosed otherwise.
            if (isComplete) {
                mReward.loadCompleted();
            } else {
                mReward.loadClosed();
            }
        }
    };

    AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            // A rewarded video or playable was clicked.
            String sLogTag = Common.AD_APPLOVIN;
            Common.write_Log(sLogTag, "Ad Click");
        }
    };


    public void Show() {
        if (incentivizedInterstitial != null) {

            String sLogTag = Common.AD_APPLOVIN;
            Common.write_Log(sLogTag, "<<<<< 광고 보여주기 >>>>");
            // The application context, not the activity, is passed to show together with all four
            // listeners. showAd is reported to BaseReward after the show call.
            incentivizedInterstitial.show(mActivity.getApplicationContext(), adRewardListener, adVideoPlaybackListener, adDisplayListener, adClickListener);
            mReward.showAd();
        }
    }

    /**
     * These lifecycle hooks do nothing for this network.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

}
