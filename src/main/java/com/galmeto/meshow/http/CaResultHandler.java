/*
 * Turns a pay-request response into a bus message. For a flag of 1 and a non-null stream, a
 * WeChatPayParser reads the stream. The handler then posts the operation, parse result, max amount
 * and the parsed pay request, and clears the parser.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.WeChatPayParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * HTTP response handler for pay request data
 */
final class CaResultHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;

    CaResultHandler(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        // Any other flag, or a null stream, posts nothing, so no listener hears back for this
        // call.
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                WeChatPayParser parser = new WeChatPayParser();
                int result = ParserUtils.parseStream(inputStream, parser);
                MessageBus.getInstance().sendMessage(new AppMessage(
                        request.getOperation(), result, parser.getMaxAmount(), null, null,
                        parser.getPayReq()));
                parser.clear();
            }
        }
    }
}
