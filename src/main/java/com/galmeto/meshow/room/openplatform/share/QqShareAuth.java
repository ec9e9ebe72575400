/*
 * Starts the QQ bind step: with no cached name it asks the QQ SDK for the user's profile and lets
 * QqUserInfoListener finish the bind, and with a cached name it skips the lookup and binds
 * directly. Both paths end in the same MessageBus message 10088 followed by
 * HttpManager.requestQqBind, so the server sees one bind request either way.
 */
package com.galmeto.meshow.room.openplatform.share;

import com.galmeto.meshow.share.ShareCallback;
import android.content.Context;
import android.text.TextUtils;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;

public class QqShareAuth implements ShareCallback {
    static final String TAG = QqShareAuth.class.getName();

    public QqShareAuth(int loginType, String name, String uid) {
        this.loginType = loginType;
        this.cachedName = name;
        this.extraData = uid;
    }

    public final void fetchUserInfo(Context context) {

        if (TextUtils.isEmpty(cachedName)) {
            LogUtil.logInfo(TAG, "start get userinfo");
            // The shared QQAuth in MeshowUtil is created on first use and then reused, so later
            // lookups use its existing token.
            if (MeshowUtil.qqAuth == null) {
                MeshowUtil.qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID",
                        context);

            }
            UserInfo info = new UserInfo(context, MeshowUtil.qqAuth.getQQToken());
            info.getUserInfo(new QqUserInfoListener(this));
        } else {
            MessageBus.getInstance().sendMessage(
                    new AppMessage(10088, 0, 0, null, null, null));
            HttpManager.getInstance().requestQqBind(cachedName);
        }
    }

    String nickname;
    private int loginType = 1;
    private String extraData, cachedName;
}
