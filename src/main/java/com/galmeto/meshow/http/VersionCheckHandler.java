/*
 * Reads a version-check response with a VersionCheckParser and logs that the message is being
 * dispatched. It posts the operation and the parse result with the parser object itself as the
 * payload, so receivers read the version details from it.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.VersionCheckParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * HTTP response handler for version check requests
 */
final class VersionCheckHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;

    VersionCheckHandler(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                VersionCheckParser parser = new VersionCheckParser();
                int result = ParserUtils.parseStream(inputStream, parser);
                LogUtil.logInfo("HttpManager", "dispatch message version check...");
                // The parser is handed over whole and is not cleared here, so its parsed fields
                // stay on the object the receiver gets.
                MessageBus.getInstance().sendMessage(new AppMessage(
                        request.getOperation(), result, -1, null, null, parser));
            }
        }
    }
}
