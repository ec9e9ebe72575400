/*
 * Fills a VideoUploadTask with the upload key and token from the reply and posts that same task
 * object under the task's operation. The key and token are written whatever rc the parse returns,
 * so a failed parse still sets them to whatever the parser holds.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.UploadTokenParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.VideoUploadTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class UploadTokenHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;
    final VideoUploadTask config;

    UploadTokenHandler(HttpManager manager, ServerTask task, VideoUploadTask config) {
        this.manager = manager;
        this.task = task;
        this.config = config;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1) {
            if (stream != null) {
                UploadTokenParser parser = new UploadTokenParser();
                int rc = ParserUtils.parseStream(stream, parser);
                config.setKey(parser.getUploadKey());
                config.setToken(parser.getUpToken());
                // Listeners receive the object passed at construction, now carrying the new key
                // and token.
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), rc, 0, null, null, config));
            }
        }
    }
}
