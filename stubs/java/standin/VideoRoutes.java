/*
 * Stand-in for the video SDK's ad server (the string setting hartlion_video_server, shipped as
 * http://localhost): answers the ad request with the ads that a test or example gives, and serves each
 * ad's video, image and icon.
 */
package standin;

import java.util.Base64;

public final class VideoRoutes {
    public static final String HOST = "localhost";
    public static final String ADS = "/v1/video/ads";
    /** A 1x1 PNG. */
    public static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private VideoRoutes() {
    }

    /** Answers each ad request with these ads, as JSON objects ({"ads": [...]}); none gives an empty list. */
    public static void ads(String... ads) {
        StandInServer.get().answer(HOST, ADS, "application/json", "{\"ads\":[" + String.join(",", ads) + "]}");
    }

    /** One ad of the app packageName, whose video, image and icon files(id) serves. */
    public static String ad(String id, String packageName) {
        String base = "http://" + HOST + "/video/" + id;
        return "{\"id\":\"" + id + "\",\"package_name\":\"" + packageName + "\",\"title\":\"App " + id
                + "\",\"body\":\"The app of ad " + id + "\",\"cta\":\"Install\",\"rating\":4.5,\"video_resolution\":\"1280x720\""
                + ",\"video_url\":\"" + base + ".mp4\",\"image_url\":\"" + base + ".png\",\"icon_url\":\"" + base + "_icon.png\"}";
    }

    /** Serves the video, image and icon of ad id. */
    public static void files(String id) {
        StandInServer server = StandInServer.get();
        server.route(HOST, "/video/" + id + ".mp4", request -> new StandInServer.Reply(200, "video/mp4", ("video " + id).getBytes()));
        server.route(HOST, "/video/" + id + ".png", request -> new StandInServer.Reply(200, "image/png", PNG));
        server.route(HOST, "/video/" + id + "_icon.png", request -> new StandInServer.Reply(200, "image/png", PNG));
    }
}
