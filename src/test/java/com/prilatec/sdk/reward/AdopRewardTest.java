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
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.R;
import com.prilatec.sdk.reward.atom.RewardAdopActivity;
import com.prilatec.sdk.reward.atom.RewardAdopCard;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        server.route("adnet.example", "/card.png", r -> new StandInServer.Reply(200, "image/png", png.toByteArray()));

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
        RewardAdopActivity video = showVideo(true, "tem", "<p>end</p>");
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
        assertEquals(View.GONE, card.findViewById(R.id.adopCardMainImage).getVisibility());

        video.findViewById(R.id.adopExitBtn).performClick();
        waitForTracking("sk");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.requests("/trk").stream().anyMatch(r -> "cp".equals(r.param("ty"))));
    }
}
