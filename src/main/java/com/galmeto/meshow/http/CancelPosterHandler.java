/*
 * Handles the response to cancelling the last poster. The body is read with a TagCodeParser for
 * its result code, and a result of 0 clears the poster held by UserManager. Either way the outcome
 * is logged and posted under the request's operation.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * HTTP response handler for cancel poster requests
 */
final class CancelPosterHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;

    CancelPosterHandler(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                TagCodeParser parser = new TagCodeParser();
                int result = ParserUtils.parseStream(inputStream, parser);
                // A nonzero result leaves the stored poster in place and only logs an error.
                if (result == 0) {
                    UserManager.getInstance().clearPoster();
                    LogUtil.logInfo("HttpManager", "cancelLastPoster succeed ");
                } else {
                    LogUtil.logError("HttpManager", "cancelLastPoster failed");
                }
                // The message is posted on success and failure alike, with -1 in the third field,
                // so listeners must check the result code.
                MessageBus.getInstance().sendMessage(new AppMessage(
                        request.getOperation(), result, -1, null, null, null));
                parser.clear();
            }
        }
    }
}
