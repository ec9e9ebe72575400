/*
 * Posts a parse result together with a PhotoInfo. handleStream parses the stream with
 * TagCodeParser. It sends the operation, the result code, -1 and the PhotoInfo captured at
 * construction as the message's object argument.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * Posts the parsed result code together with the captured {@code extra}
 * object.
 */
final class ResultWithExtraCallback implements InputStreamHandler {
	final HttpManager manager;
	final ServerTask request;
	/**
	 * Passed through as given, whether or not the result code is 0.
	 */
	final PhotoInfo extra;

	ResultWithExtraCallback(HttpManager manager, ServerTask request,
			PhotoInfo extra) {
		this.manager = manager;
		this.request = request;
		this.extra = extra;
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
				resultCode, -1, null, null, extra));
		parser.clear();
	}
}
