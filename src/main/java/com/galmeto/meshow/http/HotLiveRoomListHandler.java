/*
 * Reads a room-list response with a HotLiveRoomParser. For a flag of 1 and a non-null stream, it
 * posts the operation, the parse result and a copy of the parsed rooms, then clears the parser.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.HotLiveRoomParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * HTTP response handler that parses a room list and posts it to the message bus.
 */
final class HotLiveRoomListHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;

    HotLiveRoomListHandler(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                HotLiveRoomParser parser = new HotLiveRoomParser();
                int result = ParserUtils.parseStream(inputStream, parser);
                // The rooms are copied into a fresh ArrayList so the posted message holds its own
                // list rather than the parser's, which is cleared right after posting.
                ArrayList rooms = new ArrayList(parser.getRooms());
                MessageBus.getInstance().sendMessage(new AppMessage(
                        request.getOperation(), result, -1, null, null, rooms));
                parser.clear();
            }
        }
    }
}
