// Stand-in for the app's chat server (not the real service): the XML stanzas of com.galmeto.xmpp over plain TCP on a
// free local port. It signs users in by id and token, relays private messages between them, keeps every message
// (those not yet delivered go out in the presence at the next sign-in), answers history, profile, blacklist and push
// setting requests from StubServer.store(), and pushes the one-to-one call notices that ApiChat raises.
package stubserver;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ChatServer {
    static final String H = "127.0.0.1";
    private static ServerSocket server;
    private static final Map<Long, Session> online = new ConcurrentHashMap<>();
    private static long lastStamp;

    /** Starts once on a free local port and points the app's chat (system property meshow.chatport) at it. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = new ServerSocket(0, 50, InetAddress.getByName(H));
            Thread t = new Thread(() -> {
                while (!server.isClosed()) {
                    try { new Session(server.accept()); } catch (IOException e) { return; }
                }
            }, "chatserver");
            t.setDaemon(true); t.start();
        }
        System.setProperty("meshow.chatport", String.valueOf(server.getLocalPort()));
        return server.getLocalPort();
    }

    public static synchronized void stop() throws IOException {
        if (server != null) { server.close(); server = null; }
        for (Session s : online.values()) s.close();
        online.clear();
    }

    public static boolean isOnline(long userId) { return online.containsKey(userId); }

    /** A one-to-one call notice (msgtype 11, the JSON in Base64) to a signed-in user; false when the user is away. */
    public static boolean notify(long userId, JSONObject json) {
        Session s = online.get(userId);
        if (s == null) return false;
        String b64 = Base64.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
        s.send("<message to=\"" + userId + "@" + H + "\" from=\"" + H + "\" id=\"n" + stamp() + "\" type=\"notify\" stamp=\""
                + stamp() + "\"><body>&lt;msgtype&gt;11&lt;/msgtype&gt;&lt;json&gt;" + b64 + "&lt;/json&gt;</body></message>");
        return true;
    }

    /** A unique, rising time in ms: the message stamps order the history. */
    static synchronized long stamp() { lastStamp = Math.max(lastStamp + 1, System.currentTimeMillis()); return lastStamp; }

    static List<JSONObject> messages() { return StubServer.store().list("chat.messages"); }

    static JSONArray blacklist(Store.User u) {
        synchronized (u.extra) { if (!u.extra.has("chatBlacklist")) put(u.extra, "chatBlacklist", new JSONArray()); return u.extra.optJSONArray("chatBlacklist"); }
    }

    static boolean blocked(Store.User owner, long other) {
        JSONArray a = blacklist(owner);
        for (int i = 0; i < a.length(); i++) if (a.optLong(i) == other) return true;
        return false;
    }

    static void put(JSONObject o, String k, Object v) { try { o.put(k, v); } catch (Exception e) { throw new RuntimeException(e); } }

    static String attr(String xml, String name) {
        Matcher m = Pattern.compile("\\s" + name + "=(['\"])(.*?)\\1").matcher(xml);
        return m.find() ? m.group(2) : null;
    }

    static String text(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + "(\\s[^>]*)?>(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(2) : null;
    }

    static long jid(String jid) {
        try { return Long.parseLong(jid.substring(0, jid.indexOf('@') < 0 ? jid.length() : jid.indexOf('@'))); } catch (Exception e) { return 0; }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String chat(JSONObject m) {
        return "<message from=\"" + m.optLong("from") + "@" + H + "\" to=\"" + m.optLong("to") + "@" + H + "\" id=\"" + m.optString("id")
                + "\" type=\"chat\" stamp=\"" + m.optLong("stamp") + "\">" + m.optString("body") + "</message>";
    }

    /** One client connection: a reader that cuts the stream into stanzas and a writer that sends one stanza a write. */
    static final class Session {
        final Socket socket;
        final BlockingQueue<String> out = new LinkedBlockingQueue<>();
        long userId;
        boolean opened; // a stale </stream:stream> from the client's last connection comes before the header

        Session(Socket socket) {
            this.socket = socket;
            Thread r = new Thread(this::read, "chatserver-read"), w = new Thread(this::write, "chatserver-write");
            r.setDaemon(true); w.setDaemon(true); r.start(); w.start();
        }

        void send(String stanza) { out.add(stanza); }

        void close() {
            if (userId != 0) online.remove(userId, this);
            try { socket.close(); } catch (IOException e) { }
            out.add("");
        }

        private void write() {
            try {
                OutputStream os = socket.getOutputStream();
                while (!socket.isClosed()) {
                    String s = out.take();
                    if (s.isEmpty()) continue;
                    os.write(s.getBytes(StandardCharsets.UTF_8));
                    os.flush();
                    Thread.sleep(60); // the client takes one stanza per read
                }
            } catch (Exception e) {
                close();
            }
        }

        private void read() {
            StringBuilder buf = new StringBuilder();
            try (Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)) {
                char[] c = new char[4096];
                int n;
                while ((n = in.read(c)) > 0) {
                    buf.append(c, 0, n);
                    String st;
                    while ((st = next(buf)) != null) handle(st);
                }
            } catch (Exception e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
            close();
        }

        /** The first complete stanza of buf, cut off; null when none is complete yet. */
        private static String next(StringBuilder buf) {
            while (buf.length() > 0 && buf.charAt(0) != '<') buf.deleteCharAt(0);
            String s = buf.toString(), end;
            if (s.startsWith("</stream:stream>")) end = "</stream:stream>";
            else if (s.startsWith("<stream:stream")) end = ">";
            else if (s.startsWith("<iq")) end = "</iq>";
            else if (s.startsWith("<message")) end = "</message>";
            else if (s.startsWith("<presence")) end = "</presence>";
            else if (s.length() > 16) { buf.deleteCharAt(0); return next(buf); }
            else return null;
            int i = s.indexOf(end);
            if (i < 0) return null;
            buf.delete(0, i + end.length());
            return s.substring(0, i + end.length());
        }

        private void handle(String st) {
            if (st.startsWith("</stream:stream>")) {
                if (!opened) return;
                opened = false;
                send("</stream:stream>");
                if (userId != 0) online.remove(userId, this);
                userId = 0;
            } else if (st.startsWith("<stream:stream")) {
                opened = true;
                send("<stream:stream xmlns:stream='http://etherx.jabber.org/streams' xmlns='jabber:client' from='" + H
                        + "' id='s" + stamp() + "' version='1.0'>");
            } else if (st.startsWith("<iq")) {
                iq(st, attr(st, "id"));
            } else if (st.startsWith("<message") && userId != 0) {
                message(st);
            }
        }

        private Store.User me() { return StubServer.store().user(userId); }

        private void iq(String st, String id) {
            String ok = "<iq id=\"" + id + "\" type=\"result\"></iq>";
            if (st.contains("jabber:iq:auth")) {
                Store.User u = StubServer.store().user(jid(text(st, "username")));
                if (u == null || u.token == null || !u.token.equals(text(st, "password"))) {
                    send("<iq id=\"" + id + "\" type=\"error\"><error code=\"401\"/></iq>");
                    return;
                }
                userId = u.id;
                Session old = online.put(userId, this);
                if (old != null && old != this) { old.userId = 0; old.close(); }
                send(ok);
                send(presence());
            } else if (userId == 0) {
                send("<iq id=\"" + id + "\" type=\"error\"><error code=\"401\"/></iq>");
            } else if (st.contains("pushtype-setting")) {
                Store.User u = me();
                if ("set".equals(attr(st, "type"))) {
                    synchronized (u.extra) { put(u.extra, "chatPush", "1".equals(attr(st, "pushtype")) ? 1 : 0); }
                    send(ok);
                } else {
                    send("<iq id=\"" + id + "\" to=\"" + userId + "@" + H + "\" type=\"result\"><pushtype xmlns=\"pushtype-setting\"><item pushtype=\""
                            + u.extra.optInt("chatPush", 1) + "\"/></pushtype></iq>");
                }
            } else if (st.contains("blacklist-manage")) {
                blacklistIq(st, id, ok);
            } else if (st.contains("vcard-temp")) {
                StringBuilder b = new StringBuilder("<iq id=\"" + id + "\" to=\"" + userId + "@" + H + "\" type=\"result\"><vCard xmlns=\"vcard-temp\">");
                for (String sid : String.valueOf(text(st, "userlist")).split(",")) {
                    Store.User u = StubServer.store().user(jid(sid.trim()));
                    if (u == null) continue;
                    String p = u.portrait == null ? "" : u.portrait.startsWith("/") ? "http://" + H + ":" + StubServer.port() + u.portrait : u.portrait;
                    b.append("<vitem userid=\"").append(u.id).append("\" gender=\"").append(u.gender).append("\" portrait=\"").append(esc(p))
                            .append("\">").append(esc(u.nickname)).append("</vitem>");
                }
                send(b.append("</vCard></iq>").toString());
            } else if (st.contains("jabber:iq:refresh")) {
                long other = jid(attr(st, "userid")), since = Long.parseLong(attr(st, "since"));
                int max = Integer.parseInt(attr(st, "maxstanzas"));
                List<JSONObject> l = new ArrayList<>();
                synchronized (messages()) {
                    for (JSONObject m : messages()) {
                        long f = m.optLong("from"), t = m.optLong("to");
                        if (((f == other && t == userId) || (f == userId && t == other)) && m.optLong("stamp") < since) l.add(m);
                    }
                }
                l = l.subList(Math.max(0, l.size() - max), l.size());
                StringBuilder b = new StringBuilder("<iq id=\"" + id + "\" type=\"result\"><query xmlns=\"jabber:iq:refresh\">");
                for (JSONObject m : l) { b.append(chat(m)); put(m, "delivered", true); }
                send(b.append("</query></iq>").toString());
            } else if (!st.contains("urn:xmpp:ping")) {
                // Only iq stanzas the code above matches get a real answer. Any other iq gets an
                // empty result, and ping iqs get no reply at all. RFC 6120 asks a server to answer
                // every get or set iq, with an error when it does not support it.
                send(ok);
            }
        }

        private void blacklistIq(String st, String id, String ok) {
            Store.User u = me();
            String action = attr(st, "action");
            JSONArray a = blacklist(u);
            synchronized (u.extra) {
                if (action == null) {
                    StringBuilder items = new StringBuilder();
                    for (int i = 0; i < a.length(); i++) items.append(i == 0 ? "" : ";").append(a.optLong(i));
                    send("<iq id=\"" + id + "\" type=\"result\"><blacklist xmlns=\"blacklist-manage\"><item>" + items + "</item></blacklist></iq>");
                    return;
                }
                for (String s : String.valueOf(text(st, "item")).split(";")) {
                    long other = jid(s.trim());
                    if (other == 0) continue;
                    for (int i = a.length() - 1; i >= 0; i--) if (a.optLong(i) == other) a.remove(i);
                    if ("add".equals(action)) a.put(other);
                }
            }
            send(ok);
        }

        /** The last message of each sender whose messages to this user are not delivered yet, with their count; all of them
     *  count as delivered then (the older ones come through the history query). */
        private String presence() {
            Map<Long, List<JSONObject>> unread = new LinkedHashMap<>();
            synchronized (messages()) {
                for (JSONObject m : messages())
                    if (m.optLong("to") == userId && !m.optBoolean("delivered")) unread.computeIfAbsent(m.optLong("from"), k -> new ArrayList<>()).add(m);
            }
            StringBuilder b = new StringBuilder("<presence to=\"" + userId + "@" + H + "\" from=\"" + H + "\">");
            for (Map.Entry<Long, List<JSONObject>> e : unread.entrySet()) {
                List<JSONObject> l = e.getValue();
                JSONObject last = l.get(l.size() - 1);
                for (JSONObject m : l) put(m, "delivered", true);
                b.append("<item senderid=\"").append(e.getKey()).append("\" unreadcnt=\"").append(l.size()).append("\">").append(chat(last)).append("</item>");
            }
            return b.append("</presence>").toString();
        }

        private void message(String st) {
            String id = attr(st, "id");
            long to = jid(attr(st, "to"));
            Store.User target = StubServer.store().user(to);
            long stamp = stamp();
            String receipt = "<message id=\"" + id + "\" from=\"" + to + "@" + H + "\" to=\"" + userId + "@" + H + "\" stamp=\"" + stamp + "\">";
            if (target == null || blocked(target, userId)) {
                send(receipt + "<amp status=\"3\" errcode=\"" + (target == null ? 404 : 403) + "\"/></message>");
                return;
            }
            JSONObject m = new JSONObject();
            put(m, "id", id); put(m, "from", userId); put(m, "to", to); put(m, "stamp", stamp);
            String body = text(st, "body");
            put(m, "body", "<body>" + (body == null ? "" : body) + "</body>");
            Session peer = online.get(to);
            put(m, "delivered", peer != null);
            messages().add(m);
            send(receipt + "<amp status=\"2\" errcode=\"0\"/></message>");
            if (peer != null) peer.send(chat(m));
        }
    }
}
