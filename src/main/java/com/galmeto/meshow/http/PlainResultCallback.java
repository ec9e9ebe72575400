/*
 * Posts a response's parse outcome. handleStream runs the stream through TagCodeParser and sends
 * the request's operation with the result code and -1, with no strings or payload.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * Mirrors {@link SimpleResultCallback}.
 */
final class PlainResultCallback implements InputStreamHandler {
	final HttpManager manager;
	final ServerTask request;

	PlainResultCallback(HttpManager manager, ServerTask request) {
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
		MessageBus.getInstance().sendMessage(new AppMessage(request.getOperation(),
				resultCode, -1, null, null, null));
		// Called after posting; the message holds only ints, so it does not depend on the parser.
		parser.clear();
	}
}
