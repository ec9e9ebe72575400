/*
 * Reads a category-list response with a CatalogParser. It posts the operation, the parse result,
 * the request's error code, the parser's default tag and a copy of its catalog list.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.CatalogParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * HTTP response handler for category list response processing
 */
final class CategoryListHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;

    CategoryListHandler(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        // Unlike most handlers here, both checks sit in one condition. So a flag other than 1 also
        // reaches the error log, even when a stream exists.
        if (request.getFlag() == 1 && inputStream != null) {
            CatalogParser parser = new CatalogParser();
            int result = ParserUtils.parseStream(inputStream, parser);
            MessageBus.getInstance().sendMessage(new AppMessage(
                    request.getOperation(), result, request.getErrorCode(),
                    parser.getDefaultTag(), null, new ArrayList(parser.getCatalogs())));
            parser.clear();
        } else {
            LogUtil.logError("HttpManager", "getRoomCategory stream null");
        }
    }
}
