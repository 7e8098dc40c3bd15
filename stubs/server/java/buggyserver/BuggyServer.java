// Stand-in for the app's backend (the hosts named by the four Url classes): one small JDK HTTP
// server on 127.0.0.1 that answers the paths the app calls, working on in-memory State seeded from
// buggyserver/seed.json. Started once per JVM by the start runner and by tests.
package buggyserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Routes are a method plus a path pattern: literal segments, "{name}" for one segment and
 * "{name*}" for the rest of the path. Each XxxRoutes class adds its routes in install(); add the
 * class to start(). Handlers run one at a time while holding the State's lock and return either
 * an object written as JSON (usually an {@link Answer}) or a {@link Raw}.
 */
public class BuggyServer {

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A non-JSON answer: status, content type and body bytes. */
    public static class Raw {
        public final int status;
        public final String contentType;
        public final byte[] data;

        public Raw(int status, String contentType, byte[] data) {
            this.status = status;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private static class Route {
        String method;
        String[] parts;
        Handler handler;
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<Route> routes = new ArrayList<>();
    private static String base;
    private static State state;

    /**
     * Starts the server (first call only), sets the system property "buggy.server" to its base
     * URL and returns that URL. Call it before any app Url class loads.
     */
    public static synchronized String start() {
        if (base != null) {
            // Robolectric gives each sandbox its own copy of this class, and so its own server:
            // point the property (read by the billing stand-ins and the Url classes this sandbox
            // loads from now on) back at this one.
            System.setProperty("buggy.server", base);
            return base;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            state = new State(url);
            CarRoutes.install();
            ShopRoutes.install();
            ShowRoutes.install();
            FileRoutes.install();
            BaikeRoutes.install();
            server.createContext("/", BuggyServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "buggy-server");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread inherits daemon status from the thread that starts it, so a
            // daemon starter keeps the server from holding the JVM open.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            base = url;
            System.setProperty("buggy.server", base);
            System.out.println("buggy server at " + base);
            return base;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("buggy server did not start", e);
        }
    }

    /** The base URL, e.g. "http://127.0.0.1:40123", or null before start(). */
    public static String base() {
        return base;
    }

    /** The in-memory state; lock it (synchronized (state())) when reading it from outside a handler. */
    public static State state() {
        return state;
    }

    public static void route(String method, String pattern, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.parts = split(pattern);
        r.handler = handler;
        routes.add(r);
    }

    private static String[] split(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return p.isEmpty() ? new String[0] : p.split("/", -1);
    }

    private static Map<String, String> match(Route r, String[] parts) throws IOException {
        Map<String, String> vars = new HashMap<>();
        for (int i = 0; i < r.parts.length; i++) {
            String p = r.parts[i];
            if (p.startsWith("{") && p.endsWith("*}")) {
                if (i >= parts.length) {
                    return null;
                }
                StringBuilder rest = new StringBuilder();
                for (int j = i; j < parts.length; j++) {
                    rest.append(j > i ? "/" : "").append(URLDecoder.decode(parts[j], "UTF-8"));
                }
                vars.put(p.substring(1, p.length() - 2), rest.toString());
                return vars;
            }
            if (i >= parts.length) {
                return null;
            }
            if (p.startsWith("{") && p.endsWith("}")) {
                vars.put(p.substring(1, p.length() - 1), URLDecoder.decode(parts[i], "UTF-8"));
            } else if (!p.equals(parts[i])) {
                return null;
            }
        }
        return r.parts.length == parts.length ? vars : null;
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            String[] parts = split(path);
            Object out = null;
            boolean found = false;
            for (Route r : routes) {
                Map<String, String> vars = r.method.equals(method) ? match(r, parts) : null;
                if (vars != null) {
                    Req req = new Req(ex, vars, body);
                    synchronized (state) {
                        out = r.handler.handle(req);
                    }
                    found = true;
                    break;
                }
            }
            if (!found) {
                System.out.println("buggy server: no route for " + method + " " + path);
                out = new Raw(404, "text/plain; charset=utf-8", ("no route for " + method + " " + path).getBytes(StandardCharsets.UTF_8));
            }
            if (out instanceof Raw) {
                write(ex, (Raw) out);
            } else {
                write(ex, new Raw(200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            write(ex, new Raw(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        } finally {
            ex.close();
        }
    }

    private static void write(HttpExchange ex, Raw raw) throws IOException {
        if (raw.contentType != null) {
            ex.getResponseHeaders().set("Content-Type", raw.contentType);
        }
        boolean empty = raw.data.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(raw.status, empty ? -1 : raw.data.length);
        if (!empty) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.data);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
