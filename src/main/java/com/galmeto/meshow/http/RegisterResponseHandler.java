/*
 * Handles a login response for a given account. A LoginParser reads the body; on success the
 * parser and account go to LoginHelper and the account's avatar is stored. The outcome is posted
 * under the request's operation. A failure also posts operation 7009, and a parser that reports an
 * area change adds a message with operation 2011.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.LoginHelper;
import com.galmeto.meshow.parser.LoginParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.UserInfoBase;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * HTTP response handler for login requests made for a given account
 */
final class RegisterResponseHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;
    /**
     * The account the request was made for. On success it is passed to LoginHelper along with the
     * parser, and its avatar is copied into UserManager.
     */
    final UserInfoBase account;

    RegisterResponseHandler(HttpManager manager, ServerTask request, UserInfoBase account) {
        this.manager = manager;
        this.request = request;
        this.account = account;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                LoginParser parser = new LoginParser();
                int result = ParserUtils.parseStream(inputStream, parser);
                if (result == 0) {
                    LoginHelper.getInstance().onReceivedPlatformRegister(parser, account);
                    // The room list is copied before parser.clear() runs at the end.
                    ArrayList roomList = new ArrayList(parser.getRoomList());
                    UserManager.getInstance().setAvatar(account.getAvatar());
                    MessageBus.getInstance().sendMessage(new AppMessage(
                            request.getOperation(), result, parser.getCanInvite(), null, null, roomList));
                } else {
                    // The 7009 message goes out before the request's own failure message.
                    MessageBus.getInstance().sendMessage(new AppMessage(
                            7009, result, -1, null, null, null));
                    MessageBus.getInstance().sendMessage(new AppMessage(
                            request.getOperation(), result, -1, null, null, null));
                }
                // This is checked after either branch, so the area message can follow a failed
                // login as well as a successful one.
                if (parser.isAreaChanged()) {
                    MessageBus.getInstance().sendMessage(new AppMessage(
                            2011, 0, 0, null, null, null));
                }
                parser.clear();
            }
        }
    }
}
