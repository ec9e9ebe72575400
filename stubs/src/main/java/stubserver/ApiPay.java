// Stand-in for the app's payment servers (not the real service): recharge orders kept in
// Store.list("orders"), answered with the keys the pay parsers read. An order stays unpaid until a
// payment provider calls its notify address, which the billing stand-ins do only when a test sets them paid.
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
        StubServer.api(10005027, r -> {
            JSONObject o = find(StubServer.auth(r), r.optString("orderId"));
            if (o.getInt("status") == 0) o.put("status", 2);
            return StubServer.ok();
        });
    }

    private static JSONObject order(JSONObject r, long fen, String channel) throws Exception {
        Store.User u = StubServer.auth(r);
        JSONObject a = StubServer.ok();
        a.put("maxamount", MAX_FEN / 100);
        if (fen <= 0) throw new StubServer.Fail(StubServer.E_REQUEST);
        if (fen > MAX_FEN) { a.put("TagCode", String.valueOf(E_LIMIT)); return a; }
        String id = String.valueOf(StubServer.store().nextId());
        JSONObject o = new JSONObject();
        o.put("orderId", id); o.put("userId", u.id); o.put("fen", fen); o.put("channel", channel); o.put("status", 0);
        o.put("couponId", r.optInt("couponId")); o.put("time", System.currentTimeMillis());
        StubServer.store().list("orders").add(o);
        String sign = md5(id + "|" + u.id + "|" + fen);
        // Alipay's pay string, UnionPay's trade number, Unicom's callback, Payeco's merchant order, WeChat's prepay
        a.put("orderId", channel.equals("alipay")
                ? "partner=\"stub\"&out_trade_no=\"" + id + "\"&total_fee=\"" + fen / 100.0 + "\"&notify_url=\""
                        + notifyUrl(id) + "\"&sign=\"" + sign + "\"" : id);
        a.put("tradeNumber", "tn" + id);
        a.put("callback", notifyUrl(id));
        a.put("merchantName", "Meshow"); a.put("merchantId", "stub"); a.put("merchantOrderId", id);
        a.put("merchantOrderTime", String.valueOf(o.getLong("time"))); a.put("merchantOrderAmt", String.valueOf(fen / 100.0));
        a.put("merchantOrderDesc", "recharge"); a.put("transTimeout", "1800"); a.put("sign", sign); a.put("merchantPublicCert", "stub");
        a.put("appid", "stub"); a.put("partnerid", "stub"); a.put("prepayid", "wx" + id); a.put("package", "Sign=WXPay");
        a.put("noncestr", sign.substring(0, 16)); a.put("timestamp", String.valueOf(o.getLong("time") / 1000));
        return a;
    }

    private static JSONObject query(JSONObject r) throws Exception {
        Store.User u = StubServer.auth(r);
        JSONObject o = find(u, r.optString("orderId"));
        JSONObject a = StubServer.ok();
        a.put("orderId", o.getString("orderId"));
        a.put("status", o.getInt("status"));
        a.put("money", u.money);
        a.put("leftMoney", u.money);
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

    /** A payment provider's notice that an order is paid: the balance grows by the order's amount. */
    public static synchronized void markPaid(String orderId) throws Exception {
        synchronized (StubServer.store().list("orders")) {
            for (JSONObject o : StubServer.store().list("orders"))
                if (o.getString("orderId").equals(orderId) && o.getInt("status") == 0) {
                    o.put("status", 1);
                    StubServer.store().user(o.getLong("userId")).money += o.getLong("fen");
                }
        }
    }

    private static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) b.append(String.format("%02x", x));
        return b.toString();
    }
}
