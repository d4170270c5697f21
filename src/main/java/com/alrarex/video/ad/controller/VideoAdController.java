package com.alrarex.video.ad.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alrarex.core.ads.model.AdInfo;
import com.alrarex.core.common.util.ResourceUtil;
import com.alrarex.core.common.util.task.BackgroundExecutor;
import com.alrarex.core.internal.ad.AdListener;

import org.json.JSONArray;
import org.json.JSONException;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the network work of one ad while it is shown: its video tracking calls, its impression, the
 * server-to-server reward of the user, and the click, which opens the ad's click URL between the
 * listener's onAdClickStart and onAdClickEnd.
 */
public class VideoAdController {
    public interface ResultCallback {
        void success();

        void failed(String err);
    }

    private final Context context;
    private final AdInfo adInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    /** False while a click is being handled; notifyClick takes no other click meanwhile. */
    private boolean muted = true;
    private volatile boolean destroyed;

    public VideoAdController(String adId, Context context, AdInfo adInfo) {
        this.context = context;
        this.adInfo = adInfo;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /** Calls the ad's video tracking URLs (a JSON array of URLs, or one URL); runs on a background thread. */
    public void fireTrackingEvents() {
        if (destroyed || adInfo == null) {
            return;
        }
        for (String url : urls(adInfo.getVideoTracking())) {
            request(url, true, null);
        }
    }

    /** Calls the ad's impression URL and the advertiser's impression URLs. */
    public void reportImpression() {
        if (destroyed || adInfo == null) {
            return;
        }
        BackgroundExecutor.getInstance().execute(() -> {
            List<String> urls = urls(adInfo.getImpressionUrl());
            urls.addAll(urls(adInfo.getImpressionAdv()));
            for (String url : urls) {
                request(url, true, null);
            }
        });
    }

    /** Asks the video server to reward the user for this ad; the callback hears the answer on the main thread. */
    public void rewardUser(final String placementId, final String userId, final ResultCallback callback) {
        if (destroyed) {
            return;
        }
        final String url = context.getString(ResourceUtil.getResourceId(context, "hartlion_video_server", "string")) + "/video/reward"
                + "?placement_id=" + encode(placementId) + "&ad_id=" + encode(adInfo.getId())
                + "&package_name=" + encode(adInfo.getPackageName()) + "&user_id=" + encode(userId);
        BackgroundExecutor.getInstance().execute(() -> {
            final int code = request(url, true, null);
            mainHandler.post(() -> {
                if (code == HttpURLConnection.HTTP_OK) {
                    callback.success();
                } else {
                    callback.failed("reward failed: " + code);
                }
            });
        });
    }

    /** Calls the click URL and opens where it leads; the listener hears the click's start, the click and its end. */
    public void notifyClick() {
        if (destroyed || !muted || adInfo == null) {
            return;
        }
        if (listener != null) {
            listener.onAdClickStart(adInfo);
        }
        BackgroundExecutor.getInstance().execute(() -> {
            final String[] location = {adInfo.getClickUrl()};
            if (!TextUtils.isEmpty(location[0])) {
                request(location[0], false, location);
            }
            mainHandler.post(() -> {
                if (!TextUtils.isEmpty(location[0])) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(location[0]))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                if (listener != null) {
                    listener.onAdClicked(adInfo);
                    listener.onAdClickEnd(adInfo);
                }
            });
        });
    }

    /** Stops the controller: it makes no more calls and its listener hears nothing more. */
    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /**
     * Makes a GET of the URL and returns its HTTP status, or -1 when it could not be made. When a
     * redirect is not followed and location is given, its Location goes into location[0].
     */
    private static int request(String url, boolean followRedirects, String[] location) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setInstanceFollowRedirects(followRedirects);
            int code = conn.getResponseCode();
            if (location != null && code / 100 == 3 && conn.getHeaderField("Location") != null) {
                location[0] = conn.getHeaderField("Location");
            }
            return code;
        } catch (Exception e) {
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static List<String> urls(String value) {
        List<String> urls = new ArrayList<>();
        if (TextUtils.isEmpty(value)) {
            return urls;
        }
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                urls.add(array.getString(i));
            }
        } catch (JSONException e) {
            urls.add(value);
        }
        return urls;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
