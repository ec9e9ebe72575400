/*
 * Parses a WeChat login reply and posts the parse result code with the parser's auth info under
 * the task's operation; nothing happens unless the flag is 1 and a stream was given.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.WeChatLoginParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class WeChatLoginHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;

    WeChatLoginHandler(HttpManager manager, ServerTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1) {
            if (stream != null) {
                WeChatLoginParser parser = new WeChatLoginParser();
                // The auth info is sent for any rc, so a listener must check the code before using
                // it.
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), ParserUtils.parseStream(stream, parser), 0, null, null, parser.getAuthInfo()));
                return;
            }
        }
    }
}
