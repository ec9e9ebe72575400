/*
 * Parses a response with MysTypeParser and posts one bus message with the request's operation and
 * parse result, only when the request flag is 1 and the stream is non-null.
 */
package com.galmeto.meshow.http;

import java.io.InputStream;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.MysTypeParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class MysTypeHandler implements InputStreamHandler {
	final HttpManager owner;
	final ServerTask request;

	MysTypeHandler(HttpManager manager, ServerTask task) {
		owner = manager;
		request = task;
	}

	@Override
	public final void handleStream(InputStream stream) {
		// Any other flag skips both parsing and posting.
		boolean flag = request.getFlag() == 1;
		if (flag && stream != null) {
			MysTypeParser parser = new MysTypeParser();
			int result = ParserUtils.parseStream(stream, parser);
			// The parser reads the body but only its result code is sent; no parsed data is
			// forwarded.
			MessageBus.getInstance().sendMessage(
					new AppMessage(request.getOperation(), result, -1, null, null, null));
			// Runs after the message is sent, on success and failure alike.
			parser.clear();
		}
	}
}
