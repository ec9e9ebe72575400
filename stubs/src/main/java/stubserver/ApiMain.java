// Stand-in for the app's servers (not the real service): the main screens' answers (hot rooms, banners, search,
// viewed rooms, fans and follows, the star/rich/gift ranks, star levels, sections, areas, version check, foreshow, hot media), computed from Store.
// Lists that only a test or an operator fills live in Store.lists: "banners" (activityId topURL activityURL
// activityTitle imgURL), "catalogs" (cataId cataName parentCataId), "versions" (latestVersionCode
// latestVersionName latestVersionDesc latestVersionURL force), "acts" (actId actTitle actBanner actUrl startTime
// endTime actRoom roomMode), "mediaTags" (tagId tagName), "news" (newsId tagId userId content mediaTitle ...),
// "config" (kk_splash_url kk_splash_start kk_splash_end ...); uploaded statistics rows go to "stats".
// A room's catalogs are the ids in Room.extra "catalogs" (JSONArray), its parts of the hall those in "parts"; its roomSource (5 = this app's talk room) is Room.extra "roomSource".
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class ApiMain {
    static final int PAGE = 20;

    static void register() {
        registerPaths();
        StubServer.api(40010001, req -> rooms(page(liveRooms(), req.optInt("start"), req.optInt("offset", PAGE)), liveRooms().size()));
        StubServer.api(10002006, req -> StubServer.ok().put("activityList", new JSONArray(store().list("banners"))));
        StubServer.api(40010002, ApiMain::search);
        StubServer.api(10002045, req -> {
            JSONArray words = new JSONArray();
            for (Store.Room r : page(liveRooms(), 0, 10)) words.put(nick(r.actorId));
            return StubServer.ok().put("hotWords", words);
        });
        StubServer.api(40010003, req -> {
            List<Store.Room> l = new ArrayList<>();
            for (String id : req.optString("userIds").split("\\s*,\\s*")) {
                Store.Room r = id.isEmpty() ? null : store().rooms.get(Long.parseLong(id));
                if (r != null) l.add(r);
            }
            return rooms(l, l.size());
        });
        StubServer.api(40050003, req -> users(new ArrayList<>(store().followsOf(req.optLong("userId"))), req.optInt("pageIndex", 1)));
        StubServer.api(40050004, req -> users(store().fansOf(req.optLong("userId")), req.optInt("pageIndex", 1)));
        // a room's fans rank (RoomRankList): the actor's fans, richest first
        StubServer.api(10003013, req -> {
            List<Long> fans = store().fansOf(req.optLong("actorId"));
            fans.sort(Comparator.comparingInt((Long id) -> store().user(id) == null ? 0 : -store().user(id).richLevel));
            return users(fans, 1);
        });
        StubServer.api(40010004, req -> {
            List<Store.Room> l = liveRooms();
            return StubServer.ok().put("roomId", l.isEmpty() ? 0 : l.get(0).id);
        });
        // the star rank (rankType 0: users by the price of the gifts they got) and the rich rank (1: users by money);
        // the week gift stars (10002009: each gift's top receiver) and riches (10002010: its top sender). The Store keeps no times, so slotType/weekType pick nothing.
        StubServer.api(10002001, req -> {
            List<Store.User> l = new ArrayList<>();
            boolean star = req.optInt("rankType") == 0;
            for (Store.User u : store().users.values()) if (!u.guest && (star ? giftValue(u, null) > 0 : u.money > 0)) l.add(u);
            l.sort(Comparator.comparingLong((Store.User u) -> star ? -giftValue(u, null) : -u.money));
            JSONArray a = new JSONArray();
            for (Store.User u : page(l, 0, PAGE)) a.put(user(u));
            return StubServer.ok().put("roomList", a).put("pageTotal", 1);
        });
        for (String kind : new String[] {"gifts", "sentGifts"}) StubServer.api(kind.equals("gifts") ? 10002009 : 10002010, req -> {
            JSONArray a = new JSONArray();
            for (JSONObject g : snapshot("gifts")) {
                Store.User top = null;
                for (Store.User u : store().users.values()) if (giftValue(u, g, kind) > 0 && (top == null || giftValue(u, g, kind) > giftValue(top, g, kind))) top = u;
                if (top != null) a.put(new JSONObject().put("userId", top.id).put("nickname", top.nickname).put("giftId", g.getInt("giftId"))
                        .put("giftName", g.getString("giftName")).put("total", giftValue(top, g, kind) / g.getLong("sendPrice"))
                        .put("actorLevel", top.actorLevel).put("richLevel", top.richLevel)
                        .put("androidIcon", prefix() + "/gift/icon/" + g.getInt("giftId") + ".png"));
            }
            return StubServer.ok().put("giftStarList", a.toString());
        });
        // star levels and popular stars (CDN, catalogId), a section's rooms (cataId), a section's categories
        StubServer.api(10002002, req -> catalogRooms(req.optInt("catalogId"), req.optInt("start"), req.optInt("offset", PAGE)));
        StubServer.api(20010302, req -> catalogRooms(req.optInt("cataId"), req.optInt("start"), req.optInt("offset", PAGE)).put("subTitle", ""));
        StubServer.api(20010303, req -> {
            JSONArray l = new JSONArray();
            String parentName = "";
            for (JSONObject c : snapshot("catalogs")) {
                if (c.optInt("parentCataId") == req.optInt("cataId")) l.put(new JSONObject(c.toString()).put("cdnState", 0));
                if (c.optInt("cataId") == req.optInt("cataId")) parentName = c.optString("cataName");
            }
            return StubServer.ok().put("cataList", l).put("parentCataName", parentName);
        });
        // a part of the hall: the live rooms whose Room.extra "parts" holds partId
        StubServer.api(10002032, req -> roomsIn("parts", req.optLong("partId"), req.optInt("start"), req.optInt("offset", PAGE)));
        // areas: the cities of the live rooms' actors; an area's rooms
        StubServer.api(10002036, req -> {
            JSONArray l = new JSONArray();
            int i = 0;
            for (Map.Entry<String, Integer> e : areas().entrySet())
                l.put(new JSONObject().put("areaId", ++i).put("area", e.getKey()).put("total", e.getValue()).put("add", 0));
            return StubServer.ok().put("areaList", l);
        });
        StubServer.api(10002037, req -> {
            List<String> names = new ArrayList<>(areas().keySet());
            int area = req.optInt("area");
            List<Store.Room> l = new ArrayList<>();
            if (area > 0 && area <= names.size())
                for (Store.Room r : liveRooms()) if (names.get(area - 1).equals(city(r.actorId))) l.add(r);
            return rooms(page(l, req.optInt("start"), req.optInt("offset", PAGE)), l.size());
        });
        StubServer.api(10007002, req -> {
            JSONObject latest = null;
            for (JSONObject v : snapshot("versions"))
                if (latest == null || v.optInt("latestVersionCode") > latest.optInt("latestVersionCode")) latest = v;
            JSONObject o = StubServer.ok();
            if (latest == null || latest.optInt("latestVersionCode") <= req.optInt("versionCode")) return o.put("checkResult", 1);
            for (String k : new String[] {"latestVersionCode", "latestVersionName", "latestVersionDesc", "latestVersionURL"}) o.put(k, latest.opt(k));
            return o.put("checkResult", latest.optBoolean("force") ? 3 : 2);
        });
        // foreshow: the acts from startTime (to endTime when given) by start time, count at most, the user's subscriptions in the act's "subs"
        StubServer.api(10002030, req -> {
            List<JSONObject> acts = new ArrayList<>();
            for (JSONObject a : snapshot("acts"))
                if (a.optLong("startTime") >= req.optLong("startTime") && (!req.has("endTime") || a.optLong("startTime") <= req.optLong("endTime"))) acts.add(a);
            acts.sort(Comparator.comparingLong((JSONObject a) -> a.optLong("startTime")));
            JSONArray l = new JSONArray();
            for (JSONObject a : page(acts, 0, req.optInt("count", PAGE))) {
                JSONObject o = new JSONObject(a.toString());
                o.remove("subs");
                l.put(o.put("isSub", subs(a).toString().contains("\"" + req.optLong("userId") + "\"")));
            }
            return StubServer.ok().put("actList", l).put("pathPrefix", prefix());
        });
        StubServer.api(10002034, req -> subscribe(req, true));
        StubServer.api(10002035, req -> subscribe(req, false));
        // hot media: the tags, a tag's news page
        StubServer.api(10006018, req -> StubServer.ok().put("tagList", new JSONArray(store().list("mediaTags"))));
        StubServer.api(10006017, req -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject n : snapshot("news")) if (req.optInt("tagId") == 0 || n.optInt("tagId") == req.optInt("tagId")) l.add(n);
            int size = Math.max(1, req.optInt("countPerPage", PAGE)), pageIndex = Math.max(1, req.optInt("pageIndex", 1));
            JSONArray out = new JSONArray();
            for (JSONObject n : page(l, (pageIndex - 1) * size, size)) {
                JSONObject o = new JSONObject(n.toString());
                Store.User u = store().user(n.optLong("userId"));
                if (u != null) o.put("nickname", u.nickname).put("gender", u.gender).put("portrait_path_128", u.portrait)
                        .put("actorLevel", u.actorLevel).put("richLevel", u.richLevel);
                out.put(o);
            }
            return StubServer.ok().put("newsList", out).put("totalPage", (l.size() + size - 1) / size).put("pathPrefix", prefix());
        });
        // the balance (me tab, recharge): MoneyParser/MoneyParser2 read "money"
        StubServer.api(10005030, req -> StubServer.ok().put("money", StubServer.auth(req).money).put("status", 0));
        StubServer.api(10005035, req -> {
            StubServer.auth(req).extra.put("gtClientId", StubServer.text(req, "gtClientId"));
            return StubServer.ok();
        });
        StubServer.api(30040003, req -> {
            Store.User u = StubServer.user(req.optLong("userId"));
            store().list("realNameApplies").add(new JSONObject().put("userId", u.id).put("realName", StubServer.text(req, "realName"))
                    .put("identityId", req.optString("identityId")).put("mobileNum", req.optString("mobileNum")).put("idPicOnHand", req.optString("idPicOnHand")));
            return StubServer.ok();
        });
    }

    /** Plain paths: the app config that ConfigDownloadTask fetches (the last of Store list "config", kk_splash_url...),
     *  the statistics switch (StatService: "1" = on) and the statistics upload (rows kept in Store list "stats"). */
    static void registerPaths() {
        StubServer.text("/share/mobile/config/", req -> {
            List<JSONObject> l = snapshot("config");
            return l.isEmpty() ? "{}" : l.get(l.size() - 1).toString();
        });
        StubServer.text("/md/LS", req -> "1");
        StubServer.text("/md/Android/", req -> {
            for (String row : req.optString("postTimerData").split(";"))
                if (!row.trim().isEmpty()) store().list("stats").add(new JSONObject(java.util.Collections.singletonMap("row", row.trim())));
            return "1";
        });
    }

    static Store store() { return StubServer.store(); }

    static String prefix() { return "http://127.0.0.1:" + StubServer.port(); }

    static List<JSONObject> snapshot(String list) {
        List<JSONObject> l = store().list(list);
        synchronized (l) { return new ArrayList<>(l); }
    }

    /** The live rooms, most watched first. */
    static List<Store.Room> liveRooms() {
        List<Store.Room> l = new ArrayList<>();
        synchronized (store().rooms) { for (Store.Room r : store().rooms.values()) if (r.live) l.add(r); }
        l.sort(Comparator.comparingInt((Store.Room r) -> -r.online));
        return l;
    }

    static <T> List<T> page(List<T> l, int start, int count) {
        int from = Math.max(0, Math.min(start, l.size()));
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + Math.max(0, count))));
    }

    /** The price of the gifts u got (User.extra "gifts": giftId -> count), of gift g only when g is given. */
    static long giftValue(Store.User u, JSONObject gift) { return giftValue(u, gift, "gifts"); }

    /** The price of the gifts a user got ("gifts") or sent ("sentGifts"), of one gift or all. */
    static long giftValue(Store.User u, JSONObject gift, String kind) {
        JSONObject got = u.extra.optJSONObject(kind);
        long v = 0;
        if (got != null) for (JSONObject g : snapshot("gifts"))
            if (gift == null || g.optInt("giftId") == gift.optInt("giftId")) v += got.optLong(String.valueOf(g.optInt("giftId"))) * g.optLong("sendPrice");
        return v;
    }

    static String nick(long id) { Store.User u = store().user(id); return u == null ? "" : u.nickname; }

    static String city(long id) { Store.User u = store().user(id); return u == null ? "" : u.city; }

    /** A room as the room-list parsers read it (HotLiveRoomParser, ParserUtils, CatalogRoomListParser), with the actor's one-to-one switch and price (ApiChat). */
    static JSONObject room(Store.Room r) throws Exception {
        Store.User u = store().user(r.actorId);
        JSONObject o = u == null ? new JSONObject() : user(u).put("OTOState", u.extra.optInt("otoState")).put("OTOPrice", ApiChat.price(u));
        return o.put("roomId", r.id).put("userId", r.actorId).put("onlineCount", r.online).put("roomMode", r.mode)
                .put("liveType", r.live ? r.liveType : 0).put("roomLock", r.lock).put("roomTheme", r.theme)
                .put("livestarttime", r.liveStart).put("playtime", r.liveStart).put("roomSource", r.extra.optInt("roomSource", 5))
                .put("poster_path_128", "/poster/" + r.id + ".jpg").put("poster_path_272", "/poster/" + r.id + ".jpg")
                .put("poster_path_1280", "/poster/" + r.id + ".jpg").put("max", 0);
    }

    /** A user as the user-list parsers read it. */
    static JSONObject user(Store.User u) throws Exception {
        return new JSONObject().put("userId", u.id).put("nickname", u.nickname).put("gender", u.gender)
                .put("actorLevel", u.actorLevel).put("richLevel", u.richLevel).put("introduce", u.intro)
                .put("signature", u.intro).put("portrait_path_48", u.portrait).put("portrait_path_128", u.portrait)
                .put("liveType", 0).putOpt("city", u.city != null && u.city.matches("\\d+") ? Integer.valueOf(u.city) : null);
    }

    static JSONObject rooms(List<Store.Room> l, int total) throws Exception {
        JSONArray a = new JSONArray();
        for (Store.Room r : l) a.put(room(r));
        return StubServer.ok().put("roomList", a).put("roomTotal", total).put("pathPrefix", prefix());
    }

    /** A page (from 1) of users, each with its room's keys when it has a live room. */
    static JSONObject users(List<Long> ids, int pageIndex) throws Exception {
        JSONArray a = new JSONArray();
        for (Long id : page(ids, (Math.max(1, pageIndex) - 1) * PAGE, PAGE)) {
            Store.User u = store().user(id);
            Store.Room r = store().rooms.get(id);
            if (u != null) a.put(r != null && r.live ? room(r) : user(u));
        }
        return StubServer.ok().put("userList", a).put("pageTotal", (ids.size() + PAGE - 1) / PAGE)
                .put("roomTotal", ids.size()).put("pathPrefix", prefix());
    }

    /** Users whose nickname holds the keyword or whose id is it: the actors as rooms (live or resting), the others as users. */
    static JSONObject search(JSONObject req) throws Exception {
        String key = StubServer.text(req, "keyword");
        key = key == null ? "" : key.trim().toLowerCase();
        JSONArray rooms = new JSONArray(), users = new JSONArray();
        int n = 0, start = req.optInt("start"), count = req.optInt("offset", PAGE);
        for (Store.User u : new ArrayList<>(store().users.values())) {
            if (key.isEmpty() || !(u.nickname.toLowerCase().contains(key) || String.valueOf(u.id).equals(key))) continue;
            if (n++ < start || n > start + count) continue;
            Store.Room r = store().rooms.get(u.id);
            if (r != null) rooms.put(room(r)); else users.put(user(u));
        }
        return StubServer.ok().put("roomList", rooms).put("userList", users).put("roomTotal", n).put("pathPrefix", prefix());
    }

    static JSONObject catalogRooms(int catalogId, int start, int count) throws Exception {
        return roomsIn("catalogs", catalogId, start, count);
    }

    /** The live rooms whose Room.extra list under key (catalogs, parts) holds id, a page of them. */
    static JSONObject roomsIn(String key, long id, int start, int count) throws Exception {
        List<Store.Room> l = new ArrayList<>();
        for (Store.Room r : liveRooms()) {
            JSONArray c = r.extra.optJSONArray(key);
            for (int i = 0; c != null && i < c.length(); i++) if (c.optLong(i) == id) { l.add(r); break; }
        }
        return rooms(page(l, start, count), l.size());
    }

    /** City name → number of live rooms there, by name (an area's id is its place in this order, from 1). */
    static Map<String, Integer> areas() {
        Map<String, Integer> m = new java.util.TreeMap<>();
        for (Store.Room r : liveRooms()) {
            String c = city(r.actorId);
            if (c != null && !c.isEmpty()) m.merge(c, 1, Integer::sum);
        }
        return m;
    }

    static JSONArray subs(JSONObject act) throws Exception {
        JSONArray s = act.optJSONArray("subs");
        if (s == null) act.put("subs", s = new JSONArray());
        return s;
    }

    static JSONObject subscribe(JSONObject req, boolean on) throws Exception {
        Store.User u = StubServer.auth(req);
        for (JSONObject a : snapshot("acts")) {
            if (a.optLong("actId") != req.optLong("actId")) continue;
            synchronized (a) {
                JSONArray s = subs(a), kept = new JSONArray();
                for (int i = 0; i < s.length(); i++) if (!s.optString(i).equals(String.valueOf(u.id))) kept.put(s.optString(i));
                if (on) kept.put(String.valueOf(u.id));
                a.put("subs", kept);
            }
            return StubServer.ok();
        }
        throw new StubServer.Fail(StubServer.E_REQUEST);
    }
}
