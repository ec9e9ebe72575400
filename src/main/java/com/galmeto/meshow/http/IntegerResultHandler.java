/*
 * Handles a pay-order response. A PayOrderParser reads the stream, and the handler posts the
 * operation, parse result, max amount, order id and callback. The index given at construction is
 * boxed as the message payload.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.PayOrderParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * HTTP response handler for pay order requests; posts the given index along with the result
 */
final class IntegerResultHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;
    /**
     * Caller-chosen index. It is neither sent nor parsed, only echoed back as the payload of the
     * posted message.
     */
    final int index;

    IntegerResultHandler(HttpManager manager, ServerTask request, int index) {
        this.manager = manager;
        this.request = request;
        this.index = index;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                PayOrderParser parser = new PayOrderParser();
                int result = ParserUtils.parseStream(inputStream, parser);
                parser.release();
                MessageBus.getInstance().sendMessage(new AppMessage(
                        request.getOperation(), result, parser.getMaxAmount(), parser.getOrderId(),
                        parser.getCallback(), Integer.valueOf(index)));
            }
        }
    }
}
