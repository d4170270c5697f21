/*
 * Stand-in for the video SDK's ad server (the string setting hartlion_video_server, shipped as
 * http://localhost): answers the ad request of an app with the ads that a test or example gives, less the ones
 * that the request excludes and at most as many as it asks for, and serves each ad's video, image and icon.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VideoRoutes {
    public static final String HOST = "localhost";
    public static final String ADS = "/v1/video/ads";
    /** A 1x1 PNG. */
    public static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    private static final Pattern ID = Pattern.compile("\"id\":\"([^\"]*)\"");

    private VideoRoutes() {
    }

    /**
     * Answers each ad request with these ads, as JSON objects ({"ads": [...]}), less those that its exclude_ids
     * names and at most its count; none gives an empty list. A request without the app's id and key gets 400.
     */
    public static void ads(String... ads) {
        StandInServer.get().route(HOST, ADS, request -> {
            if (isEmpty(request.param("app_id")) || isEmpty(request.param("app_key"))) {
                return new StandInServer.Reply(400, "text/plain", "no app id or key".getBytes());
            }
            List<String> excluded = Arrays.asList(String.valueOf(request.param("exclude_ids")).replaceAll("[\\[\\]\" ]", "").split(","));
            int count = Integer.parseInt(request.param("count"));
            List<String> chosen = new ArrayList<>();
            for (String ad : ads) {
                Matcher id = ID.matcher(ad);
                if (chosen.size() < count && !(id.find() && excluded.contains(id.group(1)))) {
                    chosen.add(ad);
                }
            }
            return StandInServer.Reply.text("application/json", "{\"ads\":[" + String.join(",", chosen) + "]}");
        });
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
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
