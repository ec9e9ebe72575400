/*
 * Parses a room id out of a response and broadcasts it as the message payload with the operation
 * code and the parse return code, the integer argument left at 0. An unset flag or null stream is
 * only logged.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.RoomIdParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import java.io.InputStream;

final class RoomIdCallback implements InputStreamHandler {

    final HttpManager manager;

    final ServerTask request;

    RoomIdCallback(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream is) {
        if (request.getFlag() == 1 && is != null) {
            RoomIdParser parser = new RoomIdParser();
            int ret = ParserUtils.parseStream(is, parser);
            // getRoomId() is read before clear() is called on the parser.
            MessageBus.getInstance().sendMessage(new AppMessage(request.getOperation(), ret, 0, null, null,
                    parser.getRoomId()));
            parser.clear();
        } else {
            LogUtil.logError("HttpManager", "getFastSpeakingId stream null");
        }
    }
}
