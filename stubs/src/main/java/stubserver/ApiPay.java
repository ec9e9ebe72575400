// Stand-in for the app's payment servers (not the real service): recharge orders kept in
// Store.list("orders"), each channel answered with the keys its parser reads; the user's cars and coupons.
// An order stays unpaid until a payment provider calls its notify address, which the billing stand-ins do
// only when a test sets them paid.
package stubserver;

import java.security.MessageDigest;
import org.json.JSONObject;

public final class ApiPay {
    /** TagCodes: the amount is over the limit; an unknown order; the card was not charged. */
    static final int E_LIMIT = 5040150, E_ORDER = 5040160, E_CARD = 5040152;
    /** The largest single recharge, in fen. */
    static final long MAX_FEN = 5_000_000L;

    private ApiPay() {
    }

    static void register() {
        // Alipay (yuan), UnionPay (fen), card (fen), and the order entrance (fen)
        StubServer.api(10005028, r -> order(r, r.optLong("payMoney") * 100, "alipay"));
        StubServer.api(10005062, r -> order(r, r.optLong("payMoney") * 100, "alipay"));
        StubServer.api(10005026, r -> order(r, r.optLong("payMoney"), "unionpay"));
        StubServer.api(10005017, r -> {
            if (r.optString("cardCode").isEmpty() || r.optString("cardPwd").isEmpty()) throw new StubServer.Fail(StubServer.E_REQUEST);
            // no card gateway here: the order is made and the card is not charged
            order(r, r.optLong("payMoney"), "card");
            throw new StubServer.Fail(E_CARD);
        });
        StubServer.api(10005901, r -> order(r, r.optLong("payMoney"), "mode" + r.optInt("paymentMode")));
        StubServer.api(10005903, ApiPay::query);
        StubServer.api(10005013, ApiPay::cars);
        StubServer.api(10005051, ApiPay::coupons);
        // a payment provider's notice that it took the money for an order
        StubServer.text("/order/notify", r -> {
            try {
                markPaid(r.optString("orderId"));
                return "success";
            } catch (Exception e) {
                return "fail";
            }
        });
        // the running recharge promotion, if the store holds one: {"content": text, "ratio": percent}
        StubServer.api(10005014, r -> {
            JSONObject a = StubServer.ok();
            java.util.List<JSONObject> p = StubServer.store().list("promotions");
            if (!p.isEmpty()) { a.put("content", p.get(0).optString("content")); a.put("ratio", p.get(0).optInt("ratio")); }
            return a;
        });
        // UnionPay's order query: its state and the balance
        StubServer.api(10005027, ApiPay::query);
    }

    private static JSONObject order(JSONObject r, long fen, String channel) throws Exception {
        Store.User u = StubServer.auth(r);
        JSONObject a = StubServer.ok();
        if (fen <= 0) throw new StubServer.Fail(StubServer.E_REQUEST);
        // Alipay's and the card's parser read the order id only; the others also read the limit
        boolean limit = !channel.equals("alipay") && !channel.equals("card");
        if (limit) a.put("maxamount", MAX_FEN / 100);
        if (fen > MAX_FEN) { a.put("TagCode", String.valueOf(E_LIMIT)); return a; }
        String id = String.valueOf(StubServer.store().nextId());
        JSONObject o = new JSONObject();
        o.put("orderId", id); o.put("userId", u.id); o.put("fen", fen); o.put("channel", channel); o.put("status", 0);
        o.put("couponId", r.optInt("couponId")); o.put("time", System.currentTimeMillis());
        StubServer.store().list("orders").add(o);
        String sign = md5(id + "|" + u.id + "|" + fen);
        switch (channel) {
        case "alipay": // the pay string
            a.put("orderId", "partner=\"stub\"&out_trade_no=\"" + id + "\"&total_fee=\"" + fen / 100.0 + "\"&notify_url=\""
                    + notifyUrl(id) + "\"&sign=\"" + sign + "\"");
            break;
        case "unionpay": // the trade number
            a.put("orderId", id); a.put("tradeNumber", "tn" + id);
            break;
        case "mode2": // Payeco's merchant order
            a.put("callback", notifyUrl(id));
            a.put("merchantName", "Meshow"); a.put("merchantId", "stub"); a.put("merchantOrderId", id);
            a.put("merchantOrderTime", String.valueOf(o.getLong("time"))); a.put("merchantOrderAmt", String.valueOf(fen / 100.0));
            a.put("merchantOrderDesc", "recharge"); a.put("transTimeout", "1800"); a.put("sign", sign); a.put("merchantPublicCert", "stub");
            break;
        case "mode3": // WeChat's prepay
            a.put("appid", "stub"); a.put("partnerid", "stub"); a.put("prepayid", "wx" + id); a.put("package", "Sign=WXPay");
            a.put("noncestr", sign.substring(0, 16)); a.put("timestamp", String.valueOf(o.getLong("time") / 1000)); a.put("sign", sign);
            break;
        default: // the card, Unicom (mode9) and its callback
            a.put("orderId", id);
            if (limit) a.put("callback", notifyUrl(id));
        }
        return a;
    }

    /** The cars a user owns (Store list "cars": userId, ucId, name, nowPrice, origPrice, icon, photo, expires ms or -1). */
    private static JSONObject cars(JSONObject r) throws Exception {
        org.json.JSONArray l = new org.json.JSONArray();
        for (JSONObject c : new java.util.ArrayList<>(StubServer.store().list("cars")))
            if (c.optLong("userId") == r.optLong("userId")) {
                long expires = c.optLong("expires", -1);
                JSONObject car = new JSONObject(c.toString()).put("leftTime", expires < 0 ? -1 : Math.max(0, expires - System.currentTimeMillis()));
                car.remove("userId"); car.remove("expires");
                l.put(car);
            }
        return StubServer.ok().put("CarList", l.toString());
    }

    /** The user's recharge coupons (Store list "coupons": userId, couponId, rate (extra percent), cnt, expires ms or none);
     *  "et" is the time left. */
    private static JSONObject coupons(JSONObject r) throws Exception {
        Store.User u = StubServer.auth(r);
        org.json.JSONArray l = new org.json.JSONArray();
        for (JSONObject c : new java.util.ArrayList<>(StubServer.store().list("coupons")))
            if (c.optLong("userId") == u.id)
                l.put(new JSONObject().put("couponId", c.optInt("couponId")).put("rate", c.optInt("rate")).put("cnt", c.optInt("cnt", 1))
                        .put("et", c.has("expires") ? Math.max(0, c.optLong("expires") - System.currentTimeMillis()) : 0));
        return StubServer.ok().put("coupons", l);
    }

    private static JSONObject query(JSONObject r) throws Exception {
        Store.User u = StubServer.auth(r);
        JSONObject o = find(u, r.optString("orderId"));
        JSONObject a = StubServer.ok();
        a.put("status", o.getInt("status"));
        a.put("money", u.money);
        return a;
    }

    private static JSONObject find(Store.User u, String orderId) throws Exception {
        synchronized (StubServer.store().list("orders")) {
            for (JSONObject o : StubServer.store().list("orders"))
                if (o.getString("orderId").equals(orderId) && o.getLong("userId") == u.id) return o;
        }
        throw new StubServer.Fail(E_ORDER);
    }

    private static String notifyUrl(String orderId) {
        return "http://127.0.0.1:" + StubServer.port() + "/order/notify?orderId=" + orderId;
    }

    /** A payment provider's notice that an order is paid: the balance grows by the order's amount, and by the extra
     *  percent of the coupon sent with it, which is used up once. */
    public static synchronized void markPaid(String orderId) throws Exception {
        synchronized (StubServer.store().list("orders")) {
            for (JSONObject o : StubServer.store().list("orders"))
                if (o.getString("orderId").equals(orderId) && o.getInt("status") == 0) {
                    o.put("status", 1);
                    StubServer.store().user(o.getLong("userId")).money += o.getLong("fen") + o.getLong("fen") * useCoupon(o) / 100;
                }
        }
    }

    /** Takes one use of the order's coupon; its extra percent, or 0 without one. */
    private static int useCoupon(JSONObject order) throws Exception {
        java.util.List<JSONObject> coupons = StubServer.store().list("coupons");
        synchronized (coupons) {
            for (JSONObject c : coupons)
                if (order.optInt("couponId") > 0 && c.optInt("couponId") == order.optInt("couponId") && c.optLong("userId") == order.getLong("userId")) {
                    int left = c.optInt("cnt", 1) - 1;
                    if (left > 0) c.put("cnt", left); else coupons.remove(c);
                    return c.optInt("rate");
                }
        }
        return 0;
    }

    private static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) b.append(String.format("%02x", x));
        return b.toString();
    }
}
