// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share). No Weibo client: a share answers
// cancelled to its listener on the main thread; an intent carries no response.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public final class WeiboShareSDK {
    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            public boolean registerApp() {
                return true;
            }

            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                return false;
            }

            public boolean sendRequest(Activity a, BaseRequest r, AuthInfo i, String t, final WeiboAuthListener l) {
                if (l != null) new Handler(Looper.getMainLooper()).post(l::onCancel);
                return true;
            }
        };
    }
}
