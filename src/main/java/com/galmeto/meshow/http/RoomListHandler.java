/*
 * Parses a match list and posts it under the task's operation, together with the parser's enter
 * icon and a copied list of matches, whatever rc the parse returns.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.MatchListParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

final class RoomListHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;

    RoomListHandler(HttpManager manager, ServerTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1) {
            if (stream != null) {
                MatchListParser parser = new MatchListParser();
                // The copy is made before parser.clear() runs, so listeners hold their own list.
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), ParserUtils.parseStream(stream, parser), 0, parser.getEnterIcon(), null, new ArrayList(parser.getMatchList())));
                parser.clear();
            }
        }
    }
}
