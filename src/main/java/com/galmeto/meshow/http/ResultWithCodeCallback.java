/*
 * Posts a parse result tagged by the caller. handleStream parses the stream with TagCodeParser,
 * clears the parser and sends the operation, the result code and the code given at construction.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * Posts the parsed result code together with the captured {@code code}.
 */
final class ResultWithCodeCallback implements InputStreamHandler {
	final HttpManager manager;
	final ServerTask request;
	/**
	 * Fixed at construction and sent as the message's third argument, where most callbacks here
	 * send -1.
	 */
	final int code;

	ResultWithCodeCallback(HttpManager manager, ServerTask request, int code) {
		this.manager = manager;
		this.request = request;
		this.code = code;
	}

	@Override
	public final void handleStream(InputStream stream) {
		// Returns with no message when the flag is not 1 or the stream is null.
		if (request.getFlag() != 1 || stream == null) {
			return;
		}
		TagCodeParser parser = new TagCodeParser();
		int resultCode = ParserUtils.parseStream(stream, parser);
		parser.clear();
		MessageBus.getInstance().sendMessage(new AppMessage(request.getOperation(),
				resultCode, code, null, null, null));
	}
}
