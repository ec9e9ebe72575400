/*
 * Reads a count from a response and broadcasts it with the operation code, the parse return code
 * and the request's error code. A flag other than 1 or a null stream is only logged and sends
 * nothing.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.CountParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import java.io.InputStream;

final class RoomCategoryCallback implements InputStreamHandler {

    final HttpManager manager;

    final ServerTask request;

    RoomCategoryCallback(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream is) {
        if (request.getFlag() == 1 && is != null) {
            CountParser parser = new CountParser();
            int ret = ParserUtils.parseStream(is, parser);
            // Unlike the other handlers, the integer argument carries request.getErrorCode() and
            // the parsed count fills the following argument.
            AppMessage msg = new AppMessage(request.getOperation(), ret, request.getErrorCode(), parser.getCount(),
                    null, null);
            MessageBus.getInstance().sendMessage(msg);
        } else {
            LogUtil.logError("HttpManager", "getRoomCategory stream null");
        }
    }
}
