/*
 * Parses a list of news items and posts it under the task's operation, with the news count as the
 * int argument and the parser's news list as the object.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.VideoListParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class VideoListHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;

    VideoListHandler(HttpManager manager, ServerTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1) {
            if (stream != null) {
                VideoListParser parser = new VideoListParser();
                // Unlike the handlers that copy their lists, this one passes the parser's list
                // itself.
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), ParserUtils.parseStream(stream, parser), parser.getNewsCount(), null, null, parser.getNewsList()));
                return;
            }
        }
    }
}
