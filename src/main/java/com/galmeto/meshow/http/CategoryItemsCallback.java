/*
 * Parses a response into a plate list and broadcasts a copy of it with the request's operation
 * code and the parse return code; the copy keeps the sent list apart from the parser, which
 * clear() is called on afterwards. A flag other than 1 or a null stream is only logged and sends
 * nothing.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.PlateListParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import java.io.InputStream;
import java.util.ArrayList;

final class CategoryItemsCallback implements InputStreamHandler {

    final HttpManager manager;

    final ServerTask request;

    CategoryItemsCallback(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream is) {
        if (request.getFlag() == 1 && is != null) {
            PlateListParser parser = new PlateListParser();
            int ret = ParserUtils.parseStream(is, parser);
            AppMessage msg = new AppMessage(request.getOperation(), ret, 0, null, null,
                    new ArrayList<>(parser.getPlates()));
            MessageBus.getInstance().sendMessage(msg);
            parser.clear();
        } else {
            LogUtil.logError("HttpManager", "getRoomCategory stream null");
        }
    }
}
