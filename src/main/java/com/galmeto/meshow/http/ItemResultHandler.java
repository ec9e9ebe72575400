/*
 * Reads a money response with a MoneyParser and posts the operation, the parse result and the
 * parser's money value, with -1 in the third field. Nothing is posted when the flag is not 1 or
 * the stream is null.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.MoneyParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * HTTP response handler for item result requests
 */
final class ItemResultHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;

    ItemResultHandler(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                MoneyParser parser = new MoneyParser();
                int result = ParserUtils.parseStream(inputStream, parser);
                parser.clear();
                // StringResultHandler uses the same parser, but this message, unlike that one,
                // carries no second string.
                MessageBus.getInstance().sendMessage(new AppMessage(
                        request.getOperation(), result, -1, parser.getMoney(), null, null));
            }
        }
    }
}
