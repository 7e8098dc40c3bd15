// Part of the backend stand-in (see BuggyServer): the file store behind the OSS endpoint and the
// cdn URL that appcontext hands out (both this server): PUT /{bucket}/{objectName} stores,
// GET serves.
package buggyserver;

import static buggyserver.BuggyServer.route;
import static buggyserver.BuggyServer.state;

class FileRoutes {

    static void install() {
        String bucket = state().bucket;
        route("PUT", "/" + bucket + "/{name*}", FileRoutes::put);
        route("GET", "/" + bucket + "/{name*}", FileRoutes::get);
    }

    static Object put(Req req) {
        state().putFile(req.var("name"), req.body);
        return new BuggyServer.Raw(200, null, new byte[0]);
    }

    static Object get(Req req) {
        String name = req.var("name");
        byte[] data = state().files.get(state().bucket + "/" + name);
        if (data == null) {
            return new BuggyServer.Raw(404, "text/plain; charset=utf-8", ("no file " + name).getBytes());
        }
        return new BuggyServer.Raw(200, type(name), data);
    }

    private static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".mp4")) {
            return "video/mp4";
        } else if (n.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        return "application/octet-stream";
    }
}
