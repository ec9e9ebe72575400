/*
 * Reads a money response with MoneyParser2. It posts the operation, the parse result, the parser's
 * status in the int field, and its long money value turned into a decimal string.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.MoneyParser2;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * HTTP response handler for long result requests
 */
final class LongResultHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;

    LongResultHandler(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                MoneyParser2 parser = new MoneyParser2();
                int result = ParserUtils.parseStream(inputStream, parser);
                parser.clear();
                MessageBus.getInstance().sendMessage(new AppMessage(
                        request.getOperation(), result, parser.getStatus(),
                        Long.toString(parser.getMoney()), null, null));
            }
        }
    }
}
