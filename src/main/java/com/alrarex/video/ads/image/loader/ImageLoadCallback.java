package com.alrarex.video.ads.image.loader;

import android.graphics.Bitmap;

/**
 * Hears, on the main thread, how loading one image ended.
 */
public interface ImageLoadCallback {
    void onSuccessLoad(Bitmap bitmap, String url);

    void onFailedLoad(String url, String reason);
}
