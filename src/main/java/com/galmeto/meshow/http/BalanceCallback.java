/*
 * Turns a balance response into a stored balance and a bus message. handleStream parses the stream
 * with ShowMoneyParser. When parsing returns 0 and the amount is positive, it writes that amount
 * into the UserManager singleton. It then posts the request's operation with the result code and
 * the parser's max amount.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.ShowMoneyParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * Handles the balance response: stores a positive balance and posts the
 * parsed max amount.
 */
final class BalanceCallback implements InputStreamHandler {
	final HttpManager manager;
	final ServerTask request;

	BalanceCallback(HttpManager manager, ServerTask request) {
		this.manager = manager;
		this.request = request;
	}

	@Override
	public final void handleStream(InputStream stream) {
		// If the flag is not 1 or the stream is null, the call ends silently, so listeners get no
		// message for this request.
		if (request.getFlag() != 1 || stream == null) {
			return;
		}
		ShowMoneyParser parser = new ShowMoneyParser();
		int resultCode = ParserUtils.parseStream(stream, parser);
		// A zero or negative parsed amount leaves the stored balance untouched, even when the
		// result code is 0.
		if (resultCode == 0 && parser.getShowMoney() > 0) {
			UserManager.getInstance().setMoney(parser.getShowMoney());
		}
		parser.clear();
		// Posted for success and failure alike; resultCode tells listeners which case occurred.
		MessageBus.getInstance().sendMessage(new AppMessage(request.getOperation(),
				resultCode, parser.getMaxAmount(), null, null, null));
	}
}
