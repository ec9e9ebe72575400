// Stand-in for the app's servers (not the real service): the in-memory state that the stand-in server's answers are computed from.
package stubserver;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.json.JSONObject;

public final class Store {
    public static final class User {
        public long id; public String account, password, nickname, token, phone, portrait = "/portrait/default.jpg", city = "0";
        public boolean guest; public int gender, richLevel, actorLevel, vip;
        public long money; public String intro = "";
        public final JSONObject extra = new JSONObject(); // anything an area keeps per user
    }
    public static final class Room {
        public long id, actorId; public String title = "", theme = ""; public int online, mode, liveType = 1, lock;
        public boolean live = true; public long liveStart = System.currentTimeMillis();
        public final JSONObject extra = new JSONObject();
    }

    public final Map<Long, User> users = new ConcurrentHashMap<>();
    public final Map<String, Long> tokens = new ConcurrentHashMap<>();
    public final Map<Long, Room> rooms = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<Long, Set<Long>> follows = new ConcurrentHashMap<>(); // follower -> followed ids
    public final Map<String, List<JSONObject>> lists = new ConcurrentHashMap<>(); // posts, orders, messages... by name
    private final AtomicLong ids = new AtomicLong(10000000);

    public long nextId() { return ids.incrementAndGet(); }

    /** A new user with a fresh id and token; account null for a guest. */
    public synchronized User addUser(String account, String password, String nickname) {
        User u = new User();
        u.id = nextId(); u.account = account; u.password = password; u.guest = account == null;
        u.nickname = nickname != null ? nickname : (u.guest ? "guest" : "user") + u.id;
        users.put(u.id, u); newToken(u);
        return u;
    }

    public String newToken(User u) {
        if (u.token != null) tokens.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u.id);
        return u.token;
    }

    public User user(long id) { return users.get(id); }

    public User byToken(String token) { Long id = token == null ? null : tokens.get(token); return id == null ? null : users.get(id); }

    public User byAccount(String account) {
        if (account == null) return null;
        for (User u : users.values()) if (account.equals(u.account) || account.equals(u.phone) || account.equals(String.valueOf(u.id))) return u;
        return null;
    }

    /** A live room owned by actor (the room id is the actor's user id). */
    public Room addRoom(User actor, String title) {
        Room r = new Room(); r.id = r.actorId = actor.id; r.title = title == null ? actor.nickname : title;
        rooms.put(r.id, r);
        return r;
    }

    public Set<Long> followsOf(long id) { return follows.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()); }

    public List<Long> fansOf(long id) {
        List<Long> l = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> e : follows.entrySet()) if (e.getValue().contains(id)) l.add(e.getKey());
        return l;
    }

    public List<JSONObject> list(String name) { return lists.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>())); }

    public synchronized void clear() { users.clear(); tokens.clear(); rooms.clear(); follows.clear(); lists.clear(); }
}
