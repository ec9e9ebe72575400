/*
 * Reports the reply to a request about the SessionInfo held here: the reply is parsed for its code
 * only, and that SessionInfo is posted back alongside the code under the task's operation, with
 * int argument -1.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class ProfileHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;
    final SessionInfo profile;

    ProfileHandler(HttpManager manager, ServerTask task, SessionInfo profile) {
        this.manager = manager;
        this.task = task;
        this.profile = profile;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1) {
            if (stream != null) {
                TagCodeParser parser = new TagCodeParser();
                // The profile is sent for any rc, so listeners receive it even on failure.
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), ParserUtils.parseStream(stream, parser), -1, null, null, profile));
                parser.clear();
            }
        }
    }
}
