package com.prilatec.sdk.reward;

import static com.prilatec.sdk.reward.RewardTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.PrilatecRoutes.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alrarex.video.ui.VideoADDialogActivity;
import com.prilatec.sdk.Common;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.PrilatecRoutes;
import standin.StandInServer;
import standin.VideoRoutes;
import standin.VideoShowRoutes;

@RunWith(RobolectricTestRunner.class)
public class RewardMobPowerTest {

    @Test
    public void videoSdkLoadsShowsAndHandsOnWhenEmpty() throws Exception {
        // The video SDK's singletons keep the context of the test that made them.
        for (String name : new String[]{"com.alrarex.core.internal.CoreSdk", "com.alrarex.video.cache.VideoAdDao",
                "com.alrarex.video.cache.VideoCacheDao", "com.alrarex.video.cache.VideoDbHelper",
                "com.alrarex.video.ads.AdService", "com.alrarex.core.internal.AdConfigManager"}) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        StandInServer server = StandInServer.get();
        server.reset();
        VideoRoutes.ads(VideoRoutes.ad("31", "com.example.game"));
        VideoRoutes.files("31");
        VideoShowRoutes.register(server, "market://details?id=com.example.game");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");

        PrilatecRoutes.register(server, "z-mp", network(Common.AD_MOBPOWER, "1", "app-9/key-9", "placement-9"));
        RewardTestSupport events = new RewardTestSupport();
        BaseReward reward = new BaseReward(activity);
        reward.setRewardListener(events);
        reward.setAdInfo("z-mp");
        reward.setUserId("player-7");
        reward.load();
        waitFor(() -> events.has("load") || events.has("failed"));
        StandInServer.Request request = server.requests(VideoRoutes.ADS).get(0);
        assertEquals("app-9", request.param("app_id"));
        assertEquals("placement-9", request.param("placement_id"));

        reward.show();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<VideoADDialogActivity> screen = Robolectric.buildActivity(VideoADDialogActivity.class, intent).setup();
        waitFor(() -> events.has("open"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        waitFor(() -> events.has("complete"));
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        assertEquals(Arrays.asList("load", "show", "open", "complete", "close"), events.events);

        VideoRoutes.ads();
        PrilatecRoutes.register(server, "z-mp2", network(Common.AD_MOBPOWER, "1", "app-9/key-9", "placement-10"),
                network(Common.AD_GOOGLE_ADMOB, "2", "unit-1", ""));
        RewardTestSupport next = new RewardTestSupport();
        BaseReward second = new BaseReward(activity);
        second.setRewardListener(next);
        second.setAdInfo("z-mp2");
        second.load();
        waitFor(() -> next.has("load") || next.has("failed"));
        assertEquals(Arrays.asList("load"), next.events);

        // A BaseReward made with the Context constructor (as from XML) reaches the video SDK too.
        RewardTestSupport fromContext = new RewardTestSupport();
        BaseReward third = new BaseReward((Context) activity);
        third.setRewardListener(fromContext);
        third.setAdInfo("z-mp2");
        third.load();
        waitFor(() -> fromContext.has("load") || fromContext.has("failed"));
        assertEquals(Arrays.asList("load"), fromContext.events);
    }
}
