package com.alrarex.h5mob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alrarex.h5mob.net.H5Constants;
import com.alrarex.h5mob.net.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.H5Routes;
import standin.StandInServer;

/** Does the host app's part: inits the H5 SDK from an Activity, shows the page, closes it and prints what came back. */
@RunWith(RobolectricTestRunner.class)
public class H5Example {
    @Test
    public void run() throws Exception {
        StandInServer.get().reset();
        H5Routes.register("{\"h5_url\":\"http://localhost/h5/game.html\",\"display_time\":2000,\"display_mode\":1,\"cap_daily\":2}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        H5API.init(host, "demoKey", "demoSecret");
        for (int i = 0; i < 100 && PrefUtil.getString(host, H5Constants.KEY_APP_SETTING, null) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println("cap over after init: " + H5API.isCapOver(host));

        H5Listener listener = new H5Listener() {
            public void onLoaded(String appKey) { System.out.println("onLoaded " + appKey); }
            public void onShowed(String appKey) { System.out.println("onShowed " + appKey); }
            public void onClosed(String appKey) { System.out.println("onClosed " + appKey); }
            public void onError(String appKey, int errorCode, String errorMessage) {
                System.out.println("onError " + appKey + " " + errorCode + " " + errorMessage);
            }
        };
        System.out.println("show: " + H5API.show(host, listener));
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<H5ShowActivity> page = Robolectric.buildActivity(H5ShowActivity.class, intent).setup();
        WebView web = page.get().findViewById(R.id.h5_main_webview);
        System.out.println("page URL: " + shadowOf(web).getLastLoadedUrl());
        // the web engine tells the page's client when the page has loaded
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        page.get().findViewById(R.id.h5_main_button).performClick();
        page.pause().stop().destroy();
        System.out.println("cap over after one show: " + H5API.isCapOver(host));
    }
}
