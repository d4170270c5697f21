package com.alrarex.video.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alrarex.core.api.AdError;
import com.alrarex.core.api.SDK;
import com.alrarex.video.api.VideoAd;
import com.alrarex.video.api.VideoAdListener;
import com.alrarex.video.api.VideoAdResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;
import standin.VideoRoutes;
import standin.VideoShowRoutes;

/**
 * Does the host's part: loads a video ad from the stand-in ad server, plays it to the end in
 * VideoADDialogActivity (the system's media player plays a 10 s video), closes it and prints what the
 * listener heard and which calls the server took.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdPlayExample {
    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.get();
        server.reset();
        String ad = VideoRoutes.ad("2001", "com.example.game");
        VideoRoutes.ads(ad.substring(0, ad.length() - 1) + ",\"video_tracking\":[\"http://localhost/track?e=start\"]"
                + ",\"impression_url\":\"http://localhost/imp?ad=2001\",\"click_url\":\"http://localhost/click?ad=2001\"}");
        VideoRoutes.files("2001");
        VideoShowRoutes.register(server, "market://details?id=com.example.game");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SDK.initSDK(host, "demo-app", "demo-key");
        VideoAd videoAd = new VideoAd(host, "placement-1");
        videoAd.setUserId("player-42");
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        videoAd.setListener(new VideoAdListener() {
            public void onAdLoaded() { calls.add("onAdLoaded"); }
            public void onAdVideoStart() { calls.add("onAdVideoStart"); }
            public void onAdVideoComplete() { calls.add("onAdVideoComplete"); }
            public void onAdClose(VideoAdResult result) { calls.add("onAdClose"); }
            public void onAdError(AdError error) { calls.add("onAdError " + error.getCode() + " " + error.getMessage()); }
            public void onAdClicked() { calls.add("onAdClicked"); }
            public void onADS2SCallback(boolean success) { calls.add("onADS2SCallback " + success); }
            public void onVideoResume() { calls.add("onVideoResume"); }
            public void onVideoPause() { calls.add("onVideoPause"); }
        });
        videoAd.loadAd();
        waitFor(() -> !calls.isEmpty());
        System.out.println("ready: " + videoAd.isVideoAdReady());

        videoAd.playVideoAd();
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<VideoADDialogActivity> screen = Robolectric.buildActivity(VideoADDialogActivity.class, intent).setup();
        waitFor(() -> calls.contains("onAdVideoStart"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8300));
        waitFor(() -> calls.contains("onADS2SCallback true") || calls.contains("onADS2SCallback false"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        screen.get().onBackPressed();
        screen.pause().stop().destroy();

        System.out.println("listener heard: " + calls);
        for (StandInServer.Request request : server.requests()) {
            System.out.println("server took: " + request);
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
