/*
 * Turns the ad's JSON adcode into a RewardAdopEntry with Gson and drives the rewarded flow for the
 * host app. A listener must be set before loadAd, which reports onOpenAd, sends the "imp" log and
 * then reports onLoadAd; show then launches RewardAdopActivity with the entry and the test flag.
 * The listener is also copied into static fields of both activity classes, which report through
 * it. Tracking logs run as background requests whose status is only logged.
 */
package com.prilatec.sdk.reward.atom;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.Common;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <ul>
 * <li> 광고에 대한 정보를 실질적으로 가지고 있으며, Activity를 보여주는 역할을 함.</li>
 * </ul>
 */

public class RewardedVideoAdop {
    private RewardAdopListener mRewardAdopListener = null;
    private Context mContext;
    private AdEntry mAdinfo;
    private RewardAdopEntry rewardAdopEntry;
    private boolean mIsTestMode;

    // 광고에 대한 정보를 실질적으로 가지고 있으며, Activity를 보여주는 역할을 함.
    public RewardedVideoAdop(Context context, boolean isTestMode, AdEntry adInfo) throws Exception {
        mContext = context;
        mAdinfo = adInfo;
        mIsTestMode = isTestMode;

        // Parsing failures are logged along with the ad info and rethrown as a plain Exception
        // with the same message, so the caller gets no instance; a null adInfo fails the same way.
        try {
            rewardAdopEntry = adopRewardInfoJsonToObject(adInfo.getAdcode());
        } catch (Exception e) {
            e.printStackTrace();
            if (adInfo != null) {
                Common.write_Log(Common.AD_ADOP_REWARD, adInfo.toString());
            }
            if (rewardAdopEntry != null) {
                Common.write_Log(Common.AD_ADOP_REWARD, rewardAdopEntry.toString());
            }
            throw new Exception(e.getMessage());
        }
    }

    /**
     * mRewardAdopListener must be set first. The open and load callbacks bracket the "imp"
     * request, which is only queued, not awaited.
     */
    public void loadAd() {
        mRewardAdopListener.onOpenAd();
        requestAtomVideoLog(rewardAdopEntry, "imp");
        mRewardAdopListener.onLoadAd();
    }

    public void setRewardAdopListener(RewardAdopListener listener) {
        mRewardAdopListener = listener;
        // Also sets the static listeners of both activities, so the last instance to call this
        // receives every activity callback.
        RewardAdopActivity.setRewardAdopListener(listener);
        RewardAdopCard.setRewardAdopListener(listener);
    }

    public void show() {
        // Re-applies this instance's listener to the statics just before launch, in case another
        // instance has replaced them.
        setRewardAdopListener(mRewardAdopListener);
        Intent intent = new Intent(mContext, RewardAdopActivity.class);
        intent.putExtra("adcode", rewardAdopEntry);
        intent.putExtra(RewardAdopActivity.TEST_MODE, mIsTestMode);
        mContext.startActivity(intent);
    }

    public void onPause() {
        // Forwards to the most recently created RewardAdopActivity, whose onPause saves the
        // position and stops the countdowns; nothing happens if none was created.
        RewardAdopActivity activity = (RewardAdopActivity) RewardAdopActivity.mContext;
        if (activity != null) {
            activity.onPause();
        }
    }

    public void onResume() {
        RewardAdopActivity activity = (RewardAdopActivity) RewardAdopActivity.mContext;
        if (activity != null) {
            activity.onResume();
        }
    }

    private RewardAdopEntry adopRewardInfoJsonToObject(String in_jsonStr) throws Exception {
        Gson gson = new Gson();
        // Gson fills fields by matching JSON keys; null or empty input yields null rather than an
        // exception.
        return gson.fromJson(in_jsonStr, RewardAdopEntry.class);
    }

    public static void requestAtomVideoLog(RewardAdopEntry entry, String aLogType) {
        // Creates a new task each time, since an AsyncTask instance can execute only once.
        new AtomRewardTask(entry, aLogType).execute();
    }

    public static class AtomRewardTask extends AsyncTask<Void, Void, String> {

        private String type;
        private RewardAdopEntry e;

        public AtomRewardTask(RewardAdopEntry e, String type) {
            this.e = e;
            this.type = type;
        }

        @Override
        protected String doInBackground(Void... v) {

            try {
                String url = null;

                // Type "imp" goes to the imp_v endpoint; any other value goes to trk with ty set
                // to that value, so "cp" gives ty=cp. Entry values are concatenated without
                // encoding.
                switch (type) {
                    case "imp": {
                        url = "http://atomvideolog.adnet.example/imp_v" + "?u=" + e.getUi() + "&g=" +
                              e.getGi() + "&c=" + e.getCi() + "&cm=" + e.getCmi() + "&ta=" +
                              e.getTi() + "&i=" + e.getIi() + "&ig=" + e.getIgi() + "&ar=" +
                              e.getArea_idx() + "&tp=" + e.getTp() + "&pa=" + e.getTar_price_agency() +
                              "&pf=" + e.getTar_price_fee() + "&pp=" + e.getTar_price_adop() + "&rg=" + e.getTr() + "&ty=" +
                              "imp";

                        break;
                    }

                    default: {
                        // default url
                        url = "http://atomvideolog.adnet.example/trk" + "?u=" + e.getUi() + "&g=" +
                              e.getGi() + "&c=" + e.getCi() + "&cm=" + e.getCmi() + "&ta=" +
                              e.getTi() + "&i=" + e.getIi() + "&ig=" + e.getIgi() + "&ar=" +
                              e.getArea_idx() + "&tp=" + e.getTp() + "&pa=" + e.getTar_price_agency() +
                              "&pf=" + e.getTar_price_fee() + "&pp=" + e.getTar_price_adop() + "&rg=" + e.getTr() + "&ty=" +
                              type;
                        break;
                    }

                }

                return callApiWithHttp(url);

            } catch (Exception e) {
                Common.write_Log(Common.AD_ADOP_REWARD, "AdNet Atom Reward Tracking url encode error : " + e.toString());
                return "400";

            }

        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread and only logs; callers never see the result.
            super.onPostExecute(result);

            Common.write_Log(Common.AD_ADOP_REWARD, "AdNet Atom Reward Tracking result : " + type + " : " + result);

        }

    }

    /**
     * Sends a request with 3-second connect and read timeouts; getResponseCode sends it and
     * returns the status as text, such as "200". Failures return "", and any opened connection is
     * disconnected in finally.
     */
    public static String callApiWithHttp(String mUrl) {
        HttpURLConnection conn = null;
        try {

            URL url = new URL(mUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(3 * 1000);
            conn.setReadTimeout(3 * 1000);

            return String.valueOf(conn.getResponseCode());

        } catch (Exception e) {
            Common.write_Log(Common.AD_ADOP_REWARD, "callApiWithHttp Error : " + e.toString());
            return "";

        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();

                } catch (Exception e) {

                }
            }
        }

    }

}
