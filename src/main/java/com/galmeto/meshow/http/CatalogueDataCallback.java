/*
 * Parses a sectioned room listing and broadcasts the resulting ItemList with the operation code,
 * the parse return code, the request's own result value and the name given at construction. A flag
 * other than 1 or a null stream is only logged and sends nothing.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.SectionRoomListParser;
import com.galmeto.meshow.model.ItemList;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import java.io.InputStream;

final class CatalogueDataCallback implements InputStreamHandler {

    final HttpManager manager;

    final ServerTask request;

    final String name;

    CatalogueDataCallback(HttpManager manager, ServerTask request, String name) {
        this.manager = manager;
        this.request = request;
        this.name = name;
    }

    @Override
    public final void handleStream(InputStream is) {
        if (request.getFlag() == 1 && is != null) {
            SectionRoomListParser parser = new SectionRoomListParser();
            // The ItemList is taken from the parser before parsing and sent without a copy, unlike
            // the list-copying handlers; release() runs on the parser only after sending.
            ItemList result = parser.getRoomData();
            int ret = ParserUtils.parseStream(is, parser);
            AppMessage msg = new AppMessage(request.getOperation(), ret, request.getResult(), name, null, result);
            MessageBus.getInstance().sendMessage(msg);
            parser.release();
        } else {
            LogUtil.logError("HttpManager", "getCatalogueData stream null");
        }
    }
}
