/*
 * Fetches the top match. On a zero rc, the match id as text and the pop icon are posted under the
 * task's operation. Any other rc posts the code with int argument -1 and no data. When the flag is
 * not 1 or the stream is null, an error is logged and nothing is posted.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.MatchParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class TopMatchHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;

    TopMatchHandler(HttpManager manager, ServerTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1 && stream != null) {
            MatchParser parser = new MatchParser();
            int rc = ParserUtils.parseStream(stream, parser);
            if (rc == 0) {
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), rc, 0, String.valueOf(parser.getMatchId()), parser.getPopIcon(), null));
            } else {
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), rc, -1, null, null, null));
            }
        } else {
            LogUtil.logError("HttpManager", "geTopMatch stream null");
        }
    }
}
