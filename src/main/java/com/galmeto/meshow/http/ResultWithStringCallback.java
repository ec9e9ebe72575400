/*
 * Posts a parse result together with a caller-supplied string. handleStream parses the stream with
 * TagCodeParser. It sends the operation, the result code, -1 and the string captured at
 * construction as the first string argument.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * Posts the parsed result code together with the captured
 * {@code defaultValue}.
 */
final class ResultWithStringCallback implements InputStreamHandler {
	final HttpManager manager;
	final ServerTask request;
	/**
	 * Sent on success and failure alike; its content is not checked here.
	 */
	final String defaultValue;

	ResultWithStringCallback(HttpManager manager, ServerTask request,
			String defaultValue) {
		this.manager = manager;
		this.request = request;
		this.defaultValue = defaultValue;
	}

	@Override
	public final void handleStream(InputStream stream) {
		// Returns with no message when the flag is not 1 or the stream is null.
		if (request.getFlag() != 1 || stream == null) {
			return;
		}
		TagCodeParser parser = new TagCodeParser();
		int resultCode = ParserUtils.parseStream(stream, parser);
		MessageBus.getInstance().sendMessage(new AppMessage(request.getOperation(),
				resultCode, -1, defaultValue, null, null));
		parser.clear();
	}
}
