/*
 * Stand-in for the video ad server's showing side, registered on StandInServer: the video tracking and
 * impression calls (answered 200), the click URL (a redirect to the advertised app's store page) and the
 * server-to-server reward, which answers 200 when the call names a placement, an ad and a user, else 400.
 */
package standin;

import java.nio.charset.StandardCharsets;

public final class VideoShowRoutes {
    private VideoShowRoutes() {
    }

    public static void register(StandInServer server, String clickLocation) {
        server.answer("*", "/track", "text/plain", "ok");
        server.answer("*", "/imp", "text/plain", "ok");
        server.route("*", "/click", request -> new StandInServer.Reply(302, null, new byte[0])
                .header("Location", clickLocation));
        server.route("*", "/video/reward", request -> {
            boolean named = !isEmpty(request.param("placement_id")) && !isEmpty(request.param("ad_id"))
                    && !isEmpty(request.param("user_id"));
            return new StandInServer.Reply(named ? 200 : 400, "application/json",
                    ("{\"rewarded\":" + named + "}").getBytes(StandardCharsets.UTF_8));
        });
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
