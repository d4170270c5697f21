package com.prilatec.sdk.reward;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Records a BaseReward's listener events and waits for background work. */
public class RewardTestSupport implements RewardListener {
    final List<String> events = new ArrayList<>();

    @Override public void onShowAd() { events.add("show"); }
    @Override public void onLoadAd() { events.add("load"); }
    @Override public void onFailedAd() { events.add("failed"); }
    @Override public void onCompleteAd() { events.add("complete"); }
    @Override public void onOpenAd() { events.add("open"); }
    @Override public void onCloseAd() { events.add("close"); }
    @Override public void onClickAd() { events.add("click"); }

    boolean has(String event) {
        return events.contains(event);
    }

    /** Idles the main looper until done holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
