// Stand-in for the app's servers (not the real service): the actor's own room (goes live, notice cancelled, settings,
// assistants) and the wallet answers, computed from StubServer.store(). Account, lists and calls answer in
// ApiAccount, ApiMain, ApiChat; the poster in ApiRoom. A room's assistants are its admins: the user ids in Room.extra "admins" (RoomServer's set).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class ApiCore {
    static void register() {
        // 40040007: the actor's room goes live (made on first use; the room id is the actor's id, which the request names)
        StubServer.api(40040007, req -> {
            Store.Room r = room(StubServer.user(req.optLong("userId")));
            r.live = true;
            r.liveStart = System.currentTimeMillis();
            return StubServer.ok();
        });
        // 40040006: the actor cancels the announced live (the notice's next start time)
        StubServer.api(40040006, req -> {
            room(StubServer.auth(req)).extra.remove("nextstarttime");
            return StubServer.ok();
        });
        // 40040001: room settings; only the keys sent change
        StubServer.api(40040001, req -> {
            Store.Room r = room(StubServer.auth(req));
            if (req.has("roomTheme")) r.theme = StubServer.text(req, "roomTheme");
            for (String k : new String[] {"roomPoster", "nextstarttime", "speechTime", "lanType"})
                if (req.has(k)) r.extra.put(k, req.get(k));
            return StubServer.ok();
        });
        // 10003015 grant / 10003016 revoke an assistant, 10003017 the list
        StubServer.api(10003015, req -> {
            JSONArray m = managers(room(StubServer.auth(req)));
            long id = StubServer.user(req.optLong("grantedId")).id;
            if (!contains(m, id)) m.put(id);
            return StubServer.ok();
        });
        StubServer.api(10003016, req -> {
            JSONArray m = managers(room(StubServer.auth(req)));
            long id = req.optLong("revokedId");
            for (int i = m.length() - 1; i >= 0; i--) if (m.optLong(i) == id) m.remove(i);
            return StubServer.ok();
        });
        StubServer.api(10003017, req -> {
            JSONArray m = managers(room(StubServer.auth(req))), out = new JSONArray();
            for (int i = 0; i < m.length(); i++) {
                Store.User u = StubServer.store().user(m.optLong(i));
                if (u != null) out.put(new JSONObject().put("userId", u.id).put("nickname", u.nickname).put("gender", u.gender)
                        .put("portrait_path_128", u.portrait).put("roomSource", 1).put("speechTime", 0));
            }
            return StubServer.ok().put("managerList", out);
        });
        // 10006106: the whisper push switches (1 on, 2 off, 0 unchanged), kept in User.extra
        StubServer.api(10006106, req -> {
            Store.User u = StubServer.auth(req);
            for (String k : new String[] {"amBtn", "vmBtn"}) if (req.optInt(k) > 0) u.extra.put(k, req.optInt(k));
            return StubServer.ok();
        });
        // 10005044 wallet, 10005057 account info: the signed-in user's balance and stealth state (mysType 2 = stealth, User.extra "mysType")
        StubServer.api(10005044, req -> StubServer.ok().put("money", StubServer.auth(req).money).put("mysType", StubServer.auth(req).extra.optInt("mysType", 1)));
        StubServer.api(10005057, req -> StubServer.ok().put("money", StubServer.auth(req).money));
    }

    private static Store.Room room(Store.User u) {
        Store.Room r = StubServer.store().rooms.get(u.id);
        return r != null ? r : StubServer.store().addRoom(u, null);
    }

    private static JSONArray managers(Store.Room r) throws Exception {
        if (!r.extra.has("admins")) r.extra.put("admins", new JSONArray());
        return r.extra.getJSONArray("admins");
    }

    private static boolean contains(JSONArray a, long id) {
        for (int i = 0; i < a.length(); i++) if (a.optLong(i) == id) return true;
        return false;
    }
}
