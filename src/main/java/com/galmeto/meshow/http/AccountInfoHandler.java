/*
 * Parses an account-info response and publishes the outcome on the message bus, reporting a
 * session first when parsing succeeds. Nothing happens unless the task flag is 1 and a stream was
 * supplied.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.AccountInfoParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.StatHelper;

import java.io.InputStream;

final class AccountInfoHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;

    AccountInfoHandler(HttpManager manager, ServerTask task) {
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
                }
                // Posted whatever rc is, so listeners see failures too; the user id goes out as a
                // string and the invite flag as "true" or "false".
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), rc, 0, "" + parser.getUserId(), String.valueOf(parser.isCanInvite()), parser.getIdentityList()));
                if (parser.isAreaChanged()) {
                    // A separate message follows only when the parser saw an area change.
                    MessageBus.getInstance().sendMessage(new AppMessage(2011, 0, 0, null, null, null));
                }
                parser.clear();
            }
        }
    }
}
