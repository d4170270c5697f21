package com.alrarex.core.internal;

import android.content.Context;
import android.net.Uri;

import com.alrarex.core.ads.model.AdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One ad request of a placement. send() posts the fields set on it, with the app's keys, to the video
 * server (the string setting hartlion_video_server in res/values) and hands the ads of its answer
 * ({"ads": [...]}) to the callback on the main thread, or onError: "result is null" when none came.
 * Unless sync, it runs on a background thread.
 */
public class AdRequest {
    static final String PATH = "/v1/video/ads";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    private final String placementId;
    private final boolean sync;
    private RequestCallback callback;
    private int requestType;
    private String adUnit;
    private int offset;
    private int count;
    private int position;
    private int adPosition;
    private String excludeIds;
    private String bidId;
    private String source;
    private boolean cacheEnabled;

    public AdRequest(Context context, String placementId, boolean sync) {
        this.context = context.getApplicationContext();
        this.placementId = placementId;
        this.sync = sync;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public void setExcludeIds(String excludeIds) {
        this.excludeIds = excludeIds;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void send() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                List<AdInfo> ads = null;
                String error = null;
                try {
                    ads = parse(post());
                } catch (Exception e) {
                    error = String.valueOf(e);
                }
                final List<AdInfo> result = ads;
                final String reason = error != null ? error : "result is null";
                CoreSdk.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result != null && result.size() > 0) {
                            callback.onAdsLoaded(result);
                        } else {
                            callback.onError(reason);
                        }
                    }
                });
            }
        };
        if (sync) {
            run.run();
        } else {
            EXECUTOR.execute(run);
        }
    }

    private String post() throws Exception {
        CoreSdk sdk = CoreSdk.getInstance();
        Uri.Builder form = new Uri.Builder()
                .appendQueryParameter("app_id", sdk.getAppId())
                .appendQueryParameter("app_key", sdk.getAppKey())
                .appendQueryParameter("placement_id", placementId)
                .appendQueryParameter("request_type", String.valueOf(requestType))
                .appendQueryParameter("ad_unit", adUnit)
                .appendQueryParameter("offset", String.valueOf(offset))
                .appendQueryParameter("count", String.valueOf(count))
                .appendQueryParameter("position", String.valueOf(position))
                .appendQueryParameter("ad_position", String.valueOf(adPosition))
                .appendQueryParameter("source", source)
                .appendQueryParameter("cache", cacheEnabled ? "1" : "0");
        if (excludeIds != null) {
            form.appendQueryParameter("exclude_ids", excludeIds);
        }
        if (bidId != null) {
            form.appendQueryParameter("bid_id", bidId);
        }
        byte[] body = form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8);

        int id = context.getResources().getIdentifier("hartlion_video_server", "string", context.getPackageName());
        HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(id) + PATH).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("http " + connection.getResponseCode());
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
            }
            return text.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** The ads of the answer, each stamped with the request type and the time it came. */
    private List<AdInfo> parse(String text) throws Exception {
        JSONArray array = new JSONObject(text).optJSONArray("ads");
        if (array == null) {
            return null;
        }
        List<AdInfo> ads = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            AdInfo ad = new AdInfo();
            ad.setId(o.optString("id"));
            ad.setPackageName(o.optString("package_name"));
            ad.setTitle(o.optString("title"));
            ad.setBody(o.optString("body"));
            ad.setAppSize(o.optString("app_size"));
            ad.setImageSize(o.optString("image_size"));
            ad.setIconUrl(o.optString("icon_url"));
            ad.setImageUrl(o.optString("image_url"));
            ad.setImpressionUrl(o.optString("impression_url"));
            ad.setNUrl(o.optString("n_url"));
            ad.setClickUrl(o.optString("click_url"));
            ad.setOnlyImage(o.optString("only_image"));
            ad.setIfpc(o.optBoolean("ifpc"));
            ad.setLkType(o.optInt("lk_type"));
            ad.setClType(o.optString("cl_type"));
            ad.setRating(o.optDouble("rating", 0));
            ad.setUct(o.optInt("uct"));
            ad.setPct(o.optInt("pct"));
            ad.setCta(o.optString("cta"));
            ad.setIca(o.optInt("ica"));
            ad.setOfferType(o.optInt("offer_type"));
            ad.setVideoUrl(o.optString("video_url"));
            ad.setImpressionAdv(o.optString("impression_adv"));
            ad.setVideoLength(o.optLong("video_length"));
            ad.setVideoSize(o.optLong("video_size"));
            ad.setVideoResolution(o.optString("video_resolution"));
            ad.setVideoTracking(o.optString("video_tracking"));
            ad.setImua(o.optInt("imua"));
            ad.setClua(o.optInt("clua"));
            ad.setDlStartTrack(o.optString("dl_start_track"));
            ad.setDlEndTrack(o.optString("dl_end_track"));
            ad.setIlTrack(o.optString("il_track"));
            ad.setSourceId(o.optString("source_id"));
            ad.setAdType(o.optInt("ad_type"));
            ad.setAdsId(requestType);
            ad.setTimestamp(System.currentTimeMillis());
            ads.add(ad);
        }
        return ads;
    }
}
