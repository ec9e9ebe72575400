/*
 * Reads scheduling data from a response and, when parsing returns 0, stores the delay flag, the
 * delay time and the next start time in the UserManager singleton. A message with only the
 * operation code and the parse return code is then sent either way, so listeners hear of both
 * outcomes. An unset flag or null stream is only logged.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.parser.NextStartTimeParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import java.io.InputStream;

final class CatalogueUpdateCallback implements InputStreamHandler {

    final HttpManager manager;

    final ServerTask request;

    CatalogueUpdateCallback(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream is) {
        if (request.getFlag() == 1 && is != null) {
            final NextStartTimeParser parser = new NextStartTimeParser();
            int ret = ParserUtils.parseStream(is, parser);
            // Any nonzero ret leaves the stored settings and start time as they were.
            if (ret == 0) {
                UserManager.getInstance().getSettings().setDelay(parser.isDelay());
                UserManager.getInstance().getSettings().setDelayTime(parser.getDelayTime());
                UserManager.getInstance().setNextStartTime(parser.getNextStartTime());
            }
            AppMessage msg = new AppMessage(request.getOperation(), ret, 0, null, null, null);
            MessageBus.getInstance().sendMessage(msg);
            parser.reset();
        } else {
            LogUtil.logError("HttpManager", "getCatalogueData stream null");
        }
    }
}
