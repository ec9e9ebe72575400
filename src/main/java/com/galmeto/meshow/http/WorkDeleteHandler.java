/*
 * Parses a tag-and-code reply for a request tied to a VideoUploadTask and posts that task back
 * with the result code under the task's operation. The parser is cleared once the message is sent.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.VideoUploadTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class WorkDeleteHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;
    final VideoUploadTask config;

    WorkDeleteHandler(HttpManager manager, ServerTask task, VideoUploadTask config) {
        this.manager = manager;
        this.task = task;
        this.config = config;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1) {
            if (stream != null) {
                TagCodeParser parser = new TagCodeParser();
                // Sent for any rc, so listeners can match the reply to its upload task even on
                // failure.
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), ParserUtils.parseStream(stream, parser), 0, null, null, config));
                parser.clear();
            }
        }
    }
}
