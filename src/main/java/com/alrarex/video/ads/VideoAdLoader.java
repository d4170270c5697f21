/*
 * Loads one video ad for a placement and reports it through an AdListener. loadAd runs a
 * TokenFetchTask through a TokenRequester; when it completes, loadAd builds and sends an AdRequest
 * whose AdLoadCallback filters the returned ads and passes the first usable one to startDownload.
 * startDownload caches the video file, stores the ad in VideoAdDao, preloads its images and calls
 * onAdLoaded, while a main-thread timeout cancels slow downloads. The tokens map carries the bid
 * token from the fetch task to the request by UUID. The paging offset is persisted under "offset_"
 * plus the placement id and shared by every load on this placement. findCachedAd reads back ads
 * stored by earlier downloads.
 */
package com.alrarex.video.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alrarex.core.internal.AdConfigManager;
import com.alrarex.core.internal.AdRequest;
import com.alrarex.core.internal.AppInstallStore;
import com.alrarex.core.internal.CoreSdk;
import com.alrarex.core.internal.RequestCallback;
import com.alrarex.core.internal.task.AdRequestHelper;
import com.alrarex.core.internal.task.Task;
import com.alrarex.core.internal.task.TokenRequester;
import com.alrarex.core.internal.store.ImpressionStore;
import com.alrarex.core.internal.store.TokenStore;
import com.alrarex.core.internal.model.AdConfig;
import com.alrarex.core.ads.model.AdInfo;
import com.alrarex.core.internal.model.AdListener;
import com.alrarex.core.internal.model.AdRecord;
import com.alrarex.core.internal.model.ImpressionEntry;
import com.alrarex.core.internal.util.NetworkUtils;
import com.alrarex.core.internal.util.PrefsUtils;
import com.alrarex.core.internal.util.UuidUtils;
import com.alrarex.core.internal.util.download.DownloadManager;
import com.alrarex.core.api.AdError;
import com.alrarex.core.extra.config.source.remote.ConfigProvider;
import com.alrarex.core.extra.config.model.CacheConfig;
import com.alrarex.video.api.VideoAdError;
import com.alrarex.video.cache.VideoAdDao;
import com.alrarex.video.cache.VideoCacheDao;
import com.alrarex.video.ads.media.CacheFileNamer;
import com.alrarex.video.ads.image.loader.ImageLoadCallback;
import com.alrarex.video.ads.image.loader.ImageLoader;
import com.alrarex.video.ads.cache.CacheInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

/**
 * Each instance serves one placement and keeps the paging offset, the lazily loaded configs and
 * the listener across repeated loadAd calls.
 */
public class VideoAdLoader {
    public static final int NONE = 0;
    /**
     * 使用Config广告位ad个数，不存在则使用传递参数 
     */
    public static final int USE_DEFAULT = -2;
    
    static String TAG = VideoAdLoader.class.getSimpleName();

    /**
     * Held weakly so the loader does not keep the caller's Context reachable; loadAd and
     * queryCachedAds stop early once it has been cleared.
     */
    WeakReference<Context> contextRef;
    AdConfig adConfig;
    AdListener listener;


    /**
     * Sent with each request and also stamped onto every AdInfo returned by that request.
     */
    int adPosition = 0;
    /**
     * Loaded lazily from ConfigProvider by loadAd or queryCachedAds; its expiry decides how long
     * stored ads stay usable.
     */
    CacheConfig cacheConfig;
    String placementId;

    private int adType;
    /**
     * Paging offset sent with each request, restored from preferences in the constructor. It grows
     * by the number of accepted ads and goes back to 0 when nothing is accepted, on request
     * errors, or when it passes offsetLimit times count.
     */
    int offset;

    /**
     * Maps a request UUID to the bid token written by TokenFetchTask; loadAd removes the entry
     * when it builds that request, so each token is used once.
     */
    Map<UUID,String> tokens = new HashMap<>();
    private AdRequestHelper requestHelper;

    /**
     * Always at least 1, because the constructor replaces zero or negative counts.
     */
    private int adCount;

    /**
     * Runs download timeouts on the main looper; release sets it to null, and the download
     * callbacks check for that before removing their timeout.
     */
    Handler mainHandler;

    /**
     * A count of 0 or -3 becomes adCount 1, and the offset falls back to 0 when nothing was saved
     * for this placement.
     */
    public VideoAdLoader(Context context, String placementId, int count){
        contextRef = new WeakReference<>(context);
        this.placementId = placementId;
        if (count<=0)
            this.adCount = 1;
        else
            this.adCount = count;
        requestHelper = new AdRequestHelper(context, placementId);
        offset = PrefsUtils.readInt(contextRef.get(),"hartlion_sdk","offset_" +this.placementId,0);

        mainHandler = new Handler(Looper.getMainLooper());

    }

    public void setListener(AdListener listener){
        this.listener = listener;
    }


    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Work happens in three stages: token fetch, request send on CoreSdk's poster, and the
     * AdLoadCallback response. Any failure before the send is reported through notifyError.
     */
    public void loadAd(){
        try {
            CoreSdk.getInstance().recordAdRequest(this.placementId, adType);
            // Stored ads of type 1 for this placement are deleted before every new load, so
            // findCachedAd sees nothing until a new download succeeds.
            VideoAdDao.getInstance(CoreSdk.getInstance().getContext()).deleteByPlacement(this.placementId, 1);

            final Context context = contextRef.get();
            // A cleared context ends the load silently, with no listener callback.
            if (context == null) return;
            final int count = this.adCount;

            try {
                // checkNetwork has already reported the network error when it returns false.
                if (!checkNetwork(context)) return;

                final UUID requestId = UuidUtils.randomId();
                TokenFetchTask task = new TokenFetchTask(requestId,context);
                TokenRequester requester = new TokenRequester(context);
                requester.execute(task, new Task.Listener() {
                    @Override
                    public void onstateChanged(Task.State state) {
                        // Only COMPLETED starts the request; any other state is ignored, so a
                        // token fetch that never completes leaves the listener without a callback.
                        if (state == Task.State.COMPLETED){
                            CoreSdk.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The network is checked again because it may have dropped
                                        // while the token was being fetched.
                                        if (!checkNetwork(context)) return;

                                        if (cacheConfig == null) {
                                            cacheConfig = ConfigProvider.getInstance(CoreSdk.getInstance().getContext()).getCacheConfig();
                                        }

                                        if (adConfig == null) {
                                            // The same 94 is sent below as the ad unit string.
                                            adConfig = AdConfigManager.getInstance().getAdConfig(placementId, 94);
                                        }

                                        AdRequest request = new AdRequest(context, placementId,false);
                                        AdLoadCallback callback = new AdLoadCallback();
                                        callback.setLimit(count);
                                        request.setCallback(callback);
                                        request.setRequestType(1);

                                        request.setAdUnit("94");
                                        // With offsetLimit 5 and count 2, a stored offset of 11
                                        // exceeds 10, so it is reset to 0 and saved before it is
                                        // sent.
                                        if (offset > (adConfig.getOffsetLimit()*count)){
                                            offset = 0;
                                            PrefsUtils.writeInt(contextRef.get(), "hartlion_sdk", "offset_" +placementId,offset);
                                        }
                                        request.setOffset(offset);
                                        request.setCount(count);
                                        // USE_DEFAULT (-2) takes the requested count, any other
                                        // zero or negative value becomes -1, and a positive value
                                        // is used as it is. For example, -2 with count 3 sends 3,
                                        // while 0 reports error code 3 and sends nothing.
                                        int positionCount = adConfig.getPositionCount();
                                        if (positionCount == USE_DEFAULT) {
                                            positionCount = count;
                                        } else if (positionCount<=0)
                                            positionCount = -1;
                                        if (positionCount<=0){
                                            AdError error = new AdError();
                                            error.setCode(3);
                                            error.setMessage("SERVER ERROR");
                                            notifyError(error);

                                            return;
                                        }

                                        request.setPosition(positionCount);
                                        request.setAdPosition(adPosition);
                                        JSONArray array = new JSONArray();
                                        // Ids recorded in ImpressionStore are sent as a JSON array
                                        // string such as [12,34]; an empty or null list sends no
                                        // exclusion.
                                        long[] ids = ImpressionStore.getInstance(context).getImpressionIds(placementId);
                                        if (ids!=null){
                                            for (long id:ids){
                                                array.put(id);
                                            }
                                        }
                                        if (array.length()>0)
                                            request.setExcludeIds(array.toString());

                                        // Without a stored token the request is sent with no bid
                                        // id.
                                        if (tokens!=null && tokens.containsKey(requestId)) {
                                            request.setBidId(tokens.get(requestId));
                                            tokens.remove(requestId);
                                        }
                                        request.setSource("1");
                                        request.setCacheEnabled(false);
                                        request.send();

                                    } catch (Exception e) {
                                        AdError error = new AdError();
                                        error.setCode(3);
                                        error.setMessage("SERVER ERROR");
                                        notifyError(error);
                                    }
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
                AdError error = new AdError();
                error.setCode(3);
                error.setMessage("SERVER ERROR");
                notifyError(error);
            }
        } catch (Exception e) {
            // This outer handler catches failures in request recording, the DAO delete and context
            // lookup, and reports code 999.
            AdError error = new AdError();
            error.setCode(999);
            error.setMessage("UNKNOW ERROR");
            notifyError(error);
        }
    }


    /**
     * Walks the stored ads from the last index down to the first. Expired ads are skipped but
     * kept. Ads whose cached video path is missing or whose file no longer exists are removed from
     * the list and from VideoAdDao. The first remaining ad is returned, or null when none
     * qualifies.
     */
    public AdInfo findCachedAd(){
        List<AdInfo> cacheAds = queryCachedAds();
        if (cacheAds != null && cacheAds.size() >0) {
            if (cacheAds != null && cacheAds.size() > 0) {
                for (int i=cacheAds.size()-1;i>=0;i--){
                    AdInfo cacheAd = cacheAds.get(i);
                    if (cacheAd.isExpired()) continue;

                    // The cache record is found by package name, matching the key startDownload
                    // uses when it saves a record.
                    CacheInfo cacheInfo = VideoCacheDao.getInstance(CoreSdk.getInstance().getContext()).getCacheInfo(cacheAd.getPackageName());
                    if (cacheInfo==null || TextUtils.isEmpty(cacheInfo.getFilePath()) || !new File(cacheInfo.getFilePath()).exists()){
                        cacheAds.remove(i);
                        VideoAdDao.getInstance(CoreSdk.getInstance().getContext()).deleteById(cacheAd.getId(), placementId);
                    } else {
                        return cacheAd;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Without a listener the error is dropped.
     */
    private void notifyError(AdError error){
        if (listener!=null)
            listener.onLoadError(error);
    }


    /**
     * Reports code 2 and returns false only when the app holds ACCESS_NETWORK_STATE and no network
     * is connected. Without that permission, or if the check throws, the device is assumed to be
     * online.
     */
    private boolean checkNetwork(Context context){
        try {
            if (NetworkUtils.hasPermission("android.permission.ACCESS_NETWORK_STATE",context)
                    && !NetworkUtils.isNetworkConnected(context)){
                VideoAdError videoAdError = new VideoAdError();
                videoAdError.setCode(2);
                videoAdError.setMessage("NETWORK ERROR");
                notifyError(videoAdError);

                return false;
            } else {
                return true;
            }
        } catch (Exception ignored){
        }
        return true;
    }

    /**
     * Downloads the ad's video under a file name derived from its URL. On success it saves the
     * cache record and the ad, then notifies the listener. The delayed timeoutTask cancels the
     * downloader if neither callback has removed it first.
     */
    public void startDownload(final AdInfo adInfo){

        final long startTime = System.currentTimeMillis();

        final VideoDownloader downloader = new VideoDownloader(adInfo.getVideoUrl(), CacheFileNamer.getFileName(adInfo.getVideoUrl()));
        final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                downloader.cancel();

            }
        };

        downloader.setCallback(new VideoDownloader.Callback() {
            @Override
            public void onSuccess(String url, final String realPath, boolean fromCache) {
                // Removing the pending timeout keeps it from cancelling a download that has
                // already finished.
                if (mainHandler != null)
                    mainHandler.removeCallbacks(timeoutTask);
                long cost = System.currentTimeMillis() - startTime;
                File realFile = new File(realPath);
                // Success counts only when the reported path exists as a regular file; otherwise
                // code 3 is reported.
                if (realFile.exists() && realFile.isFile()) {
                    CacheInfo cacheInfo = new CacheInfo();
                    cacheInfo.setFilePath(realPath);
                    cacheInfo.setPackageName(adInfo.getPackageName());
                    cacheInfo.setCacheTime(System.currentTimeMillis());

                    VideoCacheDao.getInstance(CoreSdk.getInstance().getContext()).saveCacheInfo(cacheInfo);

                    try {
                        Context context = contextRef.get();
                        if (context != null) {
                            VideoAdDao adDao = VideoAdDao.getInstance(CoreSdk.getInstance().getContext());
                            // Stored ads for the placement are cleared before this ad is saved, so
                            // findCachedAd later finds this ad.
                            adDao.deleteByPlacement(placementId, 1);

                            if (adInfo != null) {
                                adDao.saveAd(adInfo, placementId);
                            }

                        }
                    } catch (Exception ignored) {
                    }

                    // The image callbacks are empty; the loads only warm ImageLoader for the cover
                    // and the icon. The listener then receives a one-element list.
                    CoreSdk.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            //预缓存一下封面、icon
                            ImageLoader.getInstance(contextRef.get()).load(adInfo.getImageUrl(), new ImageLoadCallback() {
                                @Override
                                public void onFailedLoad(String url, String reason) {

                                }

                                @Override
                                public void onSuccessLoad(Bitmap bitmap, String url) {

                                }
                            });
                            ImageLoader.getInstance(contextRef.get()).load(adInfo.getIconUrl(), new ImageLoadCallback() {
                                @Override
                                public void onFailedLoad(String url, String reason) {

                                }

                                @Override
                                public void onSuccessLoad(Bitmap bitmap, String url) {

                                }
                            });

                            List<AdInfo> ads = new ArrayList<AdInfo>();
                            ads.add(adInfo);

                            if (listener != null)
                                listener.onAdLoaded(ads);
                        }
                    });

                } else {
                    CoreSdk.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            VideoAdError videoAdError = new VideoAdError();
                            videoAdError.setCode(3);
                            videoAdError.setMessage("SERVER ERROR");
                            notifyError(videoAdError);
                        }
                    });
                }
            }

            @Override
            public void onFailed(String url, final String reason) {
                if (mainHandler != null)
                    mainHandler.removeCallbacks(timeoutTask);

                // The failed ad's stored record is removed so findCachedAd cannot return it.
                VideoAdDao.getInstance(CoreSdk.getInstance().getContext()).deleteById(adInfo.getId(),placementId);

                // After 200 ms the network is checked first, so an offline device gets code 2.
                // Otherwise the timeout reason string maps to code 301 and every other reason maps
                // to code 3.
                CoreSdk.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!checkNetwork(contextRef.get()))
                            return;
                        if ("VIDEO DONWLOAD TIME_OUT".equals(reason)){
                            VideoAdError error = new VideoAdError();
                            error.setCode(301);
                            error.setMessage("VIDEO DONWLOAD TIME_OUT");
                            notifyError(error);
                        } else {
                            VideoAdError videoAdError = new VideoAdError();
                            videoAdError.setCode(3);
                            videoAdError.setMessage("SERVER ERROR");
                            notifyError(videoAdError);
                        }
                    }
                },200);
            }

        });
        DownloadManager.getInstance().enqueue(downloader);


        // Loaded here too because startDownload can be called without a prior loadAd.
        if (adConfig==null){
            adConfig = AdConfigManager.getInstance().getAdConfig(placementId,94);
        }

        long timeoutMillis = adConfig.getTimeoutMillis();
        // A configured timeout of 0 becomes one hour, which is 3,600,000 ms.
        if (timeoutMillis ==0)
            timeoutMillis = 60*60*1000;
        
        mainHandler.postDelayed(timeoutTask, timeoutMillis);
    }

    /**
     * After release, results and errors reach no listener, and pending tokens are discarded.
     */
    public void release() {
        try {
            listener = null;
            if (tokens!=null)
                tokens.clear();
            mainHandler = null;
        } catch (Exception ignored){
        }
    }


    /**
     * The first stored ad's timestamp decides for the whole list. With an expiry of 3,600,000 ms,
     * an ad stored two hours ago causes every stored ad for the placement to be deleted and null
     * to be returned. Null is also returned with no context, no ads, no cache config, or on an
     * exception.
     */
    private List<AdInfo> queryCachedAds(){
        List<AdInfo> ads = null;
        try {
            Context context = contextRef.get();
            if (context != null) {
                VideoAdDao adDao = VideoAdDao.getInstance(CoreSdk.getInstance().getContext());
                ads = adDao.queryAll(placementId, 1);

                if (ads != null && ads.size() > 0) {
                    if (cacheConfig == null) {
                        cacheConfig = ConfigProvider.getInstance(CoreSdk.getInstance().getContext()).getCacheConfig();
                    }

                    if (cacheConfig == null) return null;

                    long cacheTime = cacheConfig.getExpiryMillis();

                    AdInfo info = ads.get(0);
                    if ((System.currentTimeMillis() - info.getTimestamp()) > cacheTime) {
                        adDao.deleteByPlacement(placementId, 1);
                        return null;
                    } else {
                        return ads;
                    }
                }
            }
        } catch (Exception ignored){

        }

        return null;
    }

    /**
     * Receives the server response for one loadAd call; limit is that call's count and caps how
     * many ads are considered.
     */
    class AdLoadCallback implements RequestCallback {
        private boolean done = false;
        private int limit;

        public boolean isDone() {
            return done;
        }

        public void setDone(boolean done) {
            this.done = done;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        @Override
        public void onAdsLoaded(List<AdInfo> ads) {
            try {
                if (ads==null) return;
                Context context = contextRef.get();

                List<AdInfo> newAds = new ArrayList<>();
                List<AdInfo> availableAds = null;
                if (ads !=null && ads.size()>0) {
                    boolean hasInstalled = false;
                    for (int i = 0; i < ads.size(); i++) {
                        AdInfo info = ads.get(i);

                        info.setPosition(adPosition);

                        if (info.getRating()<3){
                            if (Long.parseLong(info.getId())%2 ==0){
                                info.setRating(4);
                            }else{
                                info.setRating(5);
                            }
                        }

                        // Ads for installed apps are recorded in AppInstallStore and dropped. The
                        // limit applies to the index in the original list, so installed apps still
                        // use up slots. With limit 2 and ads [A installed, B, C], only B is kept,
                        // because C sits at index 2.
                        if (AppInstallStore.getInstance(CoreSdk.getInstance().getContext()).isInstalled(info.getPackageName())) {
                            if (AppInstallStore.getInstance(CoreSdk.getInstance().getContext()).records != null) {
                                AdRecord record = new AdRecord(info.getId(),info.getPackageName(),System.currentTimeMillis());
                                AppInstallStore.getInstance(CoreSdk.getInstance().getContext()).addRecord(record);

                                hasInstalled = true;
                            }
                        } else if (i<limit){
                                newAds.add(info);
                        }
                    }

                    if (hasInstalled) {
                        // The install store is saved once after the loop, and only if a record was
                        // added.
                        AppInstallStore.getInstance(CoreSdk.getInstance().getContext()).save();
                    }

                    if (newAds.size()>0) {
                        availableAds = new ArrayList<>();
                        if (context!=null) {
                            ImpressionStore store = ImpressionStore.getInstance(CoreSdk.getInstance().getContext());
                            // The store is reset before the isRecorded checks below.
                            store.reset();

                            for (int i = 0; i < newAds.size(); i++) {
                                AdInfo insertAd = newAds.get(i);

                                // Ads of type 99 are dropped here, and the limit is applied again
                                // by index in newAds.
                                if (i<limit && insertAd.getAdType() != 99) {
                                    availableAds.add(insertAd);
                                    
                                    // Each ad id is recorded once per placement; these ids come
                                    // back as the exclude list on the next request.
                                    if (!store.isRecorded(insertAd.getId(),placementId)) {
                                        ImpressionEntry entry = new ImpressionEntry(); 
                                        entry.setAdId(insertAd.getId());
                                        entry.setSourceId(insertAd.getSourceId());
                                        entry.setFlag(0);
                                        entry.setState(0);
                                        entry.setTime(System.currentTimeMillis());
                                        store.saveRecord(entry, placementId);
                                    }
                                }
                            }
                        }
                    }

                    // Two accepted ads move an offset of 4 to 6; zero accepted ads reset it to 0.
                    if (availableAds!=null && availableAds.size() > 0) {
                        offset = offset + availableAds.size();
                        PrefsUtils.writeInt(contextRef.get(), "hartlion_sdk", "offset_" + placementId, offset);
                    } else {
                        offset = 0;
                        PrefsUtils.writeInt(contextRef.get(), "hartlion_sdk", "offset_" + placementId, offset);
                    }

                    // Code 4 covers every case where nothing was accepted, including when only
                    // type 99 ads remained.
                    if (availableAds == null || availableAds.size() <= 0) {
                        VideoAdError error = new VideoAdError();
                        error.setMessage("APP INSTALLED");
                        error.setCode(4);
                        notifyError(error);
                        return;
                    }

                    // Only the first accepted ad is downloaded and delivered, even when limit
                    // allows more.
                    AdInfo newAd = availableAds.get(0);
                    startDownload(newAd);
                }else {
                    // An empty list resets the offset without notifying the listener.
                    offset = 0;
                    PrefsUtils.writeInt(contextRef.get(), "hartlion_sdk", "offset_" + placementId, offset);
                }
            } catch (Exception e) {
                AdError error = new AdError();
                error.setCode(3);
                error.setMessage("SERVER ERROR");
                notifyError(error);
            }
        }

        @Override
        public void onError(String reason) {
            // The offset is reset before the network check, so it is cleared even when only a
            // network error is reported.
            offset = 0;
            PrefsUtils.writeInt(contextRef.get(), "hartlion_sdk", "offset_" + placementId, offset);
            if (!checkNetwork(contextRef.get()))
                return;
            VideoAdError videoAdError = new VideoAdError();
            // The reason "result is null" maps to code 7 (no fill); every other reason maps to
            // code 3.
            if ("result is null".equals(reason)) {
                videoAdError.setCode(7);
                videoAdError.setMessage("NO ADS FILLED");
            } else {
                videoAdError.setCode(3);
                videoAdError.setMessage("SERVER ERROR");
            }
            notifyError(videoAdError);

        }
    }

    /**
     * Only fetchToken does work: it reads the stored token for the placement and files it under
     * this request's UUID. With a null context nothing is stored, and the request goes out without
     * a bid id.
     */
    class TokenFetchTask extends Task {
        private UUID requestId;
        private Context context;

        public TokenFetchTask(UUID requestId,Context context) {
            this.requestId = requestId;
            this.context = context;
        }

        @Override
        public void pauseTask(boolean paused) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void fetchToken() {
            try {
                if (context != null) {
                    TokenStore store = TokenStore.getInstance(CoreSdk.getInstance().getContext());
                    store.init();
                    String tk = store.getToken(placementId);

                    if (tokens !=null)
                        tokens.put(requestId, tk);
                }
            } catch (Exception e) {
            }
        }
    }

}
