/*
 * Applies a VIP extension locally. handleStream parses the reply's result code. On 0 it marks the
 * user as VIP, stores the amount captured at construction as the VIP amount and lowers the stored
 * VIP day count by one. It then posts the operation and result code regardless of the outcome.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/** Handles the extend-VIP response. */
final class ExtendVipCallback implements InputStreamHandler {
	final HttpManager manager;
	final ServerTask request;
	/**
	 * Written to setVipAmount on success and not checked or changed here.
	 */
	final long amount;

	ExtendVipCallback(HttpManager manager, ServerTask request, long amount) {
		this.manager = manager;
		this.request = request;
		this.amount = amount;
	}

	@Override
	public final void handleStream(InputStream stream) {
		// Returns with no message when the flag is not 1 or the stream is null.
		if (request.getFlag() != 1 || stream == null) {
			return;
		}
		TagCodeParser parser = new TagCodeParser();
		int resultCode = ParserUtils.parseStream(stream, parser);
		if (resultCode == 0) {
			UserManager.getInstance().setVip(true);
			UserManager.getInstance().setVipAmount(amount);
			// For example, a stored count of 30 becomes 29.
			int vipDay = UserManager.getInstance().getVipDays() - 1;
			UserManager.getInstance().setVipDays(vipDay);
		}
		MessageBus.getInstance().sendMessage(new AppMessage(request.getOperation(),
				resultCode, -1, null, null, null));
		parser.clear();
	}
}
