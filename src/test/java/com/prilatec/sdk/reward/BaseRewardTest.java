package com.prilatec.sdk.reward;

import static com.prilatec.sdk.reward.RewardTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static standin.PrilatecRoutes.network;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyReward;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.Common;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PrilatecRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BaseRewardTest {
    private final StandInServer server = StandInServer.get();
    private Activity activity;

    @Before
    public void setUp() {
        server.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @SafeVarargs
    private final BaseReward reward(RewardTestSupport events, String zone, String directNo, Map<String, String>... networks) {
        PrilatecRoutes.register(server, zone, networks);
        BaseReward reward = new BaseReward(activity);
        reward.setRewardListener(events);
        reward.setAdInfo(zone);
        reward.directNo = directNo;
        reward.setUserId("player-7");
        return reward;
    }

    private static void expect(RewardTestSupport events, List<String> expected) {
        waitFor(() -> events.events.size() >= expected.size());
        assertEquals(expected, events.events);
    }

    @Test
    public void eachAdapterLoadsThenShows() {
        Object[][] cases = {
                {Common.AD_GOOGLE_ADMOB, "unit-1", "", Arrays.asList("load", "open", "complete", "close")},
                {Common.AD_GOOGLE_ADMANAGER, "/123/unit", "", Arrays.asList("load", "open", "complete", "close")},
                {Common.AD_ADCOLONY, "app-1", "zone-1", Arrays.asList("load", "show", "open", "complete", "close")},
                {Common.AD_UNITYADS, "game-1", "rewardedVideo", Arrays.asList("load", "show", "open", "complete", "close")},
                {Common.AD_APPLOVIN, "sdk-key", "", Arrays.asList("load", "show", "complete")},
        };
        for (Object[] c : cases) {
            RewardTestSupport events = new RewardTestSupport();
            BaseReward reward = reward(events, "z-" + c[0], "", network((String) c[0], "1", (String) c[1], (String) c[2]));
            reward.load();
            expect(events, Arrays.asList("load"));
            reward.show();
            expect(events, (List<String>) c[3]);
        }
        StandInServer.Request list = server.requests("/serving/ms.php").get(0);
        assertEquals("z-" + Common.AD_GOOGLE_ADMOB, list.param("area_idx"));
        assertFalse(list.param("id").isEmpty());
        assertEquals("player-7", UnityAds.shownServerId);

        // Unity Ads is initialized now: a load only loads.
        RewardTestSupport again = new RewardTestSupport();
        reward(again, "z-unity", "", network(Common.AD_UNITYADS, "1", "game-1", "rewardedVideo")).load();
        expect(again, Arrays.asList("load"));
    }

    @Test
    public void onlyAnEarnedRewardCompletes() {
        RewardTestSupport events = new RewardTestSupport();
        BaseReward reward = reward(events, "z-skip", "");
        AdEntry entry = new AdEntry("z-skip");
        entry.setAdcode("app-1");
        entry.setPubid("rewardedVideo");
        RewardUnityAds unityAds = new RewardUnityAds();
        unityAds.loadReward(reward, entry, false, activity, "");
        RewardAdColony adColony = new RewardAdColony();
        adColony.loadReward(reward, entry, false, activity, "");
        RewardAppLovinEx appLovin = new RewardAppLovinEx();
        appLovin.loadReward(reward, entry, false, activity, "");
        events.events.clear();

        IUnityAdsListener unity = unityAds.unityAdsListener;
        unity.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
        AdColony.getRewardListener().onReward(new AdColonyReward(false));
        appLovin.adRewardListener.userRewardRejected(null, new HashMap<>());
        appLovin.adDisplayListener.adHidden(null);
        assertEquals(Arrays.asList("close", "close"), events.events);
    }

    @Test
    public void adManagerAdStillShowsAfterThePauseAndResume() {
        RewardTestSupport events = new RewardTestSupport();
        BaseReward reward = reward(events, "z-pause", "", network(Common.AD_GOOGLE_ADMANAGER, "1", "/123/unit", ""));
        reward.load();
        expect(events, Arrays.asList("load"));
        reward.onPause();
        reward.onResume();
        reward.show();
        expect(events, Arrays.asList("load", "open", "complete", "close"));
    }

    @Test
    public void fallbackWithoutPriceCallsTheNextNetwork() {
        RewardTestSupport events = new RewardTestSupport();
        BaseReward reward = reward(events, "z-fallback", "");
        AdEntry facebook = new AdEntry("z-fallback");
        facebook.setAdtype(Common.AD_FACEBOOK);
        AdEntry adMob = new AdEntry("z-fallback");
        adMob.setAdtype(Common.AD_GOOGLE_ADMOB);
        adMob.setAdcode("unit-1");
        reward.adList = Arrays.asList(facebook, adMob);
        reward.loadFbYFailed(Common.AD_FACEBOOK);
        expect(events, Arrays.asList("load"));
    }

    @Test
    public void startShowsTheLowestOrderAsSoonAsItLoads() {
        RewardTestSupport events = new RewardTestSupport();
        reward(events, "z-start", "", network(Common.AD_GOOGLE_ADMOB, "2", "unit-1", ""),
                network(Common.AD_ADCOLONY, "1", "app-1", "zone-1")).start();
        expect(events, Arrays.asList("show", "open", "complete", "close"));
    }

    @Test
    public void directNumberKeepsOnlyThatOrder() {
        RewardTestSupport events = new RewardTestSupport();
        reward(events, "z-direct", "2", network(Common.AD_ADCOLONY, "1", "app-1", "zone-1"),
                network(Common.AD_GOOGLE_ADMOB, "2", "unit-1", "")).start();
        expect(events, Arrays.asList("open", "complete", "close"));
    }

    @Test
    public void failedNetworkHandsOnToTheNextUntilNoneIsLeft() {
        RewardTestSupport next = new RewardTestSupport();
        reward(next, "z-next", "", network(Common.AD_FACEBOOK, "0", "fb", ""), network(Common.AD_GOOGLE_ADMOB, "1", "", ""),
                network(Common.AD_ADOP_REWARD, "2", "not json", ""), network(Common.AD_GOOGLE_ADMANAGER, "3", "/123/unit", "")).load();
        expect(next, Arrays.asList("load"));

        RewardTestSupport none = new RewardTestSupport();
        reward(none, "z-none", "", network(Common.AD_GOOGLE_ADMOB, "1", "", ""),
                network(Common.AD_ADCOLONY, "2", "app-1", "")).load();
        expect(none, Arrays.asList("failed"));
    }

    @Test
    public void noListGivesFailed() {
        RewardTestSupport empty = new RewardTestSupport();
        reward(empty, "z-empty", "").load();
        expect(empty, Arrays.asList("failed"));

        RewardTestSupport otherZone = new RewardTestSupport();
        BaseReward reward = reward(otherZone, "z-known", "", network(Common.AD_GOOGLE_ADMOB, "1", "unit-1", ""));
        reward.setAdInfo("z-unknown");
        reward.load();
        expect(otherZone, Arrays.asList("failed"));

        server.reset();
        RewardTestSupport noAnswer = new RewardTestSupport();
        BaseReward unanswered = new BaseReward(activity);
        unanswered.setRewardListener(noAnswer);
        unanswered.setAdInfo("z-known");
        unanswered.load();
        expect(noAnswer, Arrays.asList("failed"));
    }
}
