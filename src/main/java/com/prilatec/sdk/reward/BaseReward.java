/*
 * Runs a rewarded-ad waterfall inside a layout view. load() or start() run AdidTask, which reads
 * the advertising id off the main thread, caches it in shared preferences and then starts
 * RewardTask. RewardTask fetches a JSON ad list from a URL built from adinfo, keeps only supported
 * network types, sorts them and hands the entry at nFailCount to callAdNetwork. Network wrappers
 * report back through loadFailed, loadCompleted and the other protected hooks, which either move
 * to the next entry or forward the event to RewardListener. setAdInfo must be called before load
 * or start, because both tasks read adinfo and directNo.
 */
package com.prilatec.sdk.reward;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.AttributeSet;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BaseAdLayout;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.userinfo.DeviceInfo;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class BaseReward extends BaseAdLayout {
    /**
     * Candidates from the last RewardTask, in sorted order; nFailCount indexes into this list.
     */
    protected List<AdEntry> adList;
    /**
     * Holds the configuration from setAdInfo, which is used to build the request URL, until
     * RewardTask's result replaces it with the entry currently being tried.
     */
    protected AdEntry adinfo;
    /**
     * When non-empty, RewardTask keeps only entries whose order string equals this value.
     */
    protected String directNo;

    /**
     * Set by the Activity constructor, or by initUI when the view's context is an Activity;
     * otherwise it stays null and null is passed to the wrappers.
     */
    private Activity mActivity;
    private Context mContext;

    private RewardGoogleAdMob AdnetworkGoogleAdMob = null;
    private RewardGoogleAdManager AdNetworkGoogleAdManager = null;

    private RewardAdop AdNetworkAdop = null;
    private RewardAdColony AdNetworkAdColony = null;
    private RewardUnityAds AdNetworkUnityAds = null;

    private RewardMobPower AdNetworkMobPower = null;

    private RewardAppLovinEx AdNetworkAppLovin = null;

    private RewardListener RewardListener = null;

    /**
     * Index in adList of the entry being tried. It is reset to 0 by loadAd and when the list runs
     * out.
     */
    private int nFailCount = 0;
    /**
     * "-1" means no network has been picked. callAdNetwork sets it and show() dispatches on it.
     */
    private String nSuccesCode = "-1";
    /**
     * false for load() and true for start(); forwarded unchanged to every wrapper's loadReward.
     */
    private boolean bDirect = false;
    private boolean bTestMode = false;
    private String _FillRate = "";
    /**
     * initUI resets this to "", so a value set through setUserId survives only because setUserId
     * runs after construction.
     */
    private String userId = "";

    private RewardTask mRewardTask;

    public BaseReward(Activity activity) {
        super(activity);
        mActivity = activity;
        initUI();
    }

    public BaseReward(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public BaseReward(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }


    public BaseReward(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI();
    }

    public boolean isbTestMode() {
        return bTestMode;
    }

    public void setTestMode(boolean bTestMode) {
        this.bTestMode = bTestMode;
    }

    public void setAdInfo(String info) {
        adinfo = new AdEntry(info);
        directNo = adinfo.getDirectNo();
    }

    public void setUserId(String id) {
        userId = id;
    }

    @SuppressWarnings("unused")
    protected void initUI() {
        try {
            Class.forName("android.os.AsyncTask");
            if (getContext() instanceof Activity) {
                mActivity = (Activity) getContext();
            }
            DeviceInfo mDeviceInfo = new DeviceInfo(this.getContext());
            mDeviceInfo.getDeviceInfo();
            userId = "";
        } catch (Exception e) {
            Common.write_Log("", "initUI error : " + e.getMessage());
        }
    }

    public void load() {
        // AsyncTask.execute must be called on the main thread. A second execute on the same task
        // would throw, which is why a new AdidTask is created on each call.
        try {
            bDirect = false;
            AdidTask adidTask = new AdidTask(this, getContext());
            adidTask.execute();
        } catch (Exception ex) {
            Common.write_Log("", "Bidmad BaseReward load error : " + ex.toString());
        }
    }

    public void start() {
        try {
            // Identical to load() except that bDirect is true, and the flag reaches each network's
            // loadReward.
            bDirect = true;
            AdidTask adidTask = new AdidTask(this, getContext());
            adidTask.execute();
        } catch (Exception ex) {
            Common.write_Log("", "Bidmad BaseReward start error : " + ex.toString());
        }
    }

    public void show() {
        // Dispatches only on nSuccesCode. The wrapper field that matches is the one created in the
        // same callAdNetwork case, and a "-1" or unlisted code does nothing.
        _FillRate = "";
        switch (nSuccesCode) {
            case Common.AD_GOOGLE_ADMOB:
                AdnetworkGoogleAdMob.Show();
                break;
            case Common.AD_GOOGLE_ADMANAGER:
                AdNetworkGoogleAdManager.Show();
                break;
            case Common.AD_ADOP_REWARD:
                AdNetworkAdop.Show();
                break;
            case Common.AD_ADCOLONY:
                AdNetworkAdColony.Show();
                break;
            case Common.AD_UNITYADS:
                AdNetworkUnityAds.Show();
                break;
            case Common.AD_MOBPOWER:
                AdNetworkMobPower.Show();
                break;
            case Common.AD_APPLOVIN:
                AdNetworkAppLovin.Show();
                break;
        }
    }

    /**
     * True as soon as callAdNetwork records a type. For five of the network types the code is set
     * before loadReward runs, so this does not confirm that an ad has arrived.
     */
    protected boolean isLoaded() {
        return !nSuccesCode.equals("-1");
    }

    public void setRewardListener(RewardListener RewardListener) {
        this.RewardListener = RewardListener;
    }

    /**
     * Resetting nFailCount means the next RewardTask result is tried from index 0 again.
     */
    protected void loadAd() {
        _FillRate = "";
        nFailCount = 0;
        if (RewardListener != null) {
            RewardListener.onLoadAd();
        }
    }

    protected void showAd() {
        if (RewardListener != null) {
            RewardListener.onShowAd();
        }
    }

    /**
     * Moves to the next entry and ignores the incoming adType. For a 3-entry list, a failure at
     * index 0 tries index 1. A failure at index 2 makes nFailCount 3, which is not below 3, so
     * onFailedAd fires and the index resets to 0.
     */
    protected void loadFailed(String adType) {
        ++nFailCount;
        // Clears any view the failed network attached before the next one is tried.
        removeAllViews();
        if (nFailCount < adList.size()) {
            adinfo = adList.get(nFailCount);
            adType = adinfo.getAdtype();
            callAdNetwork(adType);
        } else {
            if (RewardListener != null) {
                RewardListener.onFailedAd();
            }
            nFailCount = 0;
        }
    }

    protected void loadBiddingFailed(String adType) {
        removeAllViews();
        // The pre-increment inside the condition gives the same progression as loadFailed.
        if (++nFailCount < adList.size()) {
            adinfo = adList.get(nFailCount);
            adType = adinfo.getAdtype();
            callAdNetwork(adType);
        } else {
            if (RewardListener != null) {
                RewardListener.onFailedAd();
            }
            nFailCount = 0;
        }
    }

    /**
     * Finds the entry after the one whose type equals adType, instead of using nFailCount, which
     * stays unchanged. For types [A, B, C], a failure of B selects C. A failure of C gives nCnt+1
     * = 3, which is not below 3, so adinfo becomes null and onFailedAd fires. If several entries
     * share the type, the last match decides.
     */
    protected void loadFbYFailed(String adType) {
        removeAllViews();
        int nCnt = 0;
        for (final AdEntry entry : adList) {
            if (entry.getAdtype().equals(adType)) {
                if ((nCnt + 1) < adList.size()) {
                    adinfo = adList.get(nCnt + 1);
                } else {
                    adinfo = null;
                }
            }
            nCnt = nCnt + 1;
        }

        if (adinfo != null) {
            adType = adinfo.getAdtype();
            // An empty price string becomes null; otherwise it is parsed as a double.
            Double price = adinfo.getPrice().isEmpty() ? null : Double.parseDouble(adinfo.getPrice());
            callAdNetwork(adType, price);
        } else {
            if (RewardListener != null) {
                RewardListener.onFailedAd();
            }
        }
    }

    public void onPause() {
        // Forwards the pause only to the wrappers listed below that have been created; null fields
        // are skipped.
        if (this.getContext() != null) {
            if (AdNetworkGoogleAdManager != null) {
                AdNetworkGoogleAdManager.onPause();
            }

            if (AdNetworkAdop != null) {
                AdNetworkAdop.onPause();
            }
            if (AdNetworkAdColony != null) {
                AdNetworkAdColony.onPause();
            }

            if (AdNetworkUnityAds != null) {
                AdNetworkUnityAds.onPause();
            }

            if (AdNetworkMobPower != null) {
                AdNetworkMobPower.onPause();
            }

            if (AdNetworkAppLovin != null) {
                AdNetworkAppLovin.onPause();
            }
        }
    }

    public void onResume() {
        // Mirrors onPause for the same set of wrappers.
        if (this.getContext() != null) {
            if (AdNetworkGoogleAdManager != null) {
                AdNetworkGoogleAdManager.onResume();
            }

            if (AdNetworkAdop != null) {
                AdNetworkAdop.onResume();
            }
            if (AdNetworkAdColony != null) {
                AdNetworkAdColony.onResume();
            }

            if (AdNetworkUnityAds != null) {
                AdNetworkUnityAds.onResume();
            }

            if (AdNetworkMobPower != null) {
                AdNetworkMobPower.onResume();
            }

            if (AdNetworkAppLovin != null) {
                AdNetworkAppLovin.onResume();
            }
        }
    }

    /**
     * This and the next three hooks are called by the wrappers and relay to RewardListener only
     * when one is set.
     */
    protected void loadCompleted() {
        if (RewardListener != null) {
            RewardListener.onCompleteAd();
        }
    }

    protected void loadOpened() {
        if (RewardListener != null) {
            RewardListener.onOpenAd();
        }
    }

    protected void loadClosed() {
        if (RewardListener != null) {
            RewardListener.onCloseAd();
        }
    }

    protected void loadClicked() {
        if (RewardListener != null) {
            RewardListener.onClickAd();
        }
    }

    /**
     * The one-argument form passes a null price.
     */
    private void callAdNetwork(String adType) {
        callAdNetwork(adType, null);
    }

    /**
     * Builds a fresh wrapper for the chosen type, replacing any earlier one in that field, and
     * passes this view so the wrapper can report through the protected hooks. An unsupported type
     * fires onFailedAd without advancing the waterfall.
     */
    private void callAdNetwork(String adType, Double price) {
        switch (adType) {
            case Common.AD_GOOGLE_ADMOB: {
                AdnetworkGoogleAdMob = new RewardGoogleAdMob();
                // For the two wrappers that return a value, nSuccesCode is whatever loadReward
                // returns.
                nSuccesCode = AdnetworkGoogleAdMob.loadReward(BaseReward.this, adinfo, mActivity, bDirect, userId);
                break;
            }
            case Common.AD_GOOGLE_ADMANAGER: {
                AdNetworkGoogleAdManager = new RewardGoogleAdManager();
                nSuccesCode = AdNetworkGoogleAdManager.loadReward(BaseReward.this, adinfo, bDirect);
                break;
            }
            case Common.AD_ADOP_REWARD: {
                AdNetworkAdop = new RewardAdop();
                nSuccesCode = Common.AD_ADOP_REWARD;
                AdNetworkAdop.loadReward(BaseReward.this, adinfo, bDirect);
                break;
            }
            case Common.AD_ADCOLONY: {
                AdNetworkAdColony = new RewardAdColony();
                nSuccesCode = Common.AD_ADCOLONY;
                AdNetworkAdColony.loadReward(BaseReward.this, adinfo, bDirect, mActivity, userId);
                break;
            }
            case Common.AD_UNITYADS: {
                AdNetworkUnityAds = new RewardUnityAds();
                nSuccesCode = Common.AD_UNITYADS;
                AdNetworkUnityAds.loadReward(BaseReward.this, adinfo, bDirect, mActivity, userId);
                break;
            }
            case Common.AD_MOBPOWER: {
                // This wrapper needs the application context cast to Application, and adinfo is
                // passed both to its constructor and to loadReward.
                AdNetworkMobPower = new RewardMobPower(adinfo, (Application) getContext().getApplicationContext());
                nSuccesCode = Common.AD_MOBPOWER;
                AdNetworkMobPower.loadReward(BaseReward.this, adinfo, bDirect, mActivity, userId);
                break;
            }
            case Common.AD_APPLOVIN: {
                Common.write_Log(Common.AD_APPLOVIN, " 앱러빙 광고 >>>");
                AdNetworkAppLovin = new RewardAppLovinEx();
                nSuccesCode = Common.AD_APPLOVIN;
                AdNetworkAppLovin.loadReward(BaseReward.this, adinfo, bDirect, mActivity, userId);
                break;
            }
            default:
                if (RewardListener != null) {
                    RewardListener.onFailedAd();
                }
                break;
        }
    }

    /**
     * Fetches and filters the ad list in the background. Any failure ends in cancel(true) with
     * isHouseAd set, and for a cancelled AsyncTask onCancelled runs instead of onPostExecute.
     */
    private class RewardTask extends AsyncTask<Void, Void, List<AdEntry>> {
        /**
         * Marks that the cancel came from a failure. onCancelled notifies the listener only when
         * this is set.
         */
        private boolean isHouseAd = false;
        private Context mContext;
        private static final String ADCODE = "adcode";
        private static final String PUBID = "pubid";
        private static final String PASSBACK = "passback";
        private static final String AREAIDX = "areaidx";
        private static final String ADVIDX = "advidx";
        private static final String ADTYPE = "adtype";
        private static final String ADWEIGHT = "adweight";
        private static final String ORDER = "order";
        private static final String WIDTH = "width";
        private static final String HEIGHT = "height";
        private static final String PRICE = "adv_price";

        private static final String ADUNITID = "ad_unit_id";

        /**
         * These fields persist across loop iterations and are overwritten only when an entry has
         * the key. An entry lacking, for example, adv_price inherits the previous entry's price.
         */
        private String _adcode = "";
        private String _pubid = "";
        private String _passback = "";
        private String _adtype = "";
        private String _advidx = "";
        private String _areaidx = "";
        private String _adweight = "";
        private String _order = "";
        private String _width = "";
        private String _height = "";
        private String _areaid = "";
        private String _zoneid = "";
        private String _price = "";
        private String _adunitid = "";

        private String _url;

        public RewardTask(String __url) {
            _url = __url;
        }

        @Override
        protected List<AdEntry> doInBackground(Void... params) {
            List<AdEntry> adArray = new ArrayList<>();
            try {
                Common mCommon = new Common();
                JSONObject json = mCommon.getJSONFromUrl(_url);
                Common.write_Log("", "AD_URL : " + _url);
                if (json == null) {
                    isHouseAd = true;
                    // cancel(true) does not stop this method, so execution continues to the next
                    // statement.
                    this.cancel(true);
                }

                if (!json.getString("command").equals("ok")) {
                    isHouseAd = true;
                    this.cancel(true);
                }

                JSONObject ads = json.getJSONObject("ads");

                // The zone id comes from the entry with order "1"
                Iterator<?> adonly = ads.keys();
                // If several entries have order "1", the last one visited sets _zoneid. If none
                // does, it stays empty.
                while (adonly.hasNext()) {
                    String key = (String) adonly.next();
                    JSONObject adEntry = ads.getJSONObject(key);
                    if (adEntry.has(AREAIDX)) {
                        if (adEntry.has(ORDER) && adEntry.getString(ORDER).equals("1")) {
                            _zoneid = adEntry.getString(AREAIDX);
                        }
                    }
                }

                Iterator<?> keys = ads.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    JSONObject adEntry = ads.getJSONObject(key);

                    if (adEntry.has(ADCODE)) {
                        _adcode = adEntry.getString(ADCODE);
                    }

                    if (adEntry.has(PUBID)) {
                        _pubid = adEntry.getString(PUBID);
                    }

                    if (adEntry.has(PASSBACK)) {
                        _passback = adEntry.getString(PASSBACK);
                    }

                    if (adEntry.has(ADTYPE)) {
                        _adtype = adEntry.getString(ADTYPE);
                    }

                    if (adEntry.has(ADVIDX)) {
                        _advidx = adEntry.getString(ADVIDX);
                    }

                    if (adEntry.has(AREAIDX)) {
                        _areaidx = adEntry.getString(AREAIDX);
                    }

                    if (adEntry.has(ADWEIGHT)) {
                        _adweight = adEntry.getString(ADWEIGHT);
                    }

                    if (adEntry.has(ORDER)) {
                        _order = adEntry.getString(ORDER);
                    }

                    if (adEntry.has(WIDTH)) {
                        _width = adEntry.getString(WIDTH);
                    }

                    if (adEntry.has(HEIGHT)) {
                        _height = adEntry.getString(HEIGHT);
                    }
                    if (adEntry.has(PRICE)) {
                        _price = adEntry.getString(PRICE);
                    }

                    if (adEntry.has(ADUNITID)) {
                        _adunitid = adEntry.getString(ADUNITID);
                    }

                    AdEntry ae = new AdEntry("");
                    ae.setZoneid(_zoneid);
                    ae.setWidth(_width);
                    ae.setHeight(_height);
                    ae.setAdcode(_adcode);
                    ae.setPubid(_pubid);
                    ae.setAdtype(_adtype);
                    ae.setAdvidx(_advidx);
                    ae.setAreaidx(_areaidx);
                    ae.setOrder(_order);
                    ae.setPrice(_price);
                    ae.setAdunitid(_adunitid);

                    // Only the seven listed types are kept and all others are dropped. With
                    // directNo "2", only entries whose order is "2" survive; with directNo empty,
                    // every supported entry survives.
                    switch (_adtype) {
                        case Common.AD_GOOGLE_ADMOB:
                        case Common.AD_GOOGLE_ADMANAGER:
                        case Common.AD_ADOP_REWARD:
                        case Common.AD_ADCOLONY:
                        case Common.AD_UNITYADS:
                        case Common.AD_MOBPOWER:
                        case Common.AD_APPLOVIN:
                            if (!directNo.equals("")) {
                                if(ae.getOrder().equals(directNo))
                                    adArray.add(ae);
                            } else {
                                adArray.add(ae);
                            }
                            break;
                    }
                }

                // An empty result goes through the same failure path as a bad response, so the
                // listener hears onFailedAd from onCancelled.
                if (adArray.size() < 1) {
                    Common.write_Log("", "adList null");
                    isHouseAd = true;
                    this.cancel(true);
                }
            } catch (Exception e) {
                isHouseAd = true;
                this.cancel(true);
            }

            // Sorted with Common.CompareOrderAsc; index 0 of the result is tried first. Sorting
            // also runs after a cancel, but that result never reaches onPostExecute.
            Collections.sort(adArray, new Common.CompareOrderAsc());
            for (AdEntry adEntry : adArray) {
                Common.write_Log("", "BaseReward log : " + adEntry.toString());
            }
            return adArray;
        }

        @Override
        protected void onPostExecute(List<AdEntry> list) {
            super.onPostExecute(list);
            for (AdEntry adEntry : list) {
                Common.write_Log("", "BaseReward log 2 : " + adEntry.toString());
            }

            try {
                adList = list;
                Common.write_Log("", "onPostExecute adList size : " + adList.size());
                // Starts at nFailCount, not at a fixed 0; the value is 0 unless a previous run
                // stopped partway through the list.
                adinfo = adList.get(nFailCount);
                removeAllViews();
                String adType = adinfo.getAdtype();
                Common.write_Log(adType, "Adcode : " + (adinfo != null ? adinfo.getAdcode() : adinfo));
                callAdNetwork(adType);
            } catch (Exception e) {
                Common.write_Log("", "AsyncTask onPostExecute Error");
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            if (isHouseAd) {
                try {
                    Common.write_Log("", "Fail Load AD");
                    if (RewardListener != null) {
                        RewardListener.onFailedAd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the advertising id on a background thread before any ad request is made.
     */
    public class AdidTask extends AsyncTask<Void, Void, String> {
        final Context context;
        final Object layout;

        public AdidTask(Object __obj, Context __context) {
            layout = __obj;
            context = __context;
        }

        @Override
        protected String doInBackground(Void... params) {
            String Adid = "";
            try {
                // Any failure leaves the id as "", which onPostExecute treats as "keep the cached
                // value".
                Adid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (Exception e) {
                Common.write_Log("", "AdidTask Adid Check Fail : " + e.getMessage());
            }
            return Adid;
        }

        @SuppressLint("ApplySharedPref")
        @Override
        protected void onPostExecute(String result) {
            SharedPreferences prefs = context.getSharedPreferences("adopPref", Context.MODE_PRIVATE);

            if (result != null && !result.equals("")) {
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putString("adopAdid", result);
                prefsEditor.commit();
            }

            adinfo.setAdid(prefs.getString("adopAdid", ""));
            mRewardTask = new RewardTask(Common.makeUrl(adinfo));
            mRewardTask.execute();
        }
    }
}
