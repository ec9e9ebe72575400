/*
 * Records a login. handleStream parses the result code. For 0 or 1150103 it stores the request's
 * name in UserManager and sets the logged-in flag. For every parsed reply it then posts the
 * operation, the result code and that name.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

/**
 * Handles the login response; result codes 0 and 1150103 mark the user as
 * logged in.
 */
final class LoginCallback implements InputStreamHandler {
	final HttpManager manager;
	final ServerTask request;

	LoginCallback(HttpManager manager, ServerTask request) {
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
		// Other codes leave UserManager untouched but still post the name below.
		if (resultCode == 0 || resultCode == 1150103) {
			UserManager.getInstance().setName(request.getName());
			UserManager.getInstance().setLoggedIn(true);
		}
		MessageBus.getInstance().sendMessage(new AppMessage(request.getOperation(),
				resultCode, -1, request.getName(), null, null));
		parser.clear();
	}
}
