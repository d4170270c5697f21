/*
 * Stand-in for the servers that the SDKs call (ad, log, video, H5 and billing servers), which are not
 * reachable here. stubs/hosts points every host the code names at 127.0.0.1; this server listens there on
 * port 80 and, for the https hosts, on 443 with the certificate that the build makes with keytool. It answers
 * by host and path with the routes that a test or example gives it, and records each request.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

public final class StandInServer {
    /** Kept in the system properties so that a second class loader (another Robolectric sandbox) can stop it. */
    private static final String STOPPER = "standin.server.stop";

    public interface Route {
        Reply answer(Request request) throws IOException;
    }

    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String host, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        /** A parameter of the query string, or of a form-encoded body. */
        public String param(String name) {
            String found = findParam(query, name);
            return found != null ? found : findParam(text(), name);
        }

        private static String findParam(String pairs, String name) {
            if (pairs == null) {
                return null;
            }
            for (String pair : pairs.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                if (key.equals(name)) {
                    try {
                        return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        return pair.substring(eq + 1);
                    }
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query);
        }
    }

    public static final class Reply {
        public final int status;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.body = body;
            if (contentType != null) {
                headers.put("Content-Type", contentType);
            }
        }

        public static Reply text(String contentType, String body) {
            return new Reply(200, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static StandInServer instance;

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private HttpServer http;
    private HttpsServer https;

    private StandInServer() {
    }

    /** The running server, started on first use. */
    public static synchronized StandInServer get() {
        if (instance == null) {
            StandInServer server = new StandInServer();
            server.start();
            instance = server;
        }
        return instance;
    }

    private void start() {
        Object previous = System.getProperties().get(STOPPER);
        if (previous instanceof Runnable) {
            ((Runnable) previous).run();
        }
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.getProperties().put(STOPPER, (Runnable) () -> {
            http.stop(0);
            https.stop(0);
        });
    }

    /** Answers requests to host (without port) and exactly this path; host "*" stands for any host. */
    public void route(String host, String path, Route route) {
        routes.put(host + path, route);
    }

    /** Answers with a fixed body. */
    public void answer(String host, String path, String contentType, String body) {
        route(host, path, request -> Reply.text(contentType, body));
    }

    /** Forgets all routes and recorded requests. */
    public synchronized void reset() {
        routes.clear();
        requests.clear();
    }

    /** The requests received so far, oldest first. */
    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The requests received so far for this path on any host. */
    public synchronized List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "localhost";
        }
        int colon = host.lastIndexOf(':');
        if (colon > 0) {
            host = host.substring(0, colon);
        }
        Request request = new Request(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), readAll(exchange.getRequestBody()));
        synchronized (this) {
            requests.add(request);
        }
        Route route = routes.get(host + request.path);
        if (route == null) {
            route = routes.get("*" + request.path);
        }
        Reply reply;
        try {
            reply = route != null ? route.answer(request) : new Reply(404, "text/plain", "no route".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
