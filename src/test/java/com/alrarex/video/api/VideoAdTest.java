package com.alrarex.video.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alrarex.core.ads.model.AdInfo;
import com.alrarex.core.api.AdError;
import com.alrarex.core.api.SDK;
import com.alrarex.core.internal.AppInstallStore;
import com.alrarex.core.internal.model.AdListener;
import com.alrarex.core.internal.util.PrefsUtils;
import com.alrarex.video.ads.VideoAdLoader;
import com.alrarex.video.ads.cache.CacheInfo;
import com.alrarex.video.ads.image.loader.ImageLoadCallback;
import com.alrarex.video.ads.image.loader.ImageLoader;
import com.alrarex.video.cache.VideoAdDao;
import com.alrarex.video.cache.VideoCacheDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.VideoRoutes;

@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private Activity activity;
    private final VideoAdListener listener = new VideoAdListener() {
        public void onAdLoaded() { calls.add("loaded"); }
        public void onAdVideoStart() { calls.add("start"); }
        public void onAdVideoComplete() { calls.add("complete"); }
        public void onAdClose(VideoAdResult result) { calls.add("close"); }
        public void onAdError(AdError error) { calls.add("error " + error.getCode()); }
        public void onAdClicked() { calls.add("clicked"); }
        public void onADS2SCallback(boolean success) { calls.add("s2s"); }
        public void onVideoResume() { calls.add("resume"); }
        public void onVideoPause() { calls.add("pause"); }
    };

    @Before
    public void setUp() throws Exception {
        // The SDK's singletons keep the context of the test that made them.
        for (String name : new String[]{"com.alrarex.core.internal.CoreSdk", "com.alrarex.video.cache.VideoAdDao",
                "com.alrarex.video.cache.VideoCacheDao", "com.alrarex.video.cache.VideoDbHelper",
                "com.alrarex.core.internal.store.ImpressionStore", "com.alrarex.core.internal.store.TokenStore",
                "com.alrarex.core.internal.AppInstallStore", "com.alrarex.video.ads.image.loader.ImageLoader"}) {
            java.lang.reflect.Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        StandInServer.get().reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        SDK.initSDK(activity, "app-1", "key-1");
    }

    private VideoAd videoAd(String placementId) {
        VideoAd ad = new VideoAd(activity, placementId);
        ad.setListener(listener);
        return ad;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    private String load(VideoAd ad) throws InterruptedException {
        int before = calls.size();
        ad.loadAd();
        await(() -> calls.size() > before);
        return calls.get(before);
    }

    private static StandInServer.Request lastAdRequest() {
        List<StandInServer.Request> requests = StandInServer.get().requests(VideoRoutes.ADS);
        return requests.get(requests.size() - 1);
    }

    @Test
    public void loadsCachesAndPagesThroughTheServer() throws Exception {
        // Three ads of one video: each request leaves out the ads handed out before.
        String one = VideoRoutes.ad("11", "com.example.one");
        VideoRoutes.ads(one, one.replace("\"id\":\"11\"", "\"id\":\"12\""), one.replace("\"id\":\"11\"", "\"id\":\"13\""));
        VideoRoutes.files("11");
        VideoAd ad = videoAd("p1");
        assertFalse(ad.isVideoAdReady());

        assertEquals("loaded", load(ad));
        assertTrue(ad.isVideoAdReady());
        StandInServer.Request request = lastAdRequest();
        assertEquals("app-1", request.param("app_id"));
        assertEquals("key-1", request.param("app_key"));
        assertEquals("p1", request.param("placement_id"));
        assertEquals("0", request.param("offset"));
        assertNull(request.param("exclude_ids"));
        String token = request.param("bid_id");
        assertNotNull(token);
        await(() -> StandInServer.get().requests("/video/11_icon.png").size() == 1
                && StandInServer.get().requests("/video/11.png").size() == 1);

        // The next request goes on from the offset, leaves out the ad handed out, and finds the video kept.
        assertEquals("loaded", load(ad));
        request = lastAdRequest();
        assertEquals("1", request.param("offset"));
        assertEquals("[11]", request.param("exclude_ids"));
        assertEquals(token, request.param("bid_id"));
        assertEquals(1, StandInServer.get().requests("/video/11.mp4").size());

        // Past the placement's offset limit the offset starts again; a failed request resets it too.
        PrefsUtils.writeInt(activity, "hartlion_sdk", "offset_p1", 11);
        assertEquals("loaded", load(videoAd("p1")));
        assertEquals("0", lastAdRequest().param("offset"));
        assertEquals(1, PrefsUtils.readInt(activity, "hartlion_sdk", "offset_p1", -1));
        StandInServer.get().route(VideoRoutes.HOST, VideoRoutes.ADS, r -> new StandInServer.Reply(500, "text/plain", new byte[0]));
        assertEquals("error 3", load(ad));
        assertEquals(0, PrefsUtils.readInt(activity, "hartlion_sdk", "offset_p1", -1));
        assertFalse(ad.isVideoAdReady());
    }

    @Test
    public void reportsTheCodedErrors() throws Exception {
        // As the rewarded mediation does: the listener is set after loadAd.
        VideoAd ad = new VideoAd(activity, "p2");
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ad.loadAd();
        ad.setListener(listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[error 2]", calls.toString());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        VideoRoutes.ads();
        assertEquals("error 7", load(ad));

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        VideoRoutes.ads(VideoRoutes.ad("21", "com.example.installed"));
        assertEquals("error 4", load(ad));
        assertEquals("21", AppInstallStore.getInstance(activity).records.get(0).getAdId());

        // The video does not come before the placement's download time-out.
        CountDownLatch release = new CountDownLatch(1);
        VideoRoutes.ads(VideoRoutes.ad("22", "com.example.slow"));
        StandInServer.get().route(VideoRoutes.HOST, "/video/22.mp4", r -> {
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
            return new StandInServer.Reply(200, "video/mp4", new byte[1]);
        });
        ad.loadAd();
        await(() -> StandInServer.get().requests("/video/22.mp4").size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        await(() -> calls.size() == 4);
        release.countDown();
        assertEquals("error 301", calls.get(3));
        assertFalse(ad.isVideoAdReady());
    }

    @Test
    public void skipsAdsOfInstalledApps() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        VideoRoutes.ads(VideoRoutes.ad("31", "com.example.installed"), VideoRoutes.ad("32", "com.example.two"));
        VideoRoutes.files("32");
        VideoAdLoader loader = new VideoAdLoader(activity, "p3", 2);
        loader.setListener(new AdListener() {
            public void onAdLoaded(List<AdInfo> ads) { calls.add("loaded " + ads.get(0).getId()); }
            public void onLoadError(AdError error) { calls.add("error " + error.getCode()); }
        });
        loader.loadAd();
        await(() -> !calls.isEmpty());
        assertEquals("[loaded 32]", calls.toString());
        assertEquals("32", loader.findCachedAd().getId());
    }

    private AdInfo cached(String id, String packageName, long age, boolean withFile) throws Exception {
        AdInfo ad = new AdInfo();
        ad.setId(id);
        ad.setPackageName(packageName);
        ad.setAdsId(1);
        ad.setTimestamp(System.currentTimeMillis() - age);
        VideoAdDao.getInstance(activity.getApplicationContext()).saveAd(ad, "p4");
        File file = new File(activity.getFilesDir(), id + ".mp4");
        if (withFile) {
            assertTrue(file.createNewFile());
        }
        CacheInfo info = new CacheInfo();
        info.setPackageName(packageName);
        info.setFilePath(file.getPath());
        VideoCacheDao.getInstance(activity.getApplicationContext()).saveCacheInfo(info);
        return ad;
    }

    @Test
    public void evictsExpiredAdsAndMissingFiles() throws Exception {
        long day = 24 * 60 * 60 * 1000L;
        VideoAdLoader loader = new VideoAdLoader(activity, "p4", 1);
        VideoAdDao dao = VideoAdDao.getInstance(activity.getApplicationContext());
        cached("41", "com.example.old", 2 * day, true);
        cached("42", "com.example.fresh", 0, true);
        cached("43", "com.example.gone", 1000, false);
        assertEquals("42", loader.findCachedAd().getId());
        assertEquals(2, dao.queryAll("p4", 1).size());

        dao.clearAll();
        cached("44", "com.example.stale", 2 * day, true);
        assertNull(loader.findCachedAd());
        assertNull(dao.queryAll("p4", 1));
    }

    @Test
    public void aDownloadThatEndsAfterReleaseIsStillCached() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        VideoRoutes.ads(VideoRoutes.ad("61", "com.example.six"));
        StandInServer.get().route(VideoRoutes.HOST, "/video/61.mp4", r -> {
            try {
                answer.await();
            } catch (InterruptedException ignored) {
            }
            return new StandInServer.Reply(200, "video/mp4", new byte[1]);
        });
        VideoAdLoader loader = new VideoAdLoader(activity, "p6", 1);
        loader.loadAd();
        await(() -> StandInServer.get().requests("/video/61.mp4").size() == 1);
        loader.release();
        answer.countDown();
        await(() -> loader.findCachedAd() != null);
    }

    @Test
    public void savingAnAdKeepsItsRowOfAnotherAdsId() {
        VideoAdDao dao = VideoAdDao.getInstance(activity.getApplicationContext());
        for (int adsId = 1; adsId <= 2; adsId++) {
            AdInfo ad = new AdInfo();
            ad.setId("71");
            ad.setTitle("ads " + adsId);
            ad.setAdsId(adsId);
            dao.saveAd(ad, "p7");
            dao.saveAd(ad, "p7");
        }
        assertEquals("ads 1", dao.queryAll("p7", 1).get(0).getTitle());
        assertEquals(1, dao.queryAll("p7", 2).size());
    }

    @Test
    public void imageLoaderFetchesKeepsAndCallsBackOnTheMainThread() throws Exception {
        VideoRoutes.files("51");
        ImageLoadCallback callback = new ImageLoadCallback() {
            public void onSuccessLoad(Bitmap bitmap, String url) {
                calls.add((Looper.myLooper() == Looper.getMainLooper()) + " " + bitmap.getWidth() + " " + url);
            }
            public void onFailedLoad(String url, String reason) { calls.add("failed " + url); }
        };
        String url = "http://localhost/video/51.png";
        ImageLoader.getInstance(activity).load(url, callback);
        await(() -> calls.size() == 1);
        ImageLoader.getInstance(activity).load(url, callback);
        ImageLoader.getInstance(activity).load("http://localhost/video/none.png", callback);
        await(() -> calls.size() == 3);
        assertEquals("true 1 " + url, calls.get(0));
        assertEquals("true 1 " + url, calls.get(1));
        assertEquals("failed http://localhost/video/none.png", calls.get(2));
        assertEquals(1, StandInServer.get().requests("/video/51.png").size());
    }
}
