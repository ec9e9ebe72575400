/*
 * Reports a parse result. handleStream parses the stream with TagCodeParser, clears the parser,
 * then posts the operation with the result code and -1.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * Posts the parsed result code; the parser is cleared before posting.
 */
final class ReleasingResultCallback implements InputStreamHandler {
	final HttpManager manager;
	final ServerTask request;

	ReleasingResultCallback(HttpManager manager, ServerTask request) {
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
		// Clearing here is possible because resultCode is already held in a local int and nothing
		// else from the parser is posted.
		parser.clear();
		MessageBus.getInstance().sendMessage(new AppMessage(request.getOperation(),
				resultCode, -1, null, null, null));
	}
}
