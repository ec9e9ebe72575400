/*
 * Parses a tag-and-code reply and posts its result code under the task's operation. The type and
 * tag given at construction are echoed back as the message's int and string arguments, so
 * listeners can tell which report the code belongs to.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class ReportHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;
    final int type;
    final String tag;

    ReportHandler(HttpManager manager, ServerTask task, int type, String tag) {
        this.manager = manager;
        this.task = task;
        this.type = type;
        this.tag = tag;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1) {
            if (stream != null) {
                TagCodeParser parser = new TagCodeParser();
                int rc = ParserUtils.parseStream(stream, parser);
                // Cleared before posting because only rc is needed from the parser.
                parser.clear();
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), rc, type, tag, null, null));
            }
        }
    }
}
