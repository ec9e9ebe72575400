/*
 * Parses a response into a category list plus a parent catalogue name and broadcasts both, the
 * list as a fresh copy, with the request's operation code and the parse return code. A flag other
 * than 1 or a null stream is only logged and sends nothing.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.CategoryListParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import java.io.InputStream;
import java.util.ArrayList;

final class CatalogueCompositionCallback implements InputStreamHandler {

    final HttpManager manager;

    final ServerTask request;

    CatalogueCompositionCallback(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream is) {
        if (request.getFlag() == 1 && is != null) {
            final CategoryListParser parser = new CategoryListParser();
            final int ret = ParserUtils.parseStream(is, parser);
            // The parent name and the list copy are both taken before clear() is called on the
            // parser.
            final AppMessage msg = new AppMessage(request.getOperation(), ret, 0, parser.getParentCataName(),
                    null, new ArrayList<>(parser.getCategories()));
            MessageBus.getInstance().sendMessage(msg);
            parser.clear();
        } else {
            LogUtil.logError("HttpManager", "getCatalogueComposition stream null");
        }

    }
}
