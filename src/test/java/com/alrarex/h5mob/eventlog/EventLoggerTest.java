package com.alrarex.h5mob.eventlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.alrarex.h5mob.H5API;
import com.alrarex.h5mob.net.H5Constants;
import com.alrarex.h5mob.net.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.H5Routes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File log;

    @Before
    public void setUp() throws Exception {
        StandInServer.get().reset();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        for (String name : new String[]{"logFile", "logSender", "pendingCount", "context", "sending"}) {
            Field field = EventLogger.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("sending") ? Boolean.FALSE : null);
        }
        H5API.init(app, "key1", "secret1");
        log = new File(app.getFilesDir(), "log/h5module_event_log");
    }

    @Test
    public void sendsBatchPastEightRemovesSentLinesKeepsThemOnError() throws Exception {
        for (int i = 1; i <= 9; i++) {
            EventLogger.appendEvent(1, "n=" + i);
        }
        await(() -> StandInServer.get().requests("/h5/event").size() == 1);
        Thread.sleep(200);
        assertEquals(9, Files.readAllLines(log.toPath()).size());

        H5Routes.register("{}");
        EventLogger.appendEvent(2, "m=1");
        await(() -> log.length() == 0);
        StandInServer.Request sent = StandInServer.get().requests("/h5/event").get(1);
        String[] lines = sent.param("events").split("\n");
        assertEquals(10, lines.length);
        assertTrue(lines[0].startsWith("n=1&key=1&ts=") && lines[9].startsWith("m=1&key=2&ts="));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", sent.param("android_id"));
        assertEquals("YWJj", sent.param("encoded_id"));
        assertEquals("key1", sent.param("app_id"));
        assertEquals(PrefUtil.getString(app, H5Constants.KEY_USER_AGENT, null), sent.header("User-Agent"));
        assertTrue((Long) PrefUtil.get(app, "LOG_SEND_TIME", 0L) > 0);
    }

    @Test
    public void sendIfDueSendsPendingLinesOnlyWhenLastSendIsOld() throws Exception {
        H5Routes.register("{}");
        PrefUtil.put(app, "LOG_SEND_TIME", System.currentTimeMillis() - 29 * 60 * 1000);
        EventLogger.appendEvent(1, "a=1");
        EventLogger.appendEvent(1, "a=2");
        EventLogger.sendIfDue();
        Thread.sleep(300);
        assertEquals(0, StandInServer.get().requests("/h5/event").size());

        PrefUtil.put(app, "LOG_SEND_TIME", System.currentTimeMillis() - 31 * 60 * 1000);
        EventLogger.sendIfDue();
        await(() -> log.length() == 0);
        assertEquals(2, H5Routes.events().size());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
