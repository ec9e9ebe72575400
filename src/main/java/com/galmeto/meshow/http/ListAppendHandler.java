/*
 * Reads one page of a room list with a PagedRoomListParser. It posts the operation, the parse
 * result, the page total, the request's name and a copy of the rooms.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.PagedRoomListParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * HTTP response handler for a paged room list
 */
final class ListAppendHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;

    ListAppendHandler(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                PagedRoomListParser parser = new PagedRoomListParser();
                int result = ParserUtils.parseStream(inputStream, parser);
                // The rooms and the page total are both taken before parser.clear(), so the
                // message is built from values read while the parser still holds them.
                ArrayList rooms = new ArrayList();
                rooms.addAll(parser.getRooms());
                int pageTotal = parser.getPageTotal();
                parser.clear();
                MessageBus.getInstance().sendMessage(new AppMessage(
                        request.getOperation(), result, pageTotal, request.getName(), null, rooms));
            }
        }
    }
}
