/*
 * Implements QQ login as an open platform provider. It has no web login or redirect URL. It
 * fetches the QQ profile asynchronously into userInfo through QqUserInfoListener, then registers
 * or logs in through the shared helpers. register only starts that fetch while the nickname is
 * empty, so it must be called again after the fetch reports message 301 before registration
 * happens.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.LoginHelper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.QqUserInfo;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;

public class QqOpenPlatform implements OpenPlatformProvider {
    final String tag = QqOpenPlatform.class.getSimpleName();

    private final String nicknameKey = "nickname";
    private final String genderKey = "gender";
    private final String figureUrlKey = "figureurl_2";
    QqUserInfo userInfo = new QqUserInfo();

    @Override
    public final String getLoginUrl() {
        return null;
    }

    @Override
    public final String getRedirectUrl() {
        return null;
    }

    @Override
    public final void fetchUid() {
    }

    @Override
    public final void fetchUserInfo(Context context) {
        LogUtil.logInfo(tag, "start get userinfo");
        // The QQAuth instance lives in a static on MeshowUtil and is built only on first use;
        // later fetches reuse it.
        if (MeshowUtil.qqAuth == null) {
            MeshowUtil.qqAuth = QQAuth.createInstance("QQ_APP_ID", context);
        }

        final UserInfo info = new UserInfo(context,MeshowUtil.qqAuth.getQQToken());
        // The call returns at once, and the listener fills userInfo later.
        info.getUserInfo(new QqUserInfoListener(this,context));

    }

    @Override
    public final void register(Context context) {
        if (TextUtils.isEmpty(userInfo.getNickname())) {
            this.fetchUserInfo(context);
        } else {
            LogUtil.logInfo(tag, "==>registe");
            LoginHelper.getInstance().registerPlatform(userInfo);
        }
    }

    @Override
    public final void login() {
        // Uses the QQ open id held by UserManager and the same type value 1 that getPlatformType
        // returns.
        HttpManager.getInstance().requestOpenPlatformLogin(1, UserManager.getInstance().getQqOpenId());

    }

    @Override
    public final void release() {
        //finalize any resources
        userInfo = null;
    }

    @Override
    public final int getPlatformType() {
        return 1;
    }
}
