package com.alrarex.core.internal.model;

/**
 * The settings of one placement and ad type. A placement that the server has told nothing about keeps
 * these defaults: paging up to 10 requests deep, the ad count of the request as position count (-2),
 * no own download time-out (0), not closeable during the video, clicks only on the button (click mode 0).
 */
public class AdConfig {
    private int offsetLimit = 10;
    private int positionCount = -2;
    private long timeoutMillis = 0;
    private boolean closeable = false;
    private int clickMode = 0;

    public int getOffsetLimit() {
        return offsetLimit;
    }

    public int getPositionCount() {
        return positionCount;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public int getClickMode() {
        return clickMode;
    }
}
