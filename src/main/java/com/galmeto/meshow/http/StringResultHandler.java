/*
 * Reads a money response with a MoneyParser. It posts the operation, the parse result, the money
 * value and the request's start time as a string.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.MoneyParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * HTTP response handler for string result requests
 */
final class StringResultHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;

    StringResultHandler(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        // A flag other than 1, or a null stream, posts nothing.
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                MoneyParser parser = new MoneyParser();
                int result = ParserUtils.parseStream(inputStream, parser);
                parser.clear();
                // Joining with an empty string turns the start time into its decimal text; for
                // example, 1000 becomes "1000".
                MessageBus.getInstance().sendMessage(new AppMessage(
                        request.getOperation(), result, 0, parser.getMoney(),
                        "" + request.getStartTime(), null));
            }
        }
    }
}
