/*
 * Thread that pays one order through the Alipay SDK's PayTask and posts the returned result string
 * to the caller's Handler with what 1, the same code AlipayPayRunnable uses.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

final class PayTaskThread extends Thread {
    final AlipayPayer payer;
    final int messageWhat;
    final Activity activity;
    final Handler handler;
    final String orderInfo;

    PayTaskThread(AlipayPayer payer, Activity activity,
                  String orderInfo, Handler callback) {
        this.payer = payer;
        this.activity = activity;
        this.orderInfo = orderInfo;
        messageWhat = 1;
        this.handler = callback;
    }

    @Override
    public void run() {
        // 构造PayTask对象
        PayTask aliPay = new PayTask(activity);
        // 调用pay方法获取支付结果
        String result = aliPay.pay(orderInfo);
        // pay returns the result directly, blocking this thread until the SDK finishes; an
        // exception from it ends the thread without posting any message.
        Log.i(AlipayPayer.TAG, "result = " + result);

        Message msg = new Message();
        msg.what = messageWhat;
        msg.obj = result;
        handler.sendMessage(msg);
    }
}
