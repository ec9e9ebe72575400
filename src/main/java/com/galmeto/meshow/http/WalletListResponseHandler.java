/*
 * Parses the response into a list of luck ids and posts a copy of it on the message bus with the
 * task's operation and the parse result. It does nothing when the task flag is not 1 or no stream
 * arrived.
 */
package com.galmeto.meshow.http;

import java.io.InputStream;
import java.util.ArrayList;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.LuckIdParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class WalletListResponseHandler implements InputStreamHandler {
    
    final HttpManager owner;
    final ServerTask request;

    WalletListResponseHandler(HttpManager manager, ServerTask task) {
        owner = manager;
        request = task;
    }

    @Override
    public final void handleStream(InputStream stream) {
        boolean flag = request.getFlag() == 1;
        if (flag && stream != null) {
            LuckIdParser parser = new LuckIdParser();
            int result = ParserUtils.parseStream(stream, parser);
            MessageBus.getInstance().sendMessage(
                    new AppMessage(request.getOperation(), result, -1, null, null,
                    		new ArrayList(parser.getLuckIds())));
            parser.clear();
        }
    }

}
