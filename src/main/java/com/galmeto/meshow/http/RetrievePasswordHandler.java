/*
 * Handles a password-retrieval reply that also signs the user in. On a zero rc the parsed user
 * info becomes UserManager's, the login type is set to -3, the manager checks its quick flag, and
 * the current user id is saved as the last user id. The message carries rc, the parsed id as text
 * and the parsed password, followed by 2011 if the area changed.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.RetrievePasswordParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class RetrievePasswordHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;

    RetrievePasswordHandler(HttpManager manager, ServerTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1) {
            if (stream != null) {
                RetrievePasswordParser parser = new RetrievePasswordParser();
                int rc = ParserUtils.parseStream(stream, parser);
                if (rc == 0) {
                    UserManager.getInstance().setUserInfo(parser.getUserInfo());
                    UserManager.getInstance().setLoginType(-3);
                    manager.checkQuickFlag();
                    // Runs after setUserInfo, so it reads the id UserManager holds once the new
                    // info is in place.
                    UserManager.getInstance().setLastUserId(String.valueOf(UserManager.getInstance().getUserId()));
                }
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), rc, 0, "" + parser.getUserId(), parser.getPassword(), null));
                if (parser.isAreaChanged()) {
                    MessageBus.getInstance().sendMessage(new AppMessage(2011, 0, 0, null, null, null));
                }
                parser.clear();
            }
        }
    }
}
