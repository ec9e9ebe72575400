/*
 * Delivers the user's car list. handleStream parses the stream with UserCarsParser. It posts the
 * operation, the result code, the request's error code and a new ArrayList built from the parsed
 * cars, then releases the parser.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.UserCarsParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

/** Handles the cars list response. */
final class CarsCallback implements InputStreamHandler {
	final HttpManager manager;
	final ServerTask request;

	CarsCallback(HttpManager manager, ServerTask request) {
		this.manager = manager;
		this.request = request;
	}

	@Override
	public final void handleStream(InputStream stream) {
		// A bad flag and a null stream are both logged with the same "stream null" text before
		// returning without a message.
		if (request.getFlag() != 1 || stream == null) {
			LogUtil.logError("HttpManager", "getCarsEx stream null");
			return;
		}
		UserCarsParser parser = new UserCarsParser();
		int resultCode = ParserUtils.parseStream(stream, parser);
		// The cars go into a fresh list, so the posted list is not the parser's own collection,
		// which release() then acts on.
		MessageBus.getInstance().sendMessage(new AppMessage(request.getOperation(),
				resultCode, request.getErrorCode(), null, null,
				new ArrayList<>(parser.getCars())));
		parser.release();
	}
}
