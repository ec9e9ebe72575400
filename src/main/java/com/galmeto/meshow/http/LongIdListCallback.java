/*
 * Parses a room listing and broadcasts a copy of the rooms with the parser's room total, the
 * constructor's user id as a string, the operation code and the parse return code. Nothing happens
 * unless the request flag equals 1 and a stream is given.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.RoomListParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import java.io.InputStream;
import java.util.ArrayList;

final class LongIdListCallback implements InputStreamHandler {

    final HttpManager manager;

    final ServerTask request;

    final long userId;

    LongIdListCallback(HttpManager manager, ServerTask request, long userId) {
        this.manager = manager;
        this.request = request;
        this.userId = userId;
    }

    @Override
    public final void handleStream(InputStream is) {
        if (request.getFlag() == 1 && is != null) {
            final RoomListParser parser = new RoomListParser();
            final int ret = ParserUtils.parseStream(is, parser);
            // Appending "" turns the long into its decimal text, so 1024L is sent as "1024".
            final AppMessage msg = new AppMessage(request.getOperation(), ret, parser.getRoomTotal(), userId + "", null,
                    new ArrayList<>(parser.getRooms()));
            MessageBus.getInstance().sendMessage(msg);
            parser.clear();
        }
    }
}
