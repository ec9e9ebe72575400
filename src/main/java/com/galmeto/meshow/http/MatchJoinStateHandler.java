/*
 * Checks whether a user has entered a match and, on a positive answer, records userId in
 * UserManager's favorite list. A zero rc reads isEnter from the parser. When it is 1, the id is
 * added if not yet present and the list is stored back. The message under the task's operation
 * carries rc and isEnter, which stays 0 whenever rc is non-zero.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.parser.EnterStatusParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.List;

final class MatchJoinStateHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;
    final long userId;

    MatchJoinStateHandler(HttpManager manager, ServerTask task, long userId) {
        this.manager = manager;
        this.task = task;
        this.userId = userId;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1) {
            if (stream != null) {
                EnterStatusParser parser = new EnterStatusParser();
                int rc = ParserUtils.parseStream(stream, parser);
                int isEnter = 0;
                if (rc == 0) {
                    isEnter = parser.getIsEnter();
                    if (isEnter == 1) {
                        List favorites = UserManager.getInstance().getFavoriteList();
                        if (favorites != null && !favorites.contains(userId)) {
                            favorites.add(userId);
                        }
                        // Stored back even when the list was null, so setFavoriteList can receive
                        // null.
                        UserManager.getInstance().setFavoriteList(favorites);
                    }
                }
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), rc, isEnter, null, null, null));
                parser.reset();
            }
        }
    }
}
