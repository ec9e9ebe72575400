// Stand-in for the UnionPay plug-in's pay screen: it answers at once with pay_result "fail"
// (unpaid), or "success" when a test sets stubpay.PayStandIns.paid.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import stubpay.PayStandIns;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", PayStandIns.paid ? "success" : "fail"));
        finish();
    }
}
