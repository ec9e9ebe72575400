/*
 * Handles the reply to a guest-account request. A zero rc reports a session and hands the guest
 * user id to LoginHelper; any other rc first posts a 7009 message with int argument -1.
 * Afterwards, in either case, the task's operation is posted with rc, the id as text, the invite
 * flag as text and the identity list, followed by 2011 if the area changed.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.account.LoginHelper;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.AccountInfoParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.StatHelper;

import java.io.InputStream;

final class GuestUserHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;

    GuestUserHandler(HttpManager manager, ServerTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1) {
            if (stream != null) {
                AccountInfoParser parser = new AccountInfoParser();
                int rc = ParserUtils.parseStream(stream, parser);
                if (rc == 0) {
                    StatHelper.reportSession(parser.getUserId());
                    LoginHelper.getInstance().onReceivedGuestInfo(parser.getUserId());
                } else {
                    // Sent before the operation's own message, so listeners of 7009 learn of the
                    // failure first.
                    MessageBus.getInstance().sendMessage(new AppMessage(7009, rc, -1, null, null, null));
                }
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), rc, 0, "" + parser.getUserId(), String.valueOf(parser.isCanInvite()), parser.getIdentityList()));
                if (parser.isAreaChanged()) {
                    MessageBus.getInstance().sendMessage(new AppMessage(2011, 0, 0, null, null, null));
                }
                parser.clear();
            }
        }
    }
}
