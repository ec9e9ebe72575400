/*
 * Parses a response into an area list and broadcasts a copy of it, with the two integers from the
 * constructor turned into strings, the request's operation code and the parse return code. Nothing
 * happens unless the request flag equals 1 and a stream is given.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.AreaListParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import java.io.InputStream;
import java.util.ArrayList;

final class AreaListCallback implements InputStreamHandler {

    final HttpManager manager;

    final ServerTask request;

    final int first;

    final int second;

    AreaListCallback(HttpManager manager, ServerTask request, int first, int second) {
        this.manager = manager;
        this.request = request;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void handleStream(InputStream is) {
        if (request.getFlag() == 1 && is != null) {
            final AreaListParser parser = new AreaListParser();
            final int ret = ParserUtils.parseStream(is, parser);
            // Both ints travel as text, so first = 3 and second = 12 arrive as "3" and "12".
            final AppMessage msg = new AppMessage(request.getOperation(), ret, 0, String.valueOf(first),
                    String.valueOf(second), new ArrayList<>(parser.getAreas()));
            MessageBus.getInstance().sendMessage(msg);
            parser.clear();
        }
    }
}
