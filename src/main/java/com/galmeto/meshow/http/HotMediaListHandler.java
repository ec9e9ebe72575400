/*
 * Parses a media list response and posts the parser's result on the message bus. The message also
 * carries the task's own result value and name alongside the operation and parse code. It does
 * nothing unless the task flag is 1 and the stream is non-null.
 */
package com.galmeto.meshow.http;

import java.io.InputStream;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.HotMediaListParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class HotMediaListHandler implements InputStreamHandler {
    final HttpManager owner;
    final ServerTask request;
    
    HotMediaListHandler(HttpManager manager, ServerTask task) {
        owner = manager;
        request = task;
    }

    @Override
    public final void handleStream(InputStream stream) {
        boolean flag = request.getFlag() == 1;
        if (flag && stream != null) {
            HotMediaListParser parser = new HotMediaListParser();
            int result = ParserUtils.parseStream(stream, parser);
            MessageBus.getInstance().sendMessage(
                    new AppMessage(request.getOperation(), result, request.getResult(), request.getName(),
                            null, parser.getResult()));
            parser.clear();
        }
    }
}
