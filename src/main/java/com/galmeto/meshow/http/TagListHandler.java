/*
 * Parses a tag list response and posts the parsed tags on the message bus with the task's
 * operation and the parse result. When the task flag is not 1 or no stream arrived, the method
 * returns without posting.
 */
package com.galmeto.meshow.http;

import java.io.InputStream;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagListParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class TagListHandler implements InputStreamHandler {
	final HttpManager owner;
	final ServerTask request;

	TagListHandler(HttpManager manager, ServerTask task) {
		owner = manager;
		request = task;
	}

	@Override
	public final void handleStream(InputStream stream) {
		boolean flag = request.getFlag() == 1;
		if (flag && stream != null) {
			TagListParser parser = new TagListParser();
			int result = ParserUtils.parseStream(stream, parser);
			MessageBus.getInstance().sendMessage(
					new AppMessage(request.getOperation(), result, -1, null, null, parser.getTags()));
		}
	}
}
