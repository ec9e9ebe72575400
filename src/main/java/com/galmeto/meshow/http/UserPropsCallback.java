/*
 * Parses a user props list from a response and broadcasts a copy of it with the operation code and
 * the parse return code, passing -1 in the integer argument where other handlers pass 0 or a
 * count. Nothing happens unless the request flag equals 1 and a stream is given.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.UserPropsParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import java.io.InputStream;
import java.util.ArrayList;

final class UserPropsCallback implements InputStreamHandler {

    final HttpManager manager;

    final ServerTask request;

    UserPropsCallback(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream is) {
        if (request.getFlag() == 1 && is != null) {
            final UserPropsParser parser = new UserPropsParser();
            final int ret = ParserUtils.parseStream(is, parser);
            final AppMessage msg = new AppMessage(request.getOperation(), ret, -1, null, null,
                    new ArrayList<>(parser.getPropList()));
            MessageBus.getInstance().sendMessage(msg);
            parser.clear();
        }
    }
}
