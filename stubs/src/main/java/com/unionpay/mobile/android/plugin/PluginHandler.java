// Stand-in for the UnionPay plug-in's handler type that PaymentSession keeps.
package com.unionpay.mobile.android.plugin;

public class PluginHandler {
}
