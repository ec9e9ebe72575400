// Stand-in for the app's servers (not the real service): the account FuncTags (guest, login, register, passwords,
// profile and name card, follows, bindings, feedback; the one-to-one settings are in ApiChat), answers computed from StubServer.store().
// Credentials arrive as the app encodes them (MeshowUtil.encodeUp: Base64 of name + ":" + password; the new password
// of 40000008 as PlayerEngine.EncodeUserNameAndPassword("dp=" + password), plain or Base64) and are read back here.
// "udpd" is the plain JSON {userId, password, u, p} of a new phone account. SMS codes are made here and kept in
// store().list("sms") ({phone, code, type, time}); SMS the phone sends (quick register) arrive in store().list("smsIn").
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import org.json.JSONArray;
import org.json.JSONObject;

final class ApiAccount {
    /** TagCodes: not registered, SMS limit, phone not registered, phone in use, bad SMS code. */
    static final int E_UNREGISTERED = 1070103, E_SMS_LIMIT = 1220009, E_PHONE_UNKNOWN = 1220011, E_PHONE_USED = 1220012,
            E_CODE = 1020105;
    private static final Random RANDOM = new Random();

    static void register() {
        // guest at start
        StubServer.api(40000016, ApiAccount::guestUser);
        StubServer.api(10007006, req -> StubServer.ok().put("catalogInfo", "[]"));
        // The signature is only "sig" plus the user id; a real Tencent IM login needs a UserSig
        // signed with the app's key.
        StubServer.api(40020007, req -> StubServer.ok().put("sig", sig(StubServer.user(req.optLong("userId")))));
        StubServer.api(10007003, req -> StubServer.ok());
        // log in and out
        StubServer.api(40020001, ApiAccount::login);
        StubServer.api(40020005, ApiAccount::openLogin);
        StubServer.api(40020003, ApiAccount::openRegister);
        StubServer.api(40020006, req -> {
            Store.User u = store().byToken(req.optString("token", null));
            if (u != null) store().tokens.remove(u.token);
            return StubServer.ok();
        });
        // register
        StubServer.api(10001022, ApiAccount::sendSms);
        StubServer.api(40020004, ApiAccount::phoneRegister);
        StubServer.api(10001002, ApiAccount::accountRegister);
        StubServer.api(40000009, ApiAccount::quickRegister);
        StubServer.api(40030003, req -> {
            Store.User u = StubServer.auth(req);
            String nick = StubServer.text(req, "nickname");
            if (nick != null && nick.length() > 0) u.nickname = nick;
            if (req.has("gender")) u.gender = req.optInt("gender");
            follow(u, req.optString("followedIds", ""));
            return StubServer.ok();
        });
        // passwords
        StubServer.api(40000012, req -> {
            Store.User u = StubServer.auth(req);
            String[] c = credentials(req.optString("up"));
            if (c == null) throw new StubServer.Fail(StubServer.E_REQUEST);
            u.password = c[1];
            return StubServer.ok();
        });
        StubServer.api(40000010, ApiAccount::resetVerify);
        StubServer.api(40000008, ApiAccount::changePassword);
        // profile, name card, follows
        StubServer.api(40030001, req -> profile(StubServer.user(req.optLong("userId")), store().byToken(req.optString("token", null))));
        StubServer.api(40030002, ApiAccount::updateProfile);
        StubServer.api(10003001, req -> { follow(StubServer.auth(req), req.optString("followedIds", "")); return StubServer.ok(); });
        StubServer.api(10003002, req -> {
            store().followsOf(StubServer.auth(req).id).remove(req.optLong("canceledId"));
            return StubServer.ok();
        });
        // bindings
        StubServer.api(10001043, ApiAccount::bindList);
        StubServer.api(10001014, req -> bind(req, "qq"));
        StubServer.api(10001015, req -> bind(req, "weibo"));
        StubServer.api(10001016, req -> { StubServer.auth(req).extra.remove("qq"); return StubServer.ok(); });
        StubServer.api(10001017, req -> { StubServer.auth(req).extra.remove("weibo"); return StubServer.ok(); });
        StubServer.api(10001042, req -> {
            Store.User u = StubServer.auth(req);
            if (u.phone == null || !u.phone.equals(req.optString("phoneNum"))) throw new StubServer.Fail(E_PHONE_UNKNOWN);
            u.phone = null;
            return StubServer.ok();
        });
        StubServer.api(10001018, req -> {
            Store.User u = StubServer.auth(req);
            String phone = req.optString("phoneNum");
            checkCode(phone, req.optString("verifyCode"));
            Store.User other = store().byAccount(phone);
            if (other != null && other != u) throw new StubServer.Fail(E_PHONE_USED);
            u.phone = phone;
            return StubServer.ok();
        });
        // settings
        StubServer.api(10007001, req -> {
            Store.User u = StubServer.auth(req);
            store().list("feedback").add(new JSONObject().put("userId", u.id).put("content", StubServer.text(req, "content"))
                    .put("time", System.currentTimeMillis()));
            return StubServer.ok();
        });
    }

    private static Store store() { return StubServer.store(); }

    /** The text that the app Base64-encoded, or s itself when it is not Base64. */
    static String decode(String s) {
        if (s == null) return null;
        try { return new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** {name, password} of an "up" credential, or null. */
    static String[] credentials(String up) {
        String s = decode(up);
        int i = s == null ? -1 : s.indexOf(':');
        return i < 0 ? null : new String[] {s.substring(0, i), s.substring(i + 1)};
    }

    private static String pwd(Store.User u) { return u.password == null ? "" : u.password; }

    private static JSONObject guestUser(JSONObject req) throws Exception {
        Store.User u = req.optLong("userId") > 0 ? store().user(req.optLong("userId")) : null;
        String device = req.optString("deviceUId", "");
        if (u == null) for (Store.User g : store().users.values()) if (g.guest && device.equals(g.extra.optString("deviceUId"))) u = g;
        if (u == null) { u = store().addUser(null, null, null); u.extra.put("deviceUId", device); }
        return StubServer.ok().put("userId", u.id).put("nickname", u.nickname).put("area", 0).put("city", 0).put("canInvite", 0)
                .put("identityList", new JSONArray());
    }

    /** The user's profile: the keys UserProfileParser reads (also the login answers' user part). */
    static JSONObject userJson(Store.User u, JSONObject o) throws Exception {
        Store.Room r = store().rooms.get(u.id); // an actor's arranged live (the announced next start) and the last live's end
        StringBuilder followed = new StringBuilder();
        for (Long id : store().followsOf(u.id)) followed.append(followed.length() > 0 ? "," : "").append(id);
        return o.put("userId", u.id).put("nickname", u.nickname).put("gender", u.gender).put("city", cityId(u))
                .put("school", u.extra.optString("school")).put("introduce", u.intro).put("sig", sig(u))
                .put("fansCount", store().fansOf(u.id).size()).put("followCount", store().followsOf(u.id).size())
                .put("followedIds", followed.toString()).put("portrait_path_128", u.portrait).put("portrait_path_1280", u.portrait)
                .put("livestarttime", r == null ? 0 : r.extra.optLong("nextstarttime")).put("liveendtime", r == null ? 0 : r.extra.optLong("liveEnd"))
                .put("userLevel", u.richLevel).put("actorTag", u.actorLevel > 0 ? 1 : 0).put("isOpen", 1).put("roomSource", 0)
                .put("opusCount", snapshot("works").stream().filter(w -> w.optLong("userId") == u.id).count());
    }

    /** The user's signature for the AV/IM login ("sig"), made from the user id. */
    static String sig(Store.User u) { return "sig" + u.id; }

    private static int cityId(Store.User u) { try { return Integer.parseInt(u.city); } catch (Exception e) { return 0; } }

    private static JSONObject profile(Store.User u, Store.User viewer) throws Exception {
        JSONObject o = userJson(u, StubServer.ok());
        if (viewer != null && viewer.id == u.id) o.put("money", u.money).put("token", u.token);
        return o;
    }

    /** The private part of a login answer for u, with a fresh token (with its own TagCode: RetrievePasswordParser parses
     *  "loginResult" again with UserProfileParser). */
    private static JSONObject loginJson(Store.User u) throws Exception {
        store().newToken(u);
        return userJson(u, StubServer.ok()).put("token", u.token).put("money", u.money).put("phoneNum", u.phone == null ? "" : u.phone)
                .put("username", u.account == null ? "" : u.account).put("noPwd", pwd(u).isEmpty()).put("defPwd", 0).put("area", 0)
                .put("couponCount", snapshot("coupons").stream().filter(c -> c.optLong("userId") == u.id).count());
    }

    /** The login answer of 40020001/40020005 (AccountLoginParser: the user keys at the top). */
    private static JSONObject loginAnswer(Store.User u) throws Exception {
        return loginJson(u);
    }

    /** The register answer (LoginParser/RegisterParser): loginResult, recommended rooms, udpd. */
    private static JSONObject registerAnswer(Store.User u) throws Exception {
        JSONArray rooms = new JSONArray();
        List<Store.Room> all;
        synchronized (store().rooms) { all = new ArrayList<>(store().rooms.values()); }
        for (Store.Room r : all) {
            if (rooms.length() == 4) break;
            Store.User a = store().user(r.actorId);
            if (a == null || a.id == u.id) continue;
            rooms.put(new JSONObject().put("userId", a.id).put("nickname", a.nickname).put("portrait_path_128", a.portrait)
                    .put("onlineCount", r.online).put("actorLevel", a.actorLevel));
        }
        return StubServer.ok().put("loginResult", loginJson(u)).put("canInvite", 0)
                .put("getRecommendedListResult", new JSONObject().put("TagCode", "0").put("roomList", rooms).toString())
                .put("udpd", udpd(u));
    }

    private static String udpd(Store.User u) throws Exception {
        return new JSONObject().put("userId", u.id).put("password", pwd(u)).put("u", u.account == null ? String.valueOf(u.id) : u.account)
                .put("p", pwd(u)).toString();
    }

    private static JSONObject login(JSONObject req) throws Exception {
        String[] c = credentials(req.optString("up"));
        Store.User saved = store().byToken(req.optString("up"));  // a saved account may keep its session token as "up"
        if (saved != null && !saved.guest) return loginAnswer(saved);
        if (c == null) throw new StubServer.Fail(StubServer.E_REQUEST);
        Store.User u = store().byAccount(c[0]);
        if (u == null || u.guest) throw new StubServer.Fail(E_UNREGISTERED);
        if (!pwd(u).equals(c[1])) throw new StubServer.Fail(StubServer.E_PASSWORD);
        return loginAnswer(u);
    }

    /** The platform uid of 40020005/40020003: "uuid" is EncodeUserNameAndPassword("uuid=" + URL-encoded uid). */
    private static String openUid(JSONObject req) throws Exception {
        String s = decode(req.optString("uuid", null));
        return s == null || !s.startsWith("uuid=") ? null : java.net.URLDecoder.decode(s.substring(5), "UTF-8");
    }

    private static Store.User byOpenId(int platform, String uuid) {
        for (Store.User u : store().users.values()) if (uuid != null && uuid.equals(u.extra.optString("open" + platform, null))) return u;
        return null;
    }

    private static JSONObject openLogin(JSONObject req) throws Exception {
        Store.User u = byOpenId(req.optInt("loginType"), openUid(req));
        if (u == null) throw new StubServer.Fail(E_UNREGISTERED);
        return loginAnswer(u);
    }

    private static JSONObject openRegister(JSONObject req) throws Exception {
        int platform = req.optInt("openPlatform");
        String uuid = openUid(req);
        if (uuid == null || uuid.isEmpty()) throw new StubServer.Fail(StubServer.E_REQUEST);
        Store.User u = byOpenId(platform, uuid);
        if (u == null) {
            u = store().addUser("open" + platform + "_" + uuid, null, StubServer.text(req, "nickname"));
            u.extra.put("open" + platform, uuid);
            u.gender = req.optInt("gender", 1);
            if (req.optString("photo", "").length() > 0) u.portrait = req.optString("photo");
        }
        return registerAnswer(u);
    }

    private static JSONObject sendSms(JSONObject req) throws Exception {
        String phone = req.optString("phoneNum");
        int type = req.optInt("smsType");
        if (!phone.matches("1\\d{10}")) throw new StubServer.Fail(StubServer.E_REQUEST);
        Store.User owner = store().byAccount(phone);
        if (type == 8 && owner != null) throw new StubServer.Fail(E_PHONE_USED);
        if (type == 2 && owner == null) throw new StubServer.Fail(E_PHONE_UNKNOWN);
        long dayAgo = System.currentTimeMillis() - 86400000L;
        int sent = 0;
        for (JSONObject s : snapshot("sms")) if (phone.equals(s.optString("phone")) && s.optLong("time") > dayAgo) sent++;
        if (sent >= 5) throw new StubServer.Fail(E_SMS_LIMIT);
        // The code is only stored; no text message reaches the phone, as a real SMS service would
        // send.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        store().list("sms").add(new JSONObject().put("phone", phone).put("code", code).put("type", type).put("time", System.currentTimeMillis()));
        return StubServer.ok();
    }

    private static List<JSONObject> snapshot(String name) {
        List<JSONObject> l = store().list(name);
        synchronized (l) { return new ArrayList<>(l); }
    }

    /** Fails unless code is the newest code sent to phone in the last 10 minutes. */
    private static void checkCode(String phone, String code) throws StubServer.Fail {
        JSONObject last = null;
        for (JSONObject s : snapshot("sms")) if (phone.equals(s.optString("phone"))) last = s;
        if (last == null || !last.optString("code").equals(code) || last.optLong("time") < System.currentTimeMillis() - 600000L)
            throw new StubServer.Fail(E_CODE);
    }

    private static JSONObject phoneRegister(JSONObject req) throws Exception {
        String phone = req.optString("phoneNum");
        checkCode(phone, req.optString("verifyCode"));
        if (store().byAccount(phone) != null) throw new StubServer.Fail(E_PHONE_USED);
        Store.User u = store().addUser(phone, "", null);
        u.phone = phone;
        return registerAnswer(u);
    }

    private static JSONObject accountRegister(JSONObject req) throws Exception {
        String name = StubServer.text(req, "username");
        String[] c = credentials(req.optString("up"));
        String pwd = c != null ? c[1] : StubServer.text(req, "password");
        if (name == null || name.length() < 3 || pwd == null || pwd.length() < 6) throw new StubServer.Fail(StubServer.E_REQUEST);
        if (store().byAccount(name) != null) throw new StubServer.Fail(E_PHONE_USED);
        return registerAnswer(store().addUser(name, pwd, name));
    }

    /** The phone's "kk#2" + timestamp + userId message (quick register) has arrived: a user for that phone. */
    private static JSONObject quickRegister(JSONObject req) throws Exception {
        String stamp = req.optString("timestamp");
        for (JSONObject sms : snapshot("smsIn")) {
            String text = sms.optString("text");
            if (stamp.length() == 0 || !text.startsWith("kk#2" + stamp)) continue;
            String phone = sms.optString("phone");
            Store.User u = store().byAccount(phone);
            if (u == null) { u = store().addUser(phone, "", null); u.phone = phone; }
            return registerAnswer(u);
        }
        throw new StubServer.Fail(E_PHONE_UNKNOWN);
    }

    private static JSONObject resetVerify(JSONObject req) throws Exception {
        String phone = req.optString("phoneNum");
        checkCode(phone, req.optString("verifyCode"));
        Store.User u = store().byAccount(phone);
        if (u == null || u.guest) throw new StubServer.Fail(E_PHONE_UNKNOWN);
        return StubServer.ok().put("loginResult", loginJson(u))
                .put("udpd", udpd(u));
    }

    private static JSONObject changePassword(JSONObject req) throws Exception {
        Store.User u = StubServer.auth(req);
        String[] old = credentials(req.optString("up"));
        if (old == null || !pwd(u).equals(old[1])) throw new StubServer.Fail(StubServer.E_PASSWORD);
        String dp = req.optString("dp");
        if (!dp.startsWith("dp=")) dp = decode(dp);
        if (dp == null || !dp.startsWith("dp=") || dp.length() < 9) throw new StubServer.Fail(StubServer.E_REQUEST);
        u.password = dp.substring(3);
        return StubServer.ok();
    }

    private static JSONObject updateProfile(JSONObject req) throws Exception {
        Store.User u = StubServer.auth(req);
        if (req.has("nickname")) u.nickname = StubServer.text(req, "nickname");
        if (req.has("gender")) u.gender = req.optInt("gender");
        if (req.has("city")) u.city = String.valueOf(req.optInt("city"));
        if (req.has("photo")) u.portrait = req.optString("photo");
        if (req.has("introduce")) u.intro = StubServer.text(req, "introduce");
        if (req.has("school")) u.extra.put("school", StubServer.text(req, "school"));
        return StubServer.ok();
    }

    private static void follow(Store.User u, String ids) throws StubServer.Fail {
        for (String s : ids.split(",")) {
            if (s.trim().isEmpty()) continue;
            long id = Long.parseLong(s.trim());
            if (id != u.id) store().followsOf(u.id).add(StubServer.user(id).id);
        }
    }

    private static JSONObject bindList(JSONObject req) throws Exception {
        Store.User u = StubServer.auth(req);
        JSONArray a = new JSONArray();
        if (u.extra.has("qq")) a.put(new JSONObject().put("type", 1).put("nickname", u.extra.getJSONObject("qq").optString("nickname")));
        if (u.extra.has("weibo")) a.put(new JSONObject().put("type", 2).put("nickname", u.extra.getJSONObject("weibo").optString("nickname")));
        if (u.phone != null) a.put(new JSONObject().put("type", -4).put("phoneNum", u.phone));
        return StubServer.ok().put("boundAccounts", a.toString());
    }

    private static JSONObject bind(JSONObject req, String platform) throws Exception {
        StubServer.auth(req).extra.put(platform, new JSONObject().put("uuid", StubServer.text(req, "uuid"))
                .put("nickname", StubServer.text(req, "nickname")));
        return StubServer.ok();
    }
}
