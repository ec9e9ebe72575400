/*
 * Receives the QQ SDK's profile reply for a QqShareAuth, stores the nickname on it and requests
 * the QQ bind, or posts failure message 10001014 when the nickname is missing, the JSON cannot be
 * read or the SDK reports an error.
 */
package com.galmeto.meshow.room.openplatform.share;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

final class QqUserInfoListener implements IUiListener {

    QqUserInfoListener(QqShareAuth auth) {
        ref = auth;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onComplete(Object response) {
        // The response is cast without a check, so it must be a JSONObject; any other type throws
        // ClassCastException out of this callback.
        JSONObject json = (JSONObject) response;
        LogUtil.logInfo(QqShareAuth.TAG, "oncomplete =" + json);
        try {
            if (json.has("nickname")) {
                ref.nickname = json.getString("nickname");
                MessageBus.getInstance().sendMessage(
                        new AppMessage(10088, 0, 0, null, null, null));
                HttpManager.getInstance().requestQqBind(ref.nickname);
            } else {
                // Failure messages carry the nickname already held on the QqShareAuth, which stays
                // null unless an earlier reply set it.
                MessageBus.getInstance().sendMessage(
                        new AppMessage(10001014, -1, -1,
                                ref.nickname, null, null));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.logError(QqShareAuth.TAG, "error=" + "get qq userinfo error");
            MessageBus.getInstance().sendMessage(
                    new AppMessage(10001014, -1, -1,
                            ref.nickname, null, null));
        }
    }

    @Override
    public final void onError(UiError error) {
        LogUtil.logError(QqShareAuth.TAG,
                "error=" + error.toString());
        MessageBus.getInstance().sendMessage(
                new AppMessage(10001014, -1, -1, ref.nickname,
                        null, null));
    }

    final QqShareAuth ref;
}
