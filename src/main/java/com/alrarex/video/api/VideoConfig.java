package com.alrarex.video.api;

/**
 * How the host wants its video ad shown: orientation (1 portrait, 2 landscape, else the screen's),
 * show mode, sound off, and the button's colour resources (a negative id keeps the default colour).
 */
public class VideoConfig {
    private int mOrientation;
    private int showMode;
    private boolean silent;
    private int buttonBgColor = -1;
    private int buttonTextColor = -1;

    public int getmOrientation() {
        return mOrientation;
    }

    public void setmOrientation(int mOrientation) {
        this.mOrientation = mOrientation;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public boolean isSilent() {
        return silent;
    }

    public int getButtonBgColor() {
        return buttonBgColor;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }
}
