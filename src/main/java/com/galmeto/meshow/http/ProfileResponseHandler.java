/*
 * Parses a user info response and posts the parser's state, price and price list on the message
 * bus, using the seven-argument message form. It does nothing when the task flag is not 1 or the
 * stream is null.
 */
package com.galmeto.meshow.http;

import java.io.InputStream;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.UserInfoParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class ProfileResponseHandler implements InputStreamHandler {
	final HttpManager owner;
	final ServerTask request;

	ProfileResponseHandler(HttpManager manager, ServerTask task) {
		owner = manager;
		request = task;
	}

	@Override
	public final void handleStream(InputStream stream) {
		boolean flag = request.getFlag() == 1;
		if (flag && stream != null) {
			UserInfoParser parser = new UserInfoParser();
			int result = ParserUtils.parseStream(stream, parser);
			MessageBus.getInstance().sendMessage(
					new AppMessage(request.getOperation(), result, parser.getState(), parser.getPrice(), null, null,parser.getPriceList()));
			parser.clear();
		}
	}
}
