/*
 * Reads an order-id response with an OrderIdParser. It posts the operation, the parse result, 0 in
 * the int field and the parsed order id, provided the request flag is 1 and a stream arrived.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.OrderIdParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * HTTP response handler for simple result (order ID) requests
 */
final class SimpleResultHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;

    SimpleResultHandler(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        // Any other flag, or a null stream, posts nothing.
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                OrderIdParser parser = new OrderIdParser();
                int result = ParserUtils.parseStream(inputStream, parser);
                MessageBus.getInstance().sendMessage(new AppMessage(
                        request.getOperation(), result, 0, parser.getOrderId(), null, null));
            }
        }
    }
}
