// Stand-in for the Alipay SDK's PayTask: there is no Alipay here, so a payment ends unpaid
// (resultStatus 4000, order not paid) unless a test sets stubpay.PayStandIns.paid.
package com.alipay.sdk.app;

import android.app.Activity;

import stubpay.PayStandIns;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers in the SDK's "key={value};" result form. */
    public String pay(String orderInfo) {
        if (orderInfo == null || orderInfo.length() == 0)
            return "resultStatus={4001};memo={order info missing};result={}";
        if (PayStandIns.paid) {
            // as Alipay's server does, tell the merchant's server first
            int i = orderInfo.indexOf("notify_url=\"");
            if (i >= 0) PayStandIns.notify(orderInfo.substring(i + 12, orderInfo.indexOf('"', i + 12)));
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={4000};memo={payment not made};result={}";
    }

    /** No Alipay account is known on this device. */
    public boolean checkAccountIfExist() {
        return false;
    }
}
