// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth): the app key, redirect and scope.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    final String appKey;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }
}
