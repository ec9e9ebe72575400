// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi). There is no WeChat client: each request
// sent is answered cancelled, handed to the handler of the next handleIntent or, when the creating
// context is itself a handler, posted to it on the main thread.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private BaseResp pending;

            public boolean registerApp(String id) {
                return true;
            }

            public void unregisterApp() {
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp r = pending;
                pending = null;
                if (r == null || handler == null) return false;
                handler.onResp(r);
                return true;
            }

            public boolean sendReq(BaseReq req) {
                pending = req.cancelled();
                if (context instanceof IWXAPIEventHandler) {
                    new Handler(Looper.getMainLooper()).post(() -> handleIntent(null, (IWXAPIEventHandler) context));
                }
                return true;
            }

            public int getWXAppSupportAPI() {
                return 570425345;
            }

            public boolean isWXAppInstalled() {
                return true;
            }

            public boolean isWXAppSupportAPI() {
                return true;
            }
        };
    }
}
