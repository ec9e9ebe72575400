// Stand-in for the app's servers (not the real service): the API entrance (GET ?parameter=<JSON> routed by FuncTag,
// the CDN path form, the order URLs, form POSTs) on a free port of 127.0.0.1, answers computed from Store.
package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONObject;

public final class StubServer {
    /** An error answer: {"TagCode": code}. */
    public static final class Fail extends Exception {
        public final int code;
        public Fail(int code) { super("TagCode " + code); this.code = code; }
    }

    /** The FuncTag that plain query requests without a parameter= JSON (e.g. room entry "?roomId=") are routed by. */
    public static final int PLAIN = -1;
    /** TagCodes: unknown user, bad token, wrong password, bad request. */
    public static final int E_USER = 1020104, E_TOKEN = 30001005, E_PASSWORD = 1060103, E_REQUEST = 2;

    private static final Map<Integer, Api> apis = new ConcurrentHashMap<>();
    private static final Store store = new Store();
    /** A path served as raw bytes (uploads, stored files, room entry...): null for 404. */
    public interface Raw { byte[] serve(String method, String path, String query, Map<String, String> headers, byte[] body) throws Exception; }

    private static final Map<String, Raw> paths = Collections.synchronizedMap(new LinkedHashMap<>());
    private static ServerSocket server;
    private static final java.util.concurrent.atomic.AtomicLong REQ_IDS = new java.util.concurrent.atomic.AtomicLong();
    private static int port;

    public static void api(int funcTag, Api a) { apis.put(funcTag, a); }

    /** Registers a plain-text answer for the paths starting with prefix; f gets the query and form keys as JSON. */
    public static void text(String prefix, java.util.function.Function<JSONObject, String> f) {
        path(prefix, (method, path, query, headers, body) -> f.apply(request(path, query, new String(body, StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8));
    }

    /** Registers a raw handler for the paths starting with prefix (checked before the FuncTag routing). */
    public static void path(String prefix, Raw r) { paths.put(prefix, r); }

    public static Store store() { return store; }

    public static int port() { return port; }

    /** Starts the server once on a free local port, registers every area's answers and points the app at it; gives the port. */
    public static synchronized int start() throws java.io.IOException {
        if (server == null) {
            server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            port = server.getLocalPort();
            ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; });
            ServerSocket ss = server;
            pool.execute(() -> { try { while (true) { Socket c = ss.accept(); pool.execute(() -> serve(c)); } } catch (java.io.IOException e) { } });
            register();
        }
        ChatServer.start();
        useServer("127.0.0.1:" + port);
        return port;
    }

    /** The setting: the system property meshow.server (read once by ServerConfig), and ServerConfig's addresses if already read. */
    public static void useServer(String hostPort) {
        System.setProperty("meshow.server", hostPort);
        com.galmeto.meshow.http.ServerConfig.useServer(hostPort);
    }

    public static synchronized void stop() { try { if (server != null) server.close(); } catch (java.io.IOException e) { } server = null; }

    /** Each area's answers; ApiCore first, so an area's own answer for a FuncTag wins. */
    private static void register() {
        ApiCore.register();
        ApiAccount.register();
        ApiMain.register();
        ApiChat.register();
        ApiMisc.register();
        ApiRoom.register();
        ApiPay.register();
    }

    // ---- helpers for the Api files ----
    public static JSONObject ok() { JSONObject o = new JSONObject(); try { o.put("TagCode", "0"); } catch (Exception e) { } return o; }

    /** The user that req's userId/token name; Fail for a bad token or an unknown user. */
    public static Store.User auth(JSONObject req) throws Fail {
        Store.User u = store.byToken(req.optString("token", null));
        if (u == null) throw new Fail(req.has("userId") && store.user(req.optLong("userId")) == null ? E_USER : E_TOKEN);
        if (req.has("userId") && req.optLong("userId") != u.id && req.optLong("userId") > 0) throw new Fail(E_TOKEN);
        return u;
    }

    /** A text value of req that the app may have URL-encoded (nickname, uuid...), decoded. */
    public static String text(JSONObject req, String key) {
        String v = req.optString(key, null);
        try { return v != null && (v.indexOf('%') >= 0 || v.indexOf('+') >= 0) ? URLDecoder.decode(v, "UTF-8") : v; } catch (Exception e) { return v; }
    }

    /** The user with this id; Fail for an unknown user. */
    public static Store.User user(long id) throws Fail { Store.User u = store.user(id); if (u == null) throw new Fail(E_USER); return u; }

    public static JSONObject answer(JSONObject req) {
        int tag = req.optInt("FuncTag", PLAIN);
        Api a = apis.get(tag);
        try {
            if (a == null) { System.err.println("stubserver: no answer for FuncTag " + tag + " " + req); return ok(); }
            JSONObject r = a.answer(req);
            return r == null ? ok() : r;
        } catch (Fail f) {
            JSONObject o = new JSONObject(); try { o.put("TagCode", String.valueOf(f.code)); } catch (Exception e) { } return o;
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject o = new JSONObject(); try { o.put("TagCode", String.valueOf(E_REQUEST)); } catch (Exception x) { } return o;
        }
    }

    /** The request's JSON: parameter=/params= of the query or form body, the CDN path /I/<tag>/P/<k-v_k-v>, else the plain query keys. */
    static JSONObject request(String path, String query, String body) throws Exception {
        int cdn = path.indexOf("/I/");
        if (path.contains("/CDN/") && cdn >= 0) {
            String[] p = path.substring(cdn + 3).split("/");
            JSONObject o = new JSONObject(); o.put("FuncTag", Integer.parseInt(p[0]));
            if (p.length > 2 && p[1].equals("P")) for (String kv : p[2].split("_")) {
                int d = kv.indexOf('-'); if (d > 0) o.put(kv.substring(0, d), kv.substring(d + 1));
            }
            return o;
        }
        for (String src : new String[] {query, body}) {
            if (src == null) continue;
            int i = src.indexOf("parameter=");
            int n = 10;
            if (i < 0) { i = src.indexOf("params="); n = 7; }
            if (i < 0) continue;
            String js = src.substring(i + n);
            js = js.trim().startsWith("{") ? js.replace("%20", " ") : URLDecoder.decode(js, "UTF-8");
            int end = js.lastIndexOf('}');
            return new JSONObject(end >= 0 ? js.substring(0, end + 1) : js);
        }
        JSONObject o = new JSONObject();
        for (String src : new String[] {query, body}) if (src != null) for (String kv : src.split("&")) {
            int d = kv.indexOf('=');
            if (d > 0) o.put(URLDecoder.decode(kv.substring(0, d), "UTF-8"), URLDecoder.decode(kv.substring(d + 1), "UTF-8"));
        }
        o.put("path", path);
        return o;
    }

    /** One HTTP request read leniently (the app sends raw JSON in the query, which strict servers refuse). */
    private static void serve(Socket so) {
        try (Socket s = so) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = readLine(in), h;
            if (line == null) return;
            Map<String, String> headers = new HashMap<>();
            byte[] buf = new byte[8192];
            while ((h = readLine(in)) != null && !h.isEmpty()) {
                int c = h.indexOf(':'); if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
            }
            byte[] body;
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in))
                    for (int n; size > 0 && (n = in.read(buf, 0, Math.min(buf.length, size))) > 0; size -= n) all.write(buf, 0, n);
                while ((h = readLine(in)) != null && !h.isEmpty()) { } // trailer
                body = all.toByteArray();
            } else {
                body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
                for (int off = 0, n; off < body.length && (n = in.read(body, off, body.length - off)) > 0; off += n) { }
            }
            String[] rl = line.split(" ");
            String method = rl[0], target = line.substring(method.length() + 1, line.lastIndexOf(" HTTP/") > method.length() ? line.lastIndexOf(" HTTP/") : line.length());
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q), query = q < 0 ? null : target.substring(q + 1);
            if (path.matches("^\\w+://.*")) path = path.replaceFirst("^\\w+://[^/]*", "");
            byte[] out = null; String type = "application/json; charset=utf-8";
            for (Map.Entry<String, Raw> e : paths.entrySet()) if (path.startsWith(e.getKey())) {
                out = e.getValue().serve(method, path, query, headers, body);
                type = "application/octet-stream";
                break;
            }
            int status = 200;
            if (out == null && paths.containsKey(path)) status = 404;
            if (out == null) {
                String form = headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded") || !headers.getOrDefault("content-type", "").contains("multipart") ? new String(body, StandardCharsets.UTF_8) : null;
                try {
                    JSONObject req = request(path, query, form);
                    if (req.has("FuncTag")) req.put("FuncTag", Integer.parseInt(req.get("FuncTag").toString().trim()));
                    out = answer(req).toString().getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                    out = ("{\"TagCode\":\"" + E_REQUEST + "\"}").getBytes(StandardCharsets.UTF_8);
                }
                type = "application/json; charset=utf-8";
            }
            OutputStream os = s.getOutputStream();
            os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type + "\r\nContent-Length: " + out.length + "\r\nX-Reqid: " + REQ_IDS.incrementAndGet() + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            os.write(out);
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A line of the request head; bytes taken as UTF-8 (the app sends non-ASCII JSON values raw). */
    private static String readLine(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream(); int c;
        while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') b.write(c);
        return c < 0 && b.size() == 0 ? null : b.toString("UTF-8");
    }
}
