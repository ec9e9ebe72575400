package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * Handles the response to a follow or unfollow request for userId and posts its result code on the message bus
 * under the task's operation.
 */
final class FollowHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;
    final long userId;

    FollowHandler(HttpManager manager, ServerTask task, long userId) {
        this.manager = manager;
        this.task = task;
        this.userId = userId;
    }

    @Override
    public final void handleStream(InputStream stream) {
        // Nothing is parsed or posted unless the task flag is 1 and a stream arrived.
        if (task.getFlag() == 1) {
            if (stream != null) {
                TagCodeParser parser = new TagCodeParser();
                int rc = ParserUtils.parseStream(stream, parser);
                // an unfollow (op 10003002) takes the user out of the follow list again
                if (rc == 0 && task.getOperation() == 10003002) {
                    if (UserManager.getInstance().isFollowed(userId)) {
                        UserManager.getInstance().getProfile().removeId(userId);
                        UserManager.getInstance().setFollowCount(UserManager.getInstance().getFollowCount() - 1);
                    }
                // a user is counted only the first time he is followed
                } else if (rc == 0 && !UserManager.getInstance().isFollowed(userId)) {
                    UserManager.getInstance().addFollowed(userId);
                    // A stored count of 4 becomes 5.
                    int followCount = UserManager.getInstance().getFollowCount() + 1;
                    UserManager.getInstance().setFollowCount(followCount);
                }
                // Posted whatever rc is, with -1 in the numeric slot.
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), rc, -1, null, null, null));
                parser.clear();
            }
        }
    }
}
