/*
 * Parses a content reply and posts it under the task's operation. The int argument is the parser's
 * ratio, the string argument is the task's result as text, and the object is the parsed content.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ContentParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class RoomSettingHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;

    RoomSettingHandler(HttpManager manager, ServerTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1) {
            if (stream != null) {
                ContentParser parser = new ContentParser();
                int rc = ParserUtils.parseStream(stream, parser);
                // Posted for any rc, so listeners must check the code before relying on the ratio
                // and content.
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), rc, parser.getRatio(), "" + task.getResult(), null, parser.getContent()));
                parser.clear();
            }
        }
    }
}
