/*
 * Carries out one remote-service payment on a worker thread and posts the outcome to the caller's
 * Handler. It waits on the payer's lock until AlipayServiceConnection stores the binder, then
 * calls Pay. After that it unregisters the callback, unbinds, and clears service and paying, so
 * the next pay starts from a fresh binding.
 */
package com.galmeto.meshow.fillmoney;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.LogUtil;

final class AlipayPayRunnable implements Runnable {
    final String orderInfo;
    final Handler handler;
    final int messageWhat;
    final AlipayPayer payher;

    AlipayPayRunnable(AlipayPayer payher, String orderInfo,
                      Handler handler) {
        this.payher = payher;
        this.orderInfo = orderInfo;
        // Always 1, so success and failure share this what code and differ only in obj, which
        // holds either the reply text or the exception text.
        messageWhat = 1;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // wait for the service binding
            synchronized (payher.lock) {
                // The check is made under the lock, so a binder that arrived before this point is
                // used without waiting.
                if (payher.service == null)
                    payher.lock.wait();
            }
            payher.service.registerCallback(payher.callback);

            String result = payher.service.Pay(orderInfo);

            LogUtil.logInfo(AlipayPayer.TAG, "After Pay: " + result);

            // Cleared as soon as Pay returns, which lets AlipayPayer.pay accept the next order.
            payher.paying = false;

            payher.service.unregisterCallback(payher.callback);

            payher.activity.getApplicationContext().unbindService(
                    payher.serviceConnection);
            // unbound: the next pay binds again instead of using this binder
            payher.service = null;

            Message msg = new Message();

            msg.what = messageWhat;
            msg.obj = result;

            handler.sendMessage(msg);
        } catch (Exception ex) {
            // On any failure, each cleanup step runs in its own try so that one failing step does
            // not skip the rest.
            ex.printStackTrace();
            payher.paying = false;
            try {
                if (payher.service != null)
                    payher.service.unregisterCallback(payher.callback);
            } catch (Exception ignored) {
            }
            try {
                payher.activity.getApplicationContext().unbindService(
                        payher.serviceConnection);
            } catch (Exception ignored) {
            }
            payher.service = null;
            Message msg = new Message();

            msg.what = messageWhat;
            msg.obj = ex.toString();

            handler.sendMessage(msg);
        }
    }
}
