// Stand-in for the app's servers (not the real service): the one-to-one call FuncTags (actor list, apply, answer,
// cancel, the actor's pending apply, end, income, actor settings), answers computed from StubServer.store(); the call
// notices go to the users through ChatServer. Actors are users with actorLevel > 0 or extra "oto" = true; their switch
// ("otoState", 2 on / 0 off) and price ("otoPrice") are kept in User.extra, the applies in the list "oto.applies".
package stubserver;

import java.util.*;
import java.util.concurrent.*;
import org.json.JSONArray;
import org.json.JSONObject;

final class ApiChat {
    static final int OFF = 30004000, BUSY = 30004001, NO_MONEY = 30004002, IN_CALL = 30004015, NO_APPLY = 30004003;
    /** An apply not answered in this time passes (unactiveDenyOTO to both). */
    static long applyTimeoutMs = 60000;
    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "oto-timeout"); t.setDaemon(true); return t;
    });

    static void register() {
        StubServer.api(40008002, ApiChat::list);
        StubServer.api(40008001, ApiChat::apply);
        StubServer.api(40008006, r -> answerApply(r, false));
        StubServer.api(40008005, r -> answerApply(r, r.optInt("unAccept", 1) != 0));
        StubServer.api(40008003, ApiChat::userCancel);
        StubServer.api(40008009, ApiChat::actorCancel);
        StubServer.api(40008010, ApiChat::end);
        StubServer.api(40008013, ApiChat::income);
        StubServer.api(40008004, r -> { Store.User u = StubServer.auth(r); ChatServer.put(u.extra, "otoState", r.optInt("state") != 0 ? 2 : 0); return StubServer.ok(); });
        StubServer.api(40008008, r -> { Store.User u = StubServer.auth(r); ChatServer.put(u.extra, "otoPrice", r.optInt("price")); return StubServer.ok(); });
        StubServer.api(40008007, r -> { JSONObject o = StubServer.ok(); Store.User a = StubServer.user(r.optLong("actorId")); fill(o, a); ChatServer.put(o, "priceList", PRICES); return o; });
    }

    static boolean isActor(Store.User u) { return u.actorLevel > 0 || u.extra.optBoolean("oto"); }

    /** The prices an actor may choose from (the actor setting's "priceList"). */
    static final String PRICES = "50,100,200,300";

    static int price(Store.User a) { return a.extra.optInt("otoPrice", 100); }

    static List<JSONObject> applies() { return StubServer.store().list("oto.applies"); }

    /** The apply in which this user calls or is called, pending (0) or accepted (1). */
    static JSONObject activeOf(long userId) {
        synchronized (applies()) {
            for (JSONObject a : applies())
                if (a.optInt("applyState") <= 1 && (a.optLong("userId") == userId || a.optLong("actorId") == userId)) return a;
        }
        return null;
    }

    static JSONObject applyOf(JSONObject req) throws StubServer.Fail {
        long id = req.optLong("applyId");
        synchronized (applies()) { for (JSONObject a : applies()) if (a.optLong("applyId") == id) return a; }
        throw new StubServer.Fail(NO_APPLY);
    }

    /** 0 off, 1 in a call, 2 free. */
    static int state(Store.User a) {
        if (a.extra.optInt("otoState", 2) == 0) return 0;
        return activeOf(a.id) != null ? 1 : 2;
    }

    static void fill(JSONObject o, Store.User a) {
        ChatServer.put(o, "actorId", a.id); ChatServer.put(o, "nickname", a.nickname); ChatServer.put(o, "gender", a.gender);
        for (String k : new String[] {"portrait_path_48", "portrait_path_128", "portrait_path_256"}) ChatServer.put(o, k, a.portrait);
        ChatServer.put(o, "price", price(a)); ChatServer.put(o, "state", state(a)); ChatServer.put(o, "introduce", a.intro);
        ChatServer.put(o, "city", 0); ChatServer.put(o, "icon", 0); ChatServer.put(o, "score", 0);
    }

    static JSONObject list(JSONObject req) {
        List<Store.User> actors = new ArrayList<>();
        for (Store.User u : StubServer.store().users.values()) if (isActor(u)) actors.add(u);
        actors.sort((x, y) -> x.id < y.id ? -1 : x.id == y.id ? 0 : 1);
        int start = Math.max(0, req.optInt("start")), n = req.optInt("offset", 20);
        JSONArray l = new JSONArray();
        for (int i = start; i < actors.size() && i < start + n; i++) { JSONObject o = new JSONObject(); fill(o, actors.get(i)); l.put(o); }
        JSONObject o = StubServer.ok();
        ChatServer.put(o, "OTOList", l); ChatServer.put(o, "roomTotal", actors.size());
        return o;
    }

    /** The call notice for one side: the apply's ids, the caller's name and portrait, and the action. */
    static void push(long to, JSONObject a, String action) {
        JSONObject j = new JSONObject();
        for (String k : new String[] {"applyId", "actorId", "userId", "nickname", "portrait", "applyState"}) ChatServer.put(j, k, a.opt(k));
        ChatServer.put(j, "action", action);
        ChatServer.notify(to, j);
    }

    static JSONObject apply(JSONObject req) throws Exception {
        Store.User u = StubServer.auth(req);
        Store.User actor = StubServer.user(req.optLong("actorId"));
        if (!isActor(actor) || state(actor) == 0 || !ChatServer.isOnline(actor.id)) throw new StubServer.Fail(OFF);
        if (activeOf(u.id) != null) throw new StubServer.Fail(IN_CALL);
        if (state(actor) == 1) throw new StubServer.Fail(BUSY);
        if (u.money < price(actor)) throw new StubServer.Fail(NO_MONEY);
        JSONObject a = new JSONObject();
        long id = StubServer.store().nextId() % 1000000000L;
        ChatServer.put(a, "applyId", id); ChatServer.put(a, "actorId", actor.id); ChatServer.put(a, "userId", u.id);
        ChatServer.put(a, "nickname", u.nickname); ChatServer.put(a, "portrait", u.portrait); ChatServer.put(a, "applyState", 0);
        ChatServer.put(a, "price", price(actor)); ChatServer.put(a, "applyTime", System.currentTimeMillis());
        applies().add(a);
        push(actor.id, a, "applyOTO");
        timer.schedule(() -> {
            synchronized (applies()) { if (a.optInt("applyState") != 0) return; ChatServer.put(a, "applyState", 3); }
            push(u.id, a, "unactiveDenyOTO");
            push(actor.id, a, "unactiveDenyOTO");
        }, applyTimeoutMs, TimeUnit.MILLISECONDS);
        JSONObject o = StubServer.ok();
        ChatServer.put(o, "applyId", id); ChatServer.put(o, "actorId", actor.id);
        return o;
    }

    /** The actor takes (the caller pays the price to the actor, agreeOTO) or refuses (activeDenyOTO) a pending apply. */
    static JSONObject answerApply(JSONObject req, boolean refuse) throws Exception {
        Store.User actor = StubServer.auth(req);
        JSONObject a = applyOf(req);
        synchronized (applies()) {
            if (a.optLong("actorId") != actor.id || a.optInt("applyState") != 0) throw new StubServer.Fail(NO_APPLY);
            ChatServer.put(a, "applyState", refuse ? 2 : 1);
        }
        if (!refuse) {
            Store.User u = StubServer.store().user(a.optLong("userId"));
            int p = a.optInt("price");
            if (u != null) { u.money -= p; actor.money += p; ChatServer.put(a, "income", p); }
        }
        push(a.optLong("userId"), a, refuse ? "activeDenyOTO" : "agreeOTO");
        return StubServer.ok();
    }

    /** The caller gives up a pending apply: the actor gets cancleOTO. */
    static JSONObject userCancel(JSONObject req) throws Exception {
        Store.User u = StubServer.auth(req);
        JSONObject a = applyOf(req);
        synchronized (applies()) {
            if (a.optLong("userId") != u.id) throw new StubServer.Fail(NO_APPLY);
            if (a.optInt("applyState") > 1 && a.optInt("applyState") != 5) return StubServer.ok(); // the end may come first: both are sent at once
            ChatServer.put(a, "applyState", 4);
        }
        push(a.optLong("actorId"), a, "cancleOTO");
        return StubServer.ok();
    }

    /** The actor leaves before the call started: the caller gets activeDenyOTO. With applyId 0 (the app's start) it asks
     *  for the actor's pending apply instead. */
    static JSONObject actorCancel(JSONObject req) throws Exception {
        if (req.optLong("applyId") == 0) return pendingOf(req.optLong("actorId"));
        JSONObject a = applyOf(req);
        synchronized (applies()) {
            if (a.optLong("actorId") != req.optLong("actorId", a.optLong("actorId"))) throw new StubServer.Fail(NO_APPLY);
            if (a.optInt("applyState") > 1 && a.optInt("applyState") != 5) return StubServer.ok();
            ChatServer.put(a, "applyState", 2);
        }
        push(a.optLong("userId"), a, "activeDenyOTO");
        return StubServer.ok();
    }

    /** The apply still waiting for this actor's answer, with the caller's name and portrait. */
    static JSONObject pendingOf(long actorId) throws StubServer.Fail {
        JSONObject o = StubServer.ok();
        synchronized (applies()) {
            for (JSONObject a : applies())
                if (a.optLong("actorId") == actorId && a.optInt("applyState") == 0) {
                    for (String k : new String[] {"applyId", "actorId", "userId", "nickname", "portrait", "applyState", "applyTime"}) ChatServer.put(o, k, a.opt(k));
                    ChatServer.put(o, "action", "applyOTO");
                    return o;
                }
        }
        throw new StubServer.Fail(NO_APPLY);
    }

    /** The call is over; both sides are free again. */
    static JSONObject end(JSONObject req) throws Exception {
        JSONObject a = applyOf(req);
        synchronized (applies()) { if (a.optInt("applyState") <= 1) ChatServer.put(a, "applyState", 5); }
        return StubServer.ok();
    }

    /** What the call earned the actor and the money the asking user has now. */
    static JSONObject income(JSONObject req) throws Exception {
        JSONObject a = applyOf(req);
        Store.User u = StubServer.store().byToken(req.optString("token", null));
        if (u == null) u = StubServer.store().user(a.optLong("actorId"));
        JSONObject o = StubServer.ok();
        ChatServer.put(o, "income", a.optInt("income")); ChatServer.put(o, "money", u == null ? 0 : u.money);
        return o;
    }
}
