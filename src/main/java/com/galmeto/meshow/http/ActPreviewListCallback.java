/*
 * Parses a response stream into act previews and broadcasts them on the shared message bus with
 * the request's operation code, the parse return code and the constructor's category. Nothing
 * happens unless the request flag equals 1 and a stream is given.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ActPreviewParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import java.io.InputStream;
import java.util.ArrayList;

final class ActPreviewListCallback implements InputStreamHandler {

    final HttpManager manager;

    final ServerTask request;

    final int category;

    ActPreviewListCallback(HttpManager manager, ServerTask request, int category) {
        this.manager = manager;
        this.request = request;
        this.category = category;
    }

    @Override
    public final void handleStream(InputStream is) {
        if (request.getFlag() == 1 && is != null) {
            final ActPreviewParser parser = new ActPreviewParser();
            final int ret = ParserUtils.parseStream(is, parser);
            // The copy keeps the sent list apart from the parser's own list, which clear() is
            // called on right after sending.
            final AppMessage msg = new AppMessage(request.getOperation(), ret, category, null, null,
                    new ArrayList<>(parser.getPreviewList()));
            MessageBus.getInstance().sendMessage(msg);
            parser.clear();
        }
    }
}
