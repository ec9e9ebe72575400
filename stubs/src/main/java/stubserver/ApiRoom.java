// Stand-in for the app's servers (not the real service): the room dispatch (GET roomUrl<roomId>&userId=...,
// answered with the room's WebSocket address), the room catalogues (gifts, songs) that RoomServer reads, and a star's
// gift ranking (10005025) from the gifts RoomServer counts on their receivers (User.extra "gifts": giftId -> count),
// and the actor's room poster (Room.extra "roomPoster", set by 40040001) with its picture id (Room.extra "posterId").
package stubserver;

import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONObject;

final class ApiRoom {
    static void register() {
        seed();
        // the room fetch: ?roomId=<id>&userId=&platform=&softVersion= -> {"ErrTag":0,"roomId","ws","permit"}
        StubServer.api(StubServer.PLAIN, req -> {
            long roomId = req.optLong("roomId", 0);
            Store.Room r = StubServer.store().rooms.get(roomId);
            if (r == null) return new JSONObject().put("ErrTag", RoomServer.E_ROOM);
            return new JSONObject().put("ErrTag", 0).put("roomId", r.id).put("ws", RoomServer.address()).put("permit", 0);
        });
        // 40040003: the actor's poster and its picture id (a new id for a new path); 40040004 takes it off by that id
        StubServer.api(40040003, req -> {
            Store.Room r = StubServer.store().rooms.get(StubServer.auth(req).id);
            String path = r == null ? "" : r.extra.optString("roomPoster", "");
            if (!path.isEmpty() && !path.equals(r.extra.optString("posterPath"))) r.extra.put("posterPath", path).put("posterId", StubServer.store().nextId());
            return StubServer.ok().put("picId", path.isEmpty() ? 0 : r.extra.optLong("posterId")).put("picPath", path).put("checkstate", 0);
        });
        StubServer.api(40040004, req -> {
            Store.Room r = StubServer.store().rooms.get(StubServer.auth(req).id);
            if (r == null || !r.extra.has("roomPoster") || r.extra.optLong("posterId") != req.optLong("picId")) throw new StubServer.Fail(StubServer.E_REQUEST);
            r.extra.remove("roomPoster");
            return StubServer.ok();
        });
        // 10005025: each gift the star got, its total, the star's place among everyone who got it and how many more lift it
        StubServer.api(10005025, req -> {
            Store.User star = StubServer.user(req.optLong("userId"));
            JSONObject got = star.extra.optJSONObject("gifts");
            JSONArray l = new JSONArray();
            for (Iterator<String> it = got == null ? new JSONObject().keys() : got.keys(); it.hasNext(); ) {
                String id = it.next();
                long total = got.getLong(id), next = 0;
                int ranking = 1;
                for (Store.User u : StubServer.store().users.values()) {
                    long t = u.extra.optJSONObject("gifts") == null ? 0 : u.extra.optJSONObject("gifts").optLong(id);
                    if (t > total) { ranking++; next = next == 0 ? t : Math.min(next, t); }
                }
                for (JSONObject g : StubServer.store().list("gifts"))
                    if (String.valueOf(g.optInt("giftId")).equals(id))
                        l.put(new JSONObject().put("userId", star.id).put("giftId", g.getInt("giftId")).put("giftName", g.getString("giftName"))
                                .put("giftLevel", Math.min(5, String.valueOf(g.getLong("sendPrice")).length() - 1)).put("total", total)
                                .put("ranking", ranking).put("needMore", next == 0 ? 0 : next - total + 1)
                                .put("androidIcon", "http://127.0.0.1:" + StubServer.port() + "/gift/icon/" + id + ".png"));
            }
            return StubServer.ok().put("userGiftRankingList", l);
        });
    }

    /** The gift catalogue and the song list the room server sells from (made once). */
    private static void seed() {
        try {
            if (StubServer.store().list("gifts").isEmpty()) {
                // the last catalogue is the free gifts, which the HD and private gift panels leave out
                String[][] gifts = {{"1", "Rose", "flower", "10", "1", "Hot"}, {"2", "Kiss", "kiss", "100", "1", "Hot"}, {"3", "Car", "car", "10000", "1", "Hot"},
                        {"4", "Heart", "heart", "0", "2", "Free"}};
                for (String[] g : gifts)
                    StubServer.store().list("gifts").add(new JSONObject().put("giftId", Integer.parseInt(g[0])).put("giftName", g[1])
                            .put("unit", g[2]).put("sendPrice", Integer.parseInt(g[3])).put("catalogId", Integer.parseInt(g[4])).put("catalogName", g[5]).put("belong", 0));
            }
            if (StubServer.store().list("songs").isEmpty()) {
                String[][] songs = {{"1", "Moon River", "Mercer"}, {"2", "Yesterday", "Beatles"}};
                for (String[] s : songs)
                    StubServer.store().list("songs").add(new JSONObject().put("songId", s[0]).put("songName", s[1]).put("singer", s[2]).put("price", 0));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
