/*
 * Turns a pay-info HTTP response into a bus message. When the request's flag is 1 and a stream
 * arrived, a PayInfoParser reads the stream. The handler then posts the request's operation, the
 * parse result, the parser's max amount and its pay info, and clears the parser.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.PayInfoParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * HTTP response handler for pay info requests
 */
final class ArrayResultHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;

    ArrayResultHandler(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        // Any other flag, or a null stream, ends the call with no message posted.
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                PayInfoParser parser = new PayInfoParser();
                int result = ParserUtils.parseStream(inputStream, parser);
                MessageBus.getInstance().sendMessage(new AppMessage(
                        request.getOperation(), result, parser.getMaxAmount(), null, null,
                        parser.getPayInfo()));
                parser.clear();
            }
        }
    }
}
