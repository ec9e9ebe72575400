// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth): the token a sign-in gives.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";

    /**
     * Reads only "uid" and "access_token"; the Weibo SDK's parser also reads "expires_in" and
     * "refresh_token".
     */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        if (values != null) {
            t.uid = values.getString("uid", "");
            t.token = values.getString("access_token", "");
        }
        return t;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
