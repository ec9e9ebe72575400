/*
 * Parses a response into hall parts and broadcasts a copy of them with the operation code and the
 * parse return code, the integer argument fixed at 0. The copy keeps the sent list apart from the
 * parser, on which clear() is then called. Nothing happens unless the request flag is 1 and a
 * stream is given.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.HallPartsParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import java.io.InputStream;
import java.util.ArrayList;

final class PageListCallback implements InputStreamHandler {

    final HttpManager manager;

    final ServerTask request;

    PageListCallback(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream is) {
        if (request.getFlag() == 1 && is != null) {
            final HallPartsParser parser = new HallPartsParser();
            final int ret = ParserUtils.parseStream(is, parser);
            final AppMessage msg = new AppMessage(request.getOperation(), ret, 0, null, null,
                    new ArrayList<>(parser.getParts()));
            MessageBus.getInstance().sendMessage(msg);
            parser.clear();
        }
    }
}
