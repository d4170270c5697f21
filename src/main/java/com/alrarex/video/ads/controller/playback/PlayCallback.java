package com.alrarex.video.ads.controller.playback;

import com.alrarex.video.ad.error.PlayerCallback;
import com.alrarex.video.ads.base.listener.AdActionListener;

/** What a screen that plays an ad receives: the player's events and the taps on the ad's card. */
public interface PlayCallback extends PlayerCallback, AdActionListener {
}
