/*
 * Handles the response for switching on auto login. An AutoLoginParser reads the body, and a
 * result of 0 turns auto login on in UserManager and records the current user id as a string. The
 * result is posted with the parser's invite flag as the payload.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.parser.AutoLoginParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * HTTP response handler for toggle state (on/off) requests
 */
final class ToggleStateHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;

    ToggleStateHandler(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                AutoLoginParser parser = new AutoLoginParser();
                int result = ParserUtils.parseStream(inputStream, parser);
                if (result == 0) {
                    UserManager.getInstance().setAutoLogin(true);
                    UserManager.getInstance().setAutoLoginUserId(
                            String.valueOf(UserManager.getInstance().getUserId()));
                }
                // isCanInvite is read here, before AutoLoginParser.init() runs below.
                MessageBus.getInstance().sendMessage(new AppMessage(
                        request.getOperation(), result, 0, null, null, parser.isCanInvite()));
                // init is called on the class rather than on this parser instance, and it runs
                // only after the message has been posted.
                AutoLoginParser.init();
            }
        }
    }
}
