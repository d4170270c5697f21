package com.alrarex.video.api;

/** How a shown ad ended; VideoAdListener.onAdClose receives it. */
public interface VideoAdResult {
    enum PLAYSTATUS {
        PLAYING, PLAYED, PLAYFAILED_FILE_ERROR, PLAYFAILED_FILE_NOT_EXSITS
    }
}
