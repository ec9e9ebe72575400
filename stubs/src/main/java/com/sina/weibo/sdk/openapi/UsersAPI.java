// Stand-in for the Weibo SDK (com.sina.weibo.sdk.openapi): without a signed-in token the user
// look-up fails.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {
    public UsersAPI(Context context, String appKey, Oauth2AccessToken token) {
    }

    public void show(long uid, final RequestListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onWeiboException(new WeiboException("auth cancelled")));
    }
}
