/*
 * Parses a paged room listing and broadcasts a copy of the rooms with the page total, the
 * request's operation code and the parse return code. Nothing happens unless the request flag
 * equals 1 and a stream is given.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.PagedRoomListParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import java.io.InputStream;
import java.util.ArrayList;

final class CompositionListCallback implements InputStreamHandler {

    final ServerTask request;

    final HttpManager manager;

    CompositionListCallback(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream is) {
        if (request.getFlag() == 1 && is != null) {
            final PagedRoomListParser parser = new PagedRoomListParser();
            final int ret = ParserUtils.parseStream(is, parser);
            // The page total is read after parsing and before clear(), and goes out as the
            // message's integer argument.
            int total = parser.getPageTotal();
            final AppMessage msg = new AppMessage(request.getOperation(), ret, total, null, null,
                    new ArrayList<>(parser.getRooms()));
            MessageBus.getInstance().sendMessage(msg);
            parser.clear();
        }
    }
}
