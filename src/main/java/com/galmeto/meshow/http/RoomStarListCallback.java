/*
 * Parses a ranking list from a response and broadcasts it, copied into a new list, with the
 * operation code and the parse return code. Nothing happens unless the request flag equals 1 and a
 * stream is given.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.RoomStarParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import java.io.InputStream;
import java.util.ArrayList;

final class RoomStarListCallback implements InputStreamHandler {

    final HttpManager manager;

    final ServerTask request;

    RoomStarListCallback(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream is) {
        if (request.getFlag() == 1 && is != null) {
            final RoomStarParser parser = new RoomStarParser();
            final int ret = ParserUtils.parseStream(is, parser);
            // The rankings are added to a fresh list so the message's list is separate from the
            // parser's, which clear() is called on afterwards.
            final ArrayList rooms = new ArrayList<>();
            rooms.addAll(parser.getRankings());
            final AppMessage msg = new AppMessage(request.getOperation(), ret, 0, null, null, rooms);
            MessageBus.getInstance().sendMessage(msg);
            parser.clear();
        }
    }
}
