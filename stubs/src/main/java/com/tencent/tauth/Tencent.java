// Stand-in for the QQ open SDK (com.tencent.tauth): the factory and the share to QQ. There is no QQ
// client here, so a share answers cancelled (on the main thread, after the caller returns).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(listener::onCancel);
    }
}
