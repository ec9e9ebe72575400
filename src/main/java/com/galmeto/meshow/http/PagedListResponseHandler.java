/*
 * Parses a VIP price list response and posts a copy of the parsed list on the message bus, with
 * the task's operation and the parse result. A task whose flag is not 1, or with no stream, posts
 * nothing.
 */
package com.galmeto.meshow.http;

import java.io.InputStream;
import java.util.ArrayList;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.VipPriceParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class PagedListResponseHandler implements InputStreamHandler {
	
	final HttpManager owner;
	final ServerTask request;

	PagedListResponseHandler(HttpManager manager, ServerTask task) {
		owner = manager;
		request = task;
	}

	@Override
	public final void handleStream(InputStream stream) {
		boolean flag = request.getFlag() == 1;
		if (flag && stream != null) {
			VipPriceParser parser = new VipPriceParser();
			int result = ParserUtils.parseStream(stream, parser);
			MessageBus.getInstance().sendMessage(
					new AppMessage(request.getOperation(), result, -1, null, null, new ArrayList(parser.getVipList())));
			parser.clear();
		}
	}
}
