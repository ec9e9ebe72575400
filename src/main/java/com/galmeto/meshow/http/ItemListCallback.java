/*
 * Reads a response with the hot-live-room parser and broadcasts a copy of the rooms with the
 * operation code and the parse return code, leaving the integer argument at 0 where the hot-list
 * handler passes a total. Nothing happens unless the request flag equals 1 and a stream is given.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.HotLiveRoomParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import java.io.InputStream;
import java.util.ArrayList;

final class ItemListCallback implements InputStreamHandler {

    final HttpManager manager;

    final ServerTask request;

    ItemListCallback(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream is) {
        if (request.getFlag() == 1 && is != null) {
            final HotLiveRoomParser parser = new HotLiveRoomParser();
            final int ret = ParserUtils.parseStream(is, parser);
            final AppMessage msg = new AppMessage(request.getOperation(), ret, 0, null, null,
                    new ArrayList<>(parser.getRooms()));
            MessageBus.getInstance().sendMessage(msg);
            parser.clear();
        }
    }
}
