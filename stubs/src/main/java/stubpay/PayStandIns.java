// Stand-in state shared by the billing SDK stand-ins (Alipay, UnionPay, Payeco, Unicom): no payment
// service can be reached here, so every payment answers unpaid. Only a test may set paid to true.
package stubpay;

public final class PayStandIns {
    /** What the billing stand-ins answer: false = unpaid (the default). */
    public static volatile boolean paid = false;

    private PayStandIns() {
    }

    /** A provider's paid notice to the merchant's notify address. */
    public static void notify(String url) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            c.getInputStream().close();
            c.disconnect();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }
}
