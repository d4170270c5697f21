package com.alrarex.video.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alrarex.core.api.AdError;
import com.alrarex.core.api.SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;
import standin.VideoRoutes;

/** Does the host's part: inits the SDK, loads a video ad from the stand-in ad server, asks whether it is ready. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdExample {
    @Test
    public void run() throws Exception {
        StandInServer.get().reset();
        VideoRoutes.ads(VideoRoutes.ad("1001", "com.example.game"));
        VideoRoutes.files("1001");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDK.initSDK(activity, "demo-app", "demo-key");
        VideoAd videoAd = new VideoAd(activity, "placement-1");
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());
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
        System.out.println("ready before loading: " + videoAd.isVideoAdReady());
        videoAd.loadAd();
        for (int i = 0; i < 1000 && calls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        System.out.println("listener heard: " + calls);
        System.out.println("ready after loading: " + videoAd.isVideoAdReady());
        System.out.println("server saw: " + StandInServer.get().requests());
    }
}
