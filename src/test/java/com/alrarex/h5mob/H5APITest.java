package com.alrarex.h5mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.alrarex.h5mob.net.H5Constants;
import com.alrarex.h5mob.net.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.H5Routes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class H5APITest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private final H5Listener listener = new H5Listener() {
        public void onLoaded(String appKey) { calls.add("loaded " + appKey); }
        public void onShowed(String appKey) { calls.add("showed " + appKey); }
        public void onClosed(String appKey) { calls.add("closed " + appKey); }
        public void onError(String appKey, int errorCode, String errorMessage) { calls.add("error " + errorCode); }
    };

    @Before
    public void setUp() throws Exception {
        StandInServer.get().reset();
        H5Routes.register("{\"h5_url\":\"http://localhost/h5/page.html\",\"display_time\":3000,\"display_mode\":1,\"cap_daily\":1}");
        H5API.init(app, "key1", "secret1");
        for (int i = 0; i < 100 && PrefUtil.getString(app, H5Constants.KEY_APP_SETTING, null) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @Test
    public void initFetchesSettingOnceShowOpensPageUntilCapAndCloses() {
        H5API.init(app, "key1", "secret1");
        assertEquals(1, StandInServer.get().requests("/h5/setting").size());
        assertEquals("key1", StandInServer.get().requests("/h5/setting").get(0).param("app_key"));
        assertFalse(H5API.isCapOver(app));

        assertTrue(H5API.show(app, listener));
        assertEquals("[showed key1]", calls.toString());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("http://localhost/h5/page.html", intent.getStringExtra(H5Constants.KEY_H5_URL));
        assertEquals(3000, intent.getIntExtra(H5Constants.KEY_DISPLAY_TIME, 0));

        ActivityController<H5ShowActivity> controller = Robolectric.buildActivity(H5ShowActivity.class, intent).setup();
        H5ShowActivity activity = controller.get();
        android.webkit.WebView web = activity.findViewById(R.id.h5_main_webview);
        assertEquals("http://localhost/h5/page.html?utm_source=key1", shadowOf(web).getLastLoadedUrl());
        assertEquals("[showed key1]", calls.toString());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("loaded key1", calls.get(1));
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", shadowOf(web).getLastLoadedUrl());
        assertEquals("error " + WebViewClient.ERROR_HOST_LOOKUP, calls.get(2));
        Button close = activity.findViewById(R.id.h5_main_button);
        assertFalse(close.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(close.isClickable());
        close.performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertEquals("closed key1", calls.get(3));

        assertTrue(H5API.isCapOver(app));
        assertFalse(H5API.show(app, listener));
        assertEquals("error " + H5API.SDK_ERROR_CAP_OVER, calls.get(4));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(H5API.show(null, listener));
        assertEquals("error " + H5API.SDK_ERROR_EXCEPTION, calls.get(5));
    }

    @Test
    public void autoModeShowsOnBroadcastWithinCapCallModeDoesNot() {
        H5API.setSDKMode(app, H5API.SDK_MODE_CALL);
        app.sendBroadcast(new Intent(H5Constants.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        H5API.setSDKMode(app, H5API.SDK_MODE_AUTO);
        app.sendBroadcast(new Intent(H5Constants.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(H5ShowActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        app.sendBroadcast(new Intent(H5Constants.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        H5API.setSDKMode(app, H5API.SDK_MODE_CALL);
    }
}
