/*
 * Wraps one video ad network as a reward source. The constructor reads the app id and key from the
 * entry's ad code and initializes the network SDK. loadReward then builds a VideoAd for the
 * entry's zone and relays each network event to the shared BaseReward. When a load finishes, the
 * ad is either shown at once or BaseReward is told it is loaded, depending on the bDirect flag
 * passed to loadReward. Show plays the ad only when the network reports it ready, so loadReward
 * must run first to create videoAd.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.Common;
import com.alrarex.core.api.AdError;
import com.alrarex.core.api.SDK;
import com.alrarex.h5mob.H5API;
import com.alrarex.video.api.VideoAd;
import com.alrarex.video.api.VideoAdListener;
import com.alrarex.video.api.VideoAdResult;
import com.alrarex.video.api.VideoConfig;

import java.util.StringTokenizer;

public class RewardMobPower {

    VideoAd videoAd;
    private BaseReward mReward;

    private String APP_ID = null;
    private String APP_KEY = null;
    private String ZONE_ID = null;

    private boolean bDirect = false;
    private AdEntry adEntry = null;
    int mType;
    VideoConfig mConfig;

    /**
     * Show mode copied into VideoConfig; loadReward resets it and mType, the orientation, to 0
     * before every load.
     */
    int showMode = 0;

    final int MP_TYPE = 0;
    final int MOPUB_TYPE = 1;
    final int ADMOB_TYPE = 2;

    int platformType = MP_TYPE;
    private String userId = "";
    /**
     * Set when the video reports completion, and cleared again on close and at the start of each
     * load.
     */
    private boolean isComplete = false;

    /**
     * Bound to the main looper so the server-to-server callback's Runnable runs on the UI thread;
     * it adds no message handling of its own.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public RewardMobPower(AdEntry adEntry, Application application) {
        // adcode has the form "APP_ID/APP_KEY"
        String adcode = adEntry.getAdcode();
        // Splits on '/': an ad code "A/B" gives APP_ID "A" and APP_KEY "B". Extra tokens are
        // ignored. Fewer than two tokens make nextToken throw NoSuchElementException, which this
        // constructor does not catch.
        StringTokenizer tokenizer = new StringTokenizer(adcode, "/");
        APP_ID = tokenizer.nextToken();
        APP_KEY = tokenizer.nextToken();


        H5API.setSDKMode(application.getApplicationContext(), 1);
        SDK.initSDK(application.getApplicationContext(), APP_ID, APP_KEY);
    }

    /**
     * Returns the network tag in every case, including when setup throws and failure has already
     * been reported to mReward.
     */
    public String loadReward(BaseReward reward, AdEntry adEntry, boolean bDirect, Activity activity, String userId) {

        this.userId = userId;
        RewardMobPower.this.mReward = reward;
        showMode = 0;
        mType = 0;
        isComplete = false;
        this.bDirect = bDirect;
        try {
            mReward = reward;
            this.bDirect = bDirect;
            this.adEntry = adEntry;

            ZONE_ID = adEntry.getPubid();

            Common.write_Log(Common.AD_MOBPOWER, "APP_ID : " + APP_ID);
            Common.write_Log(Common.AD_MOBPOWER, "ZONE_ID : " + ZONE_ID);

            videoAd = new VideoAd(activity, ZONE_ID);
            // The config, user id and listener below are applied after loadAd is called; the
            // listener is the only route by which results reach mReward.
            videoAd.loadAd();
            VideoConfig config = new VideoConfig();
            config.setmOrientation(mType);
            config.setShowMode(showMode);
            videoAd.setConfig(config);

            // TextUtils.isEmpty treats null as empty too, so the user id is passed to the network
            // only when it has characters.
            if (!TextUtils.isEmpty(this.userId)) {
                videoAd.setUserId(this.userId);
                Common.write_Log(Common.AD_MOBPOWER, "Set User Activiated : " + this.userId);
            } else {
                Common.write_Log(Common.AD_MOBPOWER, "Set User Disabled ");
            }

            videoAd.setListener(new VideoAdListener() {
                @Override
                public void onAdLoaded() {
                    Common.write_Log(Common.AD_MOBPOWER, "video load success, video is ready");
                    // bDirect true means the caller wants the ad shown as soon as it loads;
                    // otherwise BaseReward is only told the ad is ready.
                    if (RewardMobPower.this.bDirect) {
                        mReward.show();
                    } else {
                        mReward.loadAd();
                    }
                }

                @Override
                public void onAdVideoStart() {
                    Common.write_Log(Common.AD_MOBPOWER, "video onAdVideoStart");
                    mReward.loadOpened();
                }

                @Override
                public void onAdVideoComplete() {
                    Common.write_Log(Common.AD_MOBPOWER, "video onAdVideoComplete");
                    isComplete = true;
                    mReward.loadCompleted();
                }

                @Override
                public void onAdClose(VideoAdResult mVideoAdResult) {
                    Common.write_Log(Common.AD_MOBPOWER, "video onAdClose");
                    mReward.loadClosed();
                    isComplete = false;
                    Common.write_Log(Common.AD_MOBPOWER, "video onAdClose Complete");
                }

                @Override
                public void onAdError(AdError mAdError) {
                    Common.write_Log(Common.AD_MOBPOWER, "video onAdError:" + mAdError.getMessage());
                    // The network's numeric error code is forwarded as text, e.g. code 3 becomes
                    // "3".
                    mReward.loadFailed(String.valueOf(mAdError.getCode()));
                }

                @Override
                public void onAdClicked() {
                    Common.write_Log(Common.AD_MOBPOWER, "video onAdClicked");
                    mReward.loadClicked();
                }

                @Override
                public void onADS2SCallback(final boolean success) {
                    // Only logs, on the main thread; the success flag changes no state here.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Common.write_Log(Common.AD_MOBPOWER, "video onADS2SCallback");
                        }
                    });
                }

                @Override
                public void onVideoResume() {
                    // Uses the Activity passed to the loadReward call that registered this
                    // listener.
                    Toast.makeText(activity, "Video Ad resume!!!!", Toast.LENGTH_SHORT).show();
                    Common.write_Log(Common.AD_MOBPOWER, "video onVideoResume");
                    RewardMobPower.this.onResume();
                }

                @Override
                public void onVideoPause() {
                    Common.write_Log(Common.AD_MOBPOWER, "video onVideoPause");
                    RewardMobPower.this.onPause();
                }
            });

        } catch (Exception e) {
            Common.write_Log(Common.AD_MOBPOWER, "Exception loadReward : " + e.getMessage());
            // Any exception during setup reports failure with the network tag instead of an error
            // code.
            mReward.loadFailed(Common.AD_MOBPOWER);
        }
        return Common.AD_MOBPOWER;
    }


    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Does nothing when the ad is not ready; showAd is reported only after playback is requested.
     * Calling this before loadReward leaves videoAd null.
     */
    public void Show() {
        if (videoAd.isVideoAdReady()) {
            videoAd.playVideoAd();
            mReward.showAd();
        }
    }
}
