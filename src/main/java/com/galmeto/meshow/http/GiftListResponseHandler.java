/*
 * Parses the response with a hot-words parser and posts the resulting hot words on the message
 * bus, along with the task's operation and the parse result. A task whose flag is not 1, or a null
 * stream, produces no message.
 */
package com.galmeto.meshow.http;

import java.io.InputStream;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.HotWordsParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class GiftListResponseHandler implements InputStreamHandler {
	final HttpManager owner;
	final ServerTask request;

	GiftListResponseHandler(HttpManager manager, ServerTask task) {
		owner = manager;
		request = task;
	}

	@Override
	public final void handleStream(InputStream stream) {
		boolean flag = request.getFlag() == 1;
		if (flag && stream != null) {
			HotWordsParser hotWordsParser = new HotWordsParser();
			int result = ParserUtils.parseStream(stream, hotWordsParser);
			MessageBus.getInstance().sendMessage(
					new AppMessage(request.getOperation(), result, -1, null, null, hotWordsParser.getHotWords()));
		}
	}

}
