/*
 * Finishes a logout request. For a flag of 1 and a non-null stream, the body is parsed with a
 * TagCodeParser and LoginHelper is told the logout was received.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.account.LoginHelper;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.model.ServerTask;

import java.io.InputStream;

/**
 * HTTP response handler for logout requests
 */
final class LogoutHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;

    LogoutHandler(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                TagCodeParser parser = new TagCodeParser();
                // The parse result is discarded, so onReceivedLogout runs whatever the server
                // reported, and no bus message is posted.
                ParserUtils.parseStream(inputStream, parser);
                parser.clear();
                LoginHelper.getInstance().onReceivedLogout();
            }
        }
    }
}
