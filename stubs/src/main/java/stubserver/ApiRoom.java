// Stand-in for the app's servers (not the real service): the room dispatch (GET roomUrl<roomId>&userId=...,
// answered with the room's WebSocket address) and the room catalogues (gifts, songs) that RoomServer reads.
package stubserver;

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
    }

    /** The gift catalogue and the song list the room server sells from (made once). */
    private static void seed() {
        try {
            if (StubServer.store().list("gifts").isEmpty()) {
                String[][] gifts = {{"1", "Rose", "flower", "10"}, {"2", "Kiss", "kiss", "100"}, {"3", "Car", "car", "10000"}};
                for (String[] g : gifts)
                    StubServer.store().list("gifts").add(new JSONObject().put("giftId", Integer.parseInt(g[0])).put("giftName", g[1])
                            .put("unit", g[2]).put("sendPrice", Integer.parseInt(g[3])).put("catalogId", 1).put("catalogName", "Hot").put("belong", 0));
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
