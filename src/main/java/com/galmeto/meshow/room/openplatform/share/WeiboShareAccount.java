/*
 * Holds Weibo bind state: requestUserInfo asks WeiboShareHelper for the profile with a
 * WeiboUserInfoListener, which sets nickname and then calls reportNickname to send HttpManager's
 * Weibo bind request.
 */
package com.galmeto.meshow.room.openplatform.share;

import com.galmeto.meshow.share.ShareCallback;
import android.content.Context;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.WeiboShareHelper;

public class WeiboShareAccount implements ShareCallback {
    
    static final String TAG = WeiboShareAccount.class.getSimpleName();

    public WeiboShareAccount(boolean fromActivity, String userId, String token,
            WeiboShareHelper utils) {
        this.fromActivity = fromActivity;
        this.userId = userId;
        this.accessToken = token;
        this.callback = utils;
    }

    public final void reportNickname() {
        // Sends the current nickname, which is null until WeiboUserInfoListener has set it.
        HttpManager.getInstance().requestWeiboBind(nickname);
    }

    public final void requestUserInfo() {
        callback.requestUserInfo(new WeiboUserInfoListener(this));
    }

    Context context;
    boolean fromActivity;
    String nickname;
    private String userId, accessToken;
    private WeiboShareHelper callback;
}
