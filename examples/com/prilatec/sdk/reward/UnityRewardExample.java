package com.prilatec.sdk.reward;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.prilatec.sdk.Common;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PrilatecRoutes;
import standin.StandInServer;

/**
 * Does the engine's part: calls UnityReward's private methods by reflection to load a rewarded ad for a zone
 * whose list (from the stand-in ad server) names AdColony, shows it, and prints the messages sent to the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityRewardExample {
    private static void call(Object bridge, String name, Class<?> type, Object arg) throws Exception {
        Method method = type == null ? UnityReward.class.getDeclaredMethod(name) : UnityReward.class.getDeclaredMethod(name, type);
        method.setAccessible(true);
        if (type == null) {
            method.invoke(bridge);
        } else {
            method.invoke(bridge, arg);
        }
    }

    private static void waitForMessages(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && UnityPlayer.sentMessages.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void run() throws Exception {
        StandInServer.get().reset();
        PrilatecRoutes.register(StandInServer.get(), "zone-1001", PrilatecRoutes.network(Common.AD_ADCOLONY, "1", "app-42", "vz-7"));
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

        Object bridge = UnityReward.class.getMethod("instance").invoke(null);
        call(bridge, "setActivity", Activity.class, UnityPlayer.currentActivity);
        call(bridge, "makeReward", null, null);
        call(bridge, "setAdInfo", String.class, "zone-1001");
        call(bridge, "setUserId", String.class, "player-7");
        call(bridge, "setTestMode", boolean.class, false);
        call(bridge, "load", null, null);
        waitForMessages(1);
        call(bridge, "show", null, null);
        waitForMessages(5);
        for (String[] message : UnityPlayer.sentMessages) {
            System.out.println("UnitySendMessage(" + message[0] + ", " + message[1] + ", " + message[2] + ")");
        }
    }
}
