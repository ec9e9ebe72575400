/*
 * Parses a response with a UserPushParser built from the request's operation alone, then resets
 * the parser. It posts only the operation and the parse result, with 0 in the int field; no parsed
 * content is put in the message.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.UserPushParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * HTTP response handler whose parser only takes the request's operation
 */
final class SingleIntParamHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;

    SingleIntParamHandler(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                // TwoIntParamHandler builds the same parser with a room id and a type as well;
                // here only the operation is passed.
                UserPushParser parser = new UserPushParser(request.getOperation());
                int result = ParserUtils.parseStream(inputStream, parser);
                parser.reset();
                MessageBus.getInstance().sendMessage(new AppMessage(
                        request.getOperation(), result, 0, null, null, null));
            }
        }
    }
}
