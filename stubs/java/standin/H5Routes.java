/*
 * Stand-in for the H5 SDK's server: the app setting and the event log, at the address of the h5_server_url
 * setting (http://localhost/h5). Registered on StandInServer by a test or example.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public final class H5Routes {
    private H5Routes() {
    }

    /**
     * GET /h5/setting answers with this setting (JSON); POST /h5/event takes the form field "events" (one event
     * a line) and answers how many lines it took, gzipped when the client accepts gzip.
     */
    public static void register(String setting) {
        StandInServer server = StandInServer.get();
        server.answer("localhost", "/h5/setting", "application/json", setting);
        server.route("localhost", "/h5/event", request -> {
            byte[] body = ("{\"code\":0,\"count\":" + lines(request).size() + "}").getBytes(StandardCharsets.UTF_8);
            String accept = request.header("Accept-Encoding");
            if (accept == null || !accept.contains("gzip")) {
                return new StandInServer.Reply(200, "application/json", body);
            }
            return new StandInServer.Reply(200, "application/json", gzip(body)).header("Content-Encoding", "gzip");
        });
    }

    /** The event lines that the server has taken so far, oldest first. */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        for (StandInServer.Request request : StandInServer.get().requests("/h5/event")) {
            events.addAll(lines(request));
        }
        return events;
    }

    private static List<String> lines(StandInServer.Request request) {
        String events = request.param("events");
        return events == null || events.isEmpty() ? new ArrayList<>() : Arrays.asList(events.split("\n"));
    }

    private static byte[] gzip(byte[] body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(body);
        }
        return out.toByteArray();
    }
}
