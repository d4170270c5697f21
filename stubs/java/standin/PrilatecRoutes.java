/*
 * Routes of the stand-in ad server for the rewarded mediation SDK (com.prilatec.sdk): the mediation list
 * (ms.php) of one zone, the compass impression/request logs and the video tracking calls.
 */
package standin;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PrilatecRoutes {
    private PrilatecRoutes() {
    }

    /** One network of a zone's list, as ms.php gives it; more fields can be put in the map. */
    public static Map<String, String> network(String adtype, String order, String adcode, String pubid) {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("adtype", adtype);
        entry.put("order", order);
        entry.put("adcode", adcode);
        entry.put("pubid", pubid);
        return entry;
    }

    /**
     * ms.php answers this zone's networks (in the order given, each with the zone as areaidx and its place as
     * advidx) and any other zone with no ads; the log and tracking paths answer 200.
     */
    @SafeVarargs
    public static void register(StandInServer server, String zone, Map<String, String>... networks) {
        Map<String, Map<String, String>> ads = new LinkedHashMap<>();
        for (int i = 0; i < networks.length; i++) {
            Map<String, String> entry = new LinkedHashMap<>(networks[i]);
            entry.putIfAbsent("areaidx", zone);
            entry.putIfAbsent("advidx", String.valueOf(i + 1));
            ads.put(String.valueOf(i), entry);
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("command", "ok");
        list.put("ads", ads);
        String found = new Gson().toJson(list);
        server.route("compass.adnet.example", "/serving/ms.php", request -> StandInServer.Reply.text("application/json",
                zone.equals(request.param("area_idx")) ? found : "{\"command\":\"no_ad\"}"));
        StandInServer.Route ok = request -> StandInServer.Reply.text("text/plain", "ok");
        server.route("log2.adnet.example", "/compass/imp", ok);
        server.route("log2.adnet.example", "/compass/res", ok);
        server.route("atomvideolog.adnet.example", "/imp_v", ok);
        server.route("atomvideolog.adnet.example", "/trk", ok);
    }
}
