/*
 * Fetches the last poster's state. A PicParser reads the response, and on a result of 0 a Poster
 * is built from the parsed picture info. That poster either replaces the one in UserManager or,
 * when it reports no content, the stored poster is cleared. Every parsed response is posted under
 * the request's operation, and the parser's picture info is dropped afterwards.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.PicParser;
import com.galmeto.meshow.model.Poster;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * HTTP response handler for poster state requests
 */
final class PosterStateHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;

    PosterStateHandler(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                PicParser parser = new PicParser();
                int result = ParserUtils.parseStream(inputStream, parser);
                if (result == 0) {
                    Poster poster = new Poster(parser.picInfo);
                    // Availability is read before the picture path is rewritten on the next line,
                    // so the captured value comes from the path as parsed.
                    boolean hasContent = poster.isAvailable();
                    // A fixed base address is put in front of the parsed path; for example, a path
                    // of "/a.jpg" becomes the base followed by "/a.jpg".
                    poster.setPicPath("http://res.example/files" + poster.getPicPath());
                    LogUtil.logWarn("HttpManager", "have content -->" + hasContent);
                    if (hasContent) {
                        UserManager.getInstance().setPoster(poster);
                    } else {
                        UserManager.getInstance().clearPoster();
                    }
                    LogUtil.logInfo("HttpManager", poster.toString());
                } else {
                    LogUtil.logError("HttpManager", "getLastPosterState failed");
                }
                MessageBus.getInstance().sendMessage(new AppMessage(
                        request.getOperation(), result, -1, null, null, null));
                parser.picInfo = null;
            }
        }
    }
}
