/*
 * Reads a sign-data response with a SignDataParser. It posts the operation, the parse result, the
 * parser's max amount and its sign data, but only when the request flag is 1 and a stream was
 * given.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.SignDataParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * HTTP response handler for sign data requests
 */
final class CounterHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;

    CounterHandler(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        // A flag other than 1, or a null stream, posts nothing.
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                SignDataParser parser = new SignDataParser();
                int result = ParserUtils.parseStream(inputStream, parser);
                parser.clear();
                // The sign data goes in the first string slot of the message; the second string
                // slot and the payload are null.
                MessageBus.getInstance().sendMessage(new AppMessage(
                        request.getOperation(), result, parser.getMaxAmount(),
                        parser.getSignData(), null, null));
            }
        }
    }
}
