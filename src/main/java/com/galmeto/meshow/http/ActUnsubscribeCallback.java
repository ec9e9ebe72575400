/*
 * Reports the result of an unsubscribe call on the shared message bus, in the same shape as the
 * subscribe handler: a tag-code parser reads the stream only for its return code, and the
 * ActPreviewItem from the constructor is echoed as the payload. Nothing is sent unless the request
 * flag is 1 and a stream is present.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.ActPreviewItem;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import java.io.InputStream;

final class ActUnsubscribeCallback implements InputStreamHandler {

    final HttpManager manager;

    final ServerTask request;

    final ActPreviewItem roomInfo;

    ActUnsubscribeCallback(HttpManager manager, ServerTask request, ActPreviewItem roomInfo) {
        this.manager = manager;
        this.request = request;
        this.roomInfo = roomInfo;
    }

    @Override
    public final void handleStream(InputStream is) {
        if (request.getFlag() == 1 && is != null) {
            final TagCodeParser parser = new TagCodeParser();
            final int ret = ParserUtils.parseStream(is, parser);
            final AppMessage msg = new AppMessage(request.getOperation(), ret, 0, null, null, roomInfo);
            MessageBus.getInstance().sendMessage(msg);
            parser.clear();
        }
    }
}
