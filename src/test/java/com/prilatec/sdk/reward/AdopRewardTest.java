package com.prilatec.sdk.reward;

import static com.prilatec.sdk.reward.RewardTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.PrilatecRoutes.network;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.R;
import com.prilatec.sdk.reward.atom.RewardAdopActivity;
import com.prilatec.sdk.reward.atom.RewardAdopCard;
import com.prilatec.sdk.reward.atom.RewardAdopEntry;
import com.prilatec.sdk.reward.atom.RewardAdopListener;
import com.prilatec.sdk.reward.atom.RewardedVideoAdop;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import standin.PrilatecRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdopRewardTest {
    private final StandInServer server = StandInServer.get();
    private final RewardTestSupport events = new RewardTestSupport();
    private Activity host;
    private Intent videoIntent;

    @Before
    public void setUp() {
        System.setProperty("robolectric.useRealCountDownTimer", "true");
        server.reset();
        RewardAdopActivity.mContext = null; // the ADOP screen of an earlier test
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Loads and shows an ADOP ad with this end card; gives the video Activity, created. */
    private RewardAdopActivity showVideo(boolean testMode, String ety, String et) {
        Map<String, String> code = new LinkedHashMap<>();
        code.put("in", "http://atomvideolog.adnet.example/v.mp4");
        code.put("clk", "http://shop.example/p?id=1");
        code.put("ui", "u1");
        code.put("ci", "c1");
        code.put("area_idx", "77");
        code.put("ety", ety);
        code.put("et", et);
        code.put("re", "http://adnet.example/card.png");
        PrilatecRoutes.register(server, "z-adop", network(Common.AD_ADOP_REWARD, "1", new Gson().toJson(code), ""));
        BaseReward reward = new BaseReward(host);
        reward.setRewardListener(events);
        reward.setAdInfo("z-adop");
        reward.setTestMode(testMode);
        reward.load();
        waitFor(() -> events.has("load"));
        // The app passes its pause and resume on before any ADOP screen exists, and Android pauses it
        // when show starts that screen.
        reward.onPause();
        reward.onResume();
        reward.show();
        reward.onPause();
        videoIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(RewardAdopActivity.class.getName(), videoIntent.getComponent().getClassName());
        return Robolectric.buildActivity(RewardAdopActivity.class, videoIntent).setup().get();
    }

    private void waitForTracking(String type) {
        waitFor(() -> server.requests("/trk").stream().anyMatch(r -> type.equals(r.param("ty"))));
    }

    @Test
    public void videoCountsDownThenOpensTheImageEndCard() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The image comes only once the end card is on screen (a slow network).
        CompletableFuture<Boolean> cardShown = new CompletableFuture<>();
        server.route("adnet.example", "/card.png", r -> new StandInServer.Reply(
                cardShown.completeOnTimeout(false, 5, TimeUnit.SECONDS).join() ? 200 : 504, "image/png", png.toByteArray()));

        RewardAdopActivity video = showVideo(false, "img", "");
        assertEquals(Arrays.asList("open", "load", "show"), events.events);
        StandInServer.Request imp = server.requests("/imp_v").get(0);
        assertEquals("u1", imp.param("u"));
        assertEquals("77", imp.param("ar"));
        waitForTracking("st");
        assertEquals(View.GONE, video.findViewById(R.id.btn_test_skip).getVisibility());

        VideoView view = video.findViewById(R.id.adopRewardView);
        ShadowVideoView player = shadowOf(view);
        assertEquals("http://atomvideolog.adnet.example/v.mp4", player.getVideoURIString());
        player.setDuration(15_000);
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("12 seconds remaining", ((TextView) video.findViewById(R.id.adopSecondsTxtView)).getText().toString());
        assertEquals(View.GONE, video.findViewById(R.id.adopExitBtn).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.VISIBLE, video.findViewById(R.id.adopExitBtn).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(video.isFinishing());
        assertTrue(events.has("complete"));
        waitForTracking("cp");

        Intent cardIntent = shadowOf(video).getNextStartedActivity();
        assertEquals(RewardAdopCard.class.getName(), cardIntent.getComponent().getClassName());
        RewardAdopCard card = Robolectric.buildActivity(RewardAdopCard.class, cardIntent).setup().get();
        assertTrue(cardShown.complete(true)); // the screen did not wait for the image
        ImageView image = card.findViewById(R.id.adopCardMainImage);
        waitFor(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        assertEquals(1, server.requests("/card.png").size());
        assertEquals(View.GONE, card.findViewById(R.id.webView).getVisibility());
        card.findViewById(R.id.adopCardMainImage).performClick();
        Intent click = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, click.getAction());
        assertEquals("dsp.adnet.example", click.getData().getHost());
        assertEquals("http://shop.example/p?id=1", click.getData().getQueryParameter("r"));
        card.findViewById(R.id.adopCardExitBtn).performClick();
        assertEquals(Arrays.asList("open", "load", "show", "complete", "click", "close"), events.events);
    }

    @Test
    public void testModeButtonsAndHtmlEndCard() {
        RewardAdopActivity video = showVideo(true, "tem", "<p>50% off #1</p>");
        View skip = video.findViewById(R.id.btn_test_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertTrue(video.isFinishing());
        assertTrue(events.has("close"));

        video = Robolectric.buildActivity(RewardAdopActivity.class, videoIntent).setup().get();
        video.findViewById(R.id.btn_test_complete).performClick();
        assertTrue(events.has("complete"));
        RewardAdopCard card = Robolectric.buildActivity(RewardAdopCard.class, shadowOf(video).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, card.findViewById(R.id.webView).getVisibility());
        String html = shadowOf((WebView) card.findViewById(R.id.webView)).getLastLoadData().data;
        assertEquals("<p>50% off #1</p>", new String(Base64.decode(html, Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals(View.GONE, card.findViewById(R.id.adopCardMainImage).getVisibility());

        video.findViewById(R.id.adopExitBtn).performClick();
        waitForTracking("sk");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.requests("/trk").stream().anyMatch(r -> "cp".equals(r.param("ty"))));
    }

    @Test
    public void videoErrorClosesTheScreenAndFails() {
        RewardAdopActivity video = showVideo(false, "img", "");
        VideoView view = video.findViewById(R.id.adopRewardView);
        shadowOf(view).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(video.isFinishing());
        assertTrue(events.has("failed"));
    }

    @Test
    public void countdownGoesOnAfterPauseAndResume() {
        showVideo(false, "img", "");
        ActivityController<RewardAdopActivity> screen = Robolectric.buildActivity(RewardAdopActivity.class, videoIntent).setup();
        ShadowVideoView player = shadowOf((VideoView) screen.get().findViewById(R.id.adopRewardView));
        player.setDuration(5_000);
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(screen.get().isFinishing());
        assertTrue(events.has("complete"));
    }

    @Test
    public void eachAdShowsAndTracksItsOwnEntry() throws Exception {
        PrilatecRoutes.register(server, "z");
        List<String> firstEvents = new ArrayList<>();
        RewardedVideoAdop first = adop("u1", firstEvents);
        adop("u2", new ArrayList<>());
        first.loadAd();
        waitFor(() -> !server.requests("/imp_v").isEmpty());
        assertEquals("u1", server.requests("/imp_v").get(0).param("u"));
        first.show();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("u1", ((RewardAdopEntry) intent.getSerializableExtra("adcode")).getUi());
        Robolectric.buildActivity(RewardAdopActivity.class, intent).setup().get().onBackPressed();
        assertEquals(Arrays.asList("onOpenAd", "onLoadAd", "onCloseAd"), firstEvents);
    }

    private RewardedVideoAdop adop(String ui, List<String> events) throws Exception {
        AdEntry entry = new AdEntry("z");
        entry.setAdcode("{\"ui\":\"" + ui + "\",\"in\":\"http://atomvideolog.adnet.example/v.mp4\"}");
        RewardedVideoAdop ad = new RewardedVideoAdop(host, false, entry);
        ad.setRewardAdopListener((RewardAdopListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RewardAdopListener.class}, (proxy, method, args) -> events.add(method.getName()) ? null : null));
        return ad;
    }
}
