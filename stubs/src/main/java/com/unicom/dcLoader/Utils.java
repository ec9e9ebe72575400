// Stand-in for the China Unicom billing SDK: it keeps what init and setBaseInfo give it and ends
// every payment unpaid (retCode 2 with a message) unless a test sets stubpay.PayStandIns.paid; a paid
// payment of a whole number of yuan tells the merchant's callback address, then answers retCode 1.
package com.unicom.dcLoader;

import android.content.Context;

import stubpay.PayStandIns;

public final class Utils {
    public enum VacMode { single }

    public interface UnipayPayResultListener {
        void PayResult(String payCode, int retCode, int retFlag, String retMsg);
    }

    private static final Utils INSTANCE = new Utils();
    private String appId;
    private String callbackUrl;

    public static Utils getInstances() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String cpCode, String cpId, String company,
            String phone, String product, Object listener) {
        this.appId = appId;
    }

    public void setBaseInfo(Context context, boolean otherPays, boolean dualCard, String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void pay(Context context, String vacCode, String customCode, String props, String amount,
            String orderId, String sign, VacMode mode, UnipayPayResultListener listener) {
        if (appId == null || orderId == null) {
            listener.PayResult(vacCode, 2, 0, "not initialised");
        } else if (PayStandIns.paid && amount != null && amount.matches("[1-9][0-9]*")) {
            // as Unicom's billing does, tell the merchant's callback first
            if (callbackUrl != null) PayStandIns.notify(callbackUrl);
            listener.PayResult(vacCode, 1, 0, "paid " + amount);
        } else if (PayStandIns.paid) {
            listener.PayResult(vacCode, 2, 0, "no amount to charge");
        } else {
            listener.PayResult(vacCode, 2, 0, "payment not made");
        }
    }
}
