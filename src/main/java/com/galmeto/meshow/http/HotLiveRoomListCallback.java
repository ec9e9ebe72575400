/*
 * Parses a response into hot live rooms and broadcasts a copy of them with the parser's total
 * count, the operation code and the parse return code. The usable-stream case and the unset-flag
 * or null-stream case each write an error-level log line; only the first sends a message.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.HotLiveRoomParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import java.io.InputStream;
import java.util.ArrayList;

final class HotLiveRoomListCallback implements InputStreamHandler {

    final HttpManager manager;

    final ServerTask request;

    HotLiveRoomListCallback(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream is) {
        if (request.getFlag() == 1 && is != null) {
            LogUtil.logError("HttpManager", "getHotLiveRoomList stream ok");
            HotLiveRoomParser parser = new HotLiveRoomParser();
            int ret = ParserUtils.parseStream(is, parser);
            MessageBus.getInstance().sendMessage(new AppMessage(
                    request.getOperation(), ret, parser.getTotal(), null, null, new ArrayList<>(parser.getRooms())));
            parser.clear();
        } else {
            LogUtil.logError("HttpManager", "getHotLiveRoomList stream null");
        }
    }
}
