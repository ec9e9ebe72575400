/*
 * Parses a response only for its result code. It posts that code under the request's operation,
 * with the request's name in the string field, so a reply can be matched to the named request.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * HTTP response handler that posts the result together with the request's name
 */
final class RoomHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;

    RoomHandler(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        // A flag other than 1, or a null stream, ends the call with nothing posted.
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                TagCodeParser parser = new TagCodeParser();
                int result = ParserUtils.parseStream(inputStream, parser);
                MessageBus.getInstance().sendMessage(new AppMessage(
                        request.getOperation(), result, -1, request.getName(), null, null));
                parser.clear();
            }
        }
    }
}
