/*
 * Parses a status-code response and posts only the parse result for the task's operation, with -1
 * as the third argument and no payload. Receivers learn success or failure and nothing more, and
 * nothing is posted unless the flag is 1 and the stream is non-null.
 */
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

    SimpleResponseHandler(HttpManager manager, ServerTask task) {
        owner = manager;
        request = task;
    }

    @Override
    public final void handleStream(InputStream stream) {
        boolean flag = request.getFlag() == 1;
        if (flag && stream != null) {
            TagCodeParser parser = new TagCodeParser();
            int result = ParserUtils.parseStream(stream, parser);
            MessageBus.getInstance().sendMessage(
                    new AppMessage(request.getOperation(), result, -1, null, null, null));
            parser.clear();
        }
    }

}
