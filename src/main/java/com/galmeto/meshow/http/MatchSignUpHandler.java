/*
 * Handles a match sign-up reply that carries only a status. On a zero rc, userId joins
 * UserManager's favorite list unless already there, and the list is then stored back. The result
 * code is posted under the task's operation with int argument 0.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.StatusOnlyParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.List;

final class MatchSignUpHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;
    final long userId;

    MatchSignUpHandler(HttpManager manager, ServerTask task, long userId) {
        this.manager = manager;
        this.task = task;
        this.userId = userId;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1) {
            if (stream != null) {
                // The status-only parser serves just this call; only the code it yields is read.
                int rc = ParserUtils.parseStream(stream, new StatusOnlyParser());
                if (rc == 0) {
                    List favorites = UserManager.getInstance().getFavoriteList();
                    if (favorites != null && !favorites.contains(userId)) {
                        favorites.add(userId);
                    }
                    UserManager.getInstance().setFavoriteList(favorites);
                }
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), rc, 0, null, null, null));
            }
        }
    }
}
