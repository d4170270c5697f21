/*
 * Bridges a BaseReward to a Unity game. A lazily created single instance holds the context or
 * activity, builds the reward and forwards each reward event to Unity through UnitySendMessage.
 * The setters and the load, start and show calls all delegate to the reward, so makeReward must
 * run first or mReward is null.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.Common;
import com.unity3d.player.UnityPlayer;

public class UnityReward {

    private static UnityReward mInstance = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static UnityReward instance() {

        if (mInstance == null) {
            mInstance = new UnityReward();
        }

        return mInstance;

    }

    private BaseReward mReward;
    private Context context;
    private Activity activity;
    private UnityPlayer mUnityPlayer;

    private void setContext(Context context) {
        this.context = context;
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }


    private void makeReward() {

        Common.write_Log("UnityReward", "UnityReward - makeReward Start ");
        // An activity, when set, is preferred over the plain context for building the reward.
        if (null != activity) {
            mReward = new BaseReward(activity);
        } else {
            mReward = new BaseReward(context);
        }

        // Each event sends a message to the same Unity object, using the method name as the
        // message text too; a load, for example, becomes OnRewardLoaded.
        RewardListener listener = new RewardListener() {
            @Override
            public void onLoadAd() {
                UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardLoaded", "OnRewardLoaded");
            }

            @Override
            public void onShowAd() {
                UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardShow", "OnRewardShow");
            }

            @Override
            public void onFailedAd() {
                UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardError", "OnRewardError");
            }

            @Override
            public void onCompleteAd() {
                UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardCompleted", "OnRewardCompleted");
            }

            @Override
            public void onOpenAd() {
                UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardOpened", "OnRewardOpened");
            }

            @Override
            public void onCloseAd() {
                UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardClosed", "OnRewardClosed");
            }

            @Override
            public void onClickAd() {
                UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardClicked", "OnRewardClicked");
            }
        };

        // Each makeReward call replaces any earlier reward, so ad info, user id and test mode must
        // be set again afterwards.
        mReward.setRewardListener(listener);

    }


    private void setAdInfo(String adInfo) {
        mReward.setAdInfo(adInfo);
    }

    private void setUserId(String UserId) {
        mReward.setUserId(UserId);

    }

    private void start() {
        mReward.start();
    }

    private void load() {
        mReward.load();
    }

    private void show() {
        mReward.show();

    }

    private void setTestMode(boolean bTestMode) {
        mReward.setTestMode(bTestMode);
    }

}
