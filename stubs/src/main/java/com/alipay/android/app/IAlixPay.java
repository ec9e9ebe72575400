// Stand-in for the old Alipay plug-in's service interface. No plug-in service is installed here,
// so asInterface answers a local service that ends every payment unpaid (see PayTask).
package com.alipay.android.app;

import android.os.IBinder;

import com.alipay.sdk.app.PayTask;

public interface IAlixPay {
    String Pay(String orderInfo);

    void registerCallback(IRemoteServiceCallback callback);

    void unregisterCallback(IRemoteServiceCallback callback);

    abstract class Stub implements IAlixPay {
        public static IAlixPay asInterface(IBinder binder) {
            return new Stub() {
                public String Pay(String orderInfo) {
                    return new PayTask(null).pay(orderInfo);
                }

                public void registerCallback(IRemoteServiceCallback callback) {
                }

                public void unregisterCallback(IRemoteServiceCallback callback) {
                }
            };
        }
    }
}
