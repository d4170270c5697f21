package com.alrarex.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Waits.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrarex.core.ads.model.AdInfo;
import com.alrarex.core.api.AdError;
import com.alrarex.core.api.SDK;
import com.alrarex.core.internal.AdConfigManager;
import com.alrarex.core.internal.CoreSdk;
import com.alrarex.video.ads.AdService;
import com.alrarex.video.ads.cache.CacheInfo;
import com.alrarex.video.ads.controller.playback.AdStatus;
import com.alrarex.video.api.VideoAd;
import com.alrarex.video.api.VideoAdListener;
import com.alrarex.video.api.VideoAdResult;
import com.alrarex.video.cache.VideoAdDao;
import com.alrarex.video.cache.VideoCacheDao;
import com.alrarex.video.cache.VideoDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import standin.StandInServer;
import standin.VideoShowRoutes;

@RunWith(RobolectricTestRunner.class)
public class VideoADDialogActivityTest {
    private static final String PLACEMENT = "94001";
    private final List<String> calls = new ArrayList<>();
    private final StandInServer server = StandInServer.get();
    private Context app;
    private File video;
    private VideoAdResult result;
    private ActivityController<VideoADDialogActivity> controller;

    private final VideoAdListener listener = new VideoAdListener() {
        @Override public void onAdLoaded() { calls.add("loaded"); }
        @Override public void onAdVideoStart() { calls.add("start"); }
        @Override public void onAdVideoComplete() { calls.add("complete"); }
        @Override public void onAdClose(VideoAdResult r) { result = r; calls.add("close"); }
        @Override public void onAdError(AdError e) { calls.add("error " + e.getCode()); }
        @Override public void onAdClicked() { calls.add("clicked"); }
        @Override public void onADS2SCallback(boolean success) { calls.add("s2s " + success); }
        @Override public void onVideoResume() { calls.add("resume"); }
        @Override public void onVideoPause() { calls.add("pause"); }
    };

    @Before
    public void setUp() throws Exception {
        // The SDK's singletons keep the context of the test that made them.
        for (Class<?> type : new Class<?>[]{CoreSdk.class, VideoAdDao.class, VideoCacheDao.class, VideoDbHelper.class,
                AdService.class, AdConfigManager.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        server.reset();
        VideoShowRoutes.register(server, "market://details?id=com.example.game");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        app = RuntimeEnvironment.getApplication();
        SDK.initSDK(app, "app1", "key1");
        video = new File(app.getFilesDir(), "ad.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        AdInfo ad = new AdInfo();
        ad.setId("11");
        ad.setPackageName("com.example.game");
        ad.setTitle("Example Game");
        ad.setBody("Play now");
        ad.setCta("Install");
        ad.setRating(4);
        ad.setAdsId(1);
        ad.setTimestamp(System.currentTimeMillis());
        ad.setVideoResolution("1280x720");
        ad.setVideoTracking("[\"http://localhost/track?e=start\"]");
        ad.setImpressionUrl("http://localhost/imp");
        ad.setClickUrl("http://localhost/click");
        VideoAdDao.getInstance(app).saveAd(ad, PLACEMENT);
        CacheInfo cache = new CacheInfo();
        cache.setPackageName(ad.getPackageName());
        cache.setFilePath(video.getPath());
        cache.setCacheTime(System.currentTimeMillis());
        VideoCacheDao.getInstance(app).saveCacheInfo(cache);
        setCloseable(false);
    }

    @Test
    public void playsRewardsAndClosesOnlyAfterTheEnd() {
        VideoADDialogActivity activity = show();
        waitFor(() -> calls.contains("start"));
        waitFor(() -> server.requests("/track").size() == 1);

        View close = activity.findViewById(id("hartlion_video_icon_close"));
        assertEquals(View.GONE, close.getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        createSurface(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The video starts at the dialog's top and the card row lies below it, during the video and after it.
        View content = activity.findViewById(id("hartlion_video_content_view"));
        View box = activity.findViewById(id("hartlion_video_layout"));
        View card = activity.findViewById(id("hartlion_video_icon_Bottom"));
        View player = ((ViewGroup) box).getChildAt(0);
        assertEquals(rows(content)[0], rows(player)[0]);
        assertTrue(rows(player)[1] <= rows(card)[0]);
        controller.pause();
        controller.resume();
        waitFor(() -> calls.contains("resume"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7300));
        waitFor(() -> calls.contains("s2s true"));
        StandInServer.Request reward = server.requests("/video/reward").get(0);
        assertEquals("u1", reward.param("user_id"));
        assertEquals("11", reward.param("ad_id"));
        assertEquals(PLACEMENT, reward.param("placement_id"));
        waitFor(() -> server.requests("/imp").size() == 1);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(rows(content)[0], rows(box)[0]);
        assertTrue(rows(box)[1] <= rows(card)[0]);
        assertEquals(View.VISIBLE, close.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(List.of("start", "pause", "resume", "s2s true", "complete", "close"), calls);
        assertEquals(VideoAdResult.PLAYSTATUS.PLAYED, ((AdStatus) result).playStatus);
        assertEquals(AdStatus.RewardState.SUCCESS, ((AdStatus) result).rewardState);
    }

    @Test
    public void closeableAdClosesOnBackAndAFailedRewardIsReported() throws Exception {
        setCloseable(true);
        server.route("localhost", "/video/reward", r -> new StandInServer.Reply(500, "text/plain", new byte[]{'x'}));
        VideoADDialogActivity activity = show();
        waitFor(() -> calls.contains("start"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8300));
        waitFor(() -> calls.contains("s2s false"));

        assertEquals(View.VISIBLE, activity.findViewById(id("hartlion_video_icon_close")).getVisibility());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        AdStatus status = (AdStatus) result;
        assertTrue(status.isClosedByUser);
        assertEquals(AdStatus.RewardState.FAILED, status.rewardState);
        assertEquals(List.of("start", "s2s false", "close"), calls);
    }

    @Test
    public void aShortVideoStillReportsAndRewards() {
        // No progress tick of a 1.1 s video lands between 80 and 90 %.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1100, 0));
        show();
        waitFor(() -> calls.contains("start"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        waitFor(() -> calls.contains("s2s true"));
        waitFor(() -> server.requests("/imp").size() == 1);
    }

    @Test
    public void aConfigurationChangeReleasesTheFirstPlayerAndRewardsOnce() {
        VideoADDialogActivity activity = show();
        waitFor(() -> calls.contains("start"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8500));
        waitFor(() -> calls.contains("s2s true"));
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The first player would end 1.5 s on; the new one plays the video from its start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(calls.contains("complete"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        waitFor(() -> calls.contains("complete"));
        assertEquals(List.of("start", "s2s true", "start", "complete"), calls);
        assertEquals(1, server.requests("/video/reward").size());
    }

    @Test
    public void startsWithoutAnAdWithoutCrashing() {
        controller = Robolectric.buildActivity(VideoADDialogActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(status());
    }

    @Test
    public void missingFileReports304AndDropsTheAd() {
        Intent intent = play();
        video.delete();
        open(intent);
        waitFor(() -> calls.contains("error 304"));
        assertEquals(VideoAdResult.PLAYSTATUS.PLAYFAILED_FILE_NOT_EXSITS, status().playStatus);
        assertNull(VideoAdDao.getInstance(app).queryAll(PLACEMENT, 1));
    }

    @Test
    public void playerErrorReports304() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
            info.scheduleErrorAtOffset(2000, 1, -1004);
            return info;
        });
        show();
        waitFor(() -> calls.contains("start"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        waitFor(() -> calls.contains("error 304"));
        assertEquals(VideoAdResult.PLAYSTATUS.PLAYFAILED_FILE_ERROR, status().playStatus);
        assertNull(VideoAdDao.getInstance(app).queryAll(PLACEMENT, 1));
    }

    @Test
    public void clickOpensTheClickUrlWhileTheButtonWaits() {
        VideoADDialogActivity activity = show();
        waitFor(() -> calls.contains("start"));
        assertEquals("Example Game", ((TextView) activity.findViewById(id("hartlion_video_app_name"))).getText().toString());
        View button = activity.findViewById(id("hartlion_video_download"));
        View loading = activity.findViewById(id("hartlion_video_loading_view"));
        CompletableFuture<Void> answer = new CompletableFuture<>();
        server.route("localhost", "/click", r -> {
            answer.join();
            return new StandInServer.Reply(302, null, new byte[0]).header("Location", "market://details?id=com.example.game");
        });
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, loading.getVisibility());
        answer.complete(null);
        Intent opened = waitForStarted(activity);
        assertEquals("market://details?id=com.example.game", opened.getDataString());
        assertEquals(1, server.requests("/click").size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(calls.contains("clicked"));
    }

    private VideoADDialogActivity show() {
        return open(play());
    }

    private Intent play() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAd videoAd = new VideoAd(host, PLACEMENT);
        videoAd.setUserId("u1");
        videoAd.setListener(listener);
        assertTrue(videoAd.isVideoAdReady());
        videoAd.playVideoAd();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoADDialogActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private VideoADDialogActivity open(Intent intent) {
        controller = Robolectric.buildActivity(VideoADDialogActivity.class, intent).setup();
        return controller.get();
    }

    private AdStatus status() {
        return controller.get().adStatus;
    }

    private Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Does the system's part: the player's surface comes up. */
    private static void createSurface(View view) {
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurface(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The top and bottom of a view on the screen. */
    private static int[] rows(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[]{at[1], at[1] + view.getHeight()};
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private void setCloseable(boolean closeable) throws Exception {
        Field field = AdConfigManager.getInstance().getAdConfig(PLACEMENT, 94).getClass().getDeclaredField("closeable");
        field.setAccessible(true);
        field.setBoolean(AdConfigManager.getInstance().getAdConfig(PLACEMENT, 94), closeable);
    }
}
