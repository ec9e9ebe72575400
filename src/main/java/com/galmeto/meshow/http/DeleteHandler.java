/*
 * Reads a tag-and-code reply to a delete keyed by key and posts the result code with that key
 * under the task's operation. The parser is cleared as soon as rc is known, since nothing else is
 * read from it.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.InputStream;

final class DeleteHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;
    final String key;

    DeleteHandler(HttpManager manager, ServerTask task, String key) {
        this.manager = manager;
        this.task = task;
        this.key = key;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1) {
            if (stream != null) {
                TagCodeParser parser = new TagCodeParser();
                int rc = ParserUtils.parseStream(stream, parser);
                parser.clear();
                if (rc == 0) {
                    MeshowUtil.maskPhone(key);
                }
                // Posted for every rc, so a failed delete reaches listeners with its error code
                // and the same key.
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), rc, 0, key, null, null));
            }
        }
    }
}
