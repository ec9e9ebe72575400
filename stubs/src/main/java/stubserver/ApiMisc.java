// Stand-in for the app's servers (not the real service): dynamics (news), works (videos), matches, the upload
// policy/confirm FuncTags and the two file stores (UpYun form POST, qiniu form upload), computed from the Store.
// Store lists: "news" (a dynamic: newsId, userId, content, publishedTime, newsType, mediaSource, commentCount,
// rewardCount; ApiMain's hot media reads the same list), "news.comments", "news.rewards", "works", "works.pending",
// "matches" (matchId, matchTitle, matchBanner, matchDetail, startTime, deadTime, matchStat, playList), "match.players"
// (matchId, userId, phone, qq, age, city, tickets). Uploaded files are kept in memory and served back by path.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers StubServer handlers for dynamics, works, matches and the two upload flows. The
 * handlers read Store lists through snapshot copies, so an object found there and then edited (a
 * count, viewTimes) is the stored object itself, while adds and removes go to the live list.
 * Uploaded bytes are kept only in the static files map, under the path that upyun, upload or qiniu
 * chose, and the GET paths look them up by that same path. register seeds one match only when the
 * matches list is empty, and it tries to point the qiniu SDK's zone addresses at this server
 * before any route is added. A work joins the works list only when a 10002050 token is followed by
 * a qiniu post that carries that token.
 */
final class ApiMisc {
    static final String BUCKET = "/upyun-bucket/", QINIU_UP = "/qiniu-up", QINIU = "/qiniu/", UPLOAD = "/upload/file", FILES = "/uploaded/";
    static final int E_NEWS = 1120101, E_MONEY = 1120102, E_MATCH = 2280005, PAGE = 20;
    /** The reward options (hearts and their words) and the price of one heart. */
    static final String[][] REWARDS = {{"1", "a heart"}, {"5", "a bunch"}, {"10", "a basket"}, {"50", "a garden"}};
    static final int HEART_PRICE = 1;
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    static void register() {
        if (store().list("matches").isEmpty()) seedMatch();
        redirectQiniu();
        // dynamics
        StubServer.api(10006002, ApiMisc::publish);
        StubServer.api(10006014, req -> {
            long uid = req.optLong("userId");
            Set<Long> who = new HashSet<>(store().followsOf(uid));
            who.add(uid);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject n : news()) if (uid <= 0 || who.contains(n.optLong("userId"))) l.add(n);
            return newsPage(l, req.optInt("pageIndex", 1), req.optInt("countPerPage", 10));
        });
        StubServer.api(10006004, req -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject n : news()) if (n.optLong("userId") == req.optLong("userId")) l.add(n);
            return newsPage(l, req.optInt("pageIndex", 1), req.optInt("countPerPage", PAGE));
        });
        StubServer.api(10006003, req -> {
            Store.User u = StubServer.auth(req);
            JSONObject n = find("news", "newsId", req.optLong("newsId"));
            if (n == null || n.optLong("userId") != u.id) throw new StubServer.Fail(E_NEWS);
            store().list("news").remove(n);
            return StubServer.ok();
        });
        StubServer.api(10006007, req -> {
            long id = req.optLong("newsId");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : snapshot("news.comments")) if (c.optLong("newsId") == id) l.add(0, c);
            JSONArray out = new JSONArray();
            for (JSONObject c : page(l, req.optInt("start"), req.optInt("offset", PAGE))) out.put(withUser(c, "portrait_path_48"));
            return StubServer.ok().put("commentTotal", l.size()).put("commentList", out).put("pathPrefix", prefix());
        });
        StubServer.api(10006005, req -> {
            Store.User u = StubServer.auth(req);
            JSONObject n = find("news", "newsId", req.optLong("newsId"));
            if (n == null) throw new StubServer.Fail(E_NEWS);
            store().list("news.comments").add(new JSONObject().put("commentId", store().nextId()).put("newsId", n.optLong("newsId"))
                    .put("userId", u.id).put("toUserId", req.optLong("toUserId")).put("content", decoded(req, "content"))
                    .put("commentTime", System.currentTimeMillis()));
            n.put("commentCount", n.optInt("commentCount") + 1);
            return StubServer.ok();
        });
        StubServer.api(10006013, req -> {
            Store.User u = StubServer.auth(req);
            JSONObject n = find("news", "newsId", req.optLong("newsId"));
            if (n == null) throw new StubServer.Fail(E_NEWS);
            int hearts = req.optInt("rewardCount");
            long cost = (long) hearts * HEART_PRICE;
            if (hearts <= 0 || u.money < cost) throw new StubServer.Fail(E_MONEY);
            u.money -= cost;
            Store.User owner = store().user(n.optLong("userId"));
            if (owner != null) owner.money += cost;
            long id = store().nextId();
            store().list("news.rewards").add(new JSONObject().put("rewardId", id).put("newsId", n.optLong("newsId"))
                    .put("userId", u.id).put("rewardCount", hearts));
            n.put("rewardCount", n.optInt("rewardCount") + hearts);
            return StubServer.ok().put("commentId", id).put("commentCount", n.optInt("commentCount"))
                    .put("rewardCount", n.optInt("rewardCount")).put("showMoney", u.money);
        });
        StubServer.api(10006015, req -> {
            Map<Long, Integer> sum = new LinkedHashMap<>();
            for (JSONObject r : snapshot("news.rewards"))
                if (r.optLong("newsId") == req.optLong("newsId")) sum.merge(r.optLong("userId"), r.optInt("rewardCount"), Integer::sum);
            List<Map.Entry<Long, Integer>> l = new ArrayList<>(sum.entrySet());
            l.sort((a, b) -> b.getValue() - a.getValue());
            JSONArray out = new JSONArray();
            for (Map.Entry<Long, Integer> e : l.subList(0, Math.min(20, l.size())))
                out.put(withUser(new JSONObject().put("userId", e.getKey()).put("rewardCount", e.getValue()), "portrait_path_48"));
            return StubServer.ok().put("topUserList", out).put("pathPrefix", prefix());
        });
        StubServer.api(10006016, req -> {
            JSONArray l = new JSONArray();
            for (String[] r : REWARDS) l.put(new JSONObject().put("rewardCount", Integer.parseInt(r[0])).put("rewardDes", r[1]));
            return StubServer.ok().put("rewardCost", HEART_PRICE).put("rewardList", l);
        });
        // uploads: the policy (10004012, 10004014 with fileType), the UpYun form POST, the confirm (10004013)
        StubServer.api(10004012, ApiMisc::policy);
        StubServer.api(10004014, ApiMisc::policy);
        StubServer.api(10004013, req -> {
            Store.User u = StubServer.auth(req);
            String url = req.optString("url");
            if (!files.containsKey(url)) throw new StubServer.Fail(E_NEWS);
            long pictureId = store().nextId();
            if (req.optInt("pictureType", -1) == 0) u.portrait = url;
            store().list("pictures").add(new JSONObject().put("pictureId", pictureId).put("userId", u.id).put("url", url));
            return StubServer.ok().put("pictureId", pictureId).put("photoId", pictureId);
        });
        StubServer.path(BUCKET, ApiMisc::upyun);
        // transfer.UploadManager2: the address to post to (10004001), then the multipart POST (inputFile)
        StubServer.api(10004001, req -> StubServer.ok().put("url", prefix() + UPLOAD + "?userId=" + req.optLong("userId") + "&pictureType=" + req.optInt("pictureType")));
        StubServer.path(UPLOAD, ApiMisc::upload);
        // works: the qiniu token (10002050), the qiniu form upload, the list, a view, delete
        StubServer.api(10002050, req -> {
            Store.User u = StubServer.auth(req);
            long id = store().nextId();
            String key = "works/" + u.id + "/" + id + ".mp4";
            // a qiniu upload token as the SDK reads it: access key, signature, url-safe base64 of the put policy
            String policy = new JSONObject().put("scope", "works:" + key).put("deadline", System.currentTimeMillis() / 1000 + 3600).toString();
            // Qiniu's middle part is the url-safe base64 HMAC-SHA1 of the encoded policy under a
            // secret key. Here it is the hex of the new id, and qiniu() later only matches the
            // whole token as a string and never verifies it.
            String token = "stub:" + Long.toHexString(id) + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            store().list("works.pending").add(new JSONObject().put("token", token).put("key", key).put("userId", u.id)
                    .put("title", StubServer.text(req, "videoTitle")));
            return StubServer.ok().put("key", key).put("upToken", token);
        });
        StubServer.path(QINIU_UP, ApiMisc::qiniu);
        StubServer.path(QINIU, (m, path, q, h, b) -> files.get(path));
        StubServer.path(FILES, (m, path, q, h, b) -> files.get(path));
        StubServer.api(10002052, req -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject w : snapshot("works")) if (w.optLong("userId") == req.optLong("userId")) l.add(0, w);
            int size = Math.max(1, req.optInt("countPerPage", PAGE)), index = Math.max(1, req.optInt("pageIndex", 1));
            return StubServer.ok().put("totalCount", l.size()).put("pathPrefix", prefix())
                    .put("videoList", new JSONArray(page(l, (index - 1) * size, size)));
        });
        StubServer.api(10002053, req -> {
            JSONObject w = find("works", "newsId", req.optLong("newsId"));
            if (w == null) w = find("news", "newsId", req.optLong("newsId"));
            if (w == null) throw new StubServer.Fail(E_NEWS);
            w.put("viewTimes", w.optInt("viewTimes") + 1);
            return StubServer.ok().put("newsId", w.optLong("newsId")).put("userId", w.optLong("userId")).put("viewTimes", w.optInt("viewTimes"));
        });
        StubServer.api(10002055, req -> {
            Store.User u = StubServer.auth(req);
            JSONObject w = find("works", "newsId", req.optLong("newsId"));
            if (w == null || w.optLong("userId") != u.id) throw new StubServer.Fail(E_NEWS);
            store().list("works").remove(w);
            return StubServer.ok();
        });
        // matches: list, detail, sign-up state, sign up, a round's ranking
        StubServer.api(10002025, req -> {
            List<JSONObject> l = snapshot("matches");
            JSONArray out = new JSONArray();
            for (JSONObject m : page(l, req.optInt("start"), req.optInt("offset", 10)))
                out.put(new JSONObject().put("matchId", m.optLong("matchId")).put("matchBanner", m.optString("matchBanner"))
                        .put("matchStat", m.optInt("matchStat")).put("canEnter", canEnter(m)));
            return StubServer.ok().put("matchTotal", l.size()).put("matchList", out).put("pathPrefix", prefix());
        });
        StubServer.api(10002026, req -> {
            JSONObject m = match(req);
            JSONObject o = new JSONObject(m.toString());
            o.remove("playList");
            JSONArray plays = new JSONArray();
            for (int i = 0; i < m.getJSONArray("playList").length(); i++)
                plays.put(new JSONObject(m.getJSONArray("playList").getJSONObject(i).toString()).put("matchId", m.optLong("matchId")));
            return StubServer.ok().put("matchTitle", m.optString("matchTitle")).put("matchBanner", prefix() + m.optString("matchBanner"))
                    .put("matchDetail", m.optString("matchDetail")).put("startTime", m.optLong("startTime"))
                    .put("deadTime", m.optLong("deadTime")).put("matchStat", m.optInt("matchStat")).put("canEnter", canEnter(m))
                    .put("playList", plays);
        });
        StubServer.api(10002028, req -> {
            JSONObject m = match(req);
            return StubServer.ok().put("isEnter", player(m.optLong("matchId"), req.optLong("userId")) != null ? 1 : 0);
        });
        StubServer.api(10002022, req -> {
            Store.User u = StubServer.auth(req);
            JSONObject m = match(req);
            if (canEnter(m) == 0) throw new StubServer.Fail(E_MATCH);
            if (player(m.optLong("matchId"), u.id) == null)
                store().list("match.players").add(new JSONObject().put("matchId", m.optLong("matchId")).put("userId", u.id)
                        .put("phone", req.optString("phone")).put("qq", req.optString("qq")).put("age", req.optInt("age"))
                        .put("city", StubServer.text(req, "city")).put("tickets", 0).put("gifts", 0));
            return StubServer.ok();
        });
        StubServer.api(10002027, req -> {
            long playId = req.optLong("playId");
            long matchId = 0;
            for (JSONObject m : snapshot("matches")) {
                JSONArray p = m.getJSONArray("playList");
                for (int i = 0; i < p.length(); i++) if (p.getJSONObject(i).optLong("playId") == playId) matchId = m.optLong("matchId");
            }
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : snapshot("match.players")) if (p.optLong("matchId") == matchId) l.add(p);
            l.sort((a, b) -> (b.optInt("tickets") + b.optInt("gifts")) - (a.optInt("tickets") + a.optInt("gifts")));
            JSONArray out = new JSONArray();
            int start = req.optInt("start");
            List<JSONObject> pg = page(l, start, req.optInt("offset", 10));
            for (int i = 0; i < pg.size(); i++) {
                JSONObject p = pg.get(i);
                Store.Room r = store().rooms.get(p.optLong("userId"));
                out.put(withUser(new JSONObject().put("userId", p.optLong("userId")).put("rank", start + i + 1)
                        .put("ticketCount", p.optInt("tickets")).put("giftCount", p.optInt("gifts"))
                        .put("ticketScore", p.optInt("tickets")).put("giftScore", p.optInt("gifts"))
                        .put("totalScore", p.optInt("tickets") + p.optInt("gifts")).put("roomMode", r == null ? 0 : r.mode), "portrait_path_128"));
            }
            return StubServer.ok().put("rankTotal", l.size()).put("rankList", out).put("pathPrefix", prefix());
        });
    }

    // ---- dynamics ----

    /** A new dynamic: the media (mediaUrl, imageUrl, mediaType, mediaDur) as sent, paths kept relative to the server. */
    static JSONObject publish(JSONObject req) throws Exception {
        Store.User u = StubServer.auth(req);
        JSONObject media = new JSONObject().put("mediaType", req.optInt("mediaType"));
        String image = rel(req.optString("imageUrl", null)), mediaUrl = rel(req.optString("mediaUrl", null));
        if (image != null) media.put("imageUrl_128", image).put("imageUrl_272", image).put("imageUrl_720", image).put("imageUrl_1280", image);
        if (mediaUrl != null) media.put("mediaUrl", mediaUrl).put("mediaDur", req.optLong("mediaDur"));
        long id = store().nextId();
        store().list("news").add(new JSONObject().put("newsId", id).put("userId", u.id).put("content", decoded(req, "content"))
                .put("publishedTime", System.currentTimeMillis()).put("newsType", req.optInt("type")).put("mediaSource", media.toString())
                .put("commentCount", 0).put("rewardCount", 0).put("isRecNews", 0));
        return StubServer.ok().put("newsId", id);
    }

    /** Newest first, one page (pageIndex from 1), with the author's name, portrait and levels. */
    static JSONObject newsPage(List<JSONObject> l, int pageIndex, int size) throws Exception {
        size = Math.max(1, size);
        Collections.reverse(l);
        JSONArray out = new JSONArray();
        for (JSONObject n : page(l, (Math.max(1, pageIndex) - 1) * size, size)) out.put(withUser(n, "portrait_path_128"));
        return StubServer.ok().put("newsList", out).put("pageTotal", (l.size() + size - 1) / size)
                .put("pathPrefix", prefix()).put("mediaPathPrefix", prefix());
    }

    /** A copy of o with its user's nickname, gender, levels and portrait (under key portrait). */
    static JSONObject withUser(JSONObject o, String portrait) throws Exception {
        JSONObject c = new JSONObject(o.toString());
        Store.User u = store().user(o.optLong("userId"));
        c.put("nickname", u == null ? "" : u.nickname).put("gender", u == null ? 0 : u.gender)
                .put("richLevel", u == null ? 0 : u.richLevel).put("actorLevel", u == null ? 0 : u.actorLevel)
                .put(portrait, u == null ? "" : u.portrait);
        return c;
    }

    // ---- uploads ----

    /** The upload policy: the bucket, the file's path (url, thumbUrl) and the domain the app puts in front of them. */
    static JSONObject policy(JSONObject req) throws Exception {
        Store.User u = StubServer.auth(req);
        String local = req.optString("localUrl", "file");
        String ext = local.lastIndexOf('.') > local.lastIndexOf('/') ? local.substring(local.lastIndexOf('.')) : "";
        String name = BUCKET + u.id + "/" + store().nextId() + ext;
        // UpYun's form policy must carry bucket and expiration, and its signature is a keyed
        // digest that the service checks. This policy holds only save-key and user, and the
        // signature is the hex of the policy string's hashCode, which upyun() never reads.
        String policy = Base64.getEncoder().encodeToString(new JSONObject().put("save-key", name).put("user", u.id).toString().getBytes(StandardCharsets.UTF_8));
        return StubServer.ok().put("url", name).put("thumbUrl", name).put("policy", policy)
                .put("signature", Integer.toHexString(policy.hashCode())).put("bucket", BUCKET.replace("/", "")).put("domain", prefix());
    }

    /** UpYun: a multipart POST (policy, signature, file) stores the file under the policy's save-key; GET gives it back. */
    static byte[] upyun(String method, String path, String query, Map<String, String> headers, byte[] body) throws Exception {
        if (!"POST".equals(method)) return files.get(path);
        Map<String, byte[]> p = parts(body, headers.getOrDefault("content-type", ""));
        JSONObject ans = new JSONObject();
        if (p.get("policy") == null || p.get("file") == null) {
            ans.put("code", 400).put("message", "policy and file required").put("url", "").put("time", System.currentTimeMillis() / 1000);
        } else {
            // The save-key is used as a literal path. UpYun also expands placeholders such as
            // {year} in it, which this stub does not.
            JSONObject pol = new JSONObject(new String(Base64.getDecoder().decode(new String(p.get("policy"), StandardCharsets.UTF_8).trim()), StandardCharsets.UTF_8));
            String name = pol.getString("save-key");
            files.put(name, p.get("file"));
            ans.put("code", 200).put("message", "ok").put("url", name).put("time", System.currentTimeMillis() / 1000);
        }
        return ans.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** UploadManager2's POST: the file (part inputFile) is kept and answered as UploadParser reads it (rc, body). */
    static byte[] upload(String method, String path, String query, Map<String, String> headers, byte[] body) throws Exception {
        byte[] file = parts(body, headers.getOrDefault("content-type", "")).get("inputFile");
        JSONObject ans = new JSONObject();
        if (file == null) {
            ans.put("rc", 1);
        } else {
            long id = store().nextId();
            String name = FILES + id, url = prefix() + name;
            files.put(name, file);
            Map<String, String> q = new HashMap<>();
            for (String kv : (query == null ? "" : query).split("&")) if (kv.indexOf('=') > 0) q.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            store().list("pictures").add(new JSONObject().put("pictureId", id).put("userId", q.getOrDefault("userId", "0")).put("url", name)
                    .put("pictureType", q.getOrDefault("pictureType", "")));
            JSONArray thumbs = new JSONArray().put(new JSONObject().put("kktvPortraitMobile", url)).put(new JSONObject().put("kktvPhotoMobile", url));
            ans.put("rc", 0).put("body", new JSONObject().put("fileId", id).put("fileUrl", url).put("thumbUrl", thumbs.toString()).toString());
        }
        return ans.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** qiniu form upload (token, key, file): the token of a 10002050 answer turns into a work of its user. */
    static byte[] qiniu(String method, String path, String query, Map<String, String> headers, byte[] body) throws Exception {
        Map<String, byte[]> p = parts(body, headers.getOrDefault("content-type", ""));
        String token = p.containsKey("token") ? new String(p.get("token"), StandardCharsets.UTF_8) : "";
        // Qiniu rejects a token that is badly signed or past its deadline, and it lets a valid
        // token serve many uploads. Here the token is only looked up in works.pending and the
        // deadline is never read. A matched token is removed, so it serves one upload only.
        JSONObject pending = find("works.pending", "token", token);
        if (pending == null || p.get("file") == null) return new JSONObject().put("error", "bad token").toString().getBytes(StandardCharsets.UTF_8);
        store().list("works.pending").remove(pending);
        // A key part in the form wins over the key in the token's policy. Qiniu refuses an upload
        // whose key differs from the key named in the scope.
        String key = p.containsKey("key") ? new String(p.get("key"), StandardCharsets.UTF_8) : pending.getString("key");
        files.put(QINIU + key, p.get("file"));
        long newsId = store().nextId();
        // state 1: in review, as the app marks its own upload when it completes (UploadCompleteHandler stage 1)
        store().list("works").add(new JSONObject().put("newsId", newsId).put("userId", pending.optLong("userId"))
                .put("title", pending.optString("title")).put("mediaUrl", QINIU + key).put("imageUrl_272", QINIU + key)
                .put("imageUrl_1280", QINIU + key).put("publishedTime", System.currentTimeMillis()).put("viewTimes", 0).put("state", 1));
        // the app server's callback body: the new work's news id (VideoUploadTask reads "newsId")
        return new JSONObject().put("key", key).put("hash", Integer.toHexString(Arrays.hashCode(p.get("file")))).put("newsId", newsId)
                .toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The qiniu SDK posts to its fixed zone address: point that address at this server's qiniu path. */
    static void redirectQiniu() {
        try {
            com.qiniu.android.common.ServiceAddress a = new com.qiniu.android.common.ServiceAddress(prefix() + QINIU_UP, new String[0]);
            for (String f : new String[] {"up", "upBackup"}) {
                java.lang.reflect.Field field = com.qiniu.android.common.Zone.class.getField(f);
                field.setAccessible(true);
                field.set(com.qiniu.android.common.Zone.zone0, a);
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> parts(byte[] body, String contentType) {
        Map<String, byte[]> m = new HashMap<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) return m;
        byte[] sep = ("--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int head = at + sep.length + 2, next = indexOf(body, sep, head);
            int data = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
            if (next < 0 || data < 0 || data > next) break;
            String h = new String(body, head, data - head, StandardCharsets.UTF_8);
            int n = h.indexOf("name=\"");
            if (n >= 0) m.put(h.substring(n + 6, h.indexOf('"', n + 6)), Arrays.copyOfRange(body, data + 4, Math.max(data + 4, next - 2)));
            at = next;
        }
        return m;
    }

    static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- matches ----

    /** One match open for sign-up, with two rounds. */
    static void seedMatch() {
        try {
            long now = System.currentTimeMillis(), day = 86400000L;
            JSONArray plays = new JSONArray()
                    .put(new JSONObject().put("playId", 101).put("playTitle", "Preliminary").put("interval", 7 * 86400).put("endTime", now + 7 * day).put("playStat", 1).put("riseCount", 10))
                    .put(new JSONObject().put("playId", 102).put("playTitle", "Final").put("interval", 86400).put("endTime", now + 8 * day).put("playStat", 0).put("riseCount", 1));
            store().list("matches").add(new JSONObject().put("matchId", 1).put("matchTitle", "Star singer").put("matchBanner", "/match/1.jpg")
                    .put("matchDetail", "Sing in your room; fans' tickets rank you.").put("startTime", now - day).put("deadTime", now + 6 * day)
                    .put("matchStat", 1).put("playList", plays));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject match(JSONObject req) throws StubServer.Fail {
        JSONObject m = find("matches", "matchId", req.optLong("matchId"));
        if (m == null) throw new StubServer.Fail(E_MATCH);
        return m;
    }

    /** 1 while the match runs and its sign-up deadline has not passed. */
    static int canEnter(JSONObject m) { return m.optInt("matchStat") < 2 && m.optLong("deadTime") > System.currentTimeMillis() ? 1 : 0; }

    static JSONObject player(long matchId, long userId) {
        for (JSONObject p : snapshot("match.players")) if (p.optLong("matchId") == matchId && p.optLong("userId") == userId) return p;
        return null;
    }

    // ---- helpers ----

    static Store store() { return StubServer.store(); }

    /** A value the app always URL-encodes (comment and post text), decoded. */
    static String decoded(JSONObject req, String key) {
        try { return java.net.URLDecoder.decode(req.optString(key, ""), "UTF-8"); } catch (Exception e) { return req.optString(key, ""); }
    }

    static String prefix() { return "http://127.0.0.1:" + StubServer.port(); }

    /** A path relative to this server (the app sends back the full address it was given). */
    static String rel(String url) {
        if (url == null || url.isEmpty() || url.equals("null")) return null;
        return url.startsWith(prefix()) ? url.substring(prefix().length()) : url;
    }

    static List<JSONObject> news() { return snapshot("news"); }

    static List<JSONObject> snapshot(String name) {
        List<JSONObject> l = store().list(name);
        synchronized (l) { return new ArrayList<>(l); }
    }

    static JSONObject find(String list, String key, Object value) {
        for (JSONObject o : snapshot(list)) if (String.valueOf(value).equals(o.opt(key) == null ? null : o.opt(key).toString())) return o;
        return null;
    }

    static <T> List<T> page(List<T> l, int start, int count) {
        start = Math.max(0, start);
        return start >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(start, Math.min(l.size(), start + Math.max(0, count))));
    }
}
