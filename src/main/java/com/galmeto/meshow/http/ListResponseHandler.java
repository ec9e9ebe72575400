/*
 * Parses a paged list response and posts the parsed cars together with the parser's page total on
 * the message bus. It does nothing when the task flag is not 1 or no stream arrived.
 */
package com.galmeto.meshow.http;

import java.io.InputStream;
import java.util.ArrayList;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.ShopCarsParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

/**
 *  列表 stream 流处理器
 *
 */
final class ListResponseHandler implements InputStreamHandler {
	
	final HttpManager owner;
	final ServerTask request;

	ListResponseHandler(HttpManager manager, ServerTask task) {
		owner = manager;
		request = task;
	}

	@Override
	public final void handleStream(InputStream stream) {
		boolean flag = request.getFlag() == 1;
		if (flag && stream != null) {
			ShopCarsParser parser = new ShopCarsParser();
			int result = ParserUtils.parseStream(stream, parser);
			MessageBus.getInstance().sendMessage(
					new AppMessage(request.getOperation(), result, parser.getPageTotal(), null, null, new ArrayList(parser.getCars())));
			parser.clear();
		}
	}
}
