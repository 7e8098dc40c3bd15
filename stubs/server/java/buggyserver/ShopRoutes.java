// Part of the backend stand-in (see BuggyServer): paths of the secondhand Url class.
package buggyserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import static buggyserver.BuggyServer.route;
import static buggyserver.BuggyServer.state;

class ShopRoutes {

    static void install() {
        route("GET", "/app/configuration/ossToken", ShopRoutes::ossToken);
    }

    /** Fresh temporary upload credentials for the bucket, valid for one hour (UTC ISO-8601). */
    static Object ossToken(Req req) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("accessKeyId", "STS." + hex(8));
        d.put("accessKeySecret", hex(16));
        d.put("securityToken", hex(32));
        d.put("expiration", f.format(new Date(System.currentTimeMillis() + 3600 * 1000L)));
        d.put("statusCode", "200");
        return Answer.ok(d);
    }

    private static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", state().random.nextInt(256)));
        }
        return sb.toString();
    }
}
