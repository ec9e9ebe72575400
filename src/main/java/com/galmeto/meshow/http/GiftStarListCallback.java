/*
 * Delivers a gift-star list. handleStream parses the stream with GiftStarParser and copies the
 * parsed entries into a new list. It posts that list with the operation, the result code, the type
 * captured at construction and the request's error code rendered as a string.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.GiftStarParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

/** Handles a user list response. */
final class GiftStarListCallback implements InputStreamHandler {
	final HttpManager manager;
	final ServerTask request;
	/**
	 * Echoed unchanged in the message's third argument.
	 */
	final int type;

	GiftStarListCallback(HttpManager manager, ServerTask request, int type) {
		this.manager = manager;
		this.request = request;
		this.type = type;
	}

	@Override
	public final void handleStream(InputStream stream) {
		// Returns with no message when the flag is not 1 or the stream is null.
		if (request.getFlag() != 1 || stream == null) {
			return;
		}
		GiftStarParser parser = new GiftStarParser();
		int resultCode = ParserUtils.parseStream(stream, parser);
		// A separate raw list filled by addAll, so the posted entries are not held in the parser's
		// collection, which clear() is called on afterwards.
		ArrayList datas = new ArrayList<>();
		datas.addAll(parser.getGiftStars());
		MessageBus.getInstance().sendMessage(new AppMessage(request.getOperation(),
				resultCode, type, "" + request.getErrorCode(), null, datas));
		parser.clear();
	}
}
