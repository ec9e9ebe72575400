// Stand-in for the UnionPay payment assistant (start a payment, install its plug-in). No UnionPay
// plug-in exists here: a payment opens com.unionpay.uppay.PayActivity, which answers "fail"
// (unpaid) unless a test sets stubpay.PayStandIns.paid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public final class a_2 {
    /** Starts a payment for the trade number; 0 = started, -1 = no trade number. */
    public static int a(Activity activity, String tn, String mode) {
        if (tn == null || tn.length() == 0) return -1;
        activity.startActivityForResult(new Intent(activity, PayActivity.class)
                .putExtra("tn", tn).putExtra("mode", mode), 10);
        return 0;
    }

    /** Plug-in installation: nothing can be installed here. */
    public static boolean a(Activity activity) {
        return false;
    }
}
