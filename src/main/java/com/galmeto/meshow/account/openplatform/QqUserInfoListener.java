/*
 * Receives the QQ profile reply for a QqOpenPlatform, copies the nickname and avatar into the
 * owner's userInfo, and posts message 301 on the MessageBus either way. On success the next two
 * values are 0 and -1. On failure they are -1 and 0, with a localized error text. A reply without
 * a nickname, a JSON read error and an SDK error all take the same failure path.
 */
package com.galmeto.meshow.account.openplatform;

import com.galmeto.meshow.R;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

final class QqUserInfoListener implements IUiListener {
    final QqOpenPlatform owner;
    private Context context;

    public QqUserInfoListener(QqOpenPlatform owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onComplete(Object response) {
        // The SDK hands over the reply as an Object, and this path expects a JSONObject.
        JSONObject userinfo = (JSONObject) response;

        LogUtil.logInfo(owner.tag, "oncomplete =" + userinfo);

        try {
            // The nickname key decides success, so a reply without it counts as a failed fetch.
            if (userinfo.has("nickname")) {

                owner.userInfo.setNickname(userinfo.getString("nickname"));

                // Any gender value other than the app's localized male label sets type 0.
                if (userinfo.has("gender") && !context.getString(R.string.gender_male).equals(userinfo.getString("gender"))) {
                    owner.userInfo.setType(0);
                }

                if (userinfo.has("figureurl_2")) {
                    String userHeader = userinfo.getString("figureurl_2");
                    if (!TextUtils.isEmpty(userHeader)) {
                        userHeader = userHeader.replaceAll("(?<!:)//", "/");
                        owner.userInfo.setAvatar(userHeader);
                    }
                }
                owner.userInfo.setType(UserManager.getInstance().getUserType());
                LogUtil.logInfo(owner.tag, "get userinfo success=>" + owner.userInfo);
                MessageBus.getInstance().sendMessage(new AppMessage(301, 0, -1, null, null, null));

            } else {
                LogUtil.logError(owner.tag, "qq getuserinfo error");
                String errorMsg = "";
                // With no context, the error text stays an empty string.
                if (context != null) {
                    errorMsg = context.getString(R.string.get_userinfo_failed);
                }
                MessageBus.getInstance().sendMessage(new AppMessage(301, -1, 0, errorMsg, null, null));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.logError(owner.tag, "qq getuserinfo error");
            String errorMsg = "";
            if (context != null) {
                errorMsg = context.getString(R.string.get_userinfo_failed);
            }
            MessageBus.getInstance().sendMessage(new AppMessage(301, -1, 0, errorMsg, null, null));
        }
    }

    @Override
    public final void onError(UiError uiError) {
        LogUtil.logError(owner.tag, "qq getuserinfo error");
        String errorMsg = "";
        if (context != null) {
            errorMsg = context.getString(R.string.get_userinfo_failed);
        }
        MessageBus.getInstance().sendMessage(new AppMessage(301, -1, 0, errorMsg, null, null));
    }

    @Override
    public final void onCancel() {

    }
}
