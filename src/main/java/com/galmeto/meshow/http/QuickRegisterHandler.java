/*
 * Handles the quick-register response for QuickRegisterTask. A LoginParser reads the body, and on
 * a result of 0 its user info, token and phone number are stored in UserManager with the login
 * type set to -4. The result is then posted under the fixed operation 40000009, with the invite
 * flag, the parser's udpd value and a copy of the room list.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.parser.LoginParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * HTTP response handler for the quick-register request; stores the returned
 * user data and posts the result.
 */
final class QuickRegisterHandler implements InputStreamHandler {

    /**
     * The task that created this handler; it is held here but not read in handleStream.
     */
    final QuickRegisterTask task;

    QuickRegisterHandler(QuickRegisterTask task) {
        this.task = task;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        if (inputStream != null) {
            LoginParser parser = new LoginParser();
            int result = ParserUtils.parseStream(inputStream, parser);
            if (result == 0) {
                UserManager.getInstance().setUserInfo(parser.getUserInfo());
                ArrayList roomList = new ArrayList(parser.getRoomList());
                UserManager.getInstance().setToken(parser.getToken());
                UserManager.getInstance().setPhoneNum(parser.getPhoneNum());
                UserManager.getInstance().setLoginType(-4);
                MessageBus.getInstance().sendMessage(new AppMessage(
                        40000009, result, parser.getCanInvite(),
                        parser.getUdpd(), null, roomList));
            } else {
                // A failure posts the same operation with -1 and no data, so listeners hear back
                // either way.
                MessageBus.getInstance().sendMessage(new AppMessage(
                        40000009, result, -1, null, null, null));
            }
            parser.clear();
        } else {
            LogUtil.logError("HttpManager", "getRoomCategory stream null");
        }
    }
}
