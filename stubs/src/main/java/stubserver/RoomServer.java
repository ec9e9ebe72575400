// Stand-in for the app's servers (not the real service): the room WebSocket. JSON frames keyed by MsgTag
// (the tags of com.galmeto.meshow.net.socket.ChatMessageFactory), answered and broadcast to the room's users;
// rooms, users and balances are StubServer.store()'s.
package stubserver;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;

public final class RoomServer extends WebSocketServer {
    static final int ENTER = 10010201, INIT = 10010203, GIFT_VERSION = 10010204, MEMBERS = 10010205, USER_IN = 10010206,
            USER_OUT = 10010207, GIFT = 10010208, MONEY = 10010209, CHAT = 10010212, VOICE = 10010213, ADMINS = 10010214,
            OP_ADMIN = 10010215, FANS = 10010216, NOTICE = 10010217, PASSWORD = 10010218, SONGS = 10010219, SONG = 10010220,
            HISTORY = 10010222, ROOM_MODE = 10010210, KICK = 10010223, SHUT_UP = 10010224, LIVE_STATE = 10010250, LIVE_START = 10010252,
            LIVE_LIST = 10010253, LIVE_STOP = 10010262, LIVE_APPLY = 10010293, LIVE_QUIT = 10010294, DANMAKU = 10010300,
            USER_ACTION = 10010232;
    /** The on-live queue: its mode (2 open, 1 closed), a user queued (the same tag as LIVE_START), a seat stopped by the host, left,
     * invited (the stream begins), on the mic; to the invited user, open the chat controls; from the clients, stream, invite, stop a seat. */
    static final int QUEUE_MODE = 10010251, SEAT_ADD = 10010252, SEAT_DROP = 10010257, SEAT_LEFT = 10010258, SEAT_BEGIN = 10010259,
            SEAT_ON = 10010260, SEAT_OPEN = 10010294, LIVE_STREAM = 10010295, LIVE_INVITE = 10010296, LIVE_USER_STOP = 10010297;
    /** Seats of the queue, and how long a user stays on the mic (seconds). */
    static final int SEATS = 5, SEAT_SECONDS = 300;
    /** TagCodes: room closed/unknown, password needed or wrong, kicked, shut up, not allowed, money not enough. */
    static final int E_ROOM = 20020104, E_PASSWORD = 20020100, E_KICKED = 20020103, E_SHUT_UP = 20020102,
            E_RIGHT = 20020105, E_MONEY = 20020111;
    static final int GIFT_CATALOG_VERSION = 1;
    static final int GIFT_WIN = 10010233, FORCE_EXIT = 10010228;
    /** A one-to-one call: the accepted caller's stream starts (from the caller), and its end (to the actor). */
    static final int USER_LIVE = 10010298, USER_LIVE_END = 10010357;
    static final long GIFT_WIN_COST = 10000;

    /** Who a connection is: the room it entered and the user (null for a guest). */
    static final class Seat { long roomId; Store.User user; long guestId; }

    private static RoomServer server;
    private final Map<Long, Set<WebSocket>> rooms = new ConcurrentHashMap<>();
    private final Map<Long, Map<Long, int[]>> queues = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    private RoomServer(int port) { super(new InetSocketAddress("127.0.0.1", port)); setReuseAddr(true); }

    /** Starts the room socket once on a free local port; gives its ws address. */
    static synchronized String address() throws Exception {
        if (server == null) {
            int port;
            try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
            server = new RoomServer(port);
            // A timeout of 0 turns off Java-WebSocket's lost-connection check, which by default
            // pings clients and drops those that stop answering. Here an idle or silent client
            // stays connected until it closes.
            server.setConnectionLostTimeout(0);
            server.start();
            server.started.await(10, TimeUnit.SECONDS);
        }
        return "ws://127.0.0.1:" + server.getPort() + "/";
    }

    @Override public void onStart() { started.countDown(); }
    @Override public void onOpen(WebSocket c, ClientHandshake h) { c.setAttachment(new Seat()); }
    @Override public void onError(WebSocket c, Exception e) { e.printStackTrace(); }

    @Override public void onClose(WebSocket c, int code, String reason, boolean remote) {
        Seat s = c.getAttachment();
        if (s == null || s.roomId == 0) return;
        Set<WebSocket> in = members(s.roomId);
        in.remove(c);
        synchronized (this) {
            Store.Room r = room(s.roomId);
            try {
                int[] seat = queue(r).remove(id(s));
                if (seat != null) broadcast(s.roomId, seatFrame(SEAT_LEFT, s.user, seat), null);
                boolean actorIn = false; // the actor's stream leaves with the actor's last connection: the live ends
                for (WebSocket w : in) { Seat o = w.getAttachment(); actorIn |= o.user != null && o.user.id == r.actorId; }
                if (r.live && s.user != null && s.user.id == r.actorId && !actorIn) live(r, false);
                if (s.user != null && r.extra.optLong("otoCaller") == s.user.id) { // the caller left the call: the actor's call ends
                    r.extra.remove("otoCaller");
                    sendTo(r.id, r.actorId, frame(USER_LIVE_END));
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
        broadcast(s.roomId, userFrame(USER_OUT, s, in), null);
    }

    @Override public void onMessage(WebSocket c, String message) {
        Seat s = c.getAttachment();
        try {
            JSONObject f = new JSONObject(message);
            int tag = f.optInt("MsgTag");
            synchronized (this) {
                if (tag == ENTER) enter(c, s, f);
                else if (s.roomId != 0) handle(c, s, room(s.roomId), tag, f);
            }
        } catch (StubServer.Fail e) {
            try { send(c, frame(tagOf(message)).put("TagCode", e.code)); } catch (Exception x) { }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int tagOf(String m) { try { return new JSONObject(m).optInt("MsgTag"); } catch (Exception e) { return 0; } }

    // ---- entering ----
    private void enter(WebSocket c, Seat s, JSONObject f) throws Exception {
        Store.Room r = StubServer.store().rooms.get(f.optLong("roomId"));
        if (r == null) throw new StubServer.Fail(E_ROOM);
        Store.User u = StubServer.store().byToken(f.optString("token", null));
        if (u != null && has(r, "kicked", u.id)) throw new StubServer.Fail(E_KICKED);
        String pwd = r.extra.optString("password", "");
        boolean owner = u != null && u.id == r.actorId;
        if (!pwd.isEmpty() && !owner && !pwd.equals(f.optString("password", ""))) throw new StubServer.Fail(E_PASSWORD);
        if (u != null) // the same user entering again elsewhere: the older connection is forced out
            for (Set<WebSocket> room : rooms.values()) for (WebSocket w : new ArrayList<>(room)) {
                Seat o = w.getAttachment();
                if (w != c && o.user != null && o.user.id == u.id) {
                    send(w, frame(FORCE_EXIT).put("errCode", 1).put("title", "").put("desc", "logged in elsewhere"));
                    w.close();
                }
            }
        s.roomId = r.id; s.user = u; s.guestId = u == null ? -StubServer.store().nextId() : 0;
        Set<WebSocket> in = members(r.id);
        in.add(c);
        Store.User actor = StubServer.store().user(r.actorId);
        JSONObject info = new JSONObject().put("userId", r.actorId).put("nickname", actor == null ? "" : actor.nickname)
                .put("gender", actor == null ? 0 : actor.gender).put("portrait_path_original", actor == null ? "" : actor.portrait)
                .put("portrait_path_128", actor == null ? "" : actor.portrait).put("roomMode", r.mode).put("roomTheme", r.theme)
                .put("roomSource", 1);
        send(c, frame(ENTER).put("roomId", r.id).put("roomOwner", new JSONObject().put("userInfo", info)).put("money", u == null ? -1 : u.money));
        broadcast(r.id, userFrame(USER_IN, s, in), null); // the newcomer too: its counts come with it
    }

    private void handle(WebSocket c, Seat s, Store.Room r, int tag, JSONObject f) throws Exception {
        switch (tag) {
            case INIT:
                send(c, adminList(r));
                send(c, fans(r));
                send(c, frame(NOTICE).put("urgeNotice", r.extra.optString("notice", "")).put("perNotice", r.theme));
                if (s.user != null) send(c, money(s.user));
                if (s.user == null || s.user.id != r.actorId) // the mode to play is the viewers'; the actor's own client hears the live state
                    send(c, frame(ROOM_MODE).put("roomMode", r.live ? 1 : 0));
                send(c, frame(LIVE_STATE).put("a", r.live ? 2 : 0));
                if (r.live) send(c, queueMode(r));
                break;
            case GIFT_VERSION:
                if (f.optInt("giftVersion") != GIFT_CATALOG_VERSION) send(c, catalog());
                break;
            case MEMBERS: {
                List<WebSocket> l = new ArrayList<>(members(r.id));
                JSONArray users = new JSONArray();
                int start = Math.max(0, f.optInt("start")), end = f.optInt("end", start + 20);
                List<Seat> named = new ArrayList<>();
                for (WebSocket w : l) { Seat o = w.getAttachment(); if (o.user != null) named.add(o); }
                for (int i = start; i < Math.min(end, named.size()); i++) users.put(userInfo(r, named.get(i).user));
                send(c, frame(MEMBERS).put("userCount", l.size()).put("guestCount", l.size() - named.size()).put("userList", users));
                break;
            }
            case CHAT: case VOICE: case DANMAKU: {
                Store.User u = need(s);
                if (has(r, "banned", u.id)) throw new StubServer.Fail(E_SHUT_UP);
                long to = f.optLong("dUserId", 0);
                Store.User d = to > 0 ? StubServer.store().user(to) : null;
                JSONObject m = frame(tag).put("roomId", r.id).put("chatType", f.optInt("chatType", 0)).put("contentType", 0)
                        .put("content", f.optString("content", "")).put("i", System.currentTimeMillis())
                        .put("sUserId", u.id).put("sNickname", u.nickname).put("sGender", u.gender).put("sPortrait", u.portrait).put("sIsMys", 0);
                if (d != null) m.put("dUserId", d.id).put("dNickname", d.nickname).put("dIsMys", 0);
                if (tag == VOICE) m.put("voiceUrl", f.optString("voiceUrl", "")).put("voiceTime", f.optInt("voiceTime"));
                if (f.optInt("chatType", 0) != 0 && d != null) { // private: the two of them only
                    for (WebSocket w : members(r.id)) { Seat o = w.getAttachment(); if (o.user != null && (o.user.id == u.id || o.user.id == d.id)) send(w, m); }
                } else {
                    if (tag == CHAT) { List<JSONObject> h = StubServer.store().list("roomChat:" + r.id); h.add(m); if (h.size() > 50) h.remove(0); }
                    broadcast(r.id, m, null);
                }
                break;
            }
            case GIFT: {
                Store.User u = need(s);
                JSONObject g = gift(f.optInt("giftId"));
                if (g == null) throw new StubServer.Fail(StubServer.E_REQUEST);
                int count = Math.max(1, f.optInt("giftCount", 1));
                long cost = g.getLong("sendPrice") * count;
                if (u.money < cost) throw new StubServer.Fail(E_MONEY);
                Store.User to = StubServer.store().user(f.optLong("dUserId", r.actorId));
                if (to == null) to = StubServer.store().user(r.actorId);
                u.money -= cost;
                JSONObject sent = u.extra.optJSONObject("sentGifts"); // the sender's gifts, giftId -> count (the gift riches rank)
                if (sent == null) u.extra.put("sentGifts", sent = new JSONObject());
                sent.put(String.valueOf(g.getInt("giftId")), sent.optLong(String.valueOf(g.getInt("giftId"))) + count);
                if (to != null) { // the receiver's gifts, giftId -> count (the star rank ranks them)
                    to.money += cost;
                    JSONObject got = to.extra.optJSONObject("gifts");
                    if (got == null) to.extra.put("gifts", got = new JSONObject());
                    String id = String.valueOf(g.getInt("giftId"));
                    got.put(id, got.optLong(id) + count);
                }
                JSONObject consume = r.extra.optJSONObject("consume");
                if (consume == null) r.extra.put("consume", consume = new JSONObject());
                consume.put(String.valueOf(u.id), consume.optLong(String.valueOf(u.id)) + cost);
                broadcast(r.id, frame(GIFT).put("roomId", r.id).put("giftId", g.getInt("giftId")).put("giftName", g.getString("giftName"))
                        .put("unit", g.getString("unit")).put("giftCount", count).put("sendPrice", g.getLong("sendPrice")).put("luxury", 0)
                        .put("time", System.currentTimeMillis()).put("sUserId", u.id).put("sNickname", u.nickname).put("sPortrait", u.portrait)
                        .put("sIsMys", 0).put("sIsAdmin", has(r, "admins", u.id) ? 1 : 0)
                        .put("dUserId", to == null ? 0 : to.id).put("dNickname", to == null ? "" : to.nickname).put("dIsMys", 0).put("dIsAdmin", to != null && has(r, "admins", to.id) ? 1 : 0), null);
                send(c, money(u));
                broadcast(r.id, fans(r), null);
                if (cost >= GIFT_WIN_COST) { // a big gift is announced in every room (the gift-win marquee)
                    Store.User actor = StubServer.store().user(r.actorId);
                    JSONObject win = frame(GIFT_WIN).put("roomId", r.id).put("userId", u.id).put("nickname", u.nickname)
                            .put("richLevel", u.richLevel).put("anchorName", actor == null ? "" : actor.nickname)
                            .put("level", actor == null ? 0 : actor.actorLevel).put("time", System.currentTimeMillis())
                            .put("showMarquee", 1).put("roomType", r.mode).put("isAuthedAnchor", 0);
                    for (Long room : rooms.keySet()) broadcast(room, win, null);
                }
                break;
            }
            case KICK: case SHUT_UP: {
                Store.User u = need(s);
                if (u.id != r.actorId && !has(r, "admins", u.id)) throw new StubServer.Fail(E_RIGHT);
                Store.User d = StubServer.user(f.optLong("dUserId"));
                mark(r, tag == KICK ? "kicked" : "banned", d.id, true);
                broadcast(r.id, frame(tag).put("sUserId", u.id).put("sNickname", u.nickname).put("dUserId", d.id).put("dNickname", d.nickname)
                        .put("content", "").put("type", f.optInt("type", 1)).put("interval", 0), null);
                if (tag == KICK) for (WebSocket w : new ArrayList<>(members(r.id))) { Seat o = w.getAttachment(); if (o.user != null && o.user.id == d.id) w.close(); }
                break;
            }
            case USER_ACTION: // type 4, the member list's admin control: the member's admin mark turns over, answered as OP_ADMIN is
                if (f.optInt("type") != 4) break;
            case OP_ADMIN: {
                Store.User u = need(s);
                if (u.id != r.actorId) throw new StubServer.Fail(E_RIGHT);
                long d = StubServer.user(f.optLong("dUserId")).id;
                mark(r, "admins", d, tag == OP_ADMIN ? f.optInt("type", 1) == 1 : !has(r, "admins", d));
                send(c, frame(OP_ADMIN));
                broadcast(r.id, adminList(r), null);
                break;
            }
            case PASSWORD:
                if (need(s).id != r.actorId) throw new StubServer.Fail(E_RIGHT);
                r.extra.put("password", f.optString("password", ""));
                send(c, frame(PASSWORD));
                break;
            case NOTICE: // the actor's new notice (Room.extra "notice") goes to everyone in the room
                if (need(s).id != r.actorId) throw new StubServer.Fail(E_RIGHT);
                r.extra.put("notice", f.optString("urgeNotice", ""));
                broadcast(r.id, frame(NOTICE).put("urgeNotice", r.extra.optString("notice")).put("perNotice", r.theme), null);
                break;
            case SONGS: {
                JSONArray l = new JSONArray();
                for (JSONObject o : songs(r)) l.put(o);
                send(c, frame(SONGS).put("songList", l));
                break;
            }
            case SONG: {
                Store.User u = need(s);
                JSONObject song = null;
                for (JSONObject o : songs(r)) if (o.getString("songId").equals(f.optString("songId"))) song = o;
                if (song == null) { send(c, frame(SONG).put("noExist", true)); break; }
                Store.User actor = StubServer.store().user(r.actorId);
                int level = actor == null ? 0 : actor.actorLevel;
                long fee = level <= 6 ? 5000 : level <= 11 ? 10000 : 15000;
                if (u.money < fee) throw new StubServer.Fail(E_MONEY);
                u.money -= fee;
                if (actor != null) actor.money += fee;
                send(c, frame(SONG).put("fee", fee));
                send(c, money(u));
                break;
            }
            case HISTORY: {
                JSONArray l = new JSONArray();
                for (JSONObject o : StubServer.store().list("roomChat:" + r.id)) l.put(o);
                send(c, frame(HISTORY).put("chatType", 0).put("list", l));
                break;
            }
            case LIVE_START: case LIVE_STOP:
                if (need(s).id != r.actorId) throw new StubServer.Fail(E_RIGHT);
                live(r, tag == LIVE_START);
                break;
            case LIVE_APPLY: { // a viewer joins the queue of a live room, on the next free seat
                Store.User u = need(s);
                Map<Long, int[]> q = queue(r);
                if (!r.live || u.id == r.actorId || q.size() >= SEATS) throw new StubServer.Fail(E_RIGHT);
                if (q.containsKey(u.id)) break;
                int seat = 0;
                for (int[] e : q.values()) seat = Math.max(seat, e[0] + 1);
                q.put(u.id, new int[] {seat, 0});
                send(c, frame(LIVE_APPLY));
                broadcast(r.id, seatFrame(SEAT_ADD, u, q.get(u.id)), null);
                break;
            }
            case LIVE_QUIT: {
                Store.User u = need(s);
                int[] seat = queue(r).remove(u.id);
                if (seat != null) broadcast(r.id, seatFrame(SEAT_LEFT, u, seat), null);
                break;
            }
            case LIVE_INVITE: case LIVE_USER_STOP: { // the host (or an admin) calls a seat to the mic, or stops it; "userId" is the seat
                Store.User u = need(s);
                Long who = seatUser(r, f.optInt("userId", -1));
                boolean own = who != null && who == u.id;
                if (u.id != r.actorId && !has(r, "admins", u.id) && !(own && tag == LIVE_USER_STOP)) {
                    if (tag == LIVE_INVITE) throw new StubServer.Fail(E_RIGHT);
                    break; // a viewer's countdown ran out before the host's: the host's stop counts
                }
                if (who == null) break;
                Store.User d = StubServer.store().user(who);
                if (tag == LIVE_USER_STOP) {
                    broadcast(r.id, seatFrame(SEAT_DROP, d, queue(r).remove(who)), null);
                    break;
                }
                int[] seat = queue(r).get(who);
                seat[1] = 1;
                sendTo(r.id, who, frame(SEAT_OPEN));
                broadcast(r.id, seatFrame(SEAT_BEGIN, d, seat), null);
                break;
            }
            case LIVE_STREAM: { // the invited user's stream is up: on the mic
                int[] seat = queue(r).get(need(s).id);
                if (seat == null || seat[1] != 1) throw new StubServer.Fail(E_RIGHT);
                seat[1] = 2;
                broadcast(r.id, seatFrame(SEAT_ON, s.user, seat), null);
                break;
            }
            case LIVE_LIST:
                send(c, liveList(r));
                break;
            case USER_LIVE: { // the caller of an accepted call starts its stream: the actor is told who, with the caller's live type
                Store.User u = need(s);
                JSONObject a = ApiChat.activeOf(u.id);
                if (a == null || a.optInt("applyState") != 1 || a.optLong("userId") != u.id || a.optLong("actorId") != r.actorId)
                    throw new StubServer.Fail(E_RIGHT);
                r.extra.put("otoCaller", u.id);
                JSONObject m = frame(LIVE_START).put("userInfo", new JSONObject().put("userId", u.id).put("nickname", u.nickname)
                        .put("liveType", f.optInt("type", 2)));
                sendTo(r.id, r.actorId, m);
                break;
            }
            default:
                break;
        }
    }

    // ---- room state ----
    /** The actor's show starts or stops: the room's mode, live state and queue go to everyone in it (the queue closes with the show). */
    private void live(Store.Room r, boolean on) throws Exception {
        r.live = on;
        if (on) r.liveStart = System.currentTimeMillis();
        else { queue(r).clear(); r.extra.put("liveEnd", System.currentTimeMillis()); }
        broadcast(r.id, frame(ROOM_MODE).put("roomMode", on ? 1 : 0), null);
        broadcast(r.id, frame(LIVE_STATE).put("a", on ? 2 : 0), null);
        broadcast(r.id, queueMode(r), null);
    }

    private Store.Room room(long id) { return StubServer.store().rooms.get(id); }
    private Set<WebSocket> members(long roomId) { return rooms.computeIfAbsent(roomId, k -> ConcurrentHashMap.newKeySet()); }
    private static long id(Seat s) { return s.user != null ? s.user.id : s.guestId; }

    private static Store.User need(Seat s) throws StubServer.Fail { if (s.user == null) throw new StubServer.Fail(StubServer.E_TOKEN); return s.user; }

    private static boolean has(Store.Room r, String set, long id) {
        JSONArray a = r.extra.optJSONArray(set);
        for (int i = 0; a != null && i < a.length(); i++) if (a.optLong(i) == id) return true;
        return false;
    }

    private static void mark(Store.Room r, String set, long id, boolean on) throws Exception {
        JSONArray a = r.extra.optJSONArray(set), b = new JSONArray();
        for (int i = 0; a != null && i < a.length(); i++) if (a.optLong(i) != id) b.put(a.optLong(i));
        if (on) b.put(id);
        r.extra.put(set, b);
    }

    /** The on-live queue of a room: user id → {seat (sortIndex), state: 0 waiting, 1 invited, 2 on the mic}, in order of applying. */
    private Map<Long, int[]> queue(Store.Room r) { return queues.computeIfAbsent(r.id, k -> new LinkedHashMap<>()); }

    private Long seatUser(Store.Room r, int seat) {
        for (Map.Entry<Long, int[]> e : queue(r).entrySet()) if (e.getValue()[0] == seat) return e.getKey();
        return null;
    }

    /** The room's songs: the actor's list, made once from the songs the store holds for everyone. */
    private static List<JSONObject> songs(Store.Room r) throws Exception {
        List<JSONObject> l = StubServer.store().list("songs:" + r.id);
        if (l.isEmpty()) for (JSONObject o : StubServer.store().list("songs")) l.add(new JSONObject(o.toString()));
        return l;
    }

    private static JSONObject gift(int giftId) {
        for (JSONObject g : StubServer.store().list("gifts")) if (g.optInt("giftId") == giftId) return g;
        return null;
    }

    // ---- frames ----
    static JSONObject frame(int tag) { try { return new JSONObject().put("MsgTag", tag); } catch (Exception e) { throw new RuntimeException(e); } }

    private static JSONObject userInfo(Store.Room r, Store.User u) throws Exception {
        return new JSONObject().put("userId", u.id).put("nickname", u.nickname).put("gender", u.gender).put("richLevel", u.richLevel)
                .put("actorLevel", u.actorLevel).put("portrait_path_128", u.portrait).put("isMys", 0).put("platform", 2)
                .put("isRoomAdmin", has(r, "admins", u.id) ? 1 : 0);
    }

    private JSONObject userFrame(int tag, Seat s, Set<WebSocket> in) {
        try {
            int named = 0;
            for (WebSocket w : in) if (((Seat) w.getAttachment()).user != null) named++;
            JSONObject f = frame(tag).put("userCount", in.size()).put("guestCount", in.size() - named); // userCount: everyone, guests too
            if (s.user != null) f.put("userInfo", userInfo(room(s.roomId), s.user)).put("sortIndex", named - 1); // the newcomer's place, from 0
            return f;
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    private static JSONObject money(Store.User u) throws Exception { return frame(MONEY).put("leftMoney", u.money); }

    private static JSONObject adminList(Store.Room r) throws Exception {
        JSONArray l = new JSONArray(), a = r.extra.optJSONArray("admins");
        for (int i = 0; a != null && i < a.length(); i++) {
            Store.User u = StubServer.store().user(a.optLong(i));
            if (u != null) l.put(userInfo(r, u));
        }
        return frame(ADMINS).put("adminList", l);
    }

    /** The room's fans, most spent first (from the gifts sent in the room). */
    private static JSONObject fans(Store.Room r) throws Exception {
        JSONObject consume = r.extra.optJSONObject("consume");
        List<String> ids = new ArrayList<>();
        if (consume != null) for (Iterator<String> it = consume.keys(); it.hasNext(); ) ids.add(it.next());
        ids.sort((x, y) -> Long.compare(consume.optLong(y), consume.optLong(x)));
        JSONArray l = new JSONArray();
        for (String id : ids) {
            Store.User u = StubServer.store().user(Long.parseLong(id));
            if (u != null) l.put(new JSONObject().put("userId", u.id).put("totalConsume", consume.optLong(id))
                    .put("userInfo", new JSONObject().put("nickname", u.nickname).put("richLevel", u.richLevel).put("gender", u.gender)));
        }
        return frame(FANS).put("fansList", l);
    }

    private JSONObject liveList(Store.Room r) throws Exception {
        JSONArray l = new JSONArray();
        for (Map.Entry<Long, int[]> e : queue(r).entrySet()) {
            Store.User u = StubServer.store().user(e.getKey());
            if (u != null) l.put(seatFrame(0, u, e.getValue()).put("type", "video").put("interval", SEAT_SECONDS));
        }
        return frame(LIVE_LIST).put("list", l).put("max", SEATS).put("interval", SEAT_SECONDS);
    }

    private JSONObject queueMode(Store.Room r) throws Exception {
        return frame(QUEUE_MODE).put("modeNumber", r.live ? 2 : 1).put("count", queue(r).size());
    }

    /** A queued user: the seat's number and state; the user's id names the stream. */
    private static JSONObject seatFrame(int tag, Store.User u, int[] seat) throws Exception {
        return (tag == 0 ? new JSONObject() : frame(tag)).put("sortIndex", seat[0]).put("state", seat[1]).put("userId", u.id)
                .put("nickname", u.nickname).put("richLevel", u.richLevel).put("gender", u.gender).put("portrait", u.portrait)
                .put("mediaAddress", String.valueOf(u.id));
    }

    /** The gift catalogue (version GIFT_CATALOG_VERSION): the store's gifts, icons served by the stand-in server. */
    private static JSONObject catalog() throws Exception {
        JSONArray l = new JSONArray();
        for (JSONObject g : StubServer.store().list("gifts")) l.put(g);
        String base = "http://127.0.0.1:" + StubServer.port() + "/gift/";
        JSONObject res = new JSONObject().put("androidIcon_preURL", base + "icon/").put("androidIcon_sufURL", ".png")
                .put("androidSmallIcon_preURL", base + "small/").put("androidSmallIcon_sufURL", ".png")
                .put("androidGif_preURL", base + "gif/").put("androidGif_sufURL", ".gif")
                .put("androidZip_preURL", base + "zip/").put("androidZip_sufURL", ".zip");
        return frame(GIFT_VERSION).put("giftVersion", GIFT_CATALOG_VERSION).put("giftList", l).put("giftListResourceURL", res);
    }

    /**
     * Frames for a connection that is no longer open are dropped without a sign. Calling
     * Java-WebSocket's send on a closed connection would throw WebsocketNotConnectedException
     * instead.
     */
    private static void send(WebSocket c, JSONObject f) { if (c.isOpen()) c.send(f.toString()); }

    private void broadcast(long roomId, JSONObject f, WebSocket except) {
        for (WebSocket w : members(roomId)) if (w != except) send(w, f);
    }

    /** To one user's connections in the room. */
    private void sendTo(long roomId, long userId, JSONObject f) {
        for (WebSocket w : members(roomId)) { Seat o = w.getAttachment(); if (o.user != null && o.user.id == userId) send(w, f); }
    }
}
