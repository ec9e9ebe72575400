/*
 * Parses the reply to a phone registration and sends the outcome to several places. On success
 * LoginHelper is told of the new phone and a session is reported for the current user. On failure
 * a separate 7009 message carries the code. In both cases a message under the task's operation
 * carries rc, the invite value, phone, password and a copy of the room list, and the manager's
 * quick flag check runs last.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.LoginHelper;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.RegisterParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.StatHelper;

import java.io.InputStream;
import java.util.ArrayList;

final class AccountRegisterHandler implements InputStreamHandler {

    final String password;
    final String phone;
    final HttpManager manager;
    final ServerTask task;

    AccountRegisterHandler(HttpManager manager, ServerTask task, String phone, String password) {
        this.manager = manager;
        this.task = task;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1) {
            if (stream != null) {
                RegisterParser parser = new RegisterParser(phone, password);
                int rc = ParserUtils.parseStream(stream, parser);
                if (rc == 0) {
                    LoginHelper.getInstance().onReceivedUserRegister(phone);
                    StatHelper.reportSession(UserManager.getInstance().getUserId());
                } else {
                    MessageBus.getInstance().sendMessage(new AppMessage(7009, rc, 0, null, null, null));
                }
                // Copied into a new list before parser.clear() runs below, so the message holds
                // its own list apart from the parser's.
                ArrayList rooms = new ArrayList(parser.getRooms());
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), rc, parser.getCanInvite(), phone, password, rooms));
                if (parser.isVerified()) {
                    MessageBus.getInstance().sendMessage(new AppMessage(2011, 0, 0, null, null, null));
                }
                parser.clear();
                manager.checkQuickFlag();
            }
        }
    }
}
