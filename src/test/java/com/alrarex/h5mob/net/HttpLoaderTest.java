package com.alrarex.h5mob.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpLoaderTest {
    private final StandInServer server = StandInServer.get();

    /** Records its callbacks, with "@main" for those that run on the main thread. */
    private static final class Loader extends HttpLoader implements LoadCallback {
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        final int method;
        final String url;
        final Map<String, String> headers;
        boolean cancelOnConnect;

        Loader(int method, String url, Map<String, String> headers) {
            this.method = method;
            this.url = url;
            this.headers = headers;
            setListener(this);
        }

        protected int getMethod() { return method; }
        protected String getUrl() { if (cancelOnConnect) cancel(); return url; }
        protected Map<String, String> getHeaders() { return headers; }
        protected byte[] getBody() { return gzip("a=1", "UTF-8"); }
        protected Object parseResponse(String content) { return content; }
        protected Map<String, Object> getParams() { return null; }

        private void add(String call) { calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "")); }
        public void onLoadStart() { add("start"); }
        public void onLoadError(String e) { add("error " + e); }
        public void onLoadSuccess(Object result) { add("success " + result); }
        public void onLoadCancel() { add("cancel"); }
    }

    @Before
    public void setUp() {
        server.reset();
    }

    @Test
    public void getFollowsRedirectSendsHeadersAndUnzipsOnLoadingThread() throws Exception {
        server.route("localhost", "/moved", r -> new StandInServer.Reply(302, null, new byte[0])
                .header("Location", "http://localhost/zipped"));
        server.route("localhost", "/zipped", r -> new StandInServer.Reply(200, "text/plain",
                new Loader(0, null, null).gzip("hello " + r.header("X-Key"), "UTF-8")).header("Content-Encoding", "gzip"));
        Loader loader = new Loader(HttpLoader.METHOD_GET, "http://localhost/moved", Collections.singletonMap("X-Key", "k1"));
        loader.load();
        assertEquals("[start, success hello k1]", await(loader, 2).toString());
    }

    @Test
    public void postSendsBodyAndAsyncModePostsCallbacksToMain() throws Exception {
        server.route("localhost", "/post", r -> StandInServer.Reply.text("text/plain",
                new String(new Loader(0, null, null).gunzip(r.body), "UTF-8")));
        Loader loader = new Loader(HttpLoader.METHOD_POST, "http://localhost/post", null);
        loader.setMode(HttpLoader.MODE_ASYNC);
        loader.load();
        for (int i = 0; i < 100 && server.requests("/post").isEmpty(); i++) Thread.sleep(50);
        Thread.sleep(300);
        assertTrue(loader.calls.isEmpty());
        assertEquals("[start@main, success a=1@main]", await(loader, 2).toString());
    }

    @Test
    public void cancelAndErrorStatusReachTheCallback() throws Exception {
        Loader cancelled = new Loader(HttpLoader.METHOD_GET, "http://localhost/any", null);
        cancelled.cancelOnConnect = true;
        cancelled.load();
        assertEquals("[start, cancel]", await(cancelled, 2).toString());
        Loader missing = new Loader(HttpLoader.METHOD_GET, "http://localhost/missing", null);
        missing.load();
        assertEquals("[start, error http respond status code is 404]", await(missing, 2).toString());
        assertEquals(1, server.requests().size());
    }

    private static List<String> await(Loader loader, int count) throws InterruptedException {
        for (int i = 0; i < 100 && loader.calls.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return loader.calls;
    }
}
