// Stand-in for the UnionPay plug-in's order view constants that PaymentSession reads.
package com.unionpay.mobile.android.views.order;

public final class OrderConstants {
    public static final int DEFAULT_VIEW = 0;
    public static final int DEFAULT_MODE = 0;
}
