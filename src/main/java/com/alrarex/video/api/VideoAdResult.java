package com.alrarex.video.api;

/**
 * What came of playing one video ad, handed to VideoAdListener.onAdClose.
 */
public class VideoAdResult {
    public enum PLAYSTATUS {
        PLAYING, PLAYED, PLAYFAILED_FILE_ERROR, PLAYFAILED_FILE_NOT_EXSITS
    }
}
