/*
 * Works like the single-parameter variant, except that the UserPushParser is built from the
 * request's operation plus a room id and type given at construction. After parsing, the parser is
 * reset and only the operation and result are posted, with 0 in the int field.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.UserPushParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * HTTP response handler for requests with two int parameters
 */
final class TwoIntParamHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;
    /**
     * The roomId and type are passed only to the parser and never appear in the posted message.
     */
    final int roomId;
    final int type;

    TwoIntParamHandler(HttpManager manager, ServerTask request, int roomId, int type) {
        this.manager = manager;
        this.request = request;
        this.roomId = roomId;
        this.type = type;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                UserPushParser parser = new UserPushParser(request.getOperation(), roomId, type);
                int result = ParserUtils.parseStream(inputStream, parser);
                parser.reset();
                MessageBus.getInstance().sendMessage(new AppMessage(
                        request.getOperation(), result, 0, null, null, null));
            }
        }
    }
}
