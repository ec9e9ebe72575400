/*
 * Receives the bind result for AlipayPayer and stores the remote pay interface in the payer's
 * service field.
 */
package com.galmeto.meshow.fillmoney;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

final class AlipayServiceConnection implements ServiceConnection {

    final AlipayPayer payer;

    AlipayServiceConnection(AlipayPayer payer) {
        this.payer = payer;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // wake up the binding thread
        synchronized (payer.lock) {
            payer.service = IAlixPay.Stub.asInterface(service);
            payer.lock.notify();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // Clearing service makes the next pay call bind again.
        payer.service = null;
    }
}
