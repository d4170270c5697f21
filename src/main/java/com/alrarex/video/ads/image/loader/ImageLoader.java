package com.alrarex.video.ads.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images over http on background threads, keeps them in memory by url, and calls back on the
 * main thread.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final LruCache<String, Bitmap> images = new LruCache<>(16);
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void load(final String url, final ImageLoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            notify(url, null, "url is empty", callback);
            return;
        }
        Bitmap kept = images.get(url);
        if (kept != null) {
            notify(url, kept, null, callback);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String reason;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        reason = "http " + connection.getResponseCode();
                    } else {
                        try (InputStream in = connection.getInputStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        reason = bitmap == null ? "not an image" : null;
                    }
                } catch (Exception e) {
                    reason = String.valueOf(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (bitmap != null) {
                    images.put(url, bitmap);
                }
                ImageLoader.this.notify(url, bitmap, reason, callback);
            }
        });
    }

    private void notify(final String url, final Bitmap bitmap, final String reason, final ImageLoadCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    callback.onSuccessLoad(bitmap, url);
                } else {
                    callback.onFailedLoad(url, reason);
                }
            }
        });
    }
}
