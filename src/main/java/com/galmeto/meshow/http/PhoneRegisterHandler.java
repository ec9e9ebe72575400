/*
 * Handles a phone registration reply. When the task flag is 1 and a stream is present, a zero rc
 * hands the parser and name to LoginHelper and then posts the invite value, the udpd value, name
 * and a copy of the room list. Any other rc posts code 7009 with -1 instead of the task's
 * operation. Otherwise only an error is logged.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.account.LoginHelper;
import com.galmeto.meshow.parser.LoginParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

final class PhoneRegisterHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;
    final String name;

    PhoneRegisterHandler(HttpManager manager, ServerTask task, String name) {
        this.manager = manager;
        this.task = task;
        this.name = name;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1 && stream != null) {
            LoginParser parser = new LoginParser();
            int rc = ParserUtils.parseStream(stream, parser);
            if (rc == 0) {
                LoginHelper.getInstance().onReceivedPhoneRegister(parser, name);
                // Copied before parser.clear() so the message owns its list.
                ArrayList rooms = new ArrayList(parser.getRoomList());
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), rc, parser.getCanInvite(), parser.getUdpd(), name, rooms));
            } else {
                MessageBus.getInstance().sendMessage(new AppMessage(7009, rc, -1, null, null, null));
            }
            parser.clear();
        } else {
            LogUtil.logError("HttpManager", "getRoomCategory stream null");
        }
    }
}
