// Stand-in state shared by the billing SDK stand-ins (Alipay, UnionPay, Payeco, Unicom): no payment
// service can be reached here, so every payment answers unpaid. Only a test may set paid to true.
package stubpay;

public final class PayStandIns {
    /** What the billing stand-ins answer: false = unpaid (the default). */
    public static volatile boolean paid = false;

    private PayStandIns() {
    }
}
