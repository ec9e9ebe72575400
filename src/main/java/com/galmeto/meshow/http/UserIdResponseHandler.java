/*
 * Parses a status-code response and posts the outcome for the task's operation, carrying the
 * task's start time rather than any value from the body. It does nothing unless the task flag is 1
 * and the stream is non-null.
 */
package com.galmeto.meshow.http;

import java.io.InputStream;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class UserIdResponseHandler implements InputStreamHandler {
	final HttpManager owner;
	final ServerTask request;

	UserIdResponseHandler(HttpManager manager, ServerTask task) {
		owner = manager;
		request = task;
	}

	@Override
	public final void handleStream(InputStream stream) {
		boolean flag = request.getFlag() == 1;
		if (flag && stream != null) {
			TagCodeParser parser = new TagCodeParser();
			int result = ParserUtils.parseStream(stream, parser);
			MessageBus.getInstance().sendMessage(
					new AppMessage(request.getOperation(), result, -1, null, null, request.getStartTime()));
			parser.clear();
		}
	}

}
