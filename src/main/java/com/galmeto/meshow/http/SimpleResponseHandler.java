package com.galmeto.meshow.http;

import java.io.InputStream;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

/**
 *  简单 stream 流处理器
 *
 */
final class SimpleResponseHandler implements InputStreamHandler {
    final HttpManager owner;
    final ServerTask request;

    SimpleResponseHandler(HttpManager httpmanager, ServerTask servertask) {
        owner = httpmanager;
        request = servertask;
    }

    @Override
    public final void handleStream(InputStream inputstream) {
        boolean flag = request.getFlag() == 1;
        // Responses are handled only when the request flag is 1 and a stream exists; otherwise no
        // message is sent at all.
        if (flag && inputstream != null) {
            TagCodeParser parser = new TagCodeParser();
            int result = ParserUtils.parseStream(inputstream, parser);
            // Only the parse result is forwarded; the parsed body is dropped.
            MessageBus.getInstance().sendMessage(
                    new AppMessage(request.getOperation(), result, -1, null, null, null));
            parser.clear();
        }
    }

}
