package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the app's backend, run on 127.0.0.1: port 80 serves the API (/vehicle_client/...),
 * the photo upload and the partner's order callback, port 1742 serves uploaded images (/img<path>).
 * The hosts file beside this directory sends the app's host names here.
 */
public class StubServer {
    static final String SEED = "stubs/server/seed.json";
    static final Map<String, H> ROUTES = new HashMap<>();
    private static Store store;
    private static boolean started;

    /** A route: returns a reply object (JSON), a String (plain text), byte[] (an image), an Integer
     *  (a bare status code) or null (the empty "forbidden" body). */
    interface H {
        Object on(Req r) throws Exception;
    }

    /** A request's parameters: query string, form body and the top-level values of a JSON body. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        JsonObject body = new JsonObject();

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k) {
            try {
                return (int) Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The int array under key in the JSON body. */
        List<Integer> ints(String k) {
            JsonElement a = body.get(k);
            List<Integer> l = new ArrayList<>();
            if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) l.add(e.getAsInt());
            return l;
        }
    }

    static {
        Monitor.routes(ROUTES);
        Records.routes(ROUTES);
    }

    /** Loads the seed and starts both listeners on daemon threads; later calls do nothing. */
    public static synchronized void start() {
        if (started) return;
        reset();
        FutureTask<Void> f = new FutureTask<>(() -> {
            listen(80);
            listen(1742);
            return null;
        });
        Thread t = new Thread(f);
        t.setDaemon(true); // the servers' threads inherit it
        t.start();
        try {
            f.get();
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
        started = true;
    }

    /** Reloads the seed data, dropping everything written since. */
    public static synchronized void reset() {
        try {
            store = Store.load(SEED);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The live state, e.g. for a test to read {@link Store#commands}. */
    public static synchronized Store store() {
        return store;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server on 127.0.0.1:80 and :1742");
        Thread.currentThread().join();
    }

    private static void listen(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        s.createContext("/", StubServer::handle);
        s.start();
    }

    private static void handle(HttpExchange x) throws IOException {
        Object out;
        try {
            Req r = parse(x);
            String path = x.getRequestURI().getPath();
            if (x.getLocalAddress().getPort() == 1742) {
                synchronized (StubServer.class) {
                    out = path.startsWith("/img") ? store.images.get(path.substring(4)) : null;
                }
                if (out == null) out = 404;
            } else {
                H h = ROUTES.get(path.startsWith("/vehicle_client/") ? path.substring(15) : path);
                synchronized (StubServer.class) {
                    out = h == null ? 404 : h.on(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = 500;
        }
        send(x, out);
    }

    private static Req parse(HttpExchange x) throws IOException {
        Req r = new Req();
        form(r, x.getRequestURI().getRawQuery());
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (InputStream in = x.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        }
        String body = b.toString("UTF-8").trim();
        String type = x.getRequestHeaders().getFirst("Content-Type");
        if (body.startsWith("{")) {
            r.body = JsonParser.parseString(body).getAsJsonObject();
            for (Entry<String, JsonElement> e : r.body.entrySet())
                if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
        } else if (type == null || type.contains("form")) {
            form(r, body);
        }
        return r;
    }

    private static void form(Req r, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            r.p.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange x, Object out) throws IOException {
        byte[] b;
        String type = "application/json; charset=UTF-8";
        int code = 200;
        if (out instanceof Integer) {
            code = (Integer) out;
            b = new byte[0];
        } else if (out instanceof byte[]) {
            b = (byte[]) out;
            type = "image/jpeg";
        } else if (out instanceof String) {
            b = ((String) out).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=UTF-8";
        } else {
            b = out == null ? new byte[0] : Store.G.toJson(out).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(b);
        }
    }

    // ---- reply helpers shared by the route groups

    static Store st() {
        return store;
    }

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] != null) o.add((String) kv[i], Store.G.toJsonTree(kv[i + 1]));
        return o;
    }

    /** The {success, msg} result envelope. */
    static JsonObject res(boolean ok, String msg) {
        return o("success", ok, "msg", msg);
    }

    /** Page n (1-based; 0 counts as 1) of the list. */
    static <T> List<T> page(List<T> l, int n, int size) {
        int from = Math.max(n, 1) * size - size;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    /** Case-insensitive "contains" over the given texts; an empty query matches everything. */
    static boolean match(String q, String... texts) {
        if (q == null || q.isEmpty()) return true;
        for (String t : texts) if (t != null && t.toLowerCase().contains(q.toLowerCase())) return true;
        return false;
    }
}
