package com.alrarex.video.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Waits.waitFor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarex.core.ads.model.AdInfo;
import com.alrarex.video.ad.error.PlayerCallback;
import com.alrarex.video.ads.base.listener.AdActionListener;
import com.alrarex.video.api.VideoConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoAdViewTest {
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private AdInfo ad;

    @Before
    public void setUp() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        StandInServer server = StandInServer.get();
        server.reset();
        server.route("localhost", "/icon.png", r -> new StandInServer.Reply(200, "image/png", png.toByteArray()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad = new AdInfo();
        ad.setTitle("Example Game");
        ad.setBody("Build your city");
        ad.setCta("Install");
        ad.setRating(4);
        ad.setIconUrl("http://localhost/icon.png");
    }

    @Test
    public void videoAdViewShowsTheAdAndPassesClickAndClose() {
        VideoAdView view = new VideoAdView(activity);
        activity.setContentView(view);
        assertFalse(view.initData(null, "94001", null, null));
        assertTrue(view.initData(ad, "94001", new VideoConfig(), listener(AdActionListener.class)));

        assertEquals("Example Game", text(view, "hartlion_video_app_name"));
        assertEquals("Build your city", text(view, "hartlion_video_app_desc"));
        assertEquals("Install", text(view, "hartlion_video_download"));
        AppRatingView rating = view.findViewById(id("hartlion_video_app_rating"));
        assertEquals(5, rating.getChildCount());
        assertEquals(id("hartlion_video_star", "drawable"), starOf(rating, 3));
        assertEquals(id("hartlion_video_star_gray", "drawable"), starOf(rating, 4));
        ImageView icon = view.findViewById(id("hartlion_video_app_icon"));
        waitFor(() -> icon.getDrawable() != null);

        view.findViewById(id("hartlion_video_download")).performClick();
        view.findViewById(id("hartlion_video_icon_close")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onAdClicked", "closeADView"), calls);
    }

    @Test
    public void playingCtaViewShowsTheAdAndBracketsAClick() {
        PlayingCTAView view = new PlayingCTAView(activity);
        activity.setContentView(view);
        view.initData(ad, new VideoConfig(), listener(PlayerCallback.class));

        assertEquals("Example Game", text(view, "hartlion_video_cta_app_name"));
        TextView cta = view.findViewById(id("hartlion_video_cta_download"));
        assertEquals("Install", cta.getText().toString());
        assertNotNull(cta.getBackground());
        ImageView icon = view.findViewById(id("hartlion_video_cta_app_icon"));
        waitFor(() -> icon.getDrawable() != null);

        cta.performClick();
        assertEquals(List.of("onAdClicked"), calls);
        view.clickStart();
        assertFalse(cta.isClickable());
        assertEquals(View.VISIBLE, view.findViewById(id("hartlion_video_cta_loading_view")).getVisibility());
        view.clickEnd();
        assertTrue(cta.isClickable());
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void videoAdDialogViewWithoutABannerTakesClicksOnThePlayerBox() {
        View layout = LayoutInflater.from(activity).inflate(id("hartlion_video_dialog", "layout"), null);
        View banner = layout.findViewById(id("hartlion_video_app_banner"));
        ((ViewGroup) banner.getParent()).removeView(banner);
        VideoAdDialogView view = new VideoAdDialogView(activity);
        view.initView(layout);
        assertTrue(view.initData(ad, "94001", null, 100, 50, listener(AdActionListener.class)));
        layout.findViewById(id("hartlion_video_layout")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onAdClicked"), calls);
    }

    private <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            return null;
        }));
    }

    private int starOf(AppRatingView rating, int index) {
        return shadowOf(((ImageView) rating.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    private String text(View view, String name) {
        return ((TextView) view.findViewById(id(name))).getText().toString();
    }

    private int id(String name) {
        return id(name, "id");
    }

    private int id(String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }
}
