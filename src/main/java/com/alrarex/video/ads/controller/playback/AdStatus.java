package com.alrarex.video.ads.controller.playback;

import com.alrarex.video.api.VideoAdResult;

/** The state of one ad while it is shown, handed to the listener as its VideoAdResult. */
public class AdStatus extends VideoAdResult {
    public enum RewardState {
        IDLE, REQUESTING, SUCCESS, FAILED
    }

    public boolean isPlaying;
    public PLAYSTATUS playStatus;
    public String errorMessage;
    public int position;
    public RewardState rewardState = RewardState.IDLE;
    public boolean isClosedByUser;
    public boolean clicked;
    public long lastClickTime;
}
