/*
 * Parses a response with OtoRoomListParser and broadcasts a copy of the rooms with the room total,
 * the operation code and the parse return code. The usable-stream path and the flag-not-1 or
 * null-stream path both write an error-level log line; only the first sends a message.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.OtoRoomListParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import java.io.InputStream;
import java.util.ArrayList;

final class OtoRoomListCallback implements InputStreamHandler {

    final HttpManager manager;

    final ServerTask request;

    OtoRoomListCallback(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream is) {
        if (request.getFlag() == 1 && is != null) {
            LogUtil.logError("HttpManager", "getOTORoomList stream ok");
            OtoRoomListParser parser = new OtoRoomListParser();
            int ret = ParserUtils.parseStream(is, parser);
            MessageBus.getInstance().sendMessage(new AppMessage(
                    request.getOperation(), ret, parser.getRoomTotal(), null, null, new ArrayList<>(parser.getRooms())));
            parser.clear();
        } else {
            LogUtil.logError("HttpManager", "getOTORoomList stream null");
        }
    }
}
