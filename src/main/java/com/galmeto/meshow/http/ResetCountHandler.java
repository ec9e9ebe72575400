/*
 * Handles a reset-count response. The body is parsed for its result code, a result of 0 sets the
 * count in UserManager to 0, and the result is posted under the request's operation with -1 in the
 * int field.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * HTTP response handler for reset count requests
 */
final class ResetCountHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;

    ResetCountHandler(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                TagCodeParser parser = new TagCodeParser();
                int result = ParserUtils.parseStream(inputStream, parser);
                // A failed reset leaves the stored count unchanged, but the message is still
                // posted, so listeners see the failure code.
                if (result == 0) {
                    UserManager.getInstance().setCount(0L);
                }
                MessageBus.getInstance().sendMessage(new AppMessage(
                        request.getOperation(), result, -1, null, null, null));
                parser.clear();
            }
        }
    }
}
