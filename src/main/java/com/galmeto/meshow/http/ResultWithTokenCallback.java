/*
 * Posts a parse result together with the request's name. handleStream parses the stream with
 * TagCodeParser and sends the operation, the result code, -1 and request.getName() as the first
 * string argument.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * Posts the parsed result code together with the request's name.
 */
final class ResultWithTokenCallback implements InputStreamHandler {
	final HttpManager manager;
	final ServerTask request;

	ResultWithTokenCallback(HttpManager manager, ServerTask request) {
		this.manager = manager;
		this.request = request;
	}

	@Override
	public final void handleStream(InputStream stream) {
		// Returns with no message when the flag is not 1 or the stream is null.
		if (request.getFlag() != 1 || stream == null) {
			return;
		}
		TagCodeParser parser = new TagCodeParser();
		int resultCode = ParserUtils.parseStream(stream, parser);
		// The name is read from the request when the reply is handled; it is not stored in this
		// callback.
		MessageBus.getInstance().sendMessage(new AppMessage(request.getOperation(),
				resultCode, -1, request.getName(), null, null));
		parser.clear();
	}
}
