package com.prilatec.sdk;

import static com.prilatec.sdk.reward.RewardTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.atom.RewardAdopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PrilatecRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Test
    public void compassLogsAndLogUrlReachTheServer() {
        StandInServer server = StandInServer.get();
        server.reset();
        PrilatecRoutes.register(server, "z");
        AdEntry entry = new AdEntry("z");
        entry.setAreaidx("77");
        entry.setAdvidx("5");

        assertEquals("200", Common.callImp(entry));
        assertEquals("200", Common.callRes(entry));
        StandInServer.Request imp = server.requests("/compass/imp").get(0);
        assertEquals("77", imp.param("z"));
        assertEquals("5", imp.param("a"));
        assertEquals(1, server.requests("/compass/res").size());
        new Common.CompassApiTask(entry, Common.AD_ADOP, "0", null).execute();
        waitFor(() -> server.requests("/compass/res").size() == 2);
        assertEquals(2, server.requests("/compass/res").size());

        server.answer("adnet.example", "/log", "text/plain", "ok");
        entry.setLogurl("http://adnet.example/log?e=1");
        new LogParser(entry).load();
        waitFor(() -> !server.requests("/log").isEmpty());
        assertEquals("1", server.requests("/log").get(0).param("e"));
        assertTrue(new Common().sendLogUrl("http://adnet.example/log"));
        assertFalse(new Common().sendLogUrl("http://adnet.example/missing"));

        AdEntry zone = new AdEntry("z&1 #");
        zone.setAdid("a+b");
        assertEquals("https://compass.adnet.example/serving/ms.php?area_idx=z%261+%23&id=a%2Bb", Common.makeUrl(zone));

        assertEquals("MobPower", ADS.getNetworkName(Common.AD_MOBPOWER));
        assertEquals(RewardAdopActivity.class.getName(), ADS.CLASS.ADOPREWARD.getName());
    }
}
