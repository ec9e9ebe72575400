/*
 * Hands a response body to listeners as raw JSON text: the parser reads the stream, and one
 * message under the task's operation carries the parse result code and the raw JSON string.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.JsonStringParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class ListLoadHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;

    ListLoadHandler(HttpManager manager, ServerTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1) {
            if (stream != null) {
                JsonStringParser parser = new JsonStringParser();
                // The parse runs while the message arguments are built, so getRawJson() is read
                // only after parsing has finished.
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), ParserUtils.parseStream(stream, parser), 0, parser.getRawJson(), null, null));
                parser.release();
                return;
            }
        }
    }
}
