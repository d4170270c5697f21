package com.prilatec.sdk.reward;

import static com.prilatec.sdk.reward.RewardTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static standin.PrilatecRoutes.network;

import android.app.Activity;

import com.prilatec.sdk.Common;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PrilatecRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UnityRewardTest {

    /** Calls a private method of UnityReward the way the engine does, by reflection. */
    private static void call(Object bridge, String name, Class<?> type, Object arg) throws Exception {
        Method method = type == null ? UnityReward.class.getDeclaredMethod(name) : UnityReward.class.getDeclaredMethod(name, type);
        method.setAccessible(true);
        if (type == null) {
            method.invoke(bridge);
        } else {
            method.invoke(bridge, arg);
        }
    }

    private static List<String> sent() {
        List<String> methods = new ArrayList<>();
        synchronized (UnityPlayer.sentMessages) {
            for (String[] message : UnityPlayer.sentMessages) {
                assertEquals("BidmadManager", message[0]);
                assertEquals(message[1], message[2]);
                methods.add(message[1]);
            }
        }
        return methods;
    }

    @Test
    public void listenerEventsBecomeMessagesToTheEngine() throws Exception {
        StandInServer server = StandInServer.get();
        server.reset();
        PrilatecRoutes.register(server, "z-engine", network(Common.AD_GOOGLE_ADMOB, "1", "unit-1", ""));
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        synchronized (UnityPlayer.sentMessages) {
            UnityPlayer.sentMessages.clear();
        }

        Object bridge = UnityReward.class.getMethod("instance").invoke(null);
        call(bridge, "setActivity", Activity.class, UnityPlayer.currentActivity);
        call(bridge, "makeReward", null, null);
        call(bridge, "setAdInfo", String.class, "z-engine");
        call(bridge, "setUserId", String.class, "player-7");
        call(bridge, "setTestMode", boolean.class, false);
        call(bridge, "load", null, null);
        waitFor(() -> sent().size() >= 1);
        call(bridge, "show", null, null);
        waitFor(() -> sent().size() >= 4);
        assertEquals(Arrays.asList("OnRewardLoaded", "OnRewardOpened", "OnRewardCompleted", "OnRewardClosed"), sent());

        call(bridge, "setAdInfo", String.class, "z-no-ads");
        call(bridge, "start", null, null);
        waitFor(() -> sent().size() >= 5);
        assertEquals("OnRewardError", sent().get(4));
    }
}
