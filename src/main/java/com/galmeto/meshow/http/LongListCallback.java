/*
 * Broadcasts a parsed room listing: a copy of the rooms, the room total, the user id from the
 * constructor as text, the operation code and the parse return code go out in one message. Nothing
 * happens unless the request flag equals 1 and a stream is given.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.RoomListParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import java.io.InputStream;
import java.util.ArrayList;

final class LongListCallback implements InputStreamHandler {

    final HttpManager manager;

    final ServerTask request;

    final long userId;

    LongListCallback(HttpManager manager, ServerTask request, long userId) {
        this.manager = manager;
        this.request = request;
        this.userId = userId;
    }

    @Override
    public final void handleStream(InputStream is) {
        if (request.getFlag() == 1 && is != null) {
            final RoomListParser parser = new RoomListParser();
            final int ret = ParserUtils.parseStream(is, parser);
            // userId + "" yields decimal text, so 7L is sent as "7".
            final AppMessage msg = new AppMessage(request.getOperation(), ret, parser.getRoomTotal(), userId + "", null,
                    new ArrayList<>(parser.getRooms()));
            MessageBus.getInstance().sendMessage(msg);
            parser.clear();
        }
    }
}
