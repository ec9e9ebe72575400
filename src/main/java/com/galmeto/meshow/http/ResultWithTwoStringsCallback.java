/*
 * Posts a parse result together with two caller-supplied strings. handleStream parses the stream
 * with TagCodeParser. It sends the operation, the result code, -1 and the strings captured at
 * construction as the first and second string arguments.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * Posts the parsed result code together with the two captured strings.
 */
final class ResultWithTwoStringsCallback implements InputStreamHandler {
	final HttpManager manager;
	final ServerTask request;
	/**
	 * Sent as the message's first string; second goes in the following slot, in that order.
	 */
	final String first;
	final String second;

	ResultWithTwoStringsCallback(HttpManager manager, ServerTask request,
			String first, String second) {
		this.manager = manager;
		this.request = request;
		this.first = first;
		this.second = second;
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
				resultCode, -1, first, second, null));
		parser.clear();
	}
}
