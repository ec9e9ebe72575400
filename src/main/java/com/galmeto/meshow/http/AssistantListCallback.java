/*
 * Parses the response stream into a manager list and posts it on the message bus with the task's
 * operation and the parse result. A task whose flag is not 1, or that arrives with no stream,
 * posts nothing.
 */
package com.galmeto.meshow.http;

import java.io.InputStream;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.AssistantListParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class AssistantListCallback implements InputStreamHandler {
	
	final HttpManager owner;
	final ServerTask request;

	AssistantListCallback(HttpManager manager, ServerTask task) {
		owner = manager;
		request = task;
	}

	@Override
	public final void handleStream(InputStream stream) {
		boolean flag = request.getFlag() == 1;
		if (flag && stream != null) {
			AssistantListParser parser = new AssistantListParser();
			int result = ParserUtils.parseStream(stream, parser);
			MessageBus.getInstance().sendMessage(
					new AppMessage(request.getOperation(), result, -1, null, null, parser.getManagerList()));
			parser.clear();
		}
	}

}
