/*
 * Finishes a guest login. handleStream parses the reply with CatalogParser. On result 0 it calls
 * LoginHelper's onReceivedGuestLogin; on any other result it posts a 7009 message carrying that
 * code. In both cases it then posts the request's own operation with the result code and 0 in the
 * third argument.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.account.LoginHelper;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.CatalogParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/** Handles the guest login response. */
final class GuestLoginCallback implements InputStreamHandler {
	final HttpManager manager;
	final ServerTask request;

	GuestLoginCallback(HttpManager manager, ServerTask request) {
		this.manager = manager;
		this.request = request;
	}

	@Override
	public final void handleStream(InputStream stream) {
		if (request.getFlag() != 1 || stream == null) {
			// A bad flag or null stream is logged and returns, so neither the 7009 message nor the
			// operation message is sent.
			LogUtil.logError("HttpManager", "getGuestLogin stream null");
			return;
		}
		CatalogParser parser = new CatalogParser();
		int resultCode = ParserUtils.parseStream(stream, parser);
		if (resultCode == 0) {
			// Called before the operation message below is sent.
			LoginHelper.getInstance().onReceivedGuestLogin();
		} else {
			// failures are also reported under message type 7009
			MessageBus.getInstance().sendMessage(new AppMessage(
					7009, resultCode, -1, null, null, null));
		}
		// After a failure, listeners therefore receive two messages: 7009 first, then this one.
		MessageBus.getInstance().sendMessage(new AppMessage(
				request.getOperation(), resultCode, 0, null, null, null));
		parser.clear();
	}
}
