/*
 * Handles the reply to an apply request: on a usable stream it logs success, parses an actor id
 * and an apply id out of it, and broadcasts both with the operation code and the parse return
 * code. If the flag is not 1 or the stream is null, it only logs and sends no message.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.OtoApplyParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import java.io.InputStream;

final class ApplyOtoCallback implements InputStreamHandler {

    final HttpManager manager;

    final ServerTask request;

    ApplyOtoCallback(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream is) {
        if (request.getFlag() == 1 && is != null) {
            LogUtil.logError("HttpManager", "applyOTOEx stream ok");
            OtoApplyParser parser = new OtoApplyParser();
            int ret = ParserUtils.parseStream(is, parser);
            MessageBus.getInstance().sendMessage(new AppMessage(
                    request.getOperation(), ret, parser.getActorId(), parser.getApplyId(), null, null, null));
            parser.clear();
        } else {
            LogUtil.logError("HttpManager", "applyOTOEx stream null");
        }
    }
}
