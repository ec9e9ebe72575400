/*
 * Handles a save-record response. The body is parsed for its result code, and a SessionInfo is
 * filled with the count and name passed at construction only when the result is 0. The session is
 * then posted under the fixed operation 40030003.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * HTTP response handler that posts a session built from the request's mode and name
 */
final class SaveRecordHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;
    /**
     * This value becomes the session's mode on success; nothing read from the response feeds it.
     */
    final int count;
    final String name;

    SaveRecordHandler(HttpManager manager, ServerTask request, int count, String name) {
        this.manager = manager;
        this.request = request;
        this.count = count;
        this.name = name;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                TagCodeParser parser = new TagCodeParser();
                int result = ParserUtils.parseStream(inputStream, parser);
                parser.clear();

                // On failure an unfilled SessionInfo is still posted, so receivers must check the
                // result code rather than the session fields.
                SessionInfo session = new SessionInfo();
                if (result == 0) {
                    session.setMode(count);
                    session.setName(name);
                }

                MessageBus.getInstance().sendMessage(new AppMessage(
                        40030003, result, -1, null, null, session));
            }
        }
    }
}
